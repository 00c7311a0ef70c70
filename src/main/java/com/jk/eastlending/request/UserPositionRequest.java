/*
 * Reads back the user's saved position as a GetPositionResult. It needs no input, so the
 * BaseRequest carries no data and only goes through initMac and serialization.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.GetPositionResult;

/**
 * 查询用户位置
 */

public class UserPositionRequest extends ApiRequest<GetPositionResult> {

    @Override
    protected String getUrl() {
        return Url.USER_GET_POSITION;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> req = new BaseRequest<>(context);
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "获取用户位置";
    }
}
