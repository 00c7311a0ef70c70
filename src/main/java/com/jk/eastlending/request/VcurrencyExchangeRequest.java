/*
 * Exchanges points for the amount given to setAmount. buildRequest puts the amount into a
 * VcurrenInvestReq, wraps it in a BaseRequest, calls initMac and serializes it. The reply is a
 * HuiScoreSuccessResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.VcurrenInvestReq;
import com.jk.eastlending.model.resultdata.HuiScoreSuccessResult;

/**
 * 汇分兑换
 */

public class VcurrencyExchangeRequest extends ApiRequest<HuiScoreSuccessResult> {

    /**
     * Kept as a String and sent unchanged, so any formatting is left to the caller.
     */
    private String amount;

    /**
     * Whatever the parameter is called, the value passed here is what goes out as the amount.
     */
    public void setAmount(String orderId) {
        this.amount = orderId;
    }

    @Override
    protected String getUrl() {
        return Url.HUISCORE_INVEST_URL;
    }

    @Override
    protected String buildRequest(Context context) {

        VcurrenInvestReq vcurrencyReq = new VcurrenInvestReq();
        vcurrencyReq.setAmount(amount);

        BaseRequest<VcurrenInvestReq> req = new BaseRequest<>(context);
        req.setData(vcurrencyReq);
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "汇积分兑换";
    }
}
