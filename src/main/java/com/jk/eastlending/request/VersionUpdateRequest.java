/*
 * Sends the app's version name, taken from CommonUtils.getVersionName, as the bare data of a
 * BaseRequest, and parses the reply's data into UpdateResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.UpdateResult;
import com.jk.eastlending.util.CommonUtils;

public class VersionUpdateRequest extends ApiRequest<UpdateResult> {

    /**
     * Clears encrypted, so both the outgoing body and the reply skip the Url encrypt and decrypt
     * steps in ApiRequest.
     */
    public VersionUpdateRequest() {
        encrypted = false;
    }

    private String getVersionInfo(Context context) {
        return CommonUtils.getVersionName(context);
    }


    @Override
    protected String getUrl() {
        return Url.UPDATE_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest accountSearchReq = new BaseRequest(context);
        accountSearchReq.setData(getVersionInfo(context));
        accountSearchReq.initMac();
        return JSON.toJSONString(accountSearchReq);
    }

    @Override
    protected String getTitle() {
        return "版本更新";
    }
}
