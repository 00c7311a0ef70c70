/*
 * Combines a status filter with paging. status is a free string that reads null until set, while
 * page and pageSize are ints that read 0.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 按状态分页的请求数据实体
 */
public class StatusPageReq implements Serializable {

    private String status;
    private int page;
    private int pageSize;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
