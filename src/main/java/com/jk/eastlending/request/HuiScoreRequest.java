/*
 * Builds the points request without any data payload and remembers the IMEI its BaseRequest
 * carries, so callers can check it afterwards.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.HuiScoreResult;
import com.jk.eastlending.util.StringUtils;

public class HuiScoreRequest extends ApiRequest<HuiScoreResult> {
    @Override
    protected String getUrl() {
        return Url.HUISCORE_MAIN_URL;
    }

    private String imei;

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> baseRequest = new BaseRequest<>(context);
        baseRequest.initMac();
        this.imei = baseRequest.getImei();
        return JSON.toJSONString(baseRequest);
    }

    /**
     * Reflects only the IMEI from the most recent buildRequest; before the first build the field
     * is still null.
     */
    public boolean hasValidImei() {
        return !StringUtils.isEmptyOrNull(imei);
    }

    @Override
    protected String getTitle() {
        return "汇积分";
    }
}
