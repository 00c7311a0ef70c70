/*
 * Holds three yes/no flags and nine amounts as one flat serializable value, with a plain getter
 * and setter for each and no arithmetic of its own. Nothing here ties the amounts together: each
 * is set on its own, so any sum or consistency among them must be kept by whoever fills the
 * object.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

public class HuifuAccountResult implements Serializable {
    /**
     * The three flags are primitive booleans, so a flag never set reads false; their getters use
     * the is prefix, giving names such as isHasPayment.
     */
    private boolean hasPayment;
    private boolean autoBid;
    private boolean bankCard;
    /**
     * 可用余额
     */
    private double availableAmount;
    /**
     * 冻结金额
     */
    private double frozenAmount;
    /**
     * 待收本金
     */
    private double dueInPrincipal;
    /**
     * 待收利息
     */
    private double dueInterest;
    /**
     * 汇付子账户存管合计余额
     */
    private double investAmountTotal;
    /**
     * 汇付子账户下的投资利息
     */
    private double investInterest;

    /**
     * 易贷
     */
    private double amountCredit;

    /**
     * 易富
     */
    private double amountInvest;

    /**
     * 产品户
     */
    private double amountProduct;

    /**
     * Every amount is a primitive double that defaults to 0.0, so an amount never set cannot be
     * told apart from a real zero balance.
     */
    public double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public double getDueInPrincipal() {
        return dueInPrincipal;
    }

    public void setDueInPrincipal(double dueInPrincipal) {
        this.dueInPrincipal = dueInPrincipal;
    }

    public double getDueInterest() {
        return dueInterest;
    }

    public void setDueInterest(double dueInterest) {
        this.dueInterest = dueInterest;
    }

    public double getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(double frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public boolean isHasPayment() {
        return hasPayment;
    }

    public void setHasPayment(boolean hasPayment) {
        this.hasPayment = hasPayment;
    }

    public boolean isAutoBid() {
        return autoBid;
    }

    public void setAutoBid(boolean autoBid) {
        this.autoBid = autoBid;
    }

    public boolean isBankCard() {
        return bankCard;
    }

    public void setBankCard(boolean bankCard) {
        this.bankCard = bankCard;
    }

    /**
     * investAmountTotal is stored, not computed from the other fields, so setting any other amount
     * leaves it unchanged.
     */
    public double getInvestAmountTotal() {
        return investAmountTotal;
    }

    public void setInvestAmountTotal(double investAmountTotal) {
        this.investAmountTotal = investAmountTotal;
    }

    public double getInvestInterest() {
        return investInterest;
    }

    public void setInvestInterest(double investInterest) {
        this.investInterest = investInterest;
    }

    /**
     * Doubles cannot hold most decimal fractions exactly, for example 0.1 + 0.2 yields
     * 0.30000000000000004, so sums of these amounts need rounding before display or comparison.
     */
    public double getAmountInvest() {
        return amountInvest;
    }

    public void setAmountInvest(double amountInvest) {
        this.amountInvest = amountInvest;
    }

    public double getAmountCredit() {
        return amountCredit;
    }

    public void setAmountCredit(double amountCredit) {
        this.amountCredit = amountCredit;
    }

    public double getAmountProduct() {
        return amountProduct;
    }

    public void setAmountProduct(double amountProduct) {
        this.amountProduct = amountProduct;
    }

}
