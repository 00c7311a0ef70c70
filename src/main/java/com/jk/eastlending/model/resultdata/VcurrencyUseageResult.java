/*
 * Holds one points usage entry: a description, a numeric creation time, a direction code and an
 * amount.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 汇积分使用明细返回实体
 */
public class VcurrencyUseageResult {

    private String descStr;
    /**
     * The time is a primitive long, so an unset value reads as 0.
     */
    private long createTime;
    // IN / OUT
    private String type;
    /**
     * The amount is a double with no sign of its own. The direction comes only from the type
     * field.
     */
    private double amount;

    public String getDescStr() {
        return descStr;
    }

    public void setDescStr(String descStr) {
        this.descStr = descStr;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
