/*
 * Plain holder that pairs a bank's code with its name, filled through setters and read through
 * getters.
 */
package com.jk.eastlending.model.bean.bank;

/**
 * 银行实体
 */
public class BankBean {

    // 银行编码
    private String proCode;
    // 银行名称
    private String proName;

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }
}
