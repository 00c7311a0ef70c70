/*
 * Sends ten bank-card fields, stored by setBankInfo and copied one-for-one into
 * ChangeZSAccBankReq, as the data of a BaseRequest. The reply's data is returned as a String.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.ChangeZSAccBankReq;

public class ChangeBankCardRequest extends ApiRequest<String> {
    private String bankCard;//	String	银行卡号
    private String branchCode;//	String	开户行联行代码
    private String branchName; //	String	开户行名称
    private String mobile;//	String	手机号
    private String smsCode;//	String	短信验证码
    private String bankCode;//	String	银行代码
    private String bankName;//	String	银行名称
    private String province;//	String	省，直辖市
    private String city;//	String	市，区县
    private String remark;//	String	备注

    /**
     * All arguments are positional Strings, so order matters: bank card, branch code, branch name,
     * mobile, SMS code, bank code, bank name, province, city, remark. A swapped pair still
     * compiles and is sent swapped.
     */
    public void setBankInfo(String bankCard, String branchCode, String branchName, String mobile,
                            String smsCode, String bankCode, String bankName, String province,
                            String city, String remark) {
        this.bankCard = bankCard;
        this.branchCode = branchCode;
        this.branchName = branchName;
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.province = province;
        this.city = city;
        this.remark = remark;
    }

    @Override
    protected String getUrl() {
        return Url.CHANGEZSACCOUNT;
    }

    @Override
    protected String buildRequest(Context context) {
        // Each field is copied at send time, so calling setBankInfo again before execute changes
        // what is sent.
        ChangeZSAccBankReq infoReq = new ChangeZSAccBankReq();
        infoReq.setBankCard(bankCard);
        infoReq.setBranchCode(branchCode);
        infoReq.setBranchName(branchName);
        infoReq.setMobile(mobile);
        infoReq.setSmsCode(smsCode);
        infoReq.setBankCode(bankCode);
        infoReq.setBankName(bankName);
        infoReq.setProvince(province);
        infoReq.setCity(city);
        infoReq.setRemark(remark);

        BaseRequest req = new BaseRequest(context);
        req.setData(infoReq);
        // initMac runs after setData, the same order used by every request in this package.
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "更换银行卡";
    }


}
