/*
 * Performs one of two registration captcha calls, chosen by step. With step 0 it sends the mobile
 * number alone to REQUEST_KEY_URL. With any other step it sends the mobile and key in a
 * RegistCaptchaReq to SEND_REGIST_CAPTCHA_WITH_KEY_URL. setParams sets all three fields together.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.RegistCaptchaReq;

/**
 * 获取注册验证码
 *
 */
public class RegistCaptchaRequest extends ApiRequest<String> {

    private String mobile = null;
    /**
     * 唯一标识
     */
    private String key = null;

    /**
     * 0 获取手机标识码，1 发送注册验证码
     */
    private int step = 0;

    /**
     * 设置请求参数
     *
     * @param mobile  手机号
     * @param step    步骤
     * @param key     标识码
     */
    public void setParams(String mobile,int step,String key){
        this.mobile = mobile;
        this.step = step;
        this.key = key;
    }

    @Override
    protected String getUrl() {
        // Only 0 counts as the first step; 1 or any other value, even 2, chooses the captcha URL.
        // getUrl, buildRequest and getTitle all test step == 0 in the same way, so they always
        // agree.
        String url = step == 0 ? Url.REQUEST_KEY_URL : Url.SEND_REGIST_CAPTCHA_WITH_KEY_URL;
        return url;
    }

    @Override
    protected String buildRequest(Context context) {
        String requestJson;
        if (step == 0) {
            BaseRequest<String> baseRequest = new BaseRequest<String>(context);
            // key is ignored in this branch; only the mobile number is sent, as a bare string.
            baseRequest.setData(mobile);
            baseRequest.initMac();
            requestJson = JSON.toJSONString(baseRequest);
            return requestJson;
        } else {
            RegistCaptchaReq request = new RegistCaptchaReq();
            request.setMobile(mobile);
            request.setKey(key);
            BaseRequest<RegistCaptchaReq> baseRequest = new BaseRequest<RegistCaptchaReq>(context);
            baseRequest.setData(request);
            baseRequest.initMac();
            requestJson = JSON.toJSONString(baseRequest);
        }
        return requestJson;
    }

    @Override
    protected String getTitle() {
        String title = step == 0 ? "获取手机标识码" : "发送注册验证码";
        return title;
    }
}
