/*
 * Feeds ZhsProvince names to a wheel picker and tracks one selected index, starting at 0. The name
 * and code getters index provinces directly with it, so the array must hold at least one entry and
 * the index must be valid.
 */
package com.jk.eastlending.adapter;

import android.content.Context;

import com.jk.eastlending.model.bean.zhscity.ZhsProvince;
import com.jk.eastlending.view.wheelview.adapters.AbstractWheelAdapter;

public class ZhsProvinceWheelAdapter extends AbstractWheelAdapter {
    private ZhsProvince[] provinces;
    /**
     * Starts at the first province; there is no value meaning "nothing selected".
     */
    private int selectedIndex = 0;
    public ZhsProvinceWheelAdapter(Context context, ZhsProvince[] provinces) {
        super(context);
        this.provinces = provinces;
        setTextSize(16);
    }

    public void setProvinces(ZhsProvince[] provinces) {
        // The wheel is told to redraw; the stored index is not reset and now points into the new
        // array.
        this.provinces = provinces;
        notifyDataChanged();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Indexes outside the array give null text.
        return (index >= 0 && index < provinces.length) ? provinces[index].getProName() : null;
    }

    @Override
    public int getItemsCount() {
        return provinces.length;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSelectedProvinceName() {
        // An empty array or an out-of-range index throws ArrayIndexOutOfBoundsException here and
        // in getSelectedProvinceCode.
        return provinces[selectedIndex].getProName();
    }

    public String getSelectedProvinceCode() {
        return provinces[selectedIndex].getProCode();
    }
}
