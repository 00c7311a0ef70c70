/*
 * Sends a phone number, a name and an ID number packed into RegisterReq inside a BaseRequest.
 * Since T is String, the reply's data comes back as plain text.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.RegisterReq;

public class CertificationRequest extends ApiRequest<String> {
    @Override
    protected String getUrl() {
        return Url.CERTIFICATION_URL;
    }

    private String loginName;
    private String name;
    private String idNumber;

    /**
     * The fields stay null until this is called, and buildRequest copies whatever is stored at
     * send time. The phone number goes into RegisterReq's loginName.
     */
    public void setRegisterInfo(String phoneNumber, String name, String idNumber) {
        this.loginName = phoneNumber;
        this.name = name;
        this.idNumber = idNumber;
    }

    @Override
    protected String buildRequest(Context context) {
        RegisterReq requestData =new RegisterReq();
        requestData.setLoginName(loginName);
        requestData.setName(name);
        requestData.setIdNumber(idNumber);

        BaseRequest ra = new BaseRequest(context);
        ra.setData(requestData);//RA[data]

        ra.initMac();//RA[mac]

        return  JSON.toJSONString(ra);
    }

    @Override
    protected String getTitle() {
        return "实名认证";
    }
}
