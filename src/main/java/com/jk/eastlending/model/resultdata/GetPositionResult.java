/*
 * Holds a user's location as three separate code strings for province, city and area, with plain
 * getters and setters.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 用户所在地返回实体
 */
public class GetPositionResult {

    /**
     * The three codes are independent fields, and nothing here checks that a city or area belongs
     * to the given province.
     */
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
