/*
 * Holds a health-coin summary: five amounts stored as double and an expiry date stored as an
 * unparsed String. Each field has a plain getter and setter with no checks, so values are stored
 * exactly as given. Negative or NaN amounts are kept as they are. Unset amounts read as 0.0 and
 * the unset date reads as null.
 */
package com.jk.eastlending.model.resultdata;

public class HealthCoinResult {
    /**
     * Amounts are binary doubles, so adding or subtracting them may not come out exact to the
     * cent.
     */
    private  double availableAmount; //可用健康币
    private  double usedAmount; //累计使用健康币
    private  double sendAmount; //可赠送的健康币
    private  double investAmount; //投资额
    private  double frozenAmount; //冻结健康币
    private  String sValidDateEnd; //有效期截止日期

    public double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public double getUsedAmount() {
        return usedAmount;
    }

    public void setUsedAmount(double usedAmount) {
        this.usedAmount = usedAmount;
    }

    public double getSendAmount() {
        return sendAmount;
    }

    public void setSendAmount(double sendAmount) {
        this.sendAmount = sendAmount;
    }

    public double getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(double investAmount) {
        this.investAmount = investAmount;
    }

    public double getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(double frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public String getSValidDateEnd() {
        return sValidDateEnd;
    }

    public void setSValidDateEnd(String sValidDateEnd) {
        this.sValidDateEnd = sValidDateEnd;
    }
}
