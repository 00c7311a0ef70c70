/*
 * Feeds ZhsCity names to a wheel picker and tracks one selected index, starting at 0. The selected
 * name and code are read straight from cities at that index, so the array must be non-empty and
 * the index in range.
 */
package com.jk.eastlending.adapter;

import android.content.Context;

import com.jk.eastlending.model.bean.zhscity.ZhsCity;
import com.jk.eastlending.view.wheelview.adapters.AbstractWheelAdapter;

public class ZhsCityWheelAdapter extends AbstractWheelAdapter {
    private ZhsCity[] cities;
    /**
     * There is no "none" value; 0 selects the first city.
     */
    private int selectedIndex = 0;

    public ZhsCityWheelAdapter(Context context, ZhsCity[] cities) {
        super(context);
        this.cities = cities;
        setTextSize(16);
    }

    public void setCities(ZhsCity[] cities) {
        // The wheel redraws; selectedIndex keeps its value and indexes the new array.
        this.cities = cities;
        notifyDataChanged();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Out-of-range requests yield null text rather than an exception.
        return (index >= 0 && index < cities.length) ? cities[index].getCityName() : null;
    }

    @Override
    public int getItemsCount() {
        return cities.length;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSelectedCityName() {
        // An index outside the array throws ArrayIndexOutOfBoundsException, and so does the code
        // getter below.
        return cities[selectedIndex].getCityName();
    }

    public String getSelectedCityCode() {
        return cities[selectedIndex].getCityCode();
    }
}
