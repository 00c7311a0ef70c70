/*
 * Carries the server's answer to a debt transfer application: the investment id, principal and
 * interest, the allowed price bounds, the currency unit, the repayment method, the fee rate, a
 * first-transfer flag and branch text. Amounts and bounds arrive as nullable Double, while the
 * interest and the fee rate stay strings. Three time fields are deprecated and reachable only
 * through their accessors; investTimeLeftAd is the field that holds remaining time.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

/**
 * 申请债权转让接口返回数据实体
 */
public class DebentureApplyDetailResult implements Serializable {
    /**
     * 投资编码
     */
    private String investId;
    /**
     * 投资剩余时间
     */
    @Deprecated
    private String investTimeLeft;
    /**
     * 投资剩余时间广告文案(用于大陆地区展示)
     */
    private String investTimeLeftAd;
    /**
     * 分公司简介
     */
    private String branchIntroduction;
    /**
     * 本金
     */
    private Double amountPrincipal;
    /**
     * 利息总额（根据年化收益和本金计算）
     */
    private String amountInterest;
    /**
     * 分公司ID,分公司id + 分公司公司号 + 登陆名
     */
    private String branchId;
    /**
     * 转让剩余最高金额
     */
    private Double maxPrice;
    /**
     * 转让剩余最低金额
     */
    private Double minPrice;
    /**
     * 持有时间, 从当前日至投资到期日（自动）
     */
    @Deprecated
    private String holdTime;
    /**
     * 持有天数(描述文字)
     */
    @Deprecated
    private String holdDays;
    /**
     * 货币单位
     */
    private String unit;
    /**
     * 还款方式描述
     */
    private String repayMethod;
    /**
     * (是/否）第一次债转(0非1是)【投资时间至当时>30天，为	是 transferFeeRate:0,用于区分本金的中间态
     */
    private Boolean isFirst;
    /**
     * 转让费率,用于本金、利息的计算和显示
     */
    private String transferFeeRate;
    /**
     * 投资金额
     */
    private Double investAmount;

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    /**
     * Deprecated; the setter's note names investTimeLeftAd as the single field for remaining time,
     * so read getInvestTimeLeftAd instead.
     */
    @Deprecated
    public String getInvestTimeLeft() {
        return investTimeLeft;
    }

    /**
     * 内容已减少天（只返回中文大陆），统一用 investTimeLeftAd 字段。
     */
    @Deprecated
    public void setInvestTimeLeft(String investTimeLeft) {
        this.investTimeLeft = investTimeLeft;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRepayMethod() {
        return repayMethod;
    }

    public void setRepayMethod(String repayMethod) {
        this.repayMethod = repayMethod;
    }

    /**
     * Kept as a String; the field note says it feeds the principal and interest figures, so it has
     * to be parsed before any arithmetic.
     */
    public String getTransferFeeRate() {
        return transferFeeRate;
    }

    public void setTransferFeeRate(String transferFeeRate) {
        this.transferFeeRate = transferFeeRate;
    }

    /**
     * A Double rather than a double, so a missing principal reads as null, and unboxing it without
     * a check throws NullPointerException.
     */
    public Double getAmountPrincipal() {
        return amountPrincipal;
    }

    public void setAmountPrincipal(Double amountPrincipal) {
        this.amountPrincipal = amountPrincipal;
    }

    /**
     * The interest total as a String; the field note says it is calculated from the annual yield
     * and the principal, and nothing here recalculates it.
     */
    public String getAmountInterest() {
        return amountInterest;
    }

    public void setAmountInterest(String amountInterest) {
        this.amountInterest = amountInterest;
    }

    /**
     * Upper bound of the remaining transfer amount as returned; this class never compares it with
     * minPrice.
     */
    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    /**
     * Deprecated like holdDays, but still stored and returned unchanged.
     */
    @Deprecated
    public String getHoldTime() {
        return holdTime;
    }

    /**
     * 持有期限, 从当前日至投资到期日（自动）
     */
    @Deprecated
    public void setHoldTime(String holdTime) {
        this.holdTime = holdTime;
    }

    @Deprecated
    public String getHoldDays() {
        return holdDays;
    }

    @Deprecated
    public void setHoldDays(String holdDays) {
        this.holdDays = holdDays;
    }

    public String getInvestTimeLeftAd() {
        return investTimeLeftAd;
    }

    public void setInvestTimeLeftAd(String investTimeLeftAd) {
        this.investTimeLeftAd = investTimeLeftAd;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchIntroduction() {
        return branchIntroduction;
    }

    public void setBranchIntroduction(String branchIntroduction) {
        this.branchIntroduction = branchIntroduction;
    }

    /**
     * A Boolean, so null means the reply did not fill it. The note says more than 30 days between
     * investing and now counts as yes and comes with transferFeeRate 0.
     */
    public Boolean getIsFirst() {
        return isFirst;
    }

    /**
     * 投资时间至当时>30天，为是 transferFeeRate:0
     */
    public void setIsFirst(Boolean first) {
        // The parameter is named first, but it writes isFirst, and the accessor names follow the
        // field name.
        isFirst = first;
    }

    /**
     * Kept apart from amountPrincipal; neither value is derived from the other here.
     */
    public Double getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(Double investAmount) {
        this.investAmount = investAmount;
    }
}
