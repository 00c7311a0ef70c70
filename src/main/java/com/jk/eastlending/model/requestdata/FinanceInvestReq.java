/*
 * Carries a subscription order for a wealth product. It holds the product id and amount, the
 * subscriber's name, id card and mobile, the paying bank account with its bank, province, city and
 * branch, and a mailing address with postcode. Every field is a String, amount included, so the
 * class does no numeric parsing, rounding or range check. Each field of FinanceSubscribeInfoResult
 * has a same-named field here, so values read from that result can be copied across one by one;
 * productId and userName exist only here.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 理财产品认购的请求数据实体
 */
public class FinanceInvestReq implements Serializable {

    private String productId;
    /**
     * The amount is text such as "1000.00", and turning it into a number is left to whoever reads
     * it.
     */
    private String amount;
    /**
     * accountName and userName are separate fields, so the account holder and the subscriber can
     * be given different names; nothing here keeps them equal.
     */
    private String accountName;
    private String userName;
    private String userIdCard;
    private String mobile;
    /**
     * accountNo sits beside bankCode and bankName, but the class does not check that the account
     * belongs to that bank.
     */
    private String accountNo;
    private String bankCode;
    private String bankName;
    private String bankProvince;
    private String bankCity;
    private String branchBankName;
    private String address;
    private String postcode;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdCard() {
        return userIdCard;
    }

    public void setUserIdCard(String userIdCard) {
        this.userIdCard = userIdCard;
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

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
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

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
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
}
