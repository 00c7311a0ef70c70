/*
 * Holds one fund record as the server sends it: an id, a type code, a date, a direction, an amount
 * and a usage text, each a plain string with a getter and setter and no checks.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 资金记录返回实体
 */
public class FundRecordResult {

    private String id;
    // CZB / HF
    private String type;
    private String date;
    // IN / OUT
    private String operation;
    /**
     * The amount is kept as text rather than a number, so the caller must parse or format it, for
     * example with CommonUtils.formatAmount, before any arithmetic.
     */
    private String amount;
    private String usage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }
}
