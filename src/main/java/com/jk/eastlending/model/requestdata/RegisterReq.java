/*
 * Collects everything needed for sign-up and real-name verification in one object. It holds the
 * login name, real name, id number, password, mobile with its SMS captcha, a recommendation
 * source, and a province, city and area location. All ten fields are strings with plain accessors
 * and no checks, so rules on required fields and formats are not enforced here.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 注册与实名认证的请求数据实体
 */
public class RegisterReq implements Serializable {

    private String loginName;
    private String name;
    private String idNumber;
    private String password;
    private String mobile;
    /**
     * mobileCaptcha sits beside mobile, so a single request carries both the number and the code
     * sent for it.
     */
    private String mobileCaptcha;
    private String recommendSource;
    /**
     * provinceCode, cityCode and areaCode have the same names as the three fields of
     * SavePositionReq, so one chosen location can fill either request.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileCaptcha() {
        return mobileCaptcha;
    }

    public void setMobileCaptcha(String mobileCaptcha) {
        this.mobileCaptcha = mobileCaptcha;
    }

    public String getRecommendSource() {
        return recommendSource;
    }

    public void setRecommendSource(String recommendSource) {
        this.recommendSource = recommendSource;
    }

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
