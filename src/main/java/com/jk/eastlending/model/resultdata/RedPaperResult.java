/*
 * Holds one red paper as the server returns it, plus a selected flag that only the client uses.
 * The amount is numeric, while the validity dates and the status stay strings.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 红包返回实体
 */
public class RedPaperResult {

    private String id;
    /**
     * The amount is a double, so it needs no parsing, but binary rounding applies to any
     * arithmetic done on it.
     */
    private double amount;
    /**
     * The start and end dates are kept as unparsed text, and this class does not check that start
     * comes before end.
     */
    private String sValidDateStart;
    private String sValidDateEnd;
    private String status;
    // 是否选中，仅客户端使用
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSValidDateStart() {
        return sValidDateStart;
    }

    public void setSValidDateStart(String sValidDateStart) {
        this.sValidDateStart = sValidDateStart;
    }

    public String getSValidDateEnd() {
        return sValidDateEnd;
    }

    public void setSValidDateEnd(String sValidDateEnd) {
        this.sValidDateEnd = sValidDateEnd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
