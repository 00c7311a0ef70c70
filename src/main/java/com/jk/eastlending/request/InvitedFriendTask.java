/*
 * Requests one page of the friends the user has invited, ten per page. The page goes out as a
 * SimplePageReq inside a BaseRequest, serialized with fastjson after initMac.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimplePageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.InviteFriendResult;

public class InvitedFriendTask extends
		ApiRequest<CommonListResult<InviteFriendResult>> {
	/**
	 * Defaults to 0 until setPage is called, unlike OnSaleListTask, whose page starts at 1.
	 */
	private int page;
	private final int pageSize = 10;

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	protected String getUrl() {
		return Url.INVITED_FRIEND;
	}

	@Override
	protected String buildRequest(Context context) {
		SimplePageReq req = new SimplePageReq();
		req.setPage(page);
		req.setPageSize(pageSize);
		BaseRequest<SimplePageReq> request = new BaseRequest<SimplePageReq>(
				context);
		request.setData(req);
		request.initMac();
		String postData = JSON.toJSONString(request);
		return postData;
	}

	@Override
	protected String getTitle() {
		return "已邀请的好友";
	}
}
