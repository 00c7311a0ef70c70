/*
 * Holds a user's account snapshot: balances and accumulated totals as doubles, plus flags for
 * account opening and card binding. It implements Serializable, and all of its fields are
 * primitives or String, which Java's default serialization handles. Apart from isZhsBank, which
 * derives a flag from cardType, the class is plain getters and setters.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

public class ZhsAccountResult implements Serializable {

    private double availableAmount; // 可用余额
    private double dueInPrincipal;  // 待收本金
    private double dueInterest;     // 待收收益
    private double frozenAmount;    // 冻结金额
    private double investAmountTotal;   // 累计收益
    private double amountInvest;   // 投资总额

    private boolean hasPayment;             // 是否绑定了银行卡
    private boolean hasOpen;                // 是否已经开户
    /**
     * Stored flag set by whoever fills this object; it is separate from isZhsBank, which is worked
     * out from cardType, and no code here keeps the two in agreement.
     */
    private boolean bankCard;               // 绑定的是否指定银行卡
    private double investInterest;  // 累计利息
    private String cardType;       //银行卡简写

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

    public boolean isBankCard() {
        return bankCard;
    }

    public void setBankCard(boolean bankCard) {
        this.bankCard = bankCard;
    }

    public double getInvestAmountTotal() {
        return investAmountTotal;
    }

    public void setInvestAmountTotal(double investAmountTotal) {
        this.investAmountTotal = investAmountTotal;
    }

    public boolean isHasOpen() {
        return hasOpen;
    }

    public void setHasOpen(boolean hasOpen) {
        this.hasOpen = hasOpen;
    }

    public double getInvestInterest() {
        return investInterest;
    }

    public void setInvestInterest(double investInterest) {
        this.investInterest = investInterest;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * True only when cardType is exactly "N1"; calling equals on the literal means a null cardType
     * yields false instead of throwing.
     */
    public boolean isZhsBank(){
        return "N1".equals(cardType);
    }

    public double getAmountInvest() {
        return amountInvest;
    }

    public void setAmountInvest(double amountInvest) {
        this.amountInvest = amountInvest;
    }
}
