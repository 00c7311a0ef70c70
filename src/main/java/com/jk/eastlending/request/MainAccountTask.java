/*
 * Fetches the main account summary with an empty payload. On success it caches the result on disk
 * under the request URL and sets the session alias to the account's mobile number.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.MainAccountResult;

public class MainAccountTask extends ApiRequest<MainAccountResult> {
	private Context context;

	@Override
	protected void onData(MainAccountResult data) {
		super.onData(data);
		DiskCache.open(context,
				DiskCache.CacheMode.OBJECT).put(getRequestUrl(), data);
		LoginSession.setAlias(data.getMobile());
	}

	@Override
	protected String getUrl() {
		return Url.MAIN_ACCOUNT;
	}

	@Override
	protected String buildRequest(Context context) {
		// Kept because onData has no context parameter, so onData depends on buildRequest having
		// run first.
		this.context = context;
		BaseRequest<String> request = new BaseRequest<String>(context);
		request.setData("");
		request.initMac();
		String postData = JSON.toJSONString(request);
		return postData;
	}

	@Override
	protected String getTitle() {
		return "总账户";
	}

}
