/*
 * Holds one investment record for display: loan and investment ids, amounts, rate, rebate, dates,
 * status texts and several fee and interest figures, mostly kept as strings. Three methods do more
 * than pass a field through: isTransferd derives a flag from assignmentStatus, getPreRepayed
 * parses the stored preRepayed text into a boolean, and getEndDate cuts endDate down to its first
 * ten characters. So the value given to setPreRepayed or setEndDate is not what the matching
 * getter returns, and no getter exposes that raw text. All other accessors read or write their
 * field unchanged.
 */
package com.jk.eastlending.model.resultdata;

import com.jk.eastlending.util.StringUtils;

public class P2pRecordResult {

    private String loanTitle;

    private String investAmt;

    private String investYear;

    /**
     * Deprecated fields keep deprecated accessors, so older callers still compile, with warnings.
     */
    @Deprecated
    private String investTime;

    private String repayMethod;

    /**
     * rate, rebate and rebateExpectedRevenue are primitive floats and overDueFee a double, so each
     * reads 0 until set, unlike the String figures, which start as null.
     */
    private float rate;

    private String settlementDate;

    private String loanId;

    private String investId;

    private String expectedRevenue;

    private String alreadyReceived;

    private String submitDate;

    private String investStatus;

    private String assignmentStatus;

    private float rebate;

    private String investDays;

    private String investDaysUnit;

    private float rebateExpectedRevenue;

    private String loanStatus;

    private String dueDate;//到期时间

    /**
     * Held as text; getPreRepayed turns it into a boolean, so callers never see the stored string.
     */
    private String preRepayed;//是否提前还款

    private String bidMethod;//投资自动/手动
    private String preInterest;//预期利息
    private String prePenaltyDate;//预期罚息日期
    private String prePenaltyFee;//预期罚息
    private String transferFee;//转让手续费
    private String transferTotal;//转让总额
    private String uncollectedRevenue;//未收收益
    /**
     * The fields from totalJX to jiaxi are stored and returned exactly as given, with no parsing
     * or formatting.
     */
    private String totalJX;
    private String currentJX;
    private String currentPC;
    private String currentLixi;
    private String currentBenjin;
    private String jiaxi;
    private double overDueFee;
    /**
     * Stored in full; getEndDate returns only its first ten characters or an empty string.
     */
    private String endDate;//兑付日期
    @Deprecated
    private String investTimeAd;
    @Deprecated
    private String unit;

    //是否已转让
    public boolean isTransferd(){
        return "已转让".equals(assignmentStatus);
    }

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

    @Deprecated
    public String getInvestTime() {
        return investTime;
    }

    @Deprecated
    public void setInvestTime(String investTime) {
        this.investTime = investTime;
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

    public String getExpectedRevenue() {
        return expectedRevenue;
    }

    public void setExpectedRevenue(String expectedRevenue) {
        this.expectedRevenue = expectedRevenue;
    }

    public String getAlreadyReceived() {
        return alreadyReceived;
    }

    public void setAlreadyReceived(String alreadyReceived) {
        this.alreadyReceived = alreadyReceived;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getInvestStatus() {
        return investStatus;
    }

    public void setInvestStatus(String investStatus) {
        this.investStatus = investStatus;
    }

    public String getInvestYear() {
        return investYear;
    }

    public void setInvestYear(String investYear) {
        this.investYear = investYear;
    }

    @Deprecated
    public String getInvestTimeAd() {
        return investTimeAd;
    }

    @Deprecated
    public void setInvestTimeAd(String investTimeAd) {
        this.investTimeAd = investTimeAd;
    }

    @Deprecated
    public String getUnit() {
        return unit;
    }

    @Deprecated
    public void setUnit(String unit) {
        this.unit = unit;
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

    public float getRebateExpectedRevenue() {
        return rebateExpectedRevenue;
    }

    public void setRebateExpectedRevenue(float rebateExpectedRevenue) {
        this.rebateExpectedRevenue = rebateExpectedRevenue;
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

    public boolean getPreRepayed() {
        // Boolean.parseBoolean gives true only for the text true in any letter case: TRUE gives
        // true, while 1, yes or null all give false, and no input throws.
        return  Boolean.parseBoolean(preRepayed);
    }

    /**
     * Takes the raw string, while the matching getter returns the parsed boolean, so the types
     * differ between set and get.
     */
    public void setPreRepayed(String preRepayed) {
        this.preRepayed = preRepayed;
    }

    public String getBidMethod() {
        return bidMethod;
    }

    public void setBidMethod(String bidMethod) {
        this.bidMethod = bidMethod;
    }

    public String getPreInterest() {
        return preInterest;
    }

    public void setPreInterest(String preInterest) {
        this.preInterest = preInterest;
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

    public String getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(String transferFee) {
        this.transferFee = transferFee;
    }

    public String getTransferTotal() {
        return transferTotal;
    }

    public void setTransferTotal(String transferTotal) {
        this.transferTotal = transferTotal;
    }

    public String getUncollectedRevenue() {
        return uncollectedRevenue;
    }

    public void setUncollectedRevenue(String uncollectedRevenue) {
        this.uncollectedRevenue = uncollectedRevenue;
    }

    public String getEndDate() {
        // Returns an empty string when StringUtils.isEmptyOrNull reports endDate empty or null, or
        // when it is shorter than ten characters; otherwise returns its first ten characters. The
        // short-circuit || reaches length() only after isEmptyOrNull returned false, and the
        // length test runs before substring, so substring(0,10) cannot go out of range: a
        // 9-character value gives an empty string, a 19-character value gives characters 0 to 9,
        // and a value of exactly 10 characters comes back whole.
        return StringUtils.isEmptyOrNull(endDate)||endDate.length()<10?"":endDate.substring(0,10);
    }

    /**
     * Stores the full text without checks; a short or empty value is only handled when getEndDate
     * reads it.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getOverDueFee() {
        return overDueFee;
    }

    public void setOverDueFee(double overDueFee) {
        this.overDueFee = overDueFee;
    }

    public String getJiaxi() {
        return jiaxi;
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

    public String getTotalJX() {
        return totalJX;
    }

    public void setTotalJX(String totalJX) {
        this.totalJX = totalJX;
    }
}
