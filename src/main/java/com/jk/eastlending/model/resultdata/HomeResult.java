/*
 * Gathers the data shown on the home screen into one Serializable object: banner and icon lists, a
 * list of loans, account totals, one activity and several feature flags. The nested ActivityC and
 * Loan types are non-static inner classes, so each instance is tied to an enclosing HomeResult and
 * is built through one, for example home.new Loan(). Because HomeResult is itself Serializable,
 * serializing a nested instance also writes its enclosing HomeResult through the implicit outer
 * reference. All members are plain getters and setters with no logic or validation between them.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;
import java.util.List;

/**
 * <首页展示> 返回实体
 */
public class HomeResult implements Serializable {
	@Deprecated
	private List<String> picUrls;
	// 首页轮播图片
	private List<ActivityResult> headerPicList;
	// 标的列表
	private List<Loan> loanList;
	//是否已经进行过用户问答
	private boolean QAStatus;
	// 总待收金额
	private Double totalMoney;
	// 总用户数
	private Double totalUser;
	// 历史赚取收益
	private Double alreadyInterest;
	// 当前可用余额
	private Double availableAmount;
	// 当前总资产
	private Double totalFund;
	// 历史总收益
	private Double totalProfit;
	// 待收本金
	private double dueInAmount;
 
	// 页面图标列表
	private List<ActivityResult> picList;
	// 活动内容
	private ActivityC activity;
	//自主开仓是否开放 
	private boolean zsOpen;
	//自主可投
	private boolean zsInvest;
	//自主实名验证
	private boolean realName;
	
	@Deprecated
	public List<String> getPicUrls() {
		return picUrls;
	}
	@Deprecated
	public void setPicUrls(List<String> picUrls) {
		this.picUrls = picUrls;
	}
	/**
	 * headerPicList and picList share the ActivityResult element type but are separate lists.
	 * Setting one leaves the other unchanged.
	 */
	public List<ActivityResult> getHeaderPicList() {
		return headerPicList;
	}
	public void setHeaderPicList(List<ActivityResult> headerPicList) {
		this.headerPicList = headerPicList;
	}
	/**
	 * Each stored Loan is an inner-class instance, so it must have been created through some
	 * HomeResult, not necessarily this one.
	 */
	public List<Loan> getLoanList() {
		return loanList;
	}
	public void setLoanList(List<Loan> loanList) {
		this.loanList = loanList;
	}
	public boolean isQAStatus() {
		return QAStatus;
	}
	/**
	 * The field name begins with capitals, so the setter assigns it without this. The accessor
	 * pair is named isQAStatus and setQAStatus.
	 */
	public void setQAStatus(boolean qAStatus) {
		QAStatus = qAStatus;
	}
	/**
	 * The totals are boxed Double, so each can be null when not provided; check for null before
	 * unboxing. dueInAmount is a primitive double that reads 0.0 when unset.
	 */
	public Double getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(Double totalMoney) {
		this.totalMoney = totalMoney;
	}
	/**
	 * totalUser is a count held as a Double, so it must be converted before it is shown as a whole
	 * number.
	 */
	public Double getTotalUser() {
		return totalUser;
	}
	public void setTotalUser(Double totalUser) {
		this.totalUser = totalUser;
	}
	public Double getAlreadyInterest() {
		return alreadyInterest;
	}
	public void setAlreadyInterest(Double alreadyInterest) {
		this.alreadyInterest = alreadyInterest;
	}
	public Double getAvailableAmount() {
		return availableAmount;
	}
	public void setAvailableAmount(Double availableAmount) {
		this.availableAmount = availableAmount;
	}
	public Double getTotalFund() {
		return totalFund;
	}
	public void setTotalFund(Double totalFund) {
		this.totalFund = totalFund;
	}
	public Double getTotalProfit() {
		return totalProfit;
	}
	public void setTotalProfit(Double totalProfit) {
		this.totalProfit = totalProfit;
	}
	public double getDueInAmount() {
		return dueInAmount;
	}
	public void setDueInAmount(double dueInAmount) {
		this.dueInAmount = dueInAmount;
	}
	public List<ActivityResult> getPicList() {
		return picList;
	}
	public void setPicList(List<ActivityResult> picList) {
		this.picList = picList;
	}
	public ActivityC getActivity() {
		return activity;
	}
	public void setActivity(ActivityC activity) {
		this.activity = activity;
	}
	/**
	 * The three feature flags are primitive booleans, so each reads false until assigned.
	 */
	public boolean isZsOpen() {
		return zsOpen;
	}
	public void setZsOpen(boolean zsOpen) {
		this.zsOpen = zsOpen;
	}
	public boolean isZsInvest() {
		return zsInvest;
	}
	public void setZsInvest(boolean zsInvest) {
		this.zsInvest = zsInvest;
	}
	public boolean isRealName() {
		return realName;
	}
	public void setRealName(boolean realName) {
		this.realName = realName;
	}
	/**
	 * <活动内容 >返回实体
	 */
	public class ActivityC implements Serializable {
		/**
		 * Creating one outside HomeResult needs an outer instance, as in home.new ActivityC().
		 * setActivity then stores the reference as given.
		 */
		private String activityId;
		private String activityTitle;
		private String activityOtherTitle;
		private String activityContent;
		private String activityButton;
		private String activityUrl;
		
		public String getActivityId() {
			return activityId;
		}
		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}
		public String getActivityTitle() {
			return activityTitle;
		}
		public void setActivityTitle(String activityTitle) {
			this.activityTitle = activityTitle;
		}
		public String getActivityOtherTitle() {
			return activityOtherTitle;
		}
		public void setActivityOtherTitle(String activityOtherTitle) {
			this.activityOtherTitle = activityOtherTitle;
		}
		public String getActivityContent() {
			return activityContent;
		}
		public void setActivityContent(String activityContent) {
			this.activityContent = activityContent;
		}
		public String getActivityButton() {
			return activityButton;
		}
		public void setActivityButton(String activityButton) {
			this.activityButton = activityButton;
		}
		public String getActivityUrl() {
			return activityUrl;
		}
		public void setActivityUrl(String activityUrl) {
			this.activityUrl = activityUrl;
		}
		
	}

	/**
	 * <标的 >返回实体
	 */
	public class Loan implements Serializable {
		/*标的ID*/
		private String loanId;
		/*总金额*/
		private String totalAmount;
		/*标的系列*/
		private String loanSeries;
		/*返点*/
		private float rebate;
		/*利率*/
		private float rate;
		/*标的类型*/
		private String loanType;
		//标签
		private List<P2pSign> signs; 
		/* 可投资期限 */
		private String investDays;
		/* 可投资期限单位 */
		private String investDaysUnit;
		/*最少可投*/
		private String minInvestAmount;
		private String platNo;
		/* 状态 */
		private String statusId;
		/**
		 * Primitive double, so an unset tender amount reads 0.0. totalAmount and minInvestAmount,
		 * by contrast, are strings.
		 */
		private double tenderAmount;

		/**
		 * Returns the stored list itself, so changes made through it show up in this Loan.
		 */
		public List<P2pSign> getSigns() {
			return signs;
		}
		public void setSigns(List<P2pSign> signs) {
			this.signs = signs;
		}
		/**
		 * Rate and rebate are primitive floats, so both read 0 when unset and carry float
		 * precision. A rate such as 8.8 is stored as the nearest float value.
		 */
		public float getRate() {
			return rate;
		}
		public void setRate(float rate) {
			this.rate = rate;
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

		public String getMinInvestAmount() {
			return minInvestAmount;
		}

		public void setMinInvestAmount(String minInvestAmount) {
			this.minInvestAmount = minInvestAmount;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}

		public String getPlatNo() {
			return platNo;
		}

		public void setPlatNo(String platNo) {
			this.platNo = platNo;
		}

		public String getStatusId() {
			return statusId;
		}

		public void setStatusId(String statusId) {
			this.statusId = statusId;
		}

		public double getTenderAmount() {
			return tenderAmount;
		}

		public void setTenderAmount(double tenderAmount) {
			this.tenderAmount = tenderAmount;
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
		public float getRebate() {
			return rebate;
		}
		public void setRebate(float rebate) {
			this.rebate = rebate;
		}
		public String getLoanType() {
			return loanType;
		}
		public void setLoanType(String loanType) {
			this.loanType = loanType;
		}
		
		
	}

}
