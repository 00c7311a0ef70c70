/*
 * Covers four steps of the forgot-password flow in one class, chosen by an int mode: 0 checks the
 * captcha, 1 sends a captcha, 2 checks the ID card number and 3 sets the new password. setParams
 * stores every input and the mode at once. getUrl, buildRequest and getTitle each switch on that
 * same mode, so one instance always pairs a step's URL, body and title. Each step reads only the
 * fields it needs and ignores the rest.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.ChangePasswordReq;
import com.jk.eastlending.model.requestdata.CheckCaptchaReq;
import com.jk.eastlending.model.requestdata.CheckIdcardReq;

import java.security.InvalidParameterException;

public class PasswordResetRequest extends ApiRequest<Object> {

    /**
     * Each field is read only in the modes that use it: captcha in 0, idCard in 2, password in 3
     * and mobile in all four.
     */
    private String captcha;
    private String mobile;
    private String idCard;
    private String password;

    // 0 校验验证码, 1 发送验证码, 2 验证身份证号, 3 修改密码
    private int mode = 0;

    /**
     *
     * @param captcha 验证码
     * @param mobile 手机号
     * @param idCard 身份证
     * @param password 密码
     * @param flag 操作flag
     */
    public void setParams(String captcha, String mobile, String idCard, String password, int flag) {
        // All five values are overwritten on every call, so passing null for a field that a later
        // step needs clears it.
        this.captcha = captcha;
        this.mobile = mobile;
        this.idCard = idCard;
        this.password = password;
        this.mode = flag;
    }

    @Override
    protected String getUrl() {
        // A mode outside 0 to 3 matches no case, so the method returns null.
        String result = null;
        switch (mode) {
            case 0:
                //校验验证码(忘记密码)
                result = Url.CHECK_CHANGEPSW_CAPTCHA_URL;
                break;
            case 1:
                //发送验证码(忘记密码)
                result = Url.SEND_CHANGEPSW_CAPTCHA_URL;
                break;
            case 2:
                //验证身份证号
                result = Url.CHECK_IDCARD_URL;
                break;
            case 3:
                //修改密码
                result = Url.CHANGE_PSW_URL;
                break;
        }
        return result;
    }

    @Override
    protected String buildRequest(Context context) {
        // Each branch builds a different payload type but follows the same sequence of setData,
        // initMac and serialize.
        String result;
        if (mode == 0) {
            //校验验证码(忘记密码)
            CheckCaptchaReq data = new CheckCaptchaReq();
            data.setCaptcha(captcha);
            data.setMobile(mobile);

            BaseRequest<CheckCaptchaReq> request = new BaseRequest<>(context);
            request.setData(data);
            request.initMac();
            result = JSON.toJSONString(request);
        } else if (mode == 1) {
            //发送验证码(忘记密码)
            BaseRequest<String> request = new BaseRequest<>(context);
            request.setData(mobile);
            request.initMac();
            result = JSON.toJSONString(request);
        } else if (mode == 2) {
            //验证身份证号
            CheckIdcardReq data = new CheckIdcardReq();
            // The ID number is set through setIdentifyCard, alongside the mobile number.
            data.setMobile(mobile);
            data.setIdentifyCard(idCard);

            BaseRequest<CheckIdcardReq> request = new BaseRequest<>(context);
            request.setData(data);
            request.initMac();
            result = JSON.toJSONString(request);
        } else if (mode == 3) {
            //修改密码
            ChangePasswordReq data = new ChangePasswordReq();
            data.setMobile(mobile);
            data.setPassword(password);

            BaseRequest<ChangePasswordReq> request = new BaseRequest<>(context);
            request.setData(data);
            request.initMac();
            result = JSON.toJSONString(request);
        } else {
            // For example, mode 5 throws here with the mode value in the message, while getUrl and
            // getTitle return null for the same mode.
            throw new InvalidParameterException("请检测参数是否争取 flag 为" + mode + " 必须小于等于3 大于等于0");
        }
        return result;
    }

    @Override
    protected String getTitle() {
        // Uses the same mode mapping as getUrl; for a mode outside 0 to 3 the title is null.
        String result = null;
        switch (mode) {
            case 0:
                //校验验证码(忘记密码)
                result = "校验验证码(忘记密码)";
                break;
            case 1:
                //发送验证码(忘记密码)
                result = "发送验证码(忘记密码)";
                break;
            case 2:
                //验证身份证号
                result = "验证身份证号";
                break;
            case 3:
                //修改密码
                result = "修改密码";
                break;
        }
        return result;
    }
}
