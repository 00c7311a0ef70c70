/*
 * Holds one province's code and name together with the array of ZhsCity entries under it. The
 * fields are plain and mutable with no checks, and the array setter stores the reference it is
 * given.
 */
package com.jk.eastlending.model.bean.zhscity;

/**
 * 省份实体类
 */
public class ZhsProvince {

    private String proCode;
    private String proName;
    private ZhsCity[] cityList;

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public ZhsCity[] getCityList() {
        return cityList;
    }

    public void setCityList(ZhsCity[] cityList) {
        this.cityList = cityList;
    }
}
