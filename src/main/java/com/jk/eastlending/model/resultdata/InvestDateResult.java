/*
 * Holds an investment term as a count in time, plus a unit code that tells how to read that count.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 投资期限实体
 */
public class InvestDateResult {

    /**
     * As a primitive int, the count defaults to 0 when no value is set.
     */
    private int time;
    // DAY / MONTH / 其它为年
    private String unit;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
