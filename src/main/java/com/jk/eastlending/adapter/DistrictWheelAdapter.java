/*
 * Supplies district names to a wheel picker from a DistrictBean array and remembers one chosen
 * index, from which the chosen name and code are read.
 */
package com.jk.eastlending.adapter;

import android.content.Context;

import com.jk.eastlending.model.bean.citywheel2.DistrictBean;
import com.jk.eastlending.view.wheelview.adapters.AbstractWheelAdapter;

/**
 * 区/县选择滚筒
 */
public class DistrictWheelAdapter extends AbstractWheelAdapter {

    private DistrictBean[] districts;
    /**
     * -1 means nothing is chosen; the name and code getters then return null.
     */
    private int selectedIndex = -1;

    public DistrictWheelAdapter(Context context, DistrictBean[] districts) {
        super(context);
        this.districts = districts;
        setTextSize(16);
    }

    /**
     * Leaves selectedIndex as it is, so it should be set again for the new array.
     */
    public void setDistricts(DistrictBean[] datas) {
        this.districts = datas;
        notifyDataChanged();
    }

    @Override
    protected CharSequence getItemText(int i) {
        // An index out of range yields null instead of throwing.
        return i >= 0 && i < districts.length ? districts[i].getCountry() : null;
    }

    @Override
    public int getItemsCount() {
        return districts.length;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getCountryName() {
        return selectedIndex == -1 ? null : districts[selectedIndex].getCountry();
    }

    public String getCountryCode() {
        return selectedIndex == -1 ? null : districts[selectedIndex].getCou_code();
    }
}
