/*
 * Serializable detail record for one entry, which can be an investment or a claim transfer. Most
 * amounts and dates are strings that are displayed as received. The rate, rebate and rebate
 * revenue are floats. The type field chooses between the two record kinds. preRepayed is a boxed
 * Boolean, so it can be null. Every field type is a string, a primitive or a Boolean, so the whole
 * object serializes without extra work.
 */
package com.jk.eastlending.model.bean;

import java.io.Serializable;

/**
 * 投资记录详情的数据实体
 */
public class RecordDetailBean implements Serializable {

    private String loanTitle;
    private String status;
    // 0 投资记录，1 债权转让
    private int type;
    private String investId;
    private String loanId;
    /**
     * The amounts and dates from here through endDate are strings taken as received; this class
     * does no parsing or arithmetic on them.
     */
    private String investAmt;
    private String expectedRevenue;
    private String investDate;
    private String valueDate;
    private String expireDate;
    private String endDate;
    /**
     * rate, rebate and rebateExpectedRevenue are floats that default to 0 when unset, while the
     * string fields default to null. A float keeps about seven significant digits.
     */
    private float rate;
    private float rebate;
    private float rebateExpectedRevenue;
    private String repayMethod;
    private String bidMethod;
    /**
     * A boxed Boolean, so it stays null when unset. Unboxing it directly into a boolean condition
     * would then throw a NullPointerException; Boolean.TRUE.equals avoids that.
     */
    private Boolean preRepayed;
    /**
     * The three pre-prefixed values are strings shown as received, like the current-prefixed ones
     * below.
     */
    private String prePenaltyDate;
    private String prePenaltyFee;
    private String preInterest;
    private String jiaxi;
    private String currentBenjin;
    private String currentLixi;
    private String currentPC;
    private String currentJX;

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Takes the 0 or 1 record kind described at the field.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getInvestAmt() {
        return investAmt;
    }

    public void setInvestAmt(String investAmt) {
        this.investAmt = investAmt;
    }

    public String getExpectedRevenue() {
        return expectedRevenue;
    }

    public void setExpectedRevenue(String expectedRevenue) {
        this.expectedRevenue = expectedRevenue;
    }

    public String getInvestDate() {
        return investDate;
    }

    public void setInvestDate(String investDate) {
        this.investDate = investDate;
    }

    public String getValueDate() {
        return valueDate;
    }

    public void setValueDate(String valueDate) {
        this.valueDate = valueDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getRebate() {
        return rebate;
    }

    public void setRebate(float rebate) {
        this.rebate = rebate;
    }

    public float getRebateExpectedRevenue() {
        return rebateExpectedRevenue;
    }

    public void setRebateExpectedRevenue(float rebateExpectedRevenue) {
        this.rebateExpectedRevenue = rebateExpectedRevenue;
    }

    public String getRepayMethod() {
        return repayMethod;
    }

    public void setRepayMethod(String repayMethod) {
        this.repayMethod = repayMethod;
    }

    public String getBidMethod() {
        return bidMethod;
    }

    public void setBidMethod(String bidMethod) {
        this.bidMethod = bidMethod;
    }

    public Boolean getPreRepayed() {
        return preRepayed;
    }

    public void setPreRepayed(Boolean preRepayed) {
        this.preRepayed = preRepayed;
    }

    public String getPrePenaltyDate() {
        return prePenaltyDate;
    }

    public void setPrePenaltyDate(String prePenaltyDate) {
        this.prePenaltyDate = prePenaltyDate;
    }

    public String getPrePenaltyFee() {
        return prePenaltyFee;
    }

    public void setPrePenaltyFee(String prePenaltyFee) {
        this.prePenaltyFee = prePenaltyFee;
    }

    public String getPreInterest() {
        return preInterest;
    }

    public void setPreInterest(String preInterest) {
        this.preInterest = preInterest;
    }

    public void setJiaxi(String jiaxi) {
        this.jiaxi = jiaxi;
    }

    public String getCurrentBenjin() {
        return currentBenjin;
    }

    public void setCurrentBenjin(String currentBenjin) {
        this.currentBenjin = currentBenjin;
    }

    public String getCurrentLixi() {
        return currentLixi;
    }

    public void setCurrentLixi(String currentLixi) {
        this.currentLixi = currentLixi;
    }

    public String getCurrentPC() {
        return currentPC;
    }

    public void setCurrentPC(String currentPC) {
        this.currentPC = currentPC;
    }

    public String getCurrentJX() {
        return currentJX;
    }

    public void setCurrentJX(String currentJX) {
        this.currentJX = currentJX;
    }
}
