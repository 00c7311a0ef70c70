/*
 * Request that submits a transfer application for one investment, sending its id, transfer price
 * and holding period as strings. setParams has to run before buildRequest. buildRequest copies the
 * three values into a DebentureApplyReq, wraps it in a BaseRequest, calls initMac once the data is
 * set, and serializes the result with fastjson.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.DebentureApplyReq;

public class DebentureApplyTask extends ApiRequest<String> {
	private String investId, transferPrice, holdPeriod;

	@Override
	protected String getUrl() {
		return Url.DEBENTURE_APPLY_URL;
	}

	public void setParams(String investId, String transferPrice,
			String holdPeriod) {
		this.investId = investId;
		this.transferPrice = transferPrice;
		this.holdPeriod = holdPeriod;
	}

	@Override
	protected String buildRequest(Context context) {
		DebentureApplyReq req = new DebentureApplyReq();
		req.setInvestId(investId);
		req.setTransferPrice(transferPrice);
		req.setHoldPeriod(holdPeriod);

		BaseRequest<DebentureApplyReq> request = new BaseRequest<DebentureApplyReq>(
				context);
		request.setData(req);
		request.initMac();
		String postData = JSON.toJSONString(request);
		return postData;
	}

	@Override
	protected String getTitle() {
		return "发起债券转让申请";
	}

}
