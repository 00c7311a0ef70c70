/*
 * Asks the server whether the current user is a new user. The body is a BaseRequest with no data
 * set, passed through initMac and serialized. The reply is read as a String.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;

/**
 * 检测是否为新手
 */

public class RookieCheckRequest extends ApiRequest<String> {

    @Override
    protected String getUrl() {
        return Url.ROOKIE_CHECK_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        // setData is never called, so the data field keeps whatever BaseRequest starts with.
        BaseRequest<String> baseRequest = new BaseRequest<>(context);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "查看是否是新手";
    }
}
