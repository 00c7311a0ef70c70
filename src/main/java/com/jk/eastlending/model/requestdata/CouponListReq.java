/*
 * Asks for one page of coupons filtered by a status string and a coupon type string. Page and page
 * size are ints that default to 0 when not set.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 红包列表的请求数据实体
 */
public class CouponListReq implements Serializable {

    /**
     * Page and page size are primitives, so an unset value is 0 rather than null, and a caller
     * cannot leave either one out.
     */
    private int page;
    private int pageSize;
    // unused / used / overdue
    private String status;
    // 浙商红包为 CZB
    private String type;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
