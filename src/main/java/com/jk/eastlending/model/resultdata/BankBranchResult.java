/*
 * Holds the result of a bank branch number lookup: the branch clearing number, the bank code, the
 * area code of the account institution and the full name, each a plain string.
 */
package com.jk.eastlending.model.resultdata;

import java.io.Serializable;

/**
 * 获取联行号接口返回实体
 */
public class BankBranchResult implements Serializable {

    /**
     * 联行号
     */
    private String brankBranchNo;
    /**
     * 银行编码
     */
    private String bankNo;
    /**
     * 开户机构的地区编码
     */
    private String areaNo;
    /**
     * 全名
     */
    private String allName;

    public String getAllName() {
        return allName;
    }

    public void setAllName(String allName) {
        this.allName = allName;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    /**
     * The accessors follow the field's spelling brankBranchNo, so code reading the value must call
     * getBrankBranchNo.
     */
    public String getBrankBranchNo() {
        return brankBranchNo;
    }

    public void setBrankBranchNo(String brankBranchNo) {
        this.brankBranchNo = brankBranchNo;
    }
}
