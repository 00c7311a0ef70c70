/*
 * Builds paged requests for health coin transfer records. It works like the other paged builders:
 * the page number is state held in the object, the size is fixed at 20, and both go into a
 * SimplePageReq wrapped by BaseRequest. The response is parsed into HealthTransferRecordResult
 * items.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimplePageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.HealthTransferRecordResult;

/**
 * 健康币转让记录（分页）
 */
public class HealthTransferRecordLoader extends ApiRequest<CommonListResult<HealthTransferRecordResult>> {

    /**
     * Starts at 1. The caller raises it through setPage to load later pages. Nothing here stops a
     * zero or negative page.
     */
    private int page = 1;
    /**
     * No setter exists for this, so every page request asks for 20 records.
     */
    private final int pageSize = 20;

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected String getUrl() {
        return Url.HEALTH_TRANSFER_RECORD_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        SimplePageReq pageData = new SimplePageReq();
        // The page is read when the request is built, so setPage must be called before that point.
        pageData.setPage(page);
        pageData.setPageSize(pageSize);
        BaseRequest<SimplePageReq> request = new BaseRequest<>(context);
        request.setData(pageData);
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "健康币转让记录";
    }
}
