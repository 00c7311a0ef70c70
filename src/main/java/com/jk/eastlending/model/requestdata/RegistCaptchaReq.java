/*
 * Asks for a registration SMS code for a mobile number together with a key string; both are plain
 * strings that stay null until set.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 注册短信验证码的请求数据实体
 */
public class RegistCaptchaReq implements Serializable {

    private String mobile;
    private String key;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
