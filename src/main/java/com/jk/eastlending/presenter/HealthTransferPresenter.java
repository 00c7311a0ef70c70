/*
 * Builds the request to give away health coins. The amount is set through setAmount, then wrapped
 * in a TransferParams payload inside BaseRequest, and serialized with fastjson. The response is
 * parsed as a plain string.
 */
package com.jk.eastlending.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.request.ApiRequest;

import java.io.Serializable;

/**
 * 转赠健康币，返回接收转赠的用户名
 */
public class HealthTransferPresenter extends ApiRequest<String> {

    /**
     * Defaults to 0.0 when setAmount is never called. This class does not check for zero, negative
     * or fractional amounts.
     */
    private double amount;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    @Override
    protected String getUrl() {
        return Url.HEALTH_TRANSFER_URL;
    }

    @Override
    protected String buildRequest(Context context) {
        // A new payload is built on each call from the current amount, so changing the amount
        // later affects only requests built after the change.
        TransferParams params = new TransferParams();
        params.setAmount(amount);
        BaseRequest<TransferParams> request = new BaseRequest<>(context);
        request.setData(params);
        request.initMac();
        return JSON.toJSONString(request);
    }

    @Override
    protected String getTitle() {
        return "转赠健康币";
    }

    /**
     * 转赠的请求数据
     */
    public static class TransferParams implements Serializable {
        /**
         * This is the only field sent in the transfer payload. fastjson serializes it through the
         * public getter.
         */
        private double amount;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
