/*
 * Asks for a voice verification code for a mobile number. key selects the purpose, and the class
 * accepts any string since it does not restrict the value.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 语音验证码的请求数据实体
 */
public class SendMobileVoiceReq implements Serializable {

    private String mobile;
    // register / modify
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
