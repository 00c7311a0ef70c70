/*
 * Pairs a mobile number with the SMS captcha entered for it during password recovery, so the code
 * can be checked against that number; both fields start as null.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 校验找回密码短信验证码的请求数据实体
 */
public class CheckCaptchaReq implements Serializable {

    private String captcha;
    private String mobile;

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
