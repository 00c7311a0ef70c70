/*
 * Sends the login name and password, and records the IMEI that BaseRequest held while the request
 * was built, so callers can check it afterwards.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.LoginReq;
import com.jk.eastlending.model.resultdata.LoginResult;
import com.jk.eastlending.util.StringUtils;

public class LoginTask extends ApiRequest<LoginResult> {
	private String loginName;
	private String password;
	private String imei;
	

	public void setCredentials(String loginName, String password) {
		this.loginName = loginName;
		this.password = password;
	}

	@Override
	protected String getUrl() {
		return Url.LOGIN2_URL;
	}

	@Override
	protected String buildRequest(Context context) {
		LoginReq req = new LoginReq();
		req.setLoginName(loginName);
		req.setPassword(password);
		BaseRequest<LoginReq> request = new BaseRequest<LoginReq>(context);
		request.setData(req);
		request.initMac();
		// Captured here so that isImeiValid can report afterwards whether the device id was
		// available.
		imei=request.getImei();
		String postData = JSON.toJSONString(request);
		return postData;
	}

	/**
	 * Only meaningful after buildRequest has run; before that, imei is null and this returns
	 * false.
	 */
	public boolean isImeiValid() {
		return !StringUtils.isEmptyOrNull(imei);
	}
	
	@Override
	protected String getTitle() {
		return "登录";
	}

}
