/*
 * Carries one loan entry of a P2P listing as plain data: identity, title, rate, amounts, status,
 * timing, an auto-bid flag and a list of P2pSign. Every accessor only reads or writes its field,
 * with no checks or conversion, so each getter returns exactly what was last set, or the field's
 * default. Six status strings are declared beside the fields, but nothing in this class compares
 * statusId or statusStr with them, so any matching is left to callers.
 */
package com.jk.eastlending.model.resultdata;

import java.util.List;

public class P2pListResult {

    /**
     * These constants are String values, so code comparing them with a field must use equals
     * rather than ==.
     */
    public static final String STATE_OPEN_SOON = "SOON";
    public static final String STATE_OPENED = "OPENED";
    public static final String STATE_SETTLED = "SETTLED";
    public static final String STATE_FINISHED = "FINISHED";
    public static final String STATE_SCHEDULED = "SCHEDULED";
    public static final String STATE_CLEARED = "CLEARED";

    /**
     * The only public instance field, and no method of this class reads or writes it; it starts
     * false for each new instance.
     */
    public boolean isFirst = false;

    private String loanId;

    private boolean canAutoBid;

    private String loanTitle;

    private String timeLeft;

    /**
     * rate is a primitive double, so an unset rate reads as 0.0 and cannot be told apart from a
     * real zero; the same holds for rebate and canAutoBid, which read 0 and false.
     */
    private double rate;

    @Deprecated
    private String investTime;

    private String totalAmount;

    private String garuntee;

    private String statusId;

    private String statusStr;

    private String series;

    /**
     * tenderAmount is a boxed Double, so unlike rate it stays null until set, and unboxing it
     * while null throws NullPointerException.
     */
    private Double tenderAmount;

    private String investDays;

    private String investDaysUnit;

    private String repayMethodId;

    private float rebate;

    private String minInvestAmount;

    private String openTime;

    /**
     * currentTime and timeBeforeOpen are boxed Long values that stay null until set, so arithmetic
     * on them needs a null check first.
     */
    private Long currentTime;

    private Long timeBeforeOpen;

    private boolean rookieLoan;

    @Deprecated
    private String investTotalDays;

    @Deprecated
    private String investTimeAd;

    @Deprecated
    private String unit;

    /**
     * The setter stores the caller's list reference as given and the getter hands the same
     * reference back, so later changes to that list show through getSigns; it is null until set.
     */
    private List<P2pSign> signs;

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    @Deprecated
    public String getInvestTime() {
        return investTime;
    }

    @Deprecated
    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getGaruntee() {
        return garuntee;
    }

    public void setGaruntee(String garuntee) {
        this.garuntee = garuntee;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getMinInvestAmount() {
        return minInvestAmount;
    }

    public void setMinInvestAmount(String minInvestAmount) {
        this.minInvestAmount = minInvestAmount;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public Long getTimeBeforeOpen() {
        return timeBeforeOpen;
    }

    public void setTimeBeforeOpen(Long timeBeforeOpen) {
        this.timeBeforeOpen = timeBeforeOpen;
    }

    /**
     * Returns false until setRookieLoan is called with true.
     */
    public boolean getRookieLoan() {
        return rookieLoan;
    }

    public void setRookieLoan(boolean rookieLoan) {
        this.rookieLoan = rookieLoan;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    @Deprecated
    public String getInvestTotalDays() {
        return investTotalDays;
    }

    @Deprecated
    public void setInvestTotalDays(String investTotalDays) {
        this.investTotalDays = investTotalDays;
    }

    public String getRepayMethodId() {
        return repayMethodId;
    }

    public void setRepayMethodId(String repayMethodId) {
        this.repayMethodId = repayMethodId;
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

    public Double getTenderAmount() {
        return tenderAmount;
    }

    public void setTenderAmount(Double tenderAmount) {
        this.tenderAmount = tenderAmount;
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

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public List<P2pSign> getSigns() {
        return signs;
    }

    public void setSigns(List<P2pSign> signs) {
        this.signs = signs;
    }

    public boolean isCanAutoBid() {
        return canAutoBid;
    }

    public void setCanAutoBid(boolean canAutoBid) {
        this.canAutoBid = canAutoBid;
    }
}
