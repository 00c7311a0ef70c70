/*
 * Asks for the user's most recent subscription info. The request has no parameters, so the
 * BaseRequest data is an empty string, set before initMac and serialized with fastjson.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.FinanceSubscribeInfoResult;

public class LastSubscribeTask extends ApiRequest<FinanceSubscribeInfoResult> {
	@Override
	protected String getUrl() {
		return Url.FINANCE_SUBSCRIBEINFO_RECENT_URL;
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
		return "获取最后一次认购信息";
	}

}
