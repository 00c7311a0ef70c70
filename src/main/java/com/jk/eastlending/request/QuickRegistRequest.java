/*
 * Registers a new account in one request. setRegisterInfo stores the login name, password, mobile,
 * SMS captcha and the province, city and area codes. buildRequest copies them into a RegisterReq,
 * adds a recommend source derived from the app's channel, wraps the whole in a BaseRequest and
 * serialises it to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.ChannelCodes;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.RegisterReq;
import com.jk.eastlending.model.resultdata.RegistResult;

/**
 * 快速注册请求
 */
public class QuickRegistRequest extends ApiRequest<RegistResult> {
    private String loginName;
    private String password;
    private String mobile;
    private String mobileCaptcha;
    private String provinceCode;
    private String cityCode;
    private String areaCode;

    /**
     * Nothing is checked here; all seven values, including any nulls, are sent exactly as given.
     */
    public void setRegisterInfo(String loginName, String password, String mobile,
                                String mobileCaptcha, String provinceCode,String cityCode,
                                String areaCode) {
        this.loginName = loginName;
        this.password = password;
        this.mobile = mobile;
        this.mobileCaptcha = mobileCaptcha;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
    }

    @Override
    protected String getUrl() {
        return Url.QUICKREGIST_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        RegisterReq request = new RegisterReq();
        request.setLoginName(loginName);
        request.setPassword(password);
        request.setMobile(mobile);
        request.setMobileCaptcha(mobileCaptcha);
        ChannelCodes channelCodes = ChannelCodes.getInstance();
        String channel ;
        // The channel name is first read from the Context and then mapped to a code by
        // ChannelCodes; that code, not the raw channel name, becomes the recommend source.
        channel = channelCodes.getCode(channelCodes.getChannel(context));
        request.setRecommendSource(channel);
        request.setProvinceCode(provinceCode);
        request.setCityCode(cityCode);
        request.setAreaCode(areaCode);
        BaseRequest<RegisterReq> baseRequest = new BaseRequest<RegisterReq>(context);
        baseRequest.setData(request);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "快速注册";
    }
}
