/*
 * Fetches a contract list for one investment: the id from setInvestId goes into ContractReq inside
 * a BaseRequest, and the reply's data is parsed into ContractListResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.ContractReq;
import com.jk.eastlending.model.resultdata.ContractListResult;

public class ContractRequest extends ApiRequest<ContractListResult> {


    @Override
    protected String getUrl() {
        return Url.CONTRACT_URL;
    }

    private String investId;

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    @Override
    protected String buildRequest(Context context) {

        // Only investId is filled on ContractReq; ContractTemplateRequest fills the same type with
        // two more ids.
        ContractReq contractReq=new ContractReq();
        contractReq.setInvestId(investId);
        BaseRequest baseRequest = new BaseRequest(context);
        baseRequest.setData(contractReq);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "获取合同";
    }



}
