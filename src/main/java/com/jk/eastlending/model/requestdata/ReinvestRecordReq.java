/*
 * Requests one page of reinvestment records for a single investment, which is named by investId.
 * page and pageSize are ints that read 0 until set.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 复投记录的请求数据实体
 */
public class ReinvestRecordReq implements Serializable {

    private String investId;
    private int page;
    private int pageSize;

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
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
