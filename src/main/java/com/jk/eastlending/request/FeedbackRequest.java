/*
 * Sends user feedback: the caller stores the contact and message with setContactAndSuggestion.
 * buildRequest then adds the app version, device model, network type, OS release and login token
 * before serialising.
 */
package com.jk.eastlending.request;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.FeedBackReq;
import com.jk.eastlending.util.CommonUtils;

/**
 * 意见反馈
 *
 */
public class FeedbackRequest extends ApiRequest<String> {
    private String suggestion;
    private String contact;

    @Override
    protected String getUrl() {
        return Url.FEEDBACK_URL;
    }

    /**
     * Contact comes first in the parameter list, the reverse of the field order, so swapped
     * arguments would send each value in the other's field.
     */
    public void setContactAndSuggestion(String contact, String suggestion) {
        this.contact = contact;
        this.suggestion = suggestion;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<FeedBackReq> baseRequest = new BaseRequest<>(context);
        FeedBackReq data = new FeedBackReq();
        data.setAppVersion(CommonUtils.getVersionName(context));
        data.setContactInfo(contact);
        data.setHardware(Build.MODEL);
        data.setNetworkInfo(CommonUtils.getNetworkTypeName(context));
        data.setOsInfo(Build.VERSION.RELEASE);
        data.setPlatform("ANDROID");
        data.setSuggestion(suggestion);
        // Every submission is filed under the fixed type "Other" and the platform ANDROID.
        data.setType("其它");
        data.setUserToken(LoginSession.getToken());
        baseRequest.setData(data);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "意见反馈";
    }
}
