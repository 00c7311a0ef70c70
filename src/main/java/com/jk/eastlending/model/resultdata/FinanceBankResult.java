/*
 * Describes one bank that can be used for a product subscription, by code and name, with a
 * free-text message about its limits. bankCode and bankName have counterparts of the same name in
 * FinanceInvestReq.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 理财认购可用银行返回实体
 */
public class FinanceBankResult {

    private String bankCode;
    private String bankName;
    // 限额说明
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
