/*
 * Requests one page of past projects filtered by a loan type string. page and pageSize are ints
 * that default to 0, and loanType stays null unless it is set.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 历史项目列表的请求数据实体
 */
public class InvestListReq implements Serializable {

    private int page;
    private int pageSize;
    private String loanType;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }
}
