/*
 * Holds one points exchange record: a name, a status code with its display text, point and coupon
 * amounts as doubles, a unit, an income mode, and creation and conversion times kept as strings.
 * The status field gives the machine value, and statusStr gives the text to show.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 汇积分兑换记录返回实体
 */
public class VcurrencyRecordResult {

    private String name;
    // INITIATED / CONVERTED
    private String status;
    private String statusStr;
    /**
     * Both amounts are doubles here, while HuiScoreSuccessResult keeps the same-named amounts as
     * strings, so moving values between them needs conversion.
     */
    private double vcAmount;
    private double couponAmount;
    private String unit;
    private String incomeMode;
    /**
     * Both times stay unparsed strings. HuiScoreSuccessResult, by contrast, uses long times.
     */
    private String createTime;
    private String convertTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public double getVcAmount() {
        return vcAmount;
    }

    public void setVcAmount(double vcAmount) {
        this.vcAmount = vcAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getConvertTime() {
        return convertTime;
    }

    public void setConvertTime(String convertTime) {
        this.convertTime = convertTime;
    }
}
