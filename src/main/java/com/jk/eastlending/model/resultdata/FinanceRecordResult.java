/*
 * Describes one product subscription record. It holds the product id and title, its rate, its term
 * as a time and a time type, and several amounts together with a status id. The rate is a double
 * while every amount is a string, so any arithmetic on amounts first needs parsing. An unset rate
 * reads 0.0 instead of null.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 理财认购记录返回实体
 */
public class FinanceRecordResult {

    private String productId;
    private String productTitle;
    private double rate;
    /**
     * dueTime and dueTimeType are kept as two separate strings, so a reader must combine them to
     * describe the term.
     */
    private String dueTime;
    private String dueTimeType;
    /**
     * amount, subscriptionAmount, raiseAmount, minAmount and maxAmount are all separate strings.
     * The class does not check that amount lies between minAmount and maxAmount.
     */
    private String amount;
    private String subscriptionAmount;
    private String raiseAmount;
    private String minAmount;
    private String maxAmount;
    private String statusId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public String getDueTimeType() {
        return dueTimeType;
    }

    public void setDueTimeType(String dueTimeType) {
        this.dueTimeType = dueTimeType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubscriptionAmount() {
        return subscriptionAmount;
    }

    public void setSubscriptionAmount(String subscriptionAmount) {
        this.subscriptionAmount = subscriptionAmount;
    }

    public String getRaiseAmount() {
        return raiseAmount;
    }

    public void setRaiseAmount(String raiseAmount) {
        this.raiseAmount = raiseAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
}
