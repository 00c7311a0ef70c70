/*
 * Carries the details of one investment record involved in a debt transfer, mostly as strings
 * passed through unchanged by getter and setter pairs. Three accessors do more than pass a value
 * through: isTransferd tests the assignment status against a fixed Chinese label, getPreRepayed
 * turns the stored text into a boolean, and getEndDate cuts the stored end date to its first ten
 * characters. So callers see a boolean and a shortened date even though the stored values are raw
 * strings, and those raw values cannot be read back through these getters.
 */
package com.jk.eastlending.model.resultdata;

import com.jk.eastlending.util.StringUtils;

public class DebentureRecordResult {
	//投资记录invests ID
	private String investId;
	private String creditAssignmentId;
	private String creditAssignmentTitle;
	private String assignmentStatus;
	private String transferPrice;
	/**
	 * Primitive float, so an unset rate reads as 0.
	 */
	private float transferRate;			// 退让利率
	@Deprecated
	private String investTimeLeft;
	private String repayMethod;
	private String repayMethodId;
	private String expectedRevenue;		// 转让收益
	private String investYear;
	private String unit;
	private String investTimeLeftAd;
	private String valueDate;
	private String dueDate;
	// 已赚收益
	private String alreadlyRevenue;
	// 剩余收益
	private String uncollectedRevenue;
	private String investStatus;		//投资状态
	private String loanStatus;
	private String submitDate;
	/**
	 * Kept as text. Read it through getPreRepayed, which converts it to a boolean.
	 */
	private String preRepayed;
	private String prePenaltyDate;
	private String prePenaltyFee;
	private String preInterest;
	private String bidMethod;
	private String transferFee;
	private String transferTotal;		//债券总金额
	private String amount;
	/**
	 * Stored as given, and getEndDate never returns this raw value.
	 */
	private String endDate;

	/**
	 * True only when assignmentStatus is exactly the Chinese label 已转让. Null, any other label, or
	 * a code value such as the TRANSFERRED constant in DebentureRealizeListResult all give false.
	 */
	public boolean isTransferd() {
		return "已转让".equals(assignmentStatus);
	}
	
	public String getInvestId() {
		return investId;
	}
	public void setInvestId(String investId) {
		this.investId = investId;
	}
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
	public float getTransferRate() {
		return transferRate;
	}
	public void setTransferRate(float transferRate) {
		this.transferRate = transferRate;
	}
	@Deprecated
	public String getInvestTimeLeft() {
		return investTimeLeft;
	}
	@Deprecated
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
	public String getExpectedRevenue() {
		return expectedRevenue;
	}
	public void setExpectedRevenue(String expectedRevenue) {
		this.expectedRevenue = expectedRevenue;
	}
	public String getInvestYear() {
		return investYear;
	}
	public void setInvestYear(String investYear) {
		this.investYear = investYear;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public String getInvestTimeLeftAd() {
		return investTimeLeftAd;
	}
	public void setInvestTimeLeftAd(String investTimeLeftAd) {
		this.investTimeLeftAd = investTimeLeftAd;
	}
	public String getValueDate() {
		return valueDate;
	}
	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}
	public String getAssignmentStatus() {
		return assignmentStatus;
	}
	public void setAssignmentStatus(String assignmentStatus) {
		this.assignmentStatus = assignmentStatus;
	}
	public String getDueDate() {
		return dueDate;
	}
	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}
	public String getAlreadlyRevenue() {
		return alreadlyRevenue;
	}
	public void setAlreadlyRevenue(String alreadlyRevenue) {
		this.alreadlyRevenue = alreadlyRevenue;
	}
	public String getUncollectedRevenue() {
		return uncollectedRevenue;
	}
	public void setUncollectedRevenue(String uncollectedRevenue) {
		this.uncollectedRevenue = uncollectedRevenue;
	}
	public String getInvestStatus() {
		return investStatus;
	}
	public void setInvestStatus(String investStatus) {
		this.investStatus = investStatus;
	}
	public String getLoanStatus() {
		return loanStatus;
	}
	public void setLoanStatus(String loanStatus) {
		this.loanStatus = loanStatus;
	}
	public String getSubmitDate() {
		return submitDate;
	}
	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case; null, empty, "1" or
	 * "yes" all read as false. The getter returns boolean while the setter takes String, so the
	 * type read back differs from the type stored.
	 */
	public boolean getPreRepayed() {
		return Boolean.parseBoolean(preRepayed);
	}

	public void setPreRepayed(String preRepayed) {
		this.preRepayed = preRepayed;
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

	public String getPreInterest() {
		return preInterest;
	}

	public void setPreInterest(String preInterest) {
		this.preInterest = preInterest;
	}

	public String getBidMethod() {
		return bidMethod;
	}

	public void setBidMethod(String bidMethod) {
		this.bidMethod = bidMethod;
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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	// 只取日期部分（前10个字符）
	public String getEndDate() {
		// Returns "" when StringUtils.isEmptyOrNull flags the value or the value is shorter than
		// 10 characters. A 9-character value is therefore dropped entirely rather than returned
		// whole, while a 19-character timestamp returns only its first 10 characters. The length
		// test runs only when the empty check has not already chosen "".
		return StringUtils.isEmptyOrNull(endDate) || endDate.length() < 10 ?
				"" : endDate.substring(0, 10);
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
