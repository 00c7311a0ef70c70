/*
 * One item of the debt transfer listing: ids, title, original and transfer rates, price, repayment
 * method id, status text and id, a time value, branch text, remaining-time text, the editor's
 * login name and the finish time. The constants STATE_OPENED and STATE_TRANSFERRED hold the OPENED
 * and TRANSFERRED values named in the status note. OVERDUE, which the note also lists, has no
 * constant.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 获取所有债权转让接口返回列表实体项
 */
public class DebentureListResult {
    /**
     * 债权ID
     */
    private String creditAssignmentId;
    /**
     * 货币符号
     */
    private String unit;
    /**
     * 债权转让标题
     */
    private String creditAssignmentTitle;
    /**
     * 原借款利率
     */
    private String originRate;
    /**
     * 债权转让利率
     */
    private double transferRate;
    /**
     * 还款方式ID， 1,等额本息  2,等额本金 3,先息后本  4,按期付息 到期本金，5,回款蒲单利
     */
    private String repayMethodId;
    /**
     * 债权转让价格
     */
    private String transferPrice;
    /**
     * 债权发布时间
     */
    private Long timeLeft;
    /**
     * 债权状态 OPENED：正常 TRANSFERRED：已转让 OVERDUE: 逾期
     */
    private String status;
    /**
     * 债权状态ID
     */
    private String statusId;
    /**
     * 分公司简介
     */
    private String branchIntroduction;

    /**
     * 广告文案化 期次（一个月的投资显示时间 每日）X/Y，  转让日期到原投资还款日期
     */
    private String investTimeLeftAd;

    /**
     * 编辑的用户登录名
     */
    private String userLoginName;

    /**
     * 成功结标时间，查看已转让的传
     */
    private String timeFinished;

    /**
     * 已转让
     */
    public static final String STATE_TRANSFERRED = "TRANSFERRED";

    /**
     * 正常
     */
    public static final String STATE_OPENED = "OPENED";

    public String getCreditAssignmentId() {
        return creditAssignmentId;
    }

    public void setCreditAssignmentId(String creditAssignmentId) {
        this.creditAssignmentId = creditAssignmentId;
    }

    public String getOriginRate() {
        return originRate;
    }

    public void setOriginRate(String originRate) {
        this.originRate = originRate;
    }

    /**
     * A primitive double, so it reads 0.0 until it is set, while originRate stays a String.
     */
    public double getTransferRate() {
        return transferRate;
    }

    public void setTransferRate(double transferRate) {
        this.transferRate = transferRate;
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
     * The field note calls this the release time; it is a nullable Long, so check it for null
     * before unboxing.
     */
    public Long getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(Long timeLeft) {
        this.timeLeft = timeLeft;
    }

    /**
     * The note lists OPENED, TRANSFERRED or OVERDUE; compare the value with STATE_OPENED or
     * STATE_TRANSFERRED using equals, since these are Strings.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    /**
     * Codes from the field note: 1 equal principal and interest, 2 equal principal, 3 interest
     * first and principal last, 4 interest each period with principal at maturity; 5 is also
     * listed. The code is a String, so compare it with "1".
     */
    public String getRepayMethodId() {
        return repayMethodId;
    }

    public void setRepayMethodId(String repayMethodId) {
        this.repayMethodId = repayMethodId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 编辑的用户登录名
     */
    public String getUserLoginName() {
        return userLoginName;
    }

    /**
     * 编辑的用户登录名
     */
    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getBranchIntroduction() {
        return branchIntroduction;
    }

    public void setBranchIntroduction(String branchIntroduction) {
        this.branchIntroduction = branchIntroduction;
    }

    public String getInvestTimeLeftAd() {
        return investTimeLeftAd;
    }

    public void setInvestTimeLeftAd(String investTimeLeftAd) {
        this.investTimeLeftAd = investTimeLeftAd;
    }

    /**
     * The note says this is sent when viewing transferred items, so it may be null for open ones.
     */
    public String getTimeFinished() {
        return timeFinished;
    }

    public void setTimeFinished(String timeFinished) {
        this.timeFinished = timeFinished;
    }
}
