/*
 * Requests a list of FinanceBankResult entries from the bank-trade URL. It takes no parameters, so
 * the body carries an empty string as its data.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.FinanceBankResult;

import java.util.List;

public class BankTradeRequest extends ApiRequest<List<FinanceBankResult>> {

    @Override
    protected String getUrl() {
        return Url.BANK_TRADE_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> baseRequest = new BaseRequest<>(context);
        // Data is set to an empty string instead of being left unset, unlike RookieCheckRequest
        // and UserPositionRequest, which skip setData.
        baseRequest.setData("");
        baseRequest.initMac();

        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "获取银行信息";
    }

}
