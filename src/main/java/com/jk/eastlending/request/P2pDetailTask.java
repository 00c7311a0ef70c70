/*
 * Requests the investment detail for one project. It sends the bare project id as the payload to
 * the ZHS or P2P detail URL, depending on the type given at construction.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.P2pDetailResult;

public class P2pDetailTask extends ApiRequest<P2pDetailResult> {
	private String projectId;
	private int type;

	// 所属列表，1 时使用 ZHS 详情地址
	public P2pDetailTask(int type) {
		this.type = type;
	}

	@Override
	protected String getUrl() {
		// For example, new P2pDetailTask(1) uses ZHS_DETAIL, while 0 or any other value uses
		// P2P_DETAIL.
		return type == 1 ? Url.ZHS_DETAIL : Url.P2P_DETAIL;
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
		return "P2P投资详情";
	}

}
