/*
 * Sends a branch code and an SMS code, stored by setBranchInfo, inside ChangeZSAccInfoReq as the
 * data of a BaseRequest. The reply's data is returned as a String.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.ChangeZSAccInfoReq;

public class ChangeBankInfoRequest extends ApiRequest<String> {

    private String branchCode;// string 开户行联行号
    private String smsCode;// string 短信验证码
    /**
     * Both values are read when buildRequest runs, so they must be set before execute; unset
     * fields stay null.
     */
    public void setBranchInfo(String branchCode,String smsCode){
        this.branchCode=branchCode;
        this.smsCode=smsCode;
    }
    @Override
    protected String getUrl() {
        return Url.CHANGEZSACCOUNTINFO;
    }

    @Override
    protected String buildRequest(Context context) {
        ChangeZSAccInfoReq infoReq=new ChangeZSAccInfoReq();
        infoReq.setBranchCode(branchCode);
        infoReq.setSmsCode(smsCode);
        BaseRequest req =new BaseRequest(context);
        req.setData(infoReq);
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "变更开户行信息";
    }
}
