/*
 * Builds the JSON body, with an empty data payload, for the bank payment-limit query, whose
 * response is parsed as a list of BankCardResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.BankCardResult;

import java.util.List;

public class BankCardLimitRequest extends ApiRequest<List<BankCardResult>> {

    @Override
    protected String getUrl() {
        return Url.HF_BANK_LIMIT;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> baseRequest = new BaseRequest<>(context);
        baseRequest.setData("");
        // initMac is called only once the payload is set, the same order the other requests here
        // follow.
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "查询银行支付限额";
    }
}
