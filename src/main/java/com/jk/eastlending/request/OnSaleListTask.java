/*
 * Requests a page of projects currently on sale, 100 items per page, from one of two list
 * endpoints chosen by the listType given at construction.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.SimplePageReq;
import com.jk.eastlending.model.resultdata.CommonListResult;

public class OnSaleListTask extends ApiRequest<CommonListResult<String>> {
	/**
	 * Starts at 1, so the first page is requested without calling setPage.
	 */
	private int page = 1;
	private final int pageSize = 100;
	private int listType;

	public OnSaleListTask(int listType) {
		this.listType = listType;
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	protected String getUrl() {
		// Only listType 1 selects the ZHS list; any other value, such as 0 or 2, uses the on-sale
		// invest list.
		return listType == 1 ? Url.ZHS_LIST : Url.ONSALE_INVESTLIST_URL;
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
		return "当前在售项目理财列表";
	}
}
