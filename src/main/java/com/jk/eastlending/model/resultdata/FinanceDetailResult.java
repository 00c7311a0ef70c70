/*
 * Describes a single financial product for a detail view as plain fields with getters and setters.
 * It is Serializable, so every field type it holds must serialize too; all shown here are Strings,
 * a Long or a boolean. Amounts, rate, dates and due terms are strings as received, while remaining
 * time is a Long and the subscription flag a primitive boolean. The status code in statusId uses
 * the same value set as the STATE_ constants in FinanceListResult, and statusStr carries its
 * readable text.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

public class FinanceDetailResult implements Serializable {
	/** new Date().getTime()*/
	private String currentTime;
	/*产品Id*/
	private String productId;
	/**
	 * Amounts stay as text, so parse them before comparing with minAmount or maxAmount. String
	 * comparison does not follow numeric order.
	 */
	private String raiseAmount;
	private String rate;
	/*可投资期限*/
	private String dueTime;
	/*投资期限类型*/
	private String dueTimeType;
	/*产品名称*/
	private String productTitle;
	/*起息时间*/
	private String startDate;
	/*目前投资金额*/
	private String subscriptionAmount;
	/*是否有投资*/
	private boolean hasSubscription;
	/**
	 * Its getter and setter are not annotated, so callers of those accessors get no deprecation
	 * warning.
	 */
	@Deprecated
	private String leftRepaymentDays;
	/*最大投资金额*/
	private String maxAmount;
	/*最小投资金额*/
	private String minAmount;
	/*还款方式*/
	private String repaymentMethod;
	/*剩余时间*/
	private Long leftTime;
	/** 产品状态:  INITIATED, OPENED, FINISHED, SOON, STOP, SETTLED */
	private String statusId;
	/** 产品状态的中文 */
	private String statusStr;
	/*投资协议详情H5页面*/
	private String productDetailURL;
	
	public String getRaiseAmount() {
		return raiseAmount;
	}
	public void setRaiseAmount(String raiseAmount) {
		this.raiseAmount = raiseAmount;
	}
	public String getProductTitle() {
		return productTitle;
	}
	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}
	public String getRepaymentMethod() {
		return repaymentMethod;
	}
	public void setRepaymentMethod(String repaymentMethod) {
		this.repaymentMethod = repaymentMethod;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * Boxed Long, so it can be null when no remaining time was set. Unboxing it into a long would
	 * then throw NullPointerException.
	 */
	public Long getLeftTime() {
		return leftTime;
	}
	public void setLeftTime(Long leftTime) {
		this.leftTime = leftTime;
	}
	public String getMinAmount() {
		return minAmount;
	}
	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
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
	public String getSubscriptionAmount() {
		return subscriptionAmount;
	}
	public void setSubscriptionAmount(String subscriptionAmount) {
		this.subscriptionAmount = subscriptionAmount;
	}
	/**
	 * The is-prefix plus the field name hasSubscription gives this doubled name. A bean-based
	 * mapper still sees the property as hasSubscription.
	 */
	public boolean isHasSubscription() {
		return hasSubscription;
	}
	public void setHasSubscription(boolean hasSubscription) {
		this.hasSubscription = hasSubscription;
	}
	public String getLeftRepaymentDays() {
		return leftRepaymentDays;
	}
	public void setLeftRepaymentDays(String leftRepaymentDays) {
		this.leftRepaymentDays = leftRepaymentDays;
	}
	public String getProductDetailURL() {
		return productDetailURL;
	}
	public void setProductDetailURL(String productDetailURL) {
		this.productDetailURL = productDetailURL;
	}
	public String getMaxAmount() {
		return maxAmount;
	}
	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}
	public String getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
	
}
