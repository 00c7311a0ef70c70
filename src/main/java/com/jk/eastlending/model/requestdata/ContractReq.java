/*
 * Holds three identifiers for a contract lookup: an investment id, a credit assignment id and a
 * loan id, each a string set on its own.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 查看合同请求数据实体
 */
public class ContractReq implements Serializable{

    /**
     * 投资ID
     */
    private String investId;
    /**
     * 转让ID
     */
    private String creditAssignmentId;
    /**
     * 贷款ID
     */
    private String loanId;

    /**
     * Any of the ids may stay null; this class enforces no particular combination of them.
     */
    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    /**
     * 转让ID
     */
    public String getCreditAssignmentId() {
        return creditAssignmentId;
    }

    /**
     * 转让ID
     */
    public void setCreditAssignmentId(String creditAssignmentId) {
        this.creditAssignmentId = creditAssignmentId;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }
}
