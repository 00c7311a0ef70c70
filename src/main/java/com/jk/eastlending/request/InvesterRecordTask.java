/*
 * Requests one page of the investor records for a loan. setQuery stores the page and loan id.
 * buildRequest puts them, with a fixed page size of 100, into an InvesterRecordReq, wraps it in a
 * BaseRequest, calls initMac and serializes it to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.InvesterRecordReq;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.InvesterRecordListResult;

public class InvesterRecordTask extends
		ApiRequest<CommonListResult<InvesterRecordListResult>> {
	private String loanId;
	private final int pageSize = 100;
	/**
	 * Stays 0 until setQuery is called.
	 */
	private int page;

	@Override
	protected String getUrl() {
		return Url.P2P_INVESTERS_DETAIL;
	}

	public void setQuery(int page, String loanId) {
		this.page = page;
		this.loanId = loanId;
	}

	@Override
	protected String buildRequest(Context context) {
		InvesterRecordReq req = new InvesterRecordReq();
		req.setLoanId(loanId);
		req.setPage(page);
		req.setPageSize(pageSize);

		BaseRequest<InvesterRecordReq> request = new BaseRequest<InvesterRecordReq>(
				context);
		request.setData(req);
		request.initMac();
		String postData = JSON.toJSONString(request);
		return postData;
	}

	@Override
	protected String getTitle() {
		return "投资人记录信息";
	}
	
}
