/*
 * Requests one page of finance products: setPage chooses the page, and buildRequest pairs it with
 * a fixed size of 15 inside a BaseRequest serialised to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimplePageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.FinanceListResult;

public class FinanceListRequest extends ApiRequest<CommonListResult<FinanceListResult>> {
    /**
     * Begins at 1; setPage overwrites it without checking the range, so a caller paging forward
     * must raise it itself.
     */
    private int page = 1;
    /**
     * Unlike the page, the size cannot be changed from outside.
     */
    private final int pageSize = 15;

    @Override
    protected String getUrl() {
        return Url.FINANCE_LIST_URL;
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
        return "理财产品投资列表";
    }
}
