/*
 * Holds referrer information as two plain strings: an organ name and a user info text.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 推荐人信息实体
 */
public class RecommendInfo {

    private String organName;
    private String userInfo;

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
