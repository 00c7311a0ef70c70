/*
 * Sends the user's location as province, city and area codes, each an independent string. The
 * class does not check that the city lies in the province or that the area lies in the city.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 保存用户所在地的请求数据实体
 */
public class SavePositionReq implements Serializable {

    private String provinceCode;
    private String cityCode;
    private String areaCode;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
