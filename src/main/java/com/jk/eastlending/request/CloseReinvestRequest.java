/*
 * Sends the investment id as the bare data of a BaseRequest, with no wrapper object. The reply's
 * data is returned as a String.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;

public class CloseReinvestRequest extends ApiRequest<String> {


    @Override
    protected String getUrl() {
        return Url.REINVEST_CLOSE_URL;
    }

    /**
     * Null until setInvestId is called; it is read when buildRequest runs.
     */
    private String investId;

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest baseRequest = new BaseRequest(context);
        baseRequest.setData(investId);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "关闭复投";
    }



}
