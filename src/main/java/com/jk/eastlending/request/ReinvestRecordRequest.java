/*
 * Fetches the reinvestment records of one investment, identified by the id given to setInvestId.
 * Page and page size stay fixed at 1 and 1000, so each request asks for page 1 at size 1000.
 * buildRequest packs the three values into a ReinvestRecordReq inside a BaseRequest.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.ReinvestRecordReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.ReinvestRecordResult;

/**
 * 复投记录
 */
public class ReinvestRecordRequest extends ApiRequest<CommonListResult<ReinvestRecordResult>> {

    /**
     * 投资id
     */
    private String investId;
    /**
     * 页数
     */
    private int page = 1;
    /**
     * 每页显示条数
     */
    private int pageSize = 1000;

    public ReinvestRecordRequest() {
    }

    /**
     * The parameter is named investNo, but its value is stored as investId and sent as it is; it
     * is null if this is never called.
     */
    public void setInvestId(String investNo) {
        this.investId = investNo;
    }

    @Override
    protected String getUrl() {
        return Url.REINVEST_RECORD_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        ReinvestRecordReq request = new ReinvestRecordReq();
        request.setInvestId(investId);
        request.setPage(page);
        request.setPageSize(pageSize);
        BaseRequest<ReinvestRecordReq> baseRequest = new BaseRequest<>(context);
        baseRequest.setData(request);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "复投记录";
    }

}
