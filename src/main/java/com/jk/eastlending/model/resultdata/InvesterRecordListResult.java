/*
 * Holds one row of a project's investor list: a login name and the invested amount, both plain
 * strings.
 */
package com.jk.eastlending.model.resultdata;

/**
 * 项目投资人返回实体
 */
public class InvesterRecordListResult {

    private String loginName;
    private String amount;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
