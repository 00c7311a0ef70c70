/*
 * Submits a subscription that the caller has already built as a FinanceInvestReq. setInvestRequest
 * stores the whole object, and buildRequest sends it as is inside a BaseRequest envelope. The
 * reply is read as a plain String.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.FinanceInvestReq;

/**
 * 提交认购信息
 */

public class FinanceInvestRequest extends ApiRequest<String> {


    /**
     * Must be set before buildRequest. The reference is stored rather than copied, so caller
     * changes made before the build show up in the body.
     */
    private FinanceInvestReq investRequest;

    @Override
    protected String getUrl() {
        return Url.FINANCE_INVEST_URL;
    }

    public void setInvestRequest(FinanceInvestReq investRequest) {
        this.investRequest = investRequest;
    }

    @Override
    protected String buildRequest(Context context) {

        FinanceInvestReq request = investRequest;

        BaseRequest<FinanceInvestReq> fra = new BaseRequest<>(context);

        fra.setData(request);
        fra.initMac();

        return JSON.toJSONString(fra);
    }

    @Override
    protected String getTitle() {
        return "提交认购信息（理财投标）";
    }
}
