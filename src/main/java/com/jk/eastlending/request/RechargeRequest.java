/*
 * Sends an amount and an SMS code, stored by setAmountAndSmsCode and wrapped in the nested
 * RechargeBody, as the data of a BaseRequest. The reply's data is returned as a String.
 * WithdrawRequest has the same shape for its own endpoint.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;

import java.io.Serializable;

public class RechargeRequest extends ApiRequest<String> {
    private String amount;//	充值金额
    private String smsCode;//	String	短信验证码
    /**
     * The amount is kept as a String and sent as given; nothing here parses or range-checks it.
     */
    public void setAmountAndSmsCode(String amount,String smsCode){
        this.amount=amount;
        this.smsCode=smsCode;
    }

    @Override
    protected String getUrl() {
        return Url.ZHS_RECHARGE;
    }

    @Override
    protected String buildRequest(Context context) {
        RechargeBody body=new RechargeBody();
        body.setSmsCode(smsCode);
        body.setAmount(amount);
        BaseRequest req = new BaseRequest(context);
        req.setData(body);
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "浙商账户充值";
    }

    /**
     * fastjson reads RechargeBody through its getters, so the JSON keys are amount and smsCode.
     */
    class RechargeBody implements Serializable{
        private  String amount;//	充值金额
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
