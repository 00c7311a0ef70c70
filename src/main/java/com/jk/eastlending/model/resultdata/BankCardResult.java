/*
 * Describes a bound bank card, including its bank, card number, reserved mobile, review status and
 * payment limits, plus the amount that may be withdrawn. The limits are strings while canOutMoney
 * is a double, so comparing a withdrawal against them requires a conversion on one side.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

/**
 * 银行卡及支付限额返回实体
 */
public class BankCardResult implements Serializable {

    /**
     * bankId, bankName and bankCode are stored separately, and nothing here keeps them consistent
     * with each other.
     */
    private String bankId;
    private String bankName;
    private String bankCode;
    // 银行卡号
    private String accountNumber;
    // 银行预留手机号
    private String mobile;
    // ACCEPTED 为审核中
    private String status;
    // 单笔限额
    private String singleLimit;
    // 单日限额
    private String dailyLimit;
    // 可提现金额
    private double canOutMoney;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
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

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    public String getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(String dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    /**
     * This returns 0.0 rather than null when the value was never set, because the field is a
     * primitive double. A zero here therefore cannot be told apart from an unset value.
     */
    public double getCanOutMoney() {
        return canOutMoney;
    }

    public void setCanOutMoney(double canOutMoney) {
        this.canOutMoney = canOutMoney;
    }
}
