/*
 * Fetches one page of the user's coupons, filtered by status. The caller sets page, pageSize and
 * status through setters, and couponType decides whether a type filter is added. buildRequest
 * copies these values into a CouponListReq inside a BaseRequest.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.CouponListReq;
import com.jk.eastlending.model.resultdata.RedPaperListResult;

public class RedPaperListRequest extends ApiRequest<RedPaperListResult> {

    /**
     * 页数
     */
    private int page;
    /**
     * 每页显示条数
     */
    private int pageSize;
    private final int maxPageSize = 10000;
    /**
     * 状态
     */
    private String status;
    /*
    * 优惠券类型，为 1 时请求 CZB 类型
    * */
    private int couponType = 2;

    /**
     * page and pageSize stay 0 if their setters are never called, and they are sent as they are.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    @Override
    protected String getUrl() {
        return Url.REDPAPER_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        CouponListReq request = new CouponListReq();
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setStatus(status);
        // Only couponType 1 adds the "CZB" type; the default 2 and any other value leave the type
        // unset.
        switch (couponType){
            case 1:request.setType("CZB");
                break;
        }
        BaseRequest<CouponListReq> baseRequest = new BaseRequest<CouponListReq>(context);
        baseRequest.setData(request);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }


    @Override
    protected String getTitle() {
        return "获取红包";
    }
}
