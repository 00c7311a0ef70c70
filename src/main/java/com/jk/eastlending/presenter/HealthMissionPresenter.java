/*
 * Builds paged requests for the health mission list. The page number is held as state and changed
 * through setPageNo. The page size is fixed at 20. Each call to buildRequest reads the current
 * page number, wraps it in a SimplePageReq inside BaseRequest, and serializes the result with
 * fastjson. The response is parsed as a CommonListResult of HealthRecordResult.
 */
package com.jk.eastlending.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimplePageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.HealthRecordResult;
import com.jk.eastlending.request.ApiRequest;

/**
 * 健康任务列表（分页）
 */
public class HealthMissionPresenter extends ApiRequest<CommonListResult<HealthRecordResult>> {

    /**
     * Starts at 1, so the first request asks for page 1. Call setPageNo before the next request to
     * load another page.
     */
    private int pageNo = 1;
    /**
     * This is a fixed size, and no setter exists, so every request asks for 20 items.
     */
    private final int pageSize = 20;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    protected String getUrl() {
        return Url.HEALTH_MISSION_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        SimplePageReq pageData = new SimplePageReq();
        // The value is read when the request is built, so a setPageNo call made after building has
        // no effect on that request.
        pageData.setPage(pageNo);
        pageData.setPageSize(pageSize);
        BaseRequest<SimplePageReq> request = new BaseRequest<>(context);
        request.setData(pageData);
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "健康任务";
    }
}
