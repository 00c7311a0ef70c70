/*
 * Carries a bank payment-limit query. The only constructor fixes all four values, because the
 * class has no setters and no no-argument constructor.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 银行支付限额的请求数据实体
 */
public class LimitReq implements Serializable {

    // 页码
    private int type;
    // 每页条数
    private int limit;
    // COMMON / ALL
    private String category;
    // 搜索关键字
    private String region;

    /**
     * The arguments are stored in the order type, limit, category, region. Swapping the two ints
     * still compiles, so callers must keep this order.
     */
    public LimitReq(int type, int limit, String category, String region) {
        this.type = type;
        this.limit = limit;
        this.category = category;
        this.region = region;
    }

    public int getType() {
        return type;
    }

    public int getLimit() {
        return limit;
    }

    public String getCategory() {
        return category;
    }

    public String getRegion() {
        return region;
    }
}
