/*
 * Holds the login response: a session token, the login name and the count of failed password
 * attempts, all kept as strings.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 登录返回实体
 */
public class LoginResult {

    private String token;
    private String loginName;
    // 密码错误次数
    private String failedAttempts;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getFailedAttempts() {
        return failedAttempts;
    }

    public void setFailedAttempts(String failedAttempts) {
        this.failedAttempts = failedAttempts;
    }
}
