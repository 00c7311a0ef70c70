/*
 * Looks up bank information from a card number. The raw card number string becomes the data of a
 * BaseRequest, then initMac is called and the envelope is serialized for the bank-name URL. A
 * BankCardResult is expected back.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.BankCardResult;

/**
 * 根据银行卡号获取银行信息
 */

public class BankNameRequest extends ApiRequest<BankCardResult> {

    private String cardNumber;

    public void setCardNumber(String value) {
        this.cardNumber = value;
    }

    @Override
    protected String getUrl() {
        return Url.ZHS_GET_BANKNAME;
    }

    @Override
    protected String buildRequest(Context context) {
        BaseRequest<String> mRequest = new BaseRequest<>(context);
        // The payload is the bare card number string, not an object wrapping it.
        mRequest.setData(cardNumber);
        mRequest.initMac();
        return JSON.toJSONString(mRequest);
    }

    @Override
    protected String getTitle() {
        return "根据银行卡获取银行信息";
    }
}
