/*
 * Groups fund-change records under one month label. The list stays null until set, since nothing
 * initializes it.
 */
package com.jk.eastlending.model.resultdata;

import java.util.List;

/**
 * <账户资金变动列表>返回实体
 */
public class FundResult {
	private String month;
	private List<FundRecordResult> result;

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public List<FundRecordResult> getResult() {
		return result;
	}

	public void setResult(List<FundRecordResult> result) {
		this.result = result;
	}

}
