/*
 * Holds one reinvestment record: an amount, a bid method, flags for opening auto-bid and for
 * transfer, a duration object, loan identity and title, rate, rebate, status, submit time text and
 * a type. Every accessor reads or writes its field unchanged.
 */
package com.jk.eastlending.model.resultdata;

public class ReinvestRecordResult {

    /**
     * amount is a primitive double that reads 0.0 until set, while rate and rebate are floats that
     * also start at 0.
     */
    private double amount;
    private String bidMethod;
    /**
     * canOpenAutoBid and canTransfer are primitive booleans, so both read false on a record where
     * they were never set.
     */
    private boolean canOpenAutoBid;
    private boolean canTransfer;
    /**
     * duration is an InvestDateResult held by reference and null until set; durationMethod is a
     * separate string and is not derived from it.
     */
    private InvestDateResult duration;
    private String durationMethod;
    private String id;
    private String loanId;
    private String loanSeries;
    private String loanTitle;
    private float rate;
    private float rebate;
    private String repayMethod;
    private String status;
    private String sSubmitTime;
    private String type;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBidMethod() {
        return bidMethod;
    }

    public void setBidMethod(String bidMethod) {
        this.bidMethod = bidMethod;
    }

    public boolean isCanOpenAutoBid() {
        return canOpenAutoBid;
    }

    public void setCanOpenAutoBid(boolean canOpenAutoBid) {
        this.canOpenAutoBid = canOpenAutoBid;
    }

    public boolean isCanTransfer() {
        return canTransfer;
    }

    public void setCanTransfer(boolean canTransfer) {
        this.canTransfer = canTransfer;
    }

    public InvestDateResult getDuration() {
        return duration;
    }

    public void setDuration(InvestDateResult duration) {
        this.duration = duration;
    }

    public String getDurationMethod() {
        return durationMethod;
    }

    public void setDurationMethod(String durationMethod) {
        this.durationMethod = durationMethod;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getLoanSeries() {
        return loanSeries;
    }

    public void setLoanSeries(String loanSeries) {
        this.loanSeries = loanSeries;
    }

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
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

    public String getRepayMethod() {
        return repayMethod;
    }

    public void setRepayMethod(String repayMethod) {
        this.repayMethod = repayMethod;
    }

    /**
     * The accessor pair is named SSubmitTime with a capital S for the field sSubmitTime, so code
     * that finds bean properties by accessor name sees SSubmitTime rather than the field's name.
     */
    public String getSSubmitTime() {
        return sSubmitTime;
    }

    public void setSSubmitTime(String sSubmitTime) {
        this.sSubmitTime = sSubmitTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
