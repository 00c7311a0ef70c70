/*
 * Fetches the user's real-name information as a RealInfoResult; the request has no parameters and
 * carries only an empty string as its data.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.RealInfoResult;

/**
 * 获取实名信息
 *
 */

public class RealNameInfoRequest extends ApiRequest<RealInfoResult>{

    @Override
    protected String getUrl() {
        return Url.READ_NAME_INFO;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> request = new BaseRequest<String>(context);
        // The data is an empty string, not null.
        request.setData("");
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "获取实名信息";
    }
}
