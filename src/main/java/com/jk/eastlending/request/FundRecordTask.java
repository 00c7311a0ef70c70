/*
 * Requests one page of the main account's fund records. The page number is fixed at construction,
 * and setIds supplies the two ids. buildRequest packs them into the inner FundRecordParams, wraps
 * that in a BaseRequest, calls initMac and serializes it to JSON.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.FundRecordResult;

import java.io.Serializable;

public class FundRecordTask extends
		ApiRequest<CommonListResult<FundRecordResult>> {
	private String hfId, zhsId;
	private final int pageNum;

	public FundRecordTask(int pageNum) {
		this.pageNum = pageNum;
	}

	@Override
	protected String getUrl() {
		return Url.MAIN_FUND_RECORD;
	}

	public void setIds(String hfId, String zhsId) {
		this.hfId = hfId;
		this.zhsId = zhsId;
	}

	@Override
	protected String buildRequest(Context context) {
		FundRecordParams params = new FundRecordParams();
		// The same page number goes to both counters, so new FundRecordTask(2) sends hfNum 2 and
		// zhsNum 2.
		params.setHfNum(pageNum);
		params.setZhsNum(pageNum);
		params.setHfId(hfId);
		params.setZhsId(zhsId);
		BaseRequest<FundRecordParams> request = new BaseRequest<FundRecordParams>(
				context);
		request.setData(params);
		request.initMac();
		String postData = JSON.toJSONString(request);
		return postData;
	}

	@Override
	protected String getTitle() {
		return "总账户资金记录";
	}

	/**
	 * A plain bean that fastjson serializes through its getters, so the JSON keys come from the
	 * getter names: hfId, zhsId, hfNum and zhsNum.
	 */
	class FundRecordParams implements Serializable {
		private String hfId, zhsId;
		private int hfNum, zhsNum;

		public String getHfId() {
			return hfId;
		}

		public void setHfId(String hfId) {
			this.hfId = hfId;
		}

		public int getHfNum() {
			return hfNum;
		}

		public void setHfNum(int hfNum) {
			this.hfNum = hfNum;
		}

		public String getZhsId() {
			return zhsId;
		}

		public void setZhsId(String zhsId) {
			this.zhsId = zhsId;
		}

		public int getZhsNum() {
			return zhsNum;
		}

		public void setZhsNum(int zhsNum) {
			this.zhsNum = zhsNum;
		}
	}
}
