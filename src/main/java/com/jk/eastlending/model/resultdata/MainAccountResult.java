/*
 * Bundles two groups of balance amounts, payment-account flags and account strings, identity and
 * status values, and a nested PersonRiskInfoAndCommitResult into one serializable object. Nearly
 * every method is a plain accessor. The one derived value is isZhsBank, which reads
 * zhsPaymentAccountType instead of a field of its own. The risk result is held by reference, so
 * changes made to it through getRiskResult also show up here.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

public class MainAccountResult implements Serializable {
    /**
     * The first four amounts and the four ZCB-prefixed amounts below are separate fields with no
     * link in code, so setting one never changes its counterpart.
     */
    private double availableAmount;
    private double dueInPrincipal;
    private double dueInterest;
    private double frozenAmount;
    /**
     * Each payment-account flag sits beside a String account field, and the two are set
     * separately, so a true flag does not guarantee a non-null account string.
     */
    private boolean hfHasPayment;
    private String hfPaymentAccount;
    private boolean zhsHasPayment;
    private String zhsPaymentAccount;
    private String zhsPaymentAccountType;
    private boolean isRookie;
    private boolean realName;
    /**
     * whiteUser is a String, not a boolean, so its meaning rests entirely on the text the caller
     * stores.
     */
    private String whiteUser;
    /**
     * riskResult is null until setRiskResult runs, so callers of getRiskResult must handle null
     * before reading from it.
     */
    private PersonRiskInfoAndCommitResult riskResult;
    /**
     * The ZCB amounts keep the capitalized prefix in both field and accessor names, as in
     * getZCBavailableAmount; renaming either side changes the accessor name other code calls.
     */
    private double ZCBavailableAmount;
    private double ZCBdueInPrincipal;
    private double ZCBdueInterest;
    private double ZCBfrozenAmount;
    private String mobile;
    private String name;
    /**
     * zsOpen and zsInvest are independent primitive flags that read false until set.
     */
    private boolean zsOpen;
    private boolean zsInvest;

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

    public boolean isHfHasPayment() {
        return hfHasPayment;
    }

    public void setHfHasPayment(boolean hfHasPayment) {
        this.hfHasPayment = hfHasPayment;
    }

    public String getHfPaymentAccount() {
        return hfPaymentAccount;
    }

    public void setHfPaymentAccount(String hfPaymentAccount) {
        this.hfPaymentAccount = hfPaymentAccount;
    }

    public boolean isZhsHasPayment() {
        return zhsHasPayment;
    }

    public void setZhsHasPayment(boolean zhsHasPayment) {
        this.zhsHasPayment = zhsHasPayment;
    }

    public String getZhsPaymentAccount() {
        return zhsPaymentAccount;
    }

    public void setZhsPaymentAccount(String zhsPaymentAccount) {
        this.zhsPaymentAccount = zhsPaymentAccount;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public PersonRiskInfoAndCommitResult getRiskResult() {
        return riskResult;
    }

    public void setRiskResult(PersonRiskInfoAndCommitResult riskResult) {
        this.riskResult = riskResult;
    }

    public double getZCBavailableAmount() {
        return ZCBavailableAmount;
    }

    public void setZCBavailableAmount(double ZCBavailableAmount) {
        this.ZCBavailableAmount = ZCBavailableAmount;
    }

    public double getZCBdueInPrincipal() {
        return ZCBdueInPrincipal;
    }

    public void setZCBdueInPrincipal(double ZCBdueInPrincipal) {
        this.ZCBdueInPrincipal = ZCBdueInPrincipal;
    }

    public double getZCBdueInterest() {
        return ZCBdueInterest;
    }

    public void setZCBdueInterest(double ZCBdueInterest) {
        this.ZCBdueInterest = ZCBdueInterest;
    }

    public double getZCBfrozenAmount() {
        return ZCBfrozenAmount;
    }

    public void setZCBfrozenAmount(double ZCBfrozenAmount) {
        this.ZCBfrozenAmount = ZCBfrozenAmount;
    }

    public String getZhsPaymentAccountType() {
        return zhsPaymentAccountType;
    }

    public void setZhsPaymentAccountType(String zhsPaymentAccountType) {
        this.zhsPaymentAccountType = zhsPaymentAccountType;
    }

    public boolean isRookie() {
        return isRookie;
    }

    public void setIsRookie(boolean isRookie) {
        this.isRookie = isRookie;
    }

    /**
     * 是不是支行用户
     */
    public boolean isZhsBank() {
        // Calling equals on the literal means a null type returns false without throwing. The
        // match is exact and case-sensitive, so "N1" gives true while "n1" or " N1" give false.
        // There is no backing field, so the result follows every call to setZhsPaymentAccountType.
        return "N1".equals(zhsPaymentAccountType);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWhiteUser() {
        return whiteUser;
    }

    public void setWhiteUser(String whiteUser) {
        this.whiteUser = whiteUser;
    }

    public boolean isZsOpen() {
        return zsOpen;
    }

    public void setZsOpen(boolean zsOpen) {
        this.zsOpen = zsOpen;
    }

    public boolean isZsInvest() {
        return zsInvest;
    }

    public void setZsInvest(boolean zsInvest) {
        this.zsInvest = zsInvest;
    }
}
