/*
 * Collects what a bank-card change on the account needs: the new card number, its branch, the
 * reserved mobile with its SMS code, the bank's identity and location, and a reason. All fields
 * are independent strings set through plain setters. Nothing here checks that the branch code
 * matches the branch name, or that the bank code matches the bank name, so whoever fills the
 * request must supply matching pairs.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

/**
 * 浙商账户更换银行卡的请求数据实体
 */
public class ChangeZSAccBankReq implements Serializable {

    // 银行卡号
    private String bankCard;
    // 开户行 联行号
    private String branchCode;
    // 开户行名称
    private String branchName;
    // 银行预留手机号
    private String mobile;
    // 短信验证码
    private String smsCode;
    /**
     * The bank code and bank name are stored apart from the branch fields, so a request can name
     * the bank and the branch separately and nothing links the two.
     */
    private String bankCode;
    private String bankName;
    /**
     * Province and city are free strings; no link to the ZhsProvince or ZhsCity types is enforced
     * here.
     */
    private String province;
    private String city;
    // 更换原因
    private String remark;

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
