/*
 * Requests a page of fund records for one of two account channels. The type given to the
 * constructor selects both the endpoint and the title, and setPage picks the page sent with the
 * caller's page size.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimplePageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.FundRecordResult;

public class FundRecordRequest extends ApiRequest<CommonListResult<FundRecordResult>> {
    /**
     * Defaults to 0 until setPage is called.
     */
    private int page;
    private int type = 2;
    private final int pageSize;

    public FundRecordRequest(int type, int pageSize) {
        this.type = type;
        this.pageSize = pageSize;
    }

    @Override
    protected String getUrl() {
        // Only type 2 maps to the first endpoint; any other value, such as 1 or 3, falls to the
        // second.
        return type == 2 ? Url.FUNDRECORD_LIST_URL : Url.ZHS_FUNDRECORD;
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
        return type == 2 ? "汇付我的银行卡" : "浙商我的银行卡";
    }
}
