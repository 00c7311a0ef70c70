/*
 * Holds one province's code and name together with its CityBean array.
 */
package com.jk.eastlending.model.bean.citywheel2;

/**
 * 省份实体类
 */
public class ProvinceBean {

    /**
     * 省份编码
     */
    private String pro_code;
    /**
     * 省份名称
     */
    private String province;
    /**
     * 城市列表
     */
    private CityBean[] cities;

    public String getPro_code() {
        return pro_code;
    }

    public void setPro_code(String pro_code) {
        this.pro_code = pro_code;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Returns the stored array itself, not a copy, so any change a caller makes to it shows up in
     * this bean; null until set.
     */
    public CityBean[] getCities() {
        return cities;
    }

    public void setCities(CityBean[] cities) {
        this.cities = cities;
    }
}
