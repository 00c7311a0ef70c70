/*
 * Carries one entry of a repayment calendar as plain fields with getters and setters, with no
 * logic tying the fields together. The amount owed arrives as a String in repayAmount, while its
 * principal, interest and penalty parts are doubles, so nothing here keeps them consistent or sums
 * them. The boolean status tells a debenture-transfer entry from a loan-investment entry, and type
 * and repayStatus are string codes that callers compare.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 还款日历中每一项数据
 */
public class RepayMentResult {

    private String currentPeriod;   //当前期数
    private String id;              //标的ID
    private String repayStatus;     //CAL_REPAID_R已经还款	CAL_REPAID_NR还未还款	CAL_OVERDUE逾期
    private String repayDate;       //还款日期
    /**
     * Kept as a String, unlike the double parts below, so callers must parse it before doing
     * arithmetic; it is not computed from benjin, lixi and faxi.
     */
    private String repayAmount;     //待收金额
    private String type;            //0还在投资页面，1表示结算完成
    private String jieqingDate;     //结清时间
    private double benjin;          //待收本金
    private double lixi;            //待收利息
    private double faxi;            //待收罚息
    /**
     * A primitive boolean, so an entry whose status was never set reads as false, the
     * loan-investment case.
     */
    private boolean status;         //true债券转让，false标投资
    private String loanTitle;
    private String jiaxi;           //是否有加息

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
    }

    public String getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(String currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public String getRepayStatus() {
        return repayStatus;
    }

    public void setRepayStatus(String repayStatus) {
        this.repayStatus = repayStatus;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getBenjin() {
        return benjin;
    }

    public void setBenjin(double benjin) {
        this.benjin = benjin;
    }

    public double getFaxi() {
        return faxi;
    }

    public void setFaxi(double faxi) {
        this.faxi = faxi;
    }

    public double getLixi() {
        return lixi;
    }

    public void setLixi(double lixi) {
        this.lixi = lixi;
    }

    public String getJieqingDate() {
        return jieqingDate;
    }

    public void setJieqingDate(String jieqingDate) {
        this.jieqingDate = jieqingDate;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getJiaxi() {
        return jiaxi;
    }

    public void setJiaxi(String jiaxi) {
        this.jiaxi = jiaxi;
    }
}
