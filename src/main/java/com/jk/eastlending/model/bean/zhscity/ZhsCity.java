/*
 * Pairs a city code with a city name; both are plain strings set through setters and read through
 * getters.
 */
package com.jk.eastlending.model.bean.zhscity;

/**
 * 城市实体类
 */
public class ZhsCity {

    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
