/*
 * Holds the login name and password entered at sign-in as plain strings. The class neither trims
 * nor checks them, and both stay null until set.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 登录的请求数据实体
 */
public class LoginReq implements Serializable {

    private String loginName;
    private String password;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
