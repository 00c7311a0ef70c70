/*
 * Carries the mobile number and the new password for a password reset as two plain strings with no
 * checks; both read null until their setters are called.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 找回密码时设置新密码的请求数据实体
 */
public class ChangePasswordReq implements Serializable {

    private String mobile;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
