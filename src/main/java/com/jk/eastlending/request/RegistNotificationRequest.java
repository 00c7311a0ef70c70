/*
 * Fetches the registration notification letter, parsed as a RegistResult. It takes no parameters
 * and sends an empty string as data in a BaseRequest serialised to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.RegistResult;

public class RegistNotificationRequest extends ApiRequest<RegistResult>{
    @Override
    protected String getUrl() {
        return Url.REGIST_NOTIFICATION_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> request = new BaseRequest<String>(context);
        request.setData("");
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "告知函";
    }
}
