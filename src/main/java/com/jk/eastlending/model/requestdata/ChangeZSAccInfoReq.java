/*
 * Carries a bank branch clearing number and an SMS verification code as two strings sent together
 * in one request.
 */
package com.jk.eastlending.model.requestdata;

import java.io.Serializable;

public class ChangeZSAccInfoReq implements Serializable {

    /**
     * 开户行 联行号
     */
    private String branchCode;
    /**
     * 短信验证码
     */
    private String smsCode;

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    /**
     * Stored as given; no length or format check happens here.
     */
    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
