/*
 * Works like ContractRequest against a different endpoint. Three ids, set together through
 * setContractIds, are copied into ContractReq, and the reply's data is parsed into
 * ContractListResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.ContractReq;
import com.jk.eastlending.model.resultdata.ContractListResult;

public class ContractTemplateRequest extends ApiRequest<ContractListResult> {


    @Override
    protected String getUrl() {
        return Url.CONTRACT_TEMPLE_URL;
    }

    private String loanId;

    private String creditAssignmentId;

    private String investId;

    /**
     * The order is loan id, credit assignment id, then investment id. Each is passed through
     * unchanged, nulls included, and nothing checks that at least one is present.
     */
    public void setContractIds(String loanId, String creditAssignmentId, String investId) {
        this.loanId = loanId;
        this.creditAssignmentId = creditAssignmentId;
        this.investId = investId;
    }

    @Override
    protected String buildRequest(Context context) {

        ContractReq contractReq = new ContractReq();
        contractReq.setLoanId(loanId);
        contractReq.setCreditAssignmentId(creditAssignmentId);
        contractReq.setInvestId(investId);
        BaseRequest baseRequest = new BaseRequest(context);
        baseRequest.setData(contractReq);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        return "获取合同模板";
    }

}
