/*
 * Requests the user who invited the current user. It sends no parameters, so the payload is an
 * empty string set before initMac, and the reply is read as one InviteFriendResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.InviteFriendResult;

public class MyInviterTask extends ApiRequest<InviteFriendResult> {
	@Override
	protected String getUrl() {
		return Url.MY_INVITER;
	}

	@Override
	protected String buildRequest(Context context) {
		BaseRequest<String> request = new BaseRequest<String>(context);
		request.setData("");
		request.initMac();
		String postData = JSON.toJSONString(request);
		return postData;
	}

	@Override
	protected String getTitle() {
		return "我的邀请人";
	}
}
