/*
 * Checks the user's login password by posting the login name and password as a LoginReq to the
 * verify-password URL. setCredentials must be called before buildRequest. The reply is parsed as a
 * LoginResult.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.LoginReq;
import com.jk.eastlending.model.resultdata.LoginResult;

/**
 * 验证登录密码
 */

public class VerifyPasswordRequest extends ApiRequest<LoginResult> {

    /**
     * Held as plain strings on the instance until the request is built; both are null if
     * setCredentials was never called.
     */
    private String loginName;
    private String password;

    @Override
    protected String getUrl() {
        return Url.VERTIFYPSW_URL;
    }

    /**
     * @param loginName 登录账号
     * @param password  密码
     */
    public void setCredentials(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    @Override
    protected String buildRequest(Context context) {
        // Reuses the LoginReq payload type, setting only the login name and password.
        LoginReq data = new LoginReq();
        data.setLoginName(loginName);
        data.setPassword(password);

        BaseRequest<LoginReq> request = new BaseRequest<>(context);
        request.setData(data);
        request.initMac();

        return JSON.toJSONString(request);

    }

    @Override
    protected String getTitle() {
        return "验证登录密码";
    }
}
