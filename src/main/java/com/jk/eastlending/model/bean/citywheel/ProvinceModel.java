/*
 * Top node of the picker data: a province name and its CityModel list. The list is stored and
 * returned by reference, so callers share the same list.
 */
package com.jk.eastlending.model.bean.citywheel;

import java.util.List;

/**
 * 省份实体类
 */
public class ProvinceModel {

    private String name;
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
