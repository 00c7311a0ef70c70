/*
 * Holds the result shown after a successful points exchange: a name, a status text, point and
 * coupon amounts as strings, a unit, an income mode and two numeric times. It implements
 * Serializable, so an instance can be placed in an Intent or Bundle extra and passed between
 * screens.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

/**
 * 汇积分兑换成功返回实体
 */
public class HuiScoreSuccessResult implements Serializable {

    private String name;
    private String statusStr;
    /**
     * Both amounts are strings here, while VcurrencyRecordResult keeps the same-named amounts as
     * doubles, so copying between the two needs conversion.
     */
    private String vcAmount;
    private String couponAmount;
    private String unit;
    private String incomeMode;
    /**
     * The two times are primitive longs, so a missing value reads as 0 rather than null.
     */
    private long inTime;
    private long outTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getVcAmount() {
        return vcAmount;
    }

    public void setVcAmount(String vcAmount) {
        this.vcAmount = vcAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIncomeMode() {
        return incomeMode;
    }

    public void setIncomeMode(String incomeMode) {
        this.incomeMode = incomeMode;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }
}
