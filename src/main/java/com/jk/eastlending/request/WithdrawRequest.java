/*
 * Sends an amount and an SMS code, stored by setAmountAndSmsCode and wrapped in the nested
 * WithdrawBody, as the data of a BaseRequest. The reply's data is returned as a String. It mirrors
 * RechargeRequest apart from the endpoint and title.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;

import java.io.Serializable;

public class WithdrawRequest extends ApiRequest<String> {

    private String amount;//	提现金额
    private String smsCode;//	String	短信验证码
    /**
     * The amount stays a String and is sent as given; nothing here parses or range-checks it.
     */
    public void setAmountAndSmsCode(String amount,String smsCode){
        this.amount=amount;
        this.smsCode=smsCode;
    }

    @Override
    protected String getUrl() {
        return Url.ZHS_WITHDRAW;
    }

    @Override
    protected String buildRequest(Context context) {
        WithdrawBody body=new WithdrawBody();
        body.setSmsCode(smsCode);
        body.setAmount(amount);
        BaseRequest req = new BaseRequest(context);
        req.setData(body);
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "浙商账户提现";
    }

    /**
     * fastjson reads WithdrawBody through its getters, so the JSON keys are amount and smsCode.
     */
    class WithdrawBody implements Serializable{
        private  String amount;//	提现金额
        private String smsCode;//	String	短信验证码

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getSmsCode() {
            return smsCode;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }
    }
}
