/*
 * Carries one investment record as a flat bean. Amounts, revenue, dates, ids and status are all
 * kept as Strings, with rate the only numeric field. Every accessor stores or returns its field
 * directly, with no parsing, formatting or validation.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 投资记录
 */


public class HealthRecordResult {

    /**
     * 标题
     */
    private String loanTitle;

    /**
     * 投资金额
     */
    private String investAmt;

    /**
     * 利率
     */
    private float rate;

    /**
     * 预期收益
     */
    private String expectedRevenue;

    /**
     * 投资日期
     */
    private String submitDate;

    /**
     * 投资记录ID
     */
    private String investId;

    /**
     * 标id
     */
    private String loanId;

    /**
     * 投资记录状态
     */
    private String investStatus;

    /**
     * 结算日期
     */
    private String settlementDate;

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
    }

    /**
     * The amount is kept as the String it was set with, so any number parsing or display
     * formatting has to happen in the caller.
     */
    public String getInvestAmt() {
        return investAmt;
    }

    public void setInvestAmt(String investAmt) {
        this.investAmt = investAmt;
    }

    /**
     * A float rate reads as 0.0 when never set, while every String field here reads as null.
     */
    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getExpectedRevenue() {
        return expectedRevenue;
    }

    public void setExpectedRevenue(String expectedRevenue) {
        this.expectedRevenue = expectedRevenue;
    }

    /**
     * Dates are plain Strings; nothing here checks or converts their format.
     */
    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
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

    public String getInvestStatus() {
        return investStatus;
    }

    public void setInvestStatus(String investStatus) {
        this.investStatus = investStatus;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }
}
