/*
 * Carries an investment order: the project id, the amount, the SMS code, and the coupons to apply.
 * All four are strings, so the amount is not parsed here.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 浙商项目投资的请求数据实体
 */
public class ZhsInvestReq implements Serializable {

    private String projectId;
    private String amount;
    private String smsCode;
    /**
     * couponIds is a single string rather than a list, so several coupons must be packed into it
     * in whatever form the receiving side reads.
     */
    private String couponIds;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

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

    public String getCouponIds() {
        return couponIds;
    }

    public void setCouponIds(String couponIds) {
        this.couponIds = couponIds;
    }
}
