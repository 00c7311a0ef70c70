/*
 * Builds the request for health coin information. It overrides three ApiRequest hooks: the
 * endpoint url, a JSON body wrapping an empty data payload in BaseRequest, and a display title.
 */
package com.jk.eastlending.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.HealthCoinResult;
import com.jk.eastlending.request.ApiRequest;

/**
 * 健康币信息
 */
public class HealthCoinPresenter extends ApiRequest<HealthCoinResult> {

    @Override
    protected String getUrl() {
        return Url.HEALTH_COIN_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> request = new BaseRequest<>(context);
        // The endpoint needs no parameters, so the data is set to an empty string.
        request.setData("");
        // initMac is called after setData and just before serializing, the same order every
        // request builder in these files keeps.
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "健康币信息";
    }
}
