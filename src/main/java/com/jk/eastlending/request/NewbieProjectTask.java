/*
 * Requests the list of projects for new users with an empty-string payload, and reads the reply as
 * a list of P2pListResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.P2pListResult;

import java.util.List;

public class NewbieProjectTask extends ApiRequest<List<P2pListResult>> {
	@Override
	protected String getUrl() {
		return Url.NEWMAN;
	}

	@Override
	protected String buildRequest(Context context) {
		BaseRequest<String> request = new BaseRequest<String>(context);
		request.initMac();
		request.setData("");
		return JSON.toJSONString(request);
	}

	@Override
	protected String getTitle() {
		return "新手标的";
	}
}
