/*
 * Asks for an SMS code of a given SmsType, sending the enum's name and an optional extra value in
 * ZhsSendCodeReq inside a BaseRequest. The setter that is used decides what extra holds. SmsType
 * also keeps a start time for each type that can be recorded and reset.
 */
package com.jk.eastlending.request;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.BaseRequest;
import com.jk.eastlending.model.requestdata.ZhsSendCodeReq;

public class SendSmsRequest extends ApiRequest<String> {

    private SmsType smsType;
    /**
     * Left as it was when only setSmsType is called; buildRequest skips setObj while it is null.
     */
    private Object extra;


    @Override
    protected String getUrl() {
        return Url.ZHS_SENDSMS;
    }

    public void setSmsType(SmsType smsType) {
        this.smsType = smsType;
    }

    public void setSmsTypeAndObj(SmsType smsType, Object extra) {
        this.smsType = smsType;
        this.extra = extra;
    }

    /**
     * Joins desc and extra with a dash, so desc "A" and extra 5 give "A-5". For EACCOUNT_MODIFY
     * the joined value is replaced by extra as passed.
     */
    public void setSmsTypeAndDesc(SmsType smsType, Object desc, Object extra) {
        this.smsType = smsType;
        this.extra = desc + "-" + extra;
        if(smsType==SmsType.EACCOUNT_MODIFY){
            this.extra=extra;
        }

    }

    @Override
    protected String buildRequest(Context context) {
        ZhsSendCodeReq smsReq = new ZhsSendCodeReq();
        // smsType must be set before execute, because name() on a null type throws here.
        smsReq.setSmsType(smsType.name());
        if (extra != null) {
            smsReq.setObj(extra);
        }

        BaseRequest req = new BaseRequest(context);
        req.setData(smsReq);
        req.initMac();//验证初始化
        return JSON.toJSONString(req);
    }

    @Override
    protected String getTitle() {
        return "浙商短信发送";
    }

    public enum SmsType {
        OPENACCOUNT, //开户时的验证码
        FROZEN, //冻结时的验证码
        DEPOSIT, //充值时的验证码
        WITHDRAW, //提现时的验证码
        ASSGINMENT_TRANSFER, //债权转让确认
        AUTO_BID_SETTING, //自动投标授权
        UNBIND, //解绑定
        MOBILE_MODIFY, //更改手机号
        EACCOUNT_MODIFY,//浙商账号手机号变更
        OPENBANK_MODIFY,//开户行变更

        ;
        /**
         * Each enum constant is a single instance, so this start time is shared by all users of
         * that type. record stores SystemClock.elapsedRealtime, which counts from boot and does
         * not follow wall-clock changes, and reset returns the value to 0.
         */
        private long CountDownStartTime = 0;

        public void record() {
            CountDownStartTime = SystemClock.elapsedRealtime();
        }

        public void reset() {
            CountDownStartTime = 0;
        }

        public long getCountDownStartTime() {
            return CountDownStartTime;
        }
    }

}
