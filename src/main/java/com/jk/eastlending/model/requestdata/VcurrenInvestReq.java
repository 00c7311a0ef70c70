/*
 * Holds only the amount to redeem, as a string, so no numeric parsing or check happens here.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 汇积分兑换的请求数据实体
 */
public class VcurrenInvestReq implements Serializable {

    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
