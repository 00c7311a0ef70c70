/*
 * Sends a voice verification code to a mobile number, either for registration or for changing the
 * mobile number. setMobileAndKey stores the number and a type string, which goes out as the key
 * field of SendMobileVoiceReq. Both cases share one URL, and only the key tells them apart.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SendMobileVoiceReq;

/**
 * 修改手机号/注册-发送语音验证码
 */

public class SendMobileVoiceRequest extends ApiRequest<Object> {

    //注册
    public final static String TYPE_REGISTER = "register";

    //修改
    public final static String TYPE_MODIFY = "modify";

    //手机号
    private String mobile;

    //修改/注册
    private String key;


    public SendMobileVoiceRequest() {
    }

    /**
     * @param mobile 手机号
     * @param type   修改/注册
     */
    public void setMobileAndKey(String mobile, String type) {
        // Callers pass TYPE_REGISTER or TYPE_MODIFY as the type. No check is made here, so any
        // other string is sent as it is.
        this.mobile = mobile;
        this.key = type;
    }

    @Override
    protected String getUrl() {
        return Url.SEND_MOBILEVOICE;
    }

    @Override
    protected String buildRequest(Context context) {

        // Mobile and key are copied into a new payload each time buildRequest runs.
        SendMobileVoiceReq sendMobileVoiceReq = new SendMobileVoiceReq();
        sendMobileVoiceReq.setMobile(mobile);
        sendMobileVoiceReq.setKey(key);

        BaseRequest<SendMobileVoiceReq> request = new BaseRequest<>(context);
        request.setData(sendMobileVoiceReq);
        request.initMac();

        return JSON.toJSONString(request);

    }

    @Override
    protected String getTitle() {
        return "发送语音验证码";
    }
}
