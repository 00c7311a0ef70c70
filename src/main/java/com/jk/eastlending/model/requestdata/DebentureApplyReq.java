/*
 * Holds the investment serial number, the transfer price and the holding period for a debt
 * transfer application, all as strings.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 申请债权转让的请求数据实体
 */
public class DebentureApplyReq implements Serializable {

    /**
     * 投资流水号
     */
    private String investId;
    /**
     * 转让价格
     */
    private String transferPrice;
    /**
     * 持有期限，单位为（月）时此字段没有
     */
    private String holdPeriod;

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    /**
     * A String, so any rounding or formatting of the price happens before it is set.
     */
    public String getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(String transferPrice) {
        this.transferPrice = transferPrice;
    }

    /**
     * The field note says this is absent when the term unit is months, so it may be null.
     */
    public String getHoldPeriod() {
        return holdPeriod;
    }

    public void setHoldPeriod(String holdPeriod) {
        this.holdPeriod = holdPeriod;
    }
}
