/*
 * Asks for one page of the investors in a single loan, which is named by loanId. page and pageSize
 * default to 0, and loanId defaults to null.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 项目投资人列表的请求数据实体
 */
public class InvesterRecordReq implements Serializable {

    private String loanId;
    private int page;
    private int pageSize;

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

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
}
