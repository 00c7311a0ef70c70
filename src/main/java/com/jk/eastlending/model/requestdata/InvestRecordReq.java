/*
 * Requests one page of the user's investment records filtered by investStatus. page and pageSize
 * are primitive ints that read 0 until set, while investStatus reads null.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 投资记录列表的请求数据实体
 */
public class InvestRecordReq implements Serializable {

    private int page;
    private int pageSize;
    private String investStatus;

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

    public String getInvestStatus() {
        return investStatus;
    }

    public void setInvestStatus(String investStatus) {
        this.investStatus = investStatus;
    }
}
