/*
 * Pairs an investment id with a loan id, both strings, to name the record whose repayment details
 * are requested.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 投资记录回款详情的请求数据实体
 */
public class InvestRecordDetailReq implements Serializable {

    private String investId;
    private String loanId;

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }
}
