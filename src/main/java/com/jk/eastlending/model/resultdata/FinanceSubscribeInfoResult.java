/*
 * Holds the details used to fill in a product subscription. These are the subscriber's id card and
 * account name, mobile, bank account and bank, the branch with its province and city, a mailing
 * address with postcode, and an amount. Every field is a String with a plain getter and setter, so
 * nothing is parsed or checked here. Each field has a same-named counterpart in FinanceInvestReq,
 * so a form can be prefilled from this result and sent back once productId and userName are added.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

/**
 * 理财认购信息返回实体
 */
public class FinanceSubscribeInfoResult implements Serializable {

    private String userIdCard;
    private String accountName;
    private String mobile;
    private String accountNo;
    private String bankName;
    private String bankCode;
    private String bankProvince;
    private String bankCity;
    private String address;
    private String postcode;
    /**
     * branchBankName is free text beside bankCode and bankName, and nothing ties it to them.
     */
    private String branchBankName;
    /**
     * amount is text, like the amount in FinanceInvestReq, so it can be copied over without
     * conversion.
     */
    private String amount;

    public String getUserIdCard() {
        return userIdCard;
    }

    public void setUserIdCard(String userIdCard) {
        this.userIdCard = userIdCard;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public void setBankProvince(String bankProvince) {
        this.bankProvince = bankProvince;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
