/*
 * Queries payment limits for a type, a category and an optional region, always asking for up to 50
 * entries. setLimitParams stores the values. buildRequest packs them into a LimitReq inside a
 * BaseRequest envelope, calls initMac and serializes it with fastjson.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.LimitReq;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.model.resultdata.CommonListResult;

/**
 * 查询浙商支付限额
 */

public class BankLimitRequest extends ApiRequest<CommonListResult<BankCardResult>> {

    public static final String TYPE_ALL = "ALL";

    public static final String TYPE_COMMON = "COMMON";

    private int type;

    private String category;

    private String region;

    /**
     * Sent as the LimitReq limit on every call; no setter changes it.
     */
    private int limit = 50;

    /**
     * The two-argument form does not touch region, so it keeps whatever an earlier call set, or
     * null on a new instance.
     */
    public void setLimitParams(int type, String category) {
        this.type = type;
        this.category = category;
    }

    public void setLimitParams(int type, String category, String region) {
        this.type = type;
        this.category = category;
        this.region = region;
    }

    @Override
    protected String getUrl() {
        return Url.ZHS_BANK_LIMIT;
    }

    @Override
    protected String buildRequest(Context context) {
        // The constructor argument order is type, limit, category, region, so swapping the two
        // trailing strings would send each in the other's place.
        LimitReq limitReq = new LimitReq(type, limit, category, region);

        BaseRequest<LimitReq> request = new BaseRequest<>(context);
        request.setData(limitReq);
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "查询浙商支付限额";
    }
}
