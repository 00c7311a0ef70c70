/*
 * Requests a page of the user's finance-product investment records, sending the page set by
 * setPage and a fixed size of 10 as JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimplePageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.FinanceRecordResult;

public class FinanceRecordRequest extends ApiRequest<CommonListResult<FinanceRecordResult>> {
    /**
     * Starts at 0, unlike the list requests here that start at 1, so the first page sent is page 0
     * until setPage is called.
     */
    private int page = 0;
    private final int pageSize = 10;

    @Override
    protected String getUrl() {
        return Url.INVESTRECORD_FINANCE_URL;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected String buildRequest(Context context) {
        SimplePageReq simplePageReq = new SimplePageReq();
        simplePageReq.setPage(page);
        simplePageReq.setPageSize(pageSize);
        BaseRequest<SimplePageReq> baseRequest = new BaseRequest<>(context);
        baseRequest.setData(simplePageReq);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "理财产品投资记录";
    }
}
