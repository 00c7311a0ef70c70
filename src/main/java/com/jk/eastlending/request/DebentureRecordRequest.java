/*
 * Fetches one page of records filtered by status, using InvestRecordReq inside a BaseRequest. The
 * reply's data is parsed into CommonListResult of DebentureRecordResult through the
 * parameterized-type branch of ApiRequest.readCache.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.InvestRecordReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.DebentureRecordResult;

public class DebentureRecordRequest extends ApiRequest<CommonListResult<DebentureRecordResult>> {
    @Override
    protected String getUrl() {
        return Url.INVESTRECORD_DEBENTURE_URL;
    }

    private int page;
    private String investStatus;
    /**
     * Page size is fixed at 10, so callers move through results by changing only page.
     */
    private final int  pageSize=10;

    /**
     * page is 0 and investStatus null until this is called; both are read at send time.
     */
    public void setPageAndStatus(int page,String investStatus){
        this.page=page;
        this.investStatus=investStatus;
    }

    @Override
    protected String buildRequest(Context context) {
        InvestRecordReq recordReq = new InvestRecordReq();
        recordReq.setPage(page);
        recordReq.setPageSize(pageSize);
        recordReq.setInvestStatus(investStatus);
        BaseRequest req = new BaseRequest(context);
        req.setData(recordReq);
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "债券转让投资记录";
    }
}
