/*
 * Request to change the login password. setPasswords stores both values, and buildRequest puts
 * them in a CheckPasswordReq inside a BaseRequest, calls initMac after the data is set, and
 * serializes the envelope to JSON with fastjson.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.CheckPasswordReq;

public class ChangePasswordTask extends ApiRequest<String> {

	private String oldPassword, newPassword;

	/**
	 * Must be called before buildRequest; otherwise both fields are null when the request is
	 * built.
	 */
	public void setPasswords(String oldPassword, String newPassword) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	protected String getUrl() {
		return Url.CHANGEPASSWORDBYUSER_URL;
	}

	@Override
	protected String buildRequest(Context context) {
		CheckPasswordReq req = new CheckPasswordReq();
		req.setNewPassword(newPassword);
		req.setOldPassword(oldPassword);
		BaseRequest<CheckPasswordReq> request = new BaseRequest<CheckPasswordReq>(
				context);
		request.setData(req);
		request.initMac();
		String postData = JSON.toJSONString(request);
		return postData;
	}

	@Override
	protected String getTitle() {
		return "修改登录密码";
	}

}
