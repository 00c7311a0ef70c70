/*
 * Asks for the details of one item by the id from setDebentureId, sent as DebentureDetailReq's id
 * inside a BaseRequest. The reply's data is parsed into DebentureDetailResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.DebentureDetailReq;
import com.jk.eastlending.model.resultdata.DebentureDetailResult;

public class DebentureDetailRequest extends ApiRequest<DebentureDetailResult> {
    @Override
    protected String getUrl() {
        return Url.DEBENTURE_DETAIL;
    }

    private String debentureId;
    public void setDebentureId(String debentureId){
        this.debentureId=debentureId;
    }

    @Override
    protected String buildRequest(Context context) {
        DebentureDetailReq detailReq =new DebentureDetailReq();
        // The stored debentureId fills the request object's generic id field; it is null if the
        // setter was never called.
        detailReq.setId(debentureId);
        BaseRequest req = new BaseRequest(context);
        req.setData( detailReq);
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "债券转让详情";
    }
}
