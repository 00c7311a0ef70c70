/*
 * Requests the detail of one debenture transfer application. The id set by setDebentureId is
 * wrapped in a DebentureDetailReq inside a BaseRequest, which is then serialised to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.DebentureDetailReq;
import com.jk.eastlending.model.resultdata.DebentureApplyDetailResult;

/**
 * 债权转让申请详情
 */
public class DebentureApplyDetailRequest extends ApiRequest<DebentureApplyDetailResult> {

    /**
     * 债权Id
     */
    private String debentureId;

    @Override
    protected String getUrl() {
        return Url.DEBENTURE_APPLY_DETAIL_URL;
    }

    public void setDebentureId(String debentureId) {
        this.debentureId = debentureId;
    }

    @Override
    protected String buildRequest(Context context) {
        DebentureDetailReq detailReq = new DebentureDetailReq();
        // debentureId is sent as it is, and it stays null if setDebentureId was never called.
        detailReq.setId(debentureId);
        BaseRequest<DebentureDetailReq> request = new BaseRequest<>(context);
        request.setData(detailReq);
        // The payload is set before initMac is called, the same order every request in this
        // package follows.
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "债券转让申请详情";
    }
}
