/*
 * Serializable data holder for the investment success page. It holds an id, the total and actual
 * invested amounts, a coupon value, start and end times, and an event flag. Because it is
 * Serializable, it can be put into an Intent extra.
 */
package com.jk.eastlending.model.bean;

import java.io.Serializable;

/**
 * 投资成功页面的数据实体
 */
public class InvestSuccessBean implements Serializable {

    private String id;
    /**
     * The amounts are doubles, so decimal values such as 0.1 are not exact and need formatting
     * before display.
     */
    private double investall;
    private double investactual;
    private double coup;
    private String starttime;
    private String endtime;
    private boolean hasEvent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvestall(double investall) {
        this.investall = investall;
    }

    public double getInvestactual() {
        return investactual;
    }

    public void setInvestactual(double investactual) {
        this.investactual = investactual;
    }

    public double getCoup() {
        return coup;
    }

    public void setCoup(double coup) {
        this.coup = coup;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public boolean isHasEvent() {
        return hasEvent;
    }

    public void setHasEvent(boolean hasEvent) {
        this.hasEvent = hasEvent;
    }
}
