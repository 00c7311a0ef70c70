/*
 * City node for a picker, holding a city name and a list of district names. The list is stored by
 * reference, so later changes by the caller are seen here.
 */
package com.jk.eastlending.model.bean.citywheel;

import java.util.List;

/**
 * 城市实体类
 */
public class CityModel {

    private String name;
    private List<String> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDistrictList(List<String> districtList) {
        this.districtList = districtList;
    }
}
