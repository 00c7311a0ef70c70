/*
 * Holds one row of a list of debt-transfer records as plain mutable fields, each with a getter and
 * setter and no logic between them. The three status constants give the code values a status can
 * be compared against: pending review, transferring and transferred. Amounts, rates, dates and
 * durations are kept as strings exactly as received, so any arithmetic or formatting is left to
 * the caller. Only the rebate ratio is numeric.
 */
package com.jk.eastlending.model.resultdata;

public class DebentureRealizeListResult {
	
	/**待审核**/
	public final static String STATE_CHECKING = "PENDING_APPORVE";
	/**转让中**/
	public final static String STATE_REALIZING = "OPENED";
	/**已转让**/
	public final static String STATE_REALIZED = "TRANSFERRED";
	
	
	private String loanTitle;
	/**
	 * Money and rate values stay as text, so parse them before comparing or summing. String order
	 * does not follow numeric order: "9" sorts after "10".
	 */
	private String investAmt;
	private String rate;
	private String investTime;
	private String investTimeAd;
	private String unit;
	private String repayMethod;
	private String settlementDate;
	private String expectedRevenue;
	private String submitDate;
	private String alreadyReceived;
	private String investId;
	private String loanId;
	/**
	 * Raw status code, comparable against the STATE_ constants above. The readable text is carried
	 * separately in assignmentStatusName, and nothing here keeps the two in step.
	 */
	private String AssignmentStatus;
	private String investTimeLeft;
	private String assignmentStatusName;
	private String creatDate;
	private String transferPrice;
	/**
	 * Primitive float, so an unset rebate reads as 0 rather than null.
	 */
	private float rebate;		// 返点比率
	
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
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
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
	public String getAssignmentStatus() {
		return AssignmentStatus;
	}
	/**
	 * The field name begins with a capital letter, so it differs from the parameter and is
	 * assigned without this. The accessor pair is still named as if the field were
	 * assignmentStatus.
	 */
	public void setAssignmentStatus(String assignmentStatus) {
		AssignmentStatus = assignmentStatus;
	}
	public String getInvestTimeLeft() {
		return investTimeLeft;
	}
	public void setInvestTimeLeft(String investTimeLeft) {
		this.investTimeLeft = investTimeLeft;
	}
	public String getAssignmentStatusName() {
		return assignmentStatusName;
	}
	public void setAssignmentStatusName(String assignmentStatusName) {
		this.assignmentStatusName = assignmentStatusName;
	}
	public String getCreatDate() {
		return creatDate;
	}
	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}
	public String getTransferPrice() {
		return transferPrice;
	}
	public void setTransferPrice(String transferPrice) {
		this.transferPrice = transferPrice;
	}
	public float getRebate() {
		return rebate;
	}
	public void setRebate(float rebate) {
		this.rebate = rebate;
	}
}
