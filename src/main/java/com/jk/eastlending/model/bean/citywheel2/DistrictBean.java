/*
 * Holds one district's code and display name as two strings, read and written through plain
 * getters and setters.
 */
package com.jk.eastlending.model.bean.citywheel2;

/**
 * 地区实体类
 */
public class DistrictBean {

    /**
     * 地区编码
     */
    private String cou_code;
    /**
     * 地区名称
     */
    private String country;

    public String getCou_code() {
        return cou_code;
    }

    public void setCou_code(String cou_code) {
        this.cou_code = cou_code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

}
