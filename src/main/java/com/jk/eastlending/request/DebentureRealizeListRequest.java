/*
 * Fetches one page of debentures available for realisation, filtered by investment status.
 * setPageAndStatus chooses the page and status, and buildRequest packs them with a fixed page size
 * of 10 into an InvestRecordReq, wrapped in a BaseRequest and serialised to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.InvestRecordReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.DebentureRealizeListResult;

/**
 * 债权变现列表
 *
 */
public class DebentureRealizeListRequest extends ApiRequest<CommonListResult<DebentureRealizeListResult>>{

    /**
     * 投资状态
     */
    private String investStatus;
    /**
     * 页数
     */
    private int page;
    /**
     *
     * 每页条数
     */
    private final int pageSize = 10;

    /**
     * Without this call page stays 0 and investStatus stays null, and both are sent unchanged.
     */
    public void setPageAndStatus(int page, String status) {
        this.page = page;
        this.investStatus = status;
    }

    @Override
    protected String getUrl() {

        return Url.DEBENTURE_REALIZE_LIST_URL ;
    }

    @Override
    protected String buildRequest(Context context) {
        // Reuses the InvestRecordReq shape that InvestRecordRequest also sends for the investment
        // record list.
        InvestRecordReq request = new InvestRecordReq();
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setInvestStatus(investStatus);
        BaseRequest<InvestRecordReq> baseRequest = new BaseRequest<>(context);
        baseRequest.setData(request);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "债权变现列表";
    }
}
