/*
 * Takes no input from the caller: it sends a BaseRequest whose data is an empty string and parses
 * the reply's data into InvestInfoResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.InvestInfoResult;

/**
 * 查询浙商投资成功后活动
 */
public class QueryActivityRequest extends ApiRequest<InvestInfoResult> {

    @Override
    protected String getUrl() {
        return Url.ZHS_INVEST_INFO;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest req = new BaseRequest(context);
        req.setData("");
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "查询浙商投资成功后活动";
    }


}
