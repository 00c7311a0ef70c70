/*
 * Names the lifecycle states of a loan, each with a display description, and groups them into the
 * filters used for transaction records.
 */
package com.jk.eastlending.data;

public enum LoanStatus {

	/** 招标中 */
	OPENED("招标中"),
	/** 待生成借款合同 */
	FINISHED("待生成借款合同"),
	/** 还款中 */
	SETTLED("还款中"),
	BREACH("违约"),
	/** 逾期 */
	OVERDUE("逾期"),
	/** 完成还款 */
	CLEARED("完成还款"),
	/** 已取消 */
	CANCELED("已取消"),
	/** 合同签订失败 */
	FAILED("合同签订失败");

	private final String desc;

	private LoanStatus(String desc){
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * 将标的状态转换为交易记录中的状态
	 */
	public static String convert2RecordStatus(String loanStatus) {
		String recordStatus = "";
		LoanStatus status = null;
		// valueOf throws for null or an unknown name; either case prints the trace and returns an
		// empty string. For example "OVERDUE" becomes "repay" and "CLEARED" becomes "finish".
		try {
			status = Enum.valueOf(LoanStatus.class, loanStatus);
		} catch (Exception e) {
			e.printStackTrace();
			return recordStatus;
		}
		switch (status) {
		case OPENED:
		case FINISHED:
			recordStatus = AppConstants.FILTER_BID;
			break;
		case SETTLED:
		case BREACH:
		case OVERDUE:
			recordStatus = AppConstants.FILTER_REPAY;
			break;
		case CLEARED:
			recordStatus = AppConstants.FILTER_FINISH;
			break;
		case CANCELED:
		case FAILED:
			recordStatus = AppConstants.FILTER_CANCEL;
			break;
		default:
			recordStatus = "";
			break;
		}
		return recordStatus;
	}
}
