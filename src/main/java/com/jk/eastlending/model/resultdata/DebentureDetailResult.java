/*
 * Holds the detail of one debt transfer record: prices, rates, dates, remaining-time texts, a
 * status with its numeric id, a countdown to opening, and flags. Each field is a plain value with
 * a getter and a setter, and nothing is computed, so status handling and formatting are not done
 * in this class. Most values are strings; timeLeft is a nullable Long and ifFirstTransfer a
 * nullable Boolean.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 获取债权转让 详情接口返回实体
 */
public class DebentureDetailResult {
    /**
     * 转让价格
     */
    private String transferPrice;

    /**
     * 本期应付本金+本期应付利息
     */
    private String amount;

    /**
     * 应还日期
     */
    private String dueDate;

    /**
     * 预期收益
     */
    private String expectedRevenue;

    /**
     * 分公司简介
     */
    private String branchIntroduction;

    /**
     * 转让日期到原投资还款日期
     */
    private String investTimeLeft;

    /**
     * 转让日期到原投资还款日期 字符串表达,有可能是还款日期，有可能是期数
     */
    private String investTimeLeftAd;

    /**
     * 转让时间
     */
    private String submitTime;

    /**
     * 债权ID
     */
    private String creditAssignmentId;
    /**
     * 项目ID, 供项目详情界面使用
     */
    private String loanId;
    /**
     * 债权转让标题
     */
    private String creditAssignmentTitle;

    /**
     * 原始期限(显示在权益界面下)
     */
    private String investTimeOrigin;

    /**
     * 还款期次(X/Y)总期数（一个月的投资显示时间 每日）
     */
    private String totalDays;

    /**
     * 原始期限(显示在项目提交时间下)
     */
    private String investTimeOriginAd;

    /**
     * 还款方式
     */
    private String repayMethod;
    /**
     * 还款方式ID
     */
    private String repayMethodId;
    /**
     * 原始利率
     */
    private String originRate;
    /**
     * 转让利率
     */
    private String transferRate;
    /**
     * 开标时间,挂单中转让状态显示
     */
    private String timeOpen;
    /**
     * 当前时间和开标时间之间的间隔毫秒数
     */
    private Long timeLeft;

    /**
     * 调用当前详情接口的状态，来源于状态接口
     */
    private String status;

    /**
     * 调用当前详情接口的状态Id，来源于状态表（10待确认等）
     * 此参数为转让流水表 DEBENTURE_AUCTION_FLOW，如果查三方流水，直接查创建状态
     * -1：未转让 //暂时没有此状态
     *   10：待确认, 30：待支付（挂单中状态）
     *   50：已支付，转让中，80：转让成功，
     *   90：已撤回，100:（待确认）拍卖失败退回、95：拍卖失败 （撤回状态） //暂时没有此状态
     *   40:作废
     */
    private String statusId;

    /**
     * 本地自己转让的再转让标记 （去掉）
     * 去掉再转让功能
     * 1：可以再转让
     */
    private String selfTransfered;
    /**
     * 货币符号
     */
    private String unit;

    /**
     * 投资时间至当时>30天，为是 transferFeeRate:0
     */
    private Boolean ifFirstTransfer;

    /**
     * 完成时间(任意状态下的该记录最后节点时间)
     */
    private String timeFinished;

    /**
     * Identifies this transfer; loanId is a separate project id, which the field note says the
     * project detail screen uses.
     */
    public String getCreditAssignmentId() {
        return creditAssignmentId;
    }

    public void setCreditAssignmentId(String creditAssignmentId) {
        this.creditAssignmentId = creditAssignmentId;
    }

    public String getCreditAssignmentTitle() {
        return creditAssignmentTitle;
    }

    public void setCreditAssignmentTitle(String creditAssignmentTitle) {
        this.creditAssignmentTitle = creditAssignmentTitle;
    }

    public String getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(String transferPrice) {
        this.transferPrice = transferPrice;
    }

    /**
     * The original term shown on the rights screen; investTimeOriginAd holds the version shown
     * under the submit time, and the two are set independently.
     */
    public String getInvestTimeOrigin() {
        return investTimeOrigin;
    }

    public void setInvestTimeOrigin(String investTimeOrigin) {
        this.investTimeOrigin = investTimeOrigin;
    }

    public String getInvestTimeLeft() {
        return investTimeLeft;
    }

    public void setInvestTimeLeft(String investTimeLeft) {
        this.investTimeLeft = investTimeLeft;
    }

    public String getRepayMethod() {
        return repayMethod;
    }

    public void setRepayMethod(String repayMethod) {
        this.repayMethod = repayMethod;
    }

    public String getRepayMethodId() {
        return repayMethodId;
    }

    public void setRepayMethodId(String repayMethodId) {
        this.repayMethodId = repayMethodId;
    }

    public String getOriginRate() {
        return originRate;
    }

    public void setOriginRate(String originRate) {
        this.originRate = originRate;
    }

    /**
     * originRate and transferRate are both strings here, unlike DebentureListResult, where
     * transferRate is a double, so values copied between the two classes need parsing.
     */
    public String getTransferRate() {
        return transferRate;
    }

    public void setTransferRate(String transferRate) {
        this.transferRate = transferRate;
    }

    /**
     * The opening time; the field note says it is shown in the listing state, which the statusId
     * note gives as 30, awaiting payment.
     */
    public String getTimeOpen() {
        return timeOpen;
    }

    public void setTimeOpen(String timeOpen) {
        this.timeOpen = timeOpen;
    }

    /**
     * Milliseconds between now and the opening time. Example: 90000 means 1.5 minutes until
     * timeOpen. As a nullable Long, a missing value throws NullPointerException when unboxed.
     */
    public Long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(Long timeLeft) {
        this.timeLeft = timeLeft;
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

    /**
     * The text form of the status; statusId carries the code, both are set independently, and this
     * class does not keep them consistent.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Codes from the field note: 10 awaiting confirmation, 30 awaiting payment, 50 paid and
     * transferring, 80 transfer succeeded, 90 withdrawn, 40 void. The note marks -1, 95 and 100 as
     * not in use. The code is a String, so compare it with "30", not 30.
     */
    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    /**
     * The field note says "1" marks a record that can be transferred again.
     */
    public String getSelfTransfered() {
        return selfTransfered;
    }

    public void setSelfTransfered(String selfTransfered) {
        this.selfTransfered = selfTransfered;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getExpectedRevenue() {
        return expectedRevenue;
    }

    public void setExpectedRevenue(String expectedRevenue) {
        this.expectedRevenue = expectedRevenue;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    /**
     * Display text for the span from the transfer date to the original repayment date; the note
     * says it may be a repayment date or a period count, so it follows no single format.
     */
    public String getInvestTimeLeftAd() {
        return investTimeLeftAd;
    }

    public void setInvestTimeLeftAd(String investTimeLeftAd) {
        this.investTimeLeftAd = investTimeLeftAd;
    }

    /**
     * Null if the reply did not fill it; the note says true means more than 30 days since
     * investing, with transferFeeRate 0.
     */
    public Boolean getIfFirstTransfer() {
        return ifFirstTransfer;
    }

    public void setIfFirstTransfer(Boolean ifFirstTransfer) {
        this.ifFirstTransfer = ifFirstTransfer;
    }

    /**
     * 任意状态下的该记录最后节点时间
     */
    public String getTimeFinished() {
        return timeFinished;
    }

    /**
     * 任意状态下的该记录最后节点时间
     */
    public void setTimeFinished(String timeFinished) {
        this.timeFinished = timeFinished;
    }

    /**
     * 投资时间至当时的总天数，天月两种单位
     */
    public String getTotalDays() {
        return totalDays;
    }

    /**
     * 投资时间至当时的总天数，天月两种单位
     */
    public void setTotalDays(String totalDays) {
        this.totalDays = totalDays;
    }

    public String getInvestTimeOriginAd() {
        return investTimeOriginAd;
    }

    public void setInvestTimeOriginAd(String investTimeOriginAd) {
        this.investTimeOriginAd = investTimeOriginAd;
    }

    /**
     * This period's principal plus interest as one String; the two parts are not kept separately.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
}
