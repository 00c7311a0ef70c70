/*
 * Wraps a coupon listing: a usable coupon amount and a RedPaperInfo holding a total size and a
 * list of RedPaperResult.
 */
package com.jk.eastlending.model.resultdata;

import java.util.List;

public class RedPaperListResult {

    /** 已拥有的现金券金额 */
    private double couponAmountUsable;

    /** 列表 */
    private RedPaperInfo coupons;

    public double getCouponAmountUsable() {
        return couponAmountUsable;
    }

    public void setCouponAmountUsable(double couponAmountUsable) {
        this.couponAmountUsable = couponAmountUsable;
    }

    public RedPaperInfo getCoupons() {
        return coupons;
    }

    public void setCoupons(RedPaperInfo coupons) {
        this.coupons = coupons;
    }

    /**
     * An inner, not static, class, so each RedPaperInfo instance needs an enclosing
     * RedPaperListResult to be created; totalSize is stored apart from results and is never
     * checked against the list's length.
     */
    public class RedPaperInfo {

        private int totalSize;
        private List<RedPaperResult> results;

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public List<RedPaperResult> getResults() {
            return results;
        }

        public void setResults(List<RedPaperResult> results) {
            this.results = results;
        }
    }

}
