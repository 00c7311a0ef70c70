/*
 * Holds a list of contract records, their count, and a flag for HTML content.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;
import java.util.List;

public class ContractListResult implements Serializable {
    /**
     * 合同记录列表
     */
    private List<ContractDetailResult> contracts;
    /**
     * 合同记录数量
     */
    private Integer contractCount;
    /**
     * 是否为 html
     */
    private boolean ifHTML = false;

    /**
     * An Integer that may be null; it is stored apart from the list and is not computed from the
     * list's size.
     */
    public Integer getContractCount() {
        return contractCount;
    }

    public void setContractCount(Integer contractCount) {
        this.contractCount = contractCount;
    }

    public List<ContractDetailResult> getContracts() {
        return contracts;
    }

    public void setContracts(List<ContractDetailResult> contracts) {
        this.contracts = contracts;
    }

    /**
     * False unless setIfHTML(true) was called.
     */
    public boolean isIfHTML() {
        return ifHTML;
    }

    public void setIfHTML(boolean ifHTML) {
        this.ifHTML = ifHTML;
    }
}
