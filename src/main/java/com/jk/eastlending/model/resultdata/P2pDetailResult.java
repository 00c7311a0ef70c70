/*
 * Holds the detail values that go with one loanId: amount limits, status, timing values, risk
 * fields, flags, a nested ExtendInfos and a list of P2pSign, all in one serializable object. Each
 * field has a plain getter and setter with no checks or calculation, so every rule about these
 * values lives in the code that fills or reads them. Most amounts and times are kept as Strings,
 * while timeLeft, timeBeforeOpen and currentTime are Long wrappers. ExtendInfos is an inner class
 * tied to an enclosing instance rather than a static nested one.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;
import java.util.List;

public class P2pDetailResult implements Serializable {

    private String loanId;
    /**
     * timeLeft and timeBeforeOpen are Long wrappers that stay null until set, so unboxing them
     * into long, or comparing them with a primitive, throws NullPointerException.
     */
    private Long timeLeft;
    private Long timeBeforeOpen;
    /**
     * balance, minAmount, maxAmount and stepAmount are Strings, so comparing them numerically
     * needs parsing first; compared as text, "100" sorts before "20".
     */
    private String balance;
    private String investPercent;
    private String minAmount;
    private String maxAmount;
    private String stepAmount;
    private String branchId;
    private String branchIntroduction;
    /**
     * canAutoBid and the other primitive booleans below read false until set.
     */
    private boolean canAutoBid;

    /**
     * submitTime, startTime, endTime and finishedTime are Strings, so their format and time zone
     * are whatever the caller stored, and ordering them needs parsing.
     */
    private String submitTime;
    private String statusStr;
    private String statusId;
    private String loanTitle;
    private String investDays;
    private String investDaysUnit;
    @Deprecated
    private String investTotalDays;
    @Deprecated
    private String investTime;
    private String investMethod;
    private String rate;
    private String repayMethod;

    /**
     * repayMethod and repayMethodId are independent fields, so setting one does not update the
     * other.
     */
    private String rebate;
    private String repayMethodId;

    private String timeOpen;
    /**
     * currentTime is a Long set by the caller; this class never reads the clock, so the value is
     * only what was stored.
     */
    private Long currentTime;
    private String startTime;
    private String endTime;
    private String finishedTime;

    private String series;
    private String totalAmt;

    private String riskLevels;
    /**
     * isRisk is a primitive int that defaults to 0, while riskLevels is a String that defaults to
     * null.
     */
    private int isRisk;

    private boolean rookieLoan;
    private boolean tjStatus;

    private boolean preRepay;//提前还款

    /**
     * loanRequestExtendinfos and signs are held by reference and are null until set; the list is
     * not copied, so later changes to it show through getSigns.
     */
    private ExtendInfos loanRequestExtendinfos;
    private List<P2pSign> signs;

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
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

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getTimeOpen() {
        return timeOpen;
    }

    /**
     * The parameter is named openTime but is written into timeOpen.
     */
    public void setTimeOpen(String openTime) {
        this.timeOpen = openTime;
    }

    public Long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(Long timeLeft) {
        this.timeLeft = timeLeft;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getInvestPercent() {
        return investPercent;
    }

    public void setInvestPercent(String investPercent) {
        this.investPercent = investPercent;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getStepAmount() {
        return stepAmount;
    }

    public void setStepAmount(String stepAmount) {
        this.stepAmount = stepAmount;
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

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public boolean isRookieLoan() {
        return rookieLoan;
    }

    public void setRookieLoan(boolean rookieLoan) {
        this.rookieLoan = rookieLoan;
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

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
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


    public String getInvestMethod() {
        return investMethod;
    }

    public void setInvestMethod(String investMethod) {
        this.investMethod = investMethod;
    }

    public Long getTimeBeforeOpen() {
        return timeBeforeOpen;
    }

    public void setTimeBeforeOpen(Long timeBeforeOpen) {
        this.timeBeforeOpen = timeBeforeOpen;
    }

    public ExtendInfos getLoanRequestExtendinfos() {
        return loanRequestExtendinfos;
    }

    public void setLoanRequestExtendinfos(ExtendInfos loanRequestExtendinfos) {
        this.loanRequestExtendinfos = loanRequestExtendinfos;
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


    public String getRiskLevels() {
        return riskLevels;
    }

    public void setRiskLevels(String riskLevels) {
        this.riskLevels = riskLevels;
    }


    /**
     * ExtendInfos is an inner, non-static class, so creating one needs an enclosing instance, as
     * in detail.new ExtendInfos(). Serializing one also writes out that enclosing P2pDetailResult
     * through its hidden outer reference.
     */
    public class ExtendInfos implements Serializable {
        /**
         * Field names start with capitals, so setters can assign without this: in setReleaseOrg,
         * the parameter releaseOrg differs in case from the field ReleaseOrg and cannot shadow it.
         */
        private String ReleaseOrg;
        private String ProjectName;
        private String Duration;
        private String Amount;
        private String InterestMethod;
        private String RepaymentMethod;

        /**
         * 标的发布机构或公司
         */
        public String getReleaseOrg() {
            return ReleaseOrg;
        }

        public void setReleaseOrg(String releaseOrg) {
            ReleaseOrg = releaseOrg;
        }

        /**
         * 项目名称
         */
        public String getProjectName() {
            return ProjectName;
        }

        public void setProjectName(String projectName) {
            ProjectName = projectName;
        }

        /**
         * 标的期限
         */
        public String getDuration() {
            return Duration;
        }

        /**
         * Duration and Amount are Strings independent of investDays and totalAmt in the outer
         * class, and nothing keeps them in step.
         */
        public void setDuration(String duration) {
            Duration = duration;
        }

        /**
         * 标的总金额
         */
        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        /**
         * 计息方式
         */
        public String getInterestMethod() {
            return InterestMethod;
        }

        public void setInterestMethod(String interestMethod) {
            InterestMethod = interestMethod;
        }

        /**
         * 还款方式
         */
        public String getRepaymentMethod() {
            return RepaymentMethod;
        }

        public void setRepaymentMethod(String repaymentMethod) {
            RepaymentMethod = repaymentMethod;
        }
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    /**
     * Returns isRisk exactly as stored; the class attaches no meaning to particular values.
     */
    public int getIsRisk() {
        return isRisk;
    }

    public void setIsRisk(int isRisk) {
        this.isRisk = isRisk;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    /**
     * tjStatus and rookieLoan are separate flags, and neither setter touches the other.
     */
    public boolean isTjStatus() {
        return tjStatus;
    }

    public void setTjStatus(boolean tjStatus) {
        this.tjStatus = tjStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * preRepay reads false until setPreRepay(true) is called.
     */
    public boolean isPreRepay() {
        return preRepay;
    }

    public void setPreRepay(boolean preRepay) {
        this.preRepay = preRepay;
    }

}
