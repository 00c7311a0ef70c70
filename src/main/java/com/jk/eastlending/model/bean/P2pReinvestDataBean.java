/*
 * Carries one investment record as plain fields with paired getters and setters that store and
 * return values unchanged. Nothing is computed, converted or validated here, so the term, the
 * amounts and the rate reach the caller exactly as set.
 */
package com.jk.eastlending.model.bean;

import java.io.Serializable;

public class P2pReinvestDataBean implements Serializable {
    /**
     * 项目名称
     */
    private String loanTitle;
    /**
     * 投资编号
     */
    private String investId;
    /**
     * 提交时间
     */
    private String submitDate;
    /***
     * 总天数 ***天 or ***月
     */
    private String investDays;
    /**
     * 天月单位
     */
    private String investDaysUnit;
    /**
     * 还款方式
     */
    private String repayMethod;
    /**
     * 投资金额
     */
    private double investAmt;
    /**
     * 预期收益
     */
    private String expectedRevenue;
    /**
     * 利率
     */
    private float rate;
    /**
     * 待返金额
     */
    private float rebate;
    /**
     * 是否已认证
     */
    private boolean authed;

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
    }

    public String getRepayMethod() {
        return repayMethod;
    }

    public void setRepayMethod(String repayMethod) {
        this.repayMethod = repayMethod;
    }

    /**
     * A double, while expectedRevenue is a String as received, so only the amount can feed
     * arithmetic without parsing.
     */
    public double getInvestAmt() {
        return investAmt;
    }

    public void setInvestAmt(double investAmt) {
        this.investAmt = investAmt;
    }

    public String getExpectedRevenue() {
        return expectedRevenue;
    }

    public void setExpectedRevenue(String expectedRevenue) {
        this.expectedRevenue = expectedRevenue;
    }

    /**
     * rate and rebate are floats, which hold about seven significant digits, so they can lose
     * precision that investAmt keeps as a double.
     */
    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    /**
     * Holds the count alone; read getInvestDaysUnit to tell days from months, so "3" with the
     * month unit means three months.
     */
    public String getInvestDays() {
        return investDays;
    }

    public void setInvestDays(String investDays) {
        this.investDays = investDays;
    }

    public String getInvestDaysUnit() {
        return investDaysUnit;
    }

    public void setInvestDaysUnit(String investDaysUnit) {
        this.investDaysUnit = investDaysUnit;
    }

    public float getRebate() {
        return rebate;
    }

    public void setRebate(float rebate) {
        this.rebate = rebate;
    }

    /**
     * False until setAuthed(true) is called, since boolean fields start false.
     */
    public boolean isAuthed() {
        return authed;
    }

    public void setAuthed(boolean authed) {
        this.authed = authed;
    }
}
