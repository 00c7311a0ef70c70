/*
 * Holds a project's basic information: amount, borrower name, contract number, end date, duration,
 * guarantee ways and method, all kept as the strings the server sends, with no parsing or checks.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 项目基本信息返回实体
 */
public class P2pBaseInfoResult {

    /**
     * Amount and dates are plain text, so formatting or arithmetic has to happen in the caller.
     */
    private String amount;
    private String borrowerName;
    private String contractNo;
    private String dateEnd;
    /**
     * The duration is one string with no separate unit field, unlike InvestDateResult, which
     * splits the term into a number and a unit.
     */
    private String duration;
    private String guaranteeWays;
    private String method;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBorrowerName() {
        return borrowerName;
    }

    public void setBorrowerName(String borrowerName) {
        this.borrowerName = borrowerName;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getGuaranteeWays() {
        return guaranteeWays;
    }

    public void setGuaranteeWays(String guaranteeWays) {
        this.guaranteeWays = guaranteeWays;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
