/*
 * Requests the basic loan information for one project. The project id alone is the whole payload,
 * so setProjectId must be called before buildRequest; otherwise the data is null.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.P2pBaseInfoResult;

public class P2pBaseInfoTask extends ApiRequest<P2pBaseInfoResult> {
	private String projectId;

	@Override
	protected String getUrl() {
		return Url.P2P_BASEINFO_DETAIL;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	@Override
	protected String buildRequest(Context context) {
		BaseRequest<String> request = new BaseRequest<String>(context);
		request.setData(projectId);
		request.initMac();
		String postData = JSON.toJSONString(request);
		return postData;
	}

	@Override
	protected String getTitle() {
		return "P2P基础借款信息";
	}

}
