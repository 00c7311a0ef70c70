/*
 * Carries only a page number and a page size as ints, for requests that need paging and nothing
 * else; both read 0 until set.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 分页的请求数据实体
 */
public class SimplePageReq implements Serializable {

    private int page;
    private int pageSize;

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
