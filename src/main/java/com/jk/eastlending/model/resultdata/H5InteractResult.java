/*
 * Describes an action that an embedded web page asks the app to take. It holds the action name,
 * one of the three constants, plus flags for returning to the current page and for reloading.
 */
package com.jk.eastlending.model.resultdata;

public class H5InteractResult {
	
	/** 未登录、登陆操作 */
	public static final String LOGIN = "login";
	/** 充值操作 */
	public static final String RECHARGE = "recharge";
	/** 投资操作 */
	public static final String INVESTLIST = "investList";
	
	/* name
	 *  操作类型：H5InteractResult.LOGIN / RECHARGE / INVESTLIST
	 */
	private String name;
	/* returnFlag
	 * 是否返回当前页 
	 */
	private boolean returnFlag;
	/* reload
	 * 跳转上一页前是否需要重新加载。
	 */
	private boolean reload;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Both flags are primitive, so each reads false unless set.
	 */
	public boolean isReturnFlag() {
		return returnFlag;
	}

	public void setReturnFlag(boolean returnFlag) {
		this.returnFlag = returnFlag;
	}

	public boolean isReload() {
		return reload;
	}

	public void setReload(boolean reload) {
		this.reload = reload;
	}

	
}
