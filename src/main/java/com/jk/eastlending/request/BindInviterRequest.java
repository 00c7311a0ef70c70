/*
 * Sends the inviter code as the bare data of a BaseRequest, with no wrapper object, and expects a
 * BindInviterResult parsed from the reply's data.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.BindInviterResult;

public class BindInviterRequest extends ApiRequest<BindInviterResult> {

    /**
     * Starts empty, so a request sent without setInviter carries an empty code rather than null.
     */
    private String inviterCode = "";

    /**
     * 设置邀请人
     *
     * @param inviter
     */
    public void setInviter(String inviter) {
        this.inviterCode = inviter;
    }

    @Override
    protected String getUrl() {
        return Url.BIND_INVITER;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest bindInviterReq = new BaseRequest(context);
        bindInviterReq.setData(inviterCode);
        bindInviterReq.initMac();//验证初始化
        return JSON.toJSONString(bindInviterReq);
    }

    @Override
    protected String getTitle() {
        return "绑定邀请人";
    }

}
