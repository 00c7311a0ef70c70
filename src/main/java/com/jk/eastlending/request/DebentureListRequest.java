/*
 * Requests one page of debt-transfer listings. The caller picks a page with setPage, and
 * buildRequest wraps that page and a fixed page size in a BaseRequest before serialising it to
 * JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimplePageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.DebentureListResult;

public class DebentureListRequest extends ApiRequest<CommonListResult<DebentureListResult>> {
    /**
     * Starts at 1 and keeps whatever setPage last stored; no range check is made.
     */
    private int page = 1;
    /**
     * Every page asks for 15 items.
     */
    private final int pageSize = 15;

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    protected String getUrl() {
        return Url.DEBENTURE_LIST_URL;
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
        return "债权转让标列表";
    }
}
