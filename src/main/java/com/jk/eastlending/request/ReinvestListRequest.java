/*
 * Fetches the reinvestment list. status, page and pageSize are fixed at "ALL", 1 and 1000 and have
 * no setters, so every instance sends the same StatusPageReq, which buildRequest wraps in a
 * BaseRequest and serialises to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.StatusPageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.ReinvestListResult;

/**
 * 复投列表
 */

public class ReinvestListRequest extends ApiRequest<CommonListResult<ReinvestListResult>> {


    @Override
    protected String getUrl() {
        return Url.REINVEST_URL;
    }

    public ReinvestListRequest() {
    }
    /*
    * 状态，默认 ALL
    * */
    private String status = "ALL";
    /**
     * 页数
     */
    private int page = 1;
    /**
     * 每页条数
     */
    private int pageSize = 1000;
    @Override
    protected String buildRequest(Context context) {
        // page never changes, so only page 1 at size 1000 is ever requested.
        StatusPageReq request = new StatusPageReq();
        request.setStatus(status);
        request.setPage(page);
        request.setPageSize(pageSize);
        BaseRequest<StatusPageReq> baseRequest = new BaseRequest<>(context);
        baseRequest.setData(request);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "复投列表";
    }
}
