/*
 * Chooses one of three endpoints and log titles from the ids given to the constructor: investId
 * wins, then contractId. With both null it uses the third URL and sends a BaseRequest with no data
 * set.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.resultdata.ContractListResult;

public class ZhsContractRequest extends ApiRequest<ContractListResult> {

    private String contractId;
    private String investId;

    public ZhsContractRequest(String contractId, String investId) {
        this.contractId = contractId;
        this.investId = investId;
    }

    @Override
    protected String getUrl() {
        // For example, (null, "c1") selects CONTRACT_ZHS_URL, ("c1", "i1") selects
        // ZHS_INVEST_CONTRACT, and (null, null) selects ZHS_OPEN_ACCOUNT_PROTOCAL.
        return investId != null ? Url.ZHS_INVEST_CONTRACT : contractId != null ? Url.CONTRACT_ZHS_URL : Url.ZHS_OPEN_ACCOUNT_PROTOCAL;
    }

    @Override
    protected String buildRequest(Context context) {

        BaseRequest baseRequest = new BaseRequest(context);
        if (contractId != null) {
            baseRequest.setData(contractId);
        }
        // When both ids are given, this second setData replaces the first, so investId is sent,
        // which matches the URL choice.
        if (investId != null) {
            baseRequest.setData(investId);
        }
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return (investId != null) ? "获取浙商投资合同" : (contractId != null) ? "获取浙商合同" : "获取浙商开户协议";
    }

}
