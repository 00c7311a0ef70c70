/*
 * Fetches the user's referrer information as a RecommendInfo, sending only an empty string as data
 * inside a BaseRequest serialised to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.RecommendInfo;

/**
 * 获取推荐人信息
 *
 */

public class RecommendInfoRequest extends ApiRequest<RecommendInfo>{

    @Override
    protected String getUrl() {
        return Url.RECOMMEND_INFO;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> request = new BaseRequest<String>(context);
        // The data is an empty string rather than null, as in RealNameInfoRequest.
        request.setData("");
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "获取推荐人信息";
    }
}
