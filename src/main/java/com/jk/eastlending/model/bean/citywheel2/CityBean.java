/*
 * City entry with a code, a name and an array of DistrictBean items. The array is stored and
 * returned as is, so changes to its elements are shared with every holder of the reference.
 */
package com.jk.eastlending.model.bean.citywheel2;

/**
 * 城市实体类
 */
public class CityBean {

    private String city_code;
    private String city;
    private DistrictBean[] countries;

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public DistrictBean[] getCountries() {
        return countries;
    }

    public void setCountries(DistrictBean[] countries) {
        this.countries = countries;
    }
}
