/*
 * Feeds CityBean names to a wheel picker and remembers one selected index, where -1 means nothing
 * is selected. Text lookups outside the array return null instead of throwing.
 */
package com.jk.eastlending.adapter;

import android.content.Context;

import com.jk.eastlending.model.bean.citywheel2.CityBean;
import com.jk.eastlending.view.wheelview.adapters.AbstractWheelAdapter;

public class CityWheelAdapter extends AbstractWheelAdapter {
    private CityBean[] cities;
    /**
     * -1 means no selection. Any other value must be a valid index into the current cities array.
     */
    private int selectedIndex = -1;

    public CityWheelAdapter(Context context, CityBean[] cities) {
        super(context);
        this.cities = cities;
        setTextSize(16);
    }

    /**
     * Tells the wheel to redraw. selectedIndex keeps its value and now points into the new array.
     */
    public void setCities(CityBean[] cities) {
        this.cities = cities;
        notifyDataChanged();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return (index >= 0 && index < cities.length) ? cities[index].getCity() : null;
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

    /**
     * Null while nothing is selected, otherwise the city at selectedIndex. getSelectedCityCode
     * follows the same rule.
     */
    public String getSelectedCityName() {
        return selectedIndex == -1 ? null : cities[selectedIndex].getCity();
    }

    public String getSelectedCityCode() {
        return selectedIndex == -1 ? null : cities[selectedIndex].getCity_code();
    }
}
