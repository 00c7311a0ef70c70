/*
 * Fetches the detail of one debenture transfer record, keyed by an investment id rather than a
 * debenture id. setInvestId stores the id, and buildRequest puts it in a TransferDetailReq inside
 * a BaseRequest before serialising it to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.TransferDetailReq;
import com.jk.eastlending.model.resultdata.TransferDetailResult;

/**
 * 债券转让记录详情
 */
public class TransferDetailRequest extends ApiRequest<TransferDetailResult> {

    /**
     * 投资Id
     */
    private String investId;

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    @Override
    protected String getUrl() {
        return Url.TRANSFER_DETAIL;
    }

    @Override
    protected String buildRequest(Context context) {
        TransferDetailReq request = new TransferDetailReq();
        // investId is null unless setInvestId was called first, and it is not checked.
        request.setInvestId(investId);
        BaseRequest<TransferDetailReq> baseRequest = new BaseRequest<>(context);
        baseRequest.setData(request);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "债券转让记录详情";
    }
}
