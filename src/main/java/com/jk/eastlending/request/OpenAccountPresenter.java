/*
 * Builds the account opening request. openAccount stores the card number, branch code, SMS code
 * and mobile number. buildRequest later copies them into a ChangeZSAccBankReq, wraps that in
 * BaseRequest, calls initMac, and serializes with fastjson. The response is parsed as a string.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.ChangeZSAccBankReq;

/**
 * 浙商开户
 */
public class OpenAccountPresenter extends ApiRequest<String> {
    private String bankCard;//	String	银行卡号
    private String branchCode;//	String	开户行联行代码
    private String smsCode;//	String	短信验证码
    private String mobile;//	String	手机号

    /**
     * This only stores the four values and sends nothing. If it is not called first, buildRequest
     * sends null for all four fields.
     */
    public void openAccount(String bankCard, String branchCode, String smsCode, String mobile) {
        this.bankCard = bankCard;
        this.branchCode = branchCode;
        this.smsCode = smsCode;
        this.mobile = mobile;
    }

    @Override
    protected String getUrl() {
        return Url.ZHS_OPEN_ACCOUNT;
    }

    @Override
    protected String buildRequest(Context context) {
        // The payload type is shared with the bank-change request, and only the four fields set
        // below are filled.
        ChangeZSAccBankReq infoReq = new ChangeZSAccBankReq();
        infoReq.setBankCard(bankCard);
        infoReq.setBranchCode(branchCode);
        infoReq.setSmsCode(smsCode);
        infoReq.setMobile(mobile);
        BaseRequest<ChangeZSAccBankReq> req = new BaseRequest<>(context);
        req.setData(infoReq);
        // initMac runs after setData, matching the other request builders here.
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "浙商开户";
    }
}
