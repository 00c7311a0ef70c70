/*
 * Submits an investment in a project with an amount and, optionally, an SMS code and coupon ids.
 * setInvestParams stores all four values. buildRequest copies them into a ZhsInvestReq, skipping
 * either optional value when it is an empty string. It then wraps the payload in a BaseRequest,
 * calls initMac and serializes it.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.ZhsInvestReq;
import com.jk.eastlending.model.resultdata.ZhsInvestResult;

/**
 * 发送浙商投资请求
 */

public class ZhsInvestRequest extends ApiRequest<ZhsInvestResult> {

    private String projectId;
    private String amount;
    private String smsCode;
    private String couponIds;

    /**
     * @param projectId 项目ID
     * @param amount    投资金额
     * @param smsCode   短信验证码
     * @param couponIds 优惠券Id
     */
    public void setInvestParams(String projectId, String amount, String smsCode, String couponIds) {
        this.projectId = projectId;
        this.amount = amount;
        this.smsCode = smsCode;
        this.couponIds = couponIds;
    }

    @Override
    protected String getUrl() {

        return Url.ZHS_INVEST;
    }

    @Override
    protected String buildRequest(Context context) {

        ZhsInvestReq reqData = new ZhsInvestReq();

        // Amount and project id are always set, with no empty check.
        reqData.setAmount(amount);
        reqData.setProjectId(projectId);


        // Only an exact empty string is skipped. A null smsCode also passes this test and is
        // handed to setSmsCode as null.
        if (!"".equals(smsCode)) {
            reqData.setSmsCode(smsCode);
        }
        // Coupon ids follow the same rule: an empty string leaves the field unset, while null or
        // any other string is set.
        if (!"".equals(couponIds)) {
            reqData.setCouponIds(couponIds);
        }

        BaseRequest<ZhsInvestReq> actionRequest = new BaseRequest<>(context);

        actionRequest.setData(reqData);
        actionRequest.initMac();

        return JSON.toJSONString(actionRequest);
    }

    @Override
    protected String getTitle() {

        return "浙商投资";
    }
}
