/*
 * Returns the inviter that was bound, identified by login name, mobile and name. Unlike the
 * request classes, it does not implement Serializable.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 绑定邀请人返回实体
 */
public class BindInviterResult {

    private String loginName;
    private String mobile;
    private String name;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
