/*
 * Requests an SMS code of a given smsType together with an extra payload. obj is typed Object, so
 * any value, including null, can be stored in it.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 浙商短信验证码的请求数据实体
 */
public class ZhsSendCodeReq implements Serializable {

    private String smsType;
    private Object obj;

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
