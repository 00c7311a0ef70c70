/*
 * Gathers a feedback submission: the user's suggestion and contact info, a set of environment
 * details such as app version, hardware, network, OS and platform, and the user token. Every field
 * is an independent string with a plain getter and setter. The class requires no field, and any
 * field left unset stays null.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 意见反馈的请求数据实体
 */
public class FeedBackReq implements Serializable {

    /**
     * The five fields from appVersion to platform hold environment details as plain text, and none
     * of them is parsed or checked here.
     */
    private String appVersion;
    private String contactInfo;
    private String hardware;
    private String networkInfo;
    private String osInfo;
    private String platform;
    private String suggestion;
    /**
     * type is a free string, and this class does not restrict it to a fixed set of values.
     */
    private String type;
    private String userToken;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
