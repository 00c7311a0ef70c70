/*
 * Loads one page of points usage details. setPage picks the page, the page size is fixed at 20,
 * and buildRequest sends both in a SimplePageReq inside a BaseRequest envelope. Results come back
 * as a CommonListResult of VcurrencyUseageResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimplePageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.VcurrencyUseageResult;

/**
 * 汇分明细
 */

public class HuiScoreDetailRequest extends ApiRequest<CommonListResult<VcurrencyUseageResult>> {
    /**
     * If setPage is never called, the Java default of 0 is sent as the page number.
     */
    private int page;
    /**
     * Fixed at 20 per page with no setter, the same size HuiScoreRecordRequest uses.
     */
    private final int pageSize = 20;

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected String getUrl() {
        return Url.HUISCORE_DETAIL_URL;
    }

    @Override
    protected String buildRequest(Context context) {

        SimplePageReq pageData = new SimplePageReq();
        pageData.setPage(page);
        pageData.setPageSize(pageSize);

        BaseRequest<SimplePageReq> request = new BaseRequest<>(context);
        request.setData(pageData);
        request.initMac();

        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "汇积分明细";
    }

}
