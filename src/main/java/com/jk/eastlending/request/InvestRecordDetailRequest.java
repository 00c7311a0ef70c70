/*
 * Fetches the repayment schedule of one investment as a list of RepayMentResult. The constructor's
 * type picks one of two endpoints and titles. setInvestAndLoanId supplies the two ids, which
 * buildRequest packs into an InvestRecordDetailReq.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.InvestRecordDetailReq;
import com.jk.eastlending.model.resultdata.RepayMentResult;

import java.util.List;

/**
 *
 * 投资记录回款详情
 *
 */

public class InvestRecordDetailRequest extends ApiRequest<List<RepayMentResult>> {

    private String loanId;
    private String investId;
    /**
     * Only 2 is handled specially; every other value, 0 or 1 alike, takes the ZHS branch in both
     * getUrl and getTitle.
     */
    private int type;
    public InvestRecordDetailRequest(int type) {this.type = type;}

    @Override
    protected String getUrl() {
        String accountUrl = "";
        switch (type){
            case 2:accountUrl = Url.INVEST_RECORD_DETAIL_URL;
                break;
            default:accountUrl = Url.ZHS_INVESTRECORD_DETAIL;
        }
        return accountUrl;
    }

    /**
     * The order is investId first, then loanId; swapping the arguments would send each id in the
     * other's field.
     */
    public void setInvestAndLoanId(String investId, String loanId) {
        this.investId = investId;
        this.loanId = loanId;
    }

    @Override
    protected String buildRequest(Context context) {
        InvestRecordDetailReq request = new InvestRecordDetailReq();
        request.setInvestId(investId);
        request.setLoanId(loanId);
        BaseRequest<InvestRecordDetailReq> baseRequest = new BaseRequest<InvestRecordDetailReq>(context);
        baseRequest.setData(request);
        baseRequest.initMac();
        return JSON.toJSONString(baseRequest);
    }

    @Override
    protected String getTitle() {
        String title = "";
        switch (type){
            case 2:title = "理财-投资记录回款详情";
                break;
            default:title = "浙商-投资记录回款详情";
        }
        return title;
    }
}
