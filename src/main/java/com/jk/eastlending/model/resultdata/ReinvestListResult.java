/*
 * Holds one reinvestment list entry: loan and investment ids, amounts as text, rate and rebate as
 * floats, dates, status texts, a bid method and the flags canAutoBid and autoBid. Every accessor
 * reads or writes its field unchanged, so no value is parsed, trimmed or derived here.
 */
package com.jk.eastlending.model.resultdata;

public class ReinvestListResult {

    private String loanTitle;

    private String investAmt;

    @Deprecated
    private String investTime;

    private String repayMethod;

    /**
     * rate, rebate and rebateExpectedRevenue are primitive floats that read 0.0 until set, whereas
     * the String fields start as null.
     */
    private float rate;

    private String settlementDate;

    private String loanId;

    private String investId;

    private String expectedRevenue;

    private String alreadyReceived;

    private String submitDate;

    /**
     * assignmentStatus is only stored here; this class has no derived transfer flag like
     * P2pRecordResult.isTransferd.
     */
    private String assignmentStatus;

    private float rebate;

    private String loanStatus;

    /**
     * Kept as raw text; unlike P2pRecordResult.getEndDate, nothing here shortens or checks date
     * strings.
     */
    private String dueDate;//到期时间

    private float rebateExpectedRevenue;

    /**
     * canAutoBid and autoBid are separate flags with no link enforced here: setting one never
     * changes the other, so both start false and each must be set on its own.
     */
    private boolean canAutoBid;

    private boolean autoBid;

    /**
     * bidMethod is free text kept beside the autoBid flag, and the class does not keep the two
     * consistent.
     */
    private String bidMethod;

    @Deprecated
    private String investTimeAd;

    @Deprecated
    private String unit;

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
    }

    public String getInvestAmt() {
        return investAmt;
    }

    public void setInvestAmt(String investAmt) {
        this.investAmt = investAmt;
    }

    public String getInvestTime() {
        return investTime;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    public String getInvestTimeAd() {
        return investTimeAd;
    }

    public void setInvestTimeAd(String investTimeAd) {
        this.investTimeAd = investTimeAd;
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

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getExpectedRevenue() {
        return expectedRevenue;
    }

    public void setExpectedRevenue(String expectedRevenue) {
        this.expectedRevenue = expectedRevenue;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getAlreadyReceived() {
        return alreadyReceived;
    }

    public void setAlreadyReceived(String alreadyReceived) {
        this.alreadyReceived = alreadyReceived;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    public String getAssignmentStatus() {
        return assignmentStatus;
    }

    public void setAssignmentStatus(String assignmentStatus) {
        this.assignmentStatus = assignmentStatus;
    }

    public float getRebate() {
        return rebate;
    }

    public void setRebate(float rebate) {
        this.rebate = rebate;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Returns the autoBid flag as last set, false by default.
     */
    public boolean isAutoBid() {
        return autoBid;
    }

    public void setAutoBid(boolean autoBid) {
        this.autoBid = autoBid;
    }

    public boolean isCanAutoBid() {
        return canAutoBid;
    }

    public void setCanAutoBid(boolean canAutoBid) {
        this.canAutoBid = canAutoBid;
    }

    public String getBidMethod() {
        return bidMethod;
    }

    public void setBidMethod(String bidMethod) {
        this.bidMethod = bidMethod;
    }

    public float getRebateExpectedRevenue() {
        return rebateExpectedRevenue;
    }

    public void setRebateExpectedRevenue(float rebateExpectedRevenue) {
        this.rebateExpectedRevenue = rebateExpectedRevenue;
    }
}
