/*
 * Holds the figures shown for one debt transfer as plain String and Boolean fields with getters
 * and setters; every amount and rate is a String kept as received, so any calculation needs
 * parsing first.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 债权转让
 */
public class TransferDetailResult {
    private String title;           // 标题
    private String transferFee;     // 转让费
    private String transferPrice;   // 转让价格
    private String amount;          // 应收本金
    private String investRate;      // 收益率
    /**
     * Stored separately from investRate; no code here derives one from the other.
     */
    private String transferRate;    // 转让折价率
    /**
     * Boxed Boolean, so it stays null until set, and unboxing a null value into a boolean throws
     * NullPointerException.
     */
    private Boolean isFirst;        // 是否转让最高债权

    public String getInvestRate() {
        return investRate;
    }

    public void setInvestRate(String investRate) {
        this.investRate = investRate;
    }

    public String getTransferRate() {
        return transferRate;
    }

    public void setTransferRate(String transferRate) {
        this.transferRate = transferRate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(String transferFee) {
        this.transferFee = transferFee;
    }

    public String getTransferPrice() {
        return transferPrice;
    }

    public void setTransferPrice(String transferPrice) {
        this.transferPrice = transferPrice;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Boolean getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(Boolean isFirst) {
        this.isFirst = isFirst;
    }
}
