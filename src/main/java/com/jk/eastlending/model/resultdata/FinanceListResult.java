/*
 * Represents one product row in a product list, with the status codes a row can carry defined as
 * constants. statusId holds one of those codes and statusStr its readable form; the class never
 * checks that they match. Unlike FinanceDetailResult, rate here is a double, currentTime a Long
 * and leftTime a String, so values copied between the two classes need conversion. Rate is the
 * only numeric field among the amounts and terms.
 */
package com.jk.eastlending.model.resultdata;

public class FinanceListResult {
	
	/** 开售提醒 */
	public final static String STATE_OPEN_SOON = "SOON";
	/**
	 * Together these constants cover each code listed in the statusId comment: SOON, INITIATED,
	 * SETTLED, OPENED, FINISHED and STOP.
	 */
	public final static String STATE_SCHEDULED = "INITIATED";
	public final static String STATE_SETTLED = "SETTLED";
	public final static String STATE_OPENED = "OPENED";
	/** 满标 */
	public final static String STATE_FINISHED = "FINISHED";
	public final static String STATE_PAUSED = "STOP";
	
	private String productId;
	private String raiseAmount;
	/**
	 * Primitive double, so an unset rate reads as 0.0 rather than null.
	 */
	private double rate;
	private String dueTime;
	private String dueTimeType;
	private String productTitle;
	private String startDate;
	private String subscriptionAmount;
	/**
	 * Text here, while FinanceDetailResult keeps remaining time as a Long.
	 */
	private String leftTime;
	private String minAmount;
	private String maxAmount;
	/** new Date().getTime()*/
	private Long currentTime;
	private String repaymentMethod;
	/** 产品状态:  INITIATED, OPENED, FINISHED, SOON, STOP, SETTLED */
	private String statusId;
	/** 产品状态的中文 */
	private String statusStr;

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public Long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(Long currentTime) {
		this.currentTime = currentTime;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public String getRaiseAmount() {
		return raiseAmount;
	}

	public void setRaiseAmount(String raiseAmount) {
		this.raiseAmount = raiseAmount;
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

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	public String getMinAmount() {
		return minAmount;
	}
	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}
	
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getDueTime() {
		return dueTime;
	}
	public void setDueTime(String dueTime) {
		this.dueTime = dueTime;
	}
	public String getDueTimeType() {
		return dueTimeType;
	}
	public void setDueTimeType(String dueTimeType) {
		this.dueTimeType = dueTimeType;
	}
	public String getLeftTime() {
		return leftTime;
	}
	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}
	public String getSubscriptionAmount() {
		return subscriptionAmount;
	}
	public void setSubscriptionAmount(String subscriptionAmount) {
		this.subscriptionAmount = subscriptionAmount;
	}
	public String getMaxAmount() {
		return maxAmount;
	}
	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}
	public String getRepaymentMethod() {
		return repaymentMethod;
	}
	public void setRepaymentMethod(String repaymentMethod) {
		this.repaymentMethod = repaymentMethod;
	}
	
}
