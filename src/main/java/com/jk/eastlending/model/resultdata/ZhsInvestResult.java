/*
 * Carries the result of a fund investment as four independent fields (status, realAmount,
 * drawCount and url), each with a plain getter and setter and no checks or defaults beyond Java's
 * zero, false and null.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 基金投资返回结果
 */
public class ZhsInvestResult {
    private boolean status;
    private double realAmount;
    private int drawCount;
    private String url;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(double realAmount) {
        this.realAmount = realAmount;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
