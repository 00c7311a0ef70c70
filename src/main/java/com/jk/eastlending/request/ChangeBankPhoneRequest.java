/*
 * Sends a new mobile number and its verification code, wrapped in the nested ChangePhoneBody, as
 * the data of a BaseRequest. The reply's data is returned as a String.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;

import java.io.Serializable;

public class ChangeBankPhoneRequest extends ApiRequest<String> {
    private String newMobile;//	String	新手机号
    private String mobileCode;//	String	验证码
    /**
     * The new number comes first, then the code; both are plain Strings, so swapping them still
     * compiles.
     */
    public void setPhoneAndCode(String newMobile,String mobileCode){
        this.newMobile=newMobile;
        this.mobileCode=mobileCode;
    }
    @Override
    protected String getUrl() {
        return Url.ZHS_CHANGE_BANK_PHONE;
    }

    @Override
    protected String buildRequest(Context context) {
        ChangePhoneBody body=new ChangePhoneBody();
        body.setNewMobile(newMobile);
        body.setMobileCode(mobileCode);
        BaseRequest req = new BaseRequest(context);
        req.setData(body);
        req.initMac();
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "浙商修改银行预留手机号";
    }

    /**
     * Exists only to carry the two values into the JSON body. fastjson reads it through the public
     * getters, which give the keys newMobile and mobileCode.
     */
    private class ChangePhoneBody implements Serializable{
        private String mobileCode;//	String	验证码
        private String newMobile;//	String	新手机号

        public String getNewMobile() {
            return newMobile;
        }

        public void setNewMobile(String newMobile) {
            this.newMobile = newMobile;
        }

        public String getMobileCode() {
            return mobileCode;
        }

        public void setMobileCode(String mobileCode) {
            this.mobileCode = mobileCode;
        }
    }
}
