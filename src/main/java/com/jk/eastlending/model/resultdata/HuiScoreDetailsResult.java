/*
 * Holds sixteen independent values, each with a getter and setter, and has no logic, validation or
 * derived fields. Every setter stores its argument as given and every getter returns it unchanged.
 * Most values are Strings, so numbers such as rate or days are kept as text, and any parsing or
 * formatting happens in the calling code.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

public class HuiScoreDetailsResult implements Serializable {
    /**
     * The Integer wrappers minBid, num and stepBid stay null until set, so unboxing one into an
     * int before its setter runs throws NullPointerException.
     */
    private Integer minBid;
    private String sports;
    private String rate;
    private String incomeMode;
    /**
     * totalAmount is a Long wrapper while avaAmount below is a primitive double, so an unset total
     * reads null but an unset avaAmount reads 0.0, which looks the same as a real zero.
     */
    private Long totalAmount;
    /**
     * As a binary double, avaAmount cannot hold every decimal fraction exactly: 0.1 + 0.2 gives
     * 0.30000000000000004, so round before display or equality checks.
     */
    private double avaAmount;
    private String days;
    private String unit;
    private String title;
    private Integer num;
    private String h5Url;
    private String h5UrlName;
    private Integer stepBid;
    private String instruction;
    private String notice;
    private String time;

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getNum() {
        return num;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate() {
        return rate;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDays() {
        return days;
    }

    public void setH5UrlName(String h5UrlName) {
        this.h5UrlName = h5UrlName;
    }

    public String getH5UrlName() {
        return h5UrlName;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }

    public void setMinBid(Integer minBid) {
        this.minBid = minBid;
    }

    public Integer getMinBid() {
        return minBid;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setStepBid(Integer stepBid) {
        this.stepBid = stepBid;
    }

    public Integer getStepBid() {
        return stepBid;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }

    public void setIncomeMode(String incomeMode) {
        this.incomeMode = incomeMode;
    }

    public String getIncomeMode() {
        return incomeMode;
    }

    public void setAvaAmount(double avaAmount) {
        this.avaAmount = avaAmount;
    }

    public double getAvaAmount() {
        return avaAmount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSports() {
        return sports;
    }

    public void setSports(String sports) {
        this.sports = sports;
    }
}
