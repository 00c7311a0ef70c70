/*
 * Fetches one page of the user's investment records, 10 per page, filtered by investment status.
 * type is fixed at construction and selects the endpoint and title: 2 chooses INVESTRECORD_P2P_URL
 * and any other value chooses ZHS_INVESTRECORD. setPageAndStatus supplies page and status before
 * buildRequest packs them into an InvestRecordReq.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.InvestRecordReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.P2pRecordResult;

/**
 * 获取投资人记录列表（投标记录）
 *
 */
public class InvestRecordRequest extends ApiRequest<CommonListResult<P2pRecordResult>> {

    /**
     * 投资状态
     */
    private String investStatus;
    /**
     * 页数
     */
    private int page;
    /**
     * 每页条数
     */
    private final int pageSize = 10;

    /**
     * If this is never called, page stays 0 and investStatus stays null, and buildRequest sends
     * them unchanged.
     */
    public void setPageAndStatus(int page, String status) {
        this.page = page;
        this.investStatus = status;
    }

    private int type;
    public InvestRecordRequest(int type){
        this.type = type;
    }

    @Override
    protected String getUrl() {
        String Url_Result = "";
        switch (type){
            case 2:Url_Result = Url.INVESTRECORD_P2P_URL;
                break;
            default:Url_Result = Url.ZHS_INVESTRECORD;
        }
        return Url_Result;
    }

    @Override
    protected String buildRequest(Context context) {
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
        String title = "";
        switch (type){
            // For example, new InvestRecordRequest(1) goes to ZHS_INVESTRECORD in getUrl and gets
            // the default title here, since only 2 matches a case.
            case 2:title = "汇稳盈投资记录";
                break;
            default:title = "汇e贷投资记录";
        }
        return title;
    }
}
