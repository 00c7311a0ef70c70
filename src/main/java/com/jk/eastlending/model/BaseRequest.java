/*
 * Request envelope that is serialized to JSON. It captures the session token and the device IMEI
 * at construction, adds the MAC only when initMac is called, and carries a typed payload set
 * through setData. The token is read once, so a request built before login keeps the token that
 * existed then.
 */
package com.jk.eastlending.model;

import android.content.Context;

import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.util.DeviceUtils;

import java.io.Serializable;

/**
 * 基础request，由JSON.toJSONString序列化后作为请求数据
 */
public class BaseRequest<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;

    private String imei;

    private String mac;

    private T data;

    public BaseRequest(Context context) {
        this.token = LoginSession.getToken();
        this.imei = DeviceUtils.getImei(context);
    }

    /**
     * 设置设备MAC地址
     */
    public void initMac() {
        this.mac = DeviceUtils.getMacAddress();
    }

    public String getToken() {
        return token;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
