/*
 * Drives the first screen of password recovery. The user enters a phone number, asks for a
 * six-digit code by SMS or by voice call, and submits the code for verification through the shared
 * PasswordResetRequest. A successful send response carries a flag saying whether an ID-card step
 * is needed. The flag is kept in needIdCard and also cached per trimmed phone in
 * AppState.needIdCardByPhone. After the code verifies, openNextStep passes the phone to
 * RetrievePsw2Fragment or RetrievePsw3Fragment depending on that flag, while a static Handler
 * ticks a 60-second countdown that disables both send controls.
 */
package com.jk.eastlending.fra.loginregist;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.request.PasswordResetRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SendMobileVoiceRequest;
import com.jk.eastlending.util.RegexUtils;
import com.jk.eastlending.util.StringUtils;

import java.lang.ref.WeakReference;

public class RetrievePsw1Fragment extends BaseFragment implements View.OnClickListener {
    private LoginRegistActivity activity;
    /**
     * TheHandler holds this fragment only weakly, so queued countdown messages do not keep a
     * destroyed fragment reachable.
     */
    private TheHandler handler = new TheHandler(this);
    private Button btnGetAuthCode;
    private TextView tvVoice;
    private EditText etPhone;
    private EditText etSmsCode;
    /**
     * Seconds left on the resend countdown; startCountdown resets it to 60, and each tick of
     * TheHandler shows the value and then decrements it.
     */
    private int countdownSeconds = 60;
    /**
     * The what-code of the only message TheHandler processes.
     */
    private static final int MSG_COUNTDOWN = 1944;
    private boolean needIdCard;// 是否需要下一个界面填写身份证号
    /**
     * Set true once a send request (SMS or voice) returns "00" in this fragment instance; it gates
     * the next button for phones not yet in the AppState cache.
     */
    private boolean codeSent = false;

    /**
     * Reused for both sending and verifying; only the arguments given to setParams differ per
     * call.
     */
    private PasswordResetRequest smsRequest = new PasswordResetRequest();
    private SendMobileVoiceRequest voiceRequest = new SendMobileVoiceRequest();

    /**
     * Binds the views and routes all three clickable controls to onClick; activity must already be
     * set, because showStep is called on it first.
     */
    @Override
    protected void initView(View finishView) {
        activity.showStep(R.string.retrieve_psw);
        Button btnNext = (Button) finishView.findViewById(R.id.btn_next);
        btnGetAuthCode = (Button) finishView.findViewById(R.id.btn_getauthcode);
        etPhone = (EditText) finishView.findViewById(R.id.et_phone);
        etSmsCode = (EditText) finishView.findViewById(R.id.et_sms_authcode);
        tvVoice = (TextView) finishView.findViewById(R.id.tv_voice);
        btnGetAuthCode.setOnClickListener(this);
        tvVoice.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrievepsw1, null);
        // Assigned before initView, which dereferences activity.
        activity = (LoginRegistActivity) host;
        // onDestroy nulls this field, so a new request is made if the view is created again.
        if (smsRequest == null) {
            smsRequest = new PasswordResetRequest();
        }
        initView(view);
        return view;
    }

    /**
     * Cancels both requests and clears every queued countdown message, so no callback or tick runs
     * against this fragment after destruction.
     */
    @Override
    public void onDestroy() {
        if (smsRequest != null) {
            smsRequest.cancel();
        }
        smsRequest = null;
        if (voiceRequest != null) {
            voiceRequest.cancel();
        }
        voiceRequest = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                //判断是否需要填写身份证
                if (validateInput()) {
                    // A phone with a cached flag from an earlier successful send can go straight
                    // to verification, using that cached flag; otherwise a send must have
                    // succeeded in this fragment first.
                    if (AppState.needIdCardByPhone.containsKey(etPhone.getText().toString().trim())) {
                        needIdCard = AppState.needIdCardByPhone.get(etPhone.getText().toString().trim());
                        showLoading();
                        verifyCode();
                    } else {
                        if (codeSent) {
                            showLoading();
                            verifyCode();
                        } else {
                            showError("请先获取验证码");
                        }
                    }
                }
                break;
            case R.id.tv_voice:
                if (isPhoneValid()) {
                    showLoading();
                    requestVoiceCode();
                }
                break;
            case R.id.btn_getauthcode:
                if (isPhoneValid()) {
                    // The countdown starts before the send request is made, so the button stays
                    // locked even if the request then fails.
                    startCountdown(btnGetAuthCode);
                    showLoading();
                    requestAuthCode();
                }
                break;
        }
    }

    @Override
    public boolean validateInput() {
        // The phone is checked first, and isPhoneValid shows its own error, so the code check only
        // runs for a valid phone. For example, "12345" and "1234567" both fail the
        // exact-six-length test.
        if (isPhoneValid()) {
            String code = etSmsCode.getText().toString().trim();
            if (StringUtils.isEmptyOrNull(code) || code.length() != 6) {
                showError("请正确填写您收到的短信验证码");
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Trims the input and requires RegexUtils.isMobile to accept it, showing an error on empty or
     * rejected input.
     */
    public boolean isPhoneValid() {
        String phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(phone) || !RegexUtils.isMobile(phone)) {
            showError("请填写正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 发送获取手机验证码请求
     */
    private void requestAuthCode() {
        smsRequest.setParams(null, etPhone.getText().toString().trim(), null, null, 1);
        smsRequest.execute(host, new ResultCallback<Object>() {
            @Override
            public void onSuccess(String statusCode, String msg, Object obj) {
                // Only "00" counts as success; any other status shows the server message.
                if (statusCode != null && statusCode.equals("00")) {
                    showMessage(R.string.tip_send_success);
                    // The payload is unboxed as the ID-card flag and cached under the trimmed
                    // phone, so a later next press can skip the codeSent check.
                    needIdCard = (boolean) obj;
                    codeSent = true;
                    AppState.needIdCardByPhone.put(etPhone.getText().toString().trim(), needIdCard);
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onFailure(int errorNo, String err_msg, Throwable t) {
                showError(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                // Runs for both success and failure, so the loading indicator shown in onClick is
                // always hidden.
                hideLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the title bar back icon each time this screen comes to the front.
        activity.getTitleBar().setDefaultBackIcon();
    }

    /**
     * 验证短信验证码，成功后传入对应参数
     */
    public void verifyCode() {
        // Verification sends both the code and the phone; the needIdCard value set by the earlier
        // send or by the cache decides the next screen.
        smsRequest.setParams(etSmsCode.getText().toString().trim(), etPhone.getText().toString().trim(), null, null, 0);
        smsRequest.execute(host, new ResultCallback<Object>() {
            @Override
            public void onSuccess(String statusCode, String msg, Object obj) {
                if (statusCode != null && statusCode.equals("00")) {//验证码正确
                    openNextStep(needIdCard);
                } else if (statusCode != null && statusCode.equals("01")) {
                    showError("验证码无效或已过期，请重新发送");
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onFailure(int errorNo, String err_msg, Throwable t) {
                showError(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Voice variant of requestAuthCode; unlike the SMS path, the countdown starts only after a
     * "00" response.
     */
    private void requestVoiceCode() {
        showLoading();
        voiceRequest.setMobileAndKey(etPhone.getText().toString().trim(), "modify");
        voiceRequest.execute(host, new ResultCallback<Object>() {
            @Override
            public void onSuccess(String statusCode, String msg, Object obj) {
                if (statusCode != null && statusCode.equals("00")) {
                    showMessage(R.string.tip_send_success_voice);
                    needIdCard = (boolean) obj;
                    codeSent = true;
                    AppState.needIdCardByPhone.put(etPhone.getText().toString().trim(), needIdCard);
                    // startCountdown resets the counter to 60 even if a countdown is already
                    // running.
                    startCountdown(btnGetAuthCode);
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onFailure(int errorNo, String err_msg, Throwable t) {
                showError(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Each MSG_COUNTDOWN message shows the current value and then decrements it, reposting itself
     * every second while the value stays at or above zero.
     */
    private static final class TheHandler extends Handler {
        private WeakReference<RetrievePsw1Fragment> fragmentRef;

        TheHandler(RetrievePsw1Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RetrievePsw1Fragment fragment = fragmentRef.get();
            // Ticks that arrive after the fragment has been collected are ignored.
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        fragment.btnGetAuthCode.setText(String.format("%ds后重新获取", fragment.countdownSeconds));
                        fragment.tvVoice.setText(String.format("%ds", fragment.countdownSeconds));
                        fragment.countdownSeconds--;
                        // Tracing from 60: the labels show 60s, 59s, down to 0s. After 0 is shown
                        // the counter becomes -1, so the chain stops and both controls are
                        // re-enabled with their original labels and text colours, after 61 ticks
                        // in all.
                        if (fragment.countdownSeconds >= 0) {
                            sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        } else {
                            fragment.btnGetAuthCode.setEnabled(true);
                            fragment.btnGetAuthCode.setText(R.string.get_authcode);
                            fragment.tvVoice.setEnabled(true);
                            fragment.tvVoice.setText(R.string.getvoice);
                            fragment.tvVoice.setTextColor(Color.parseColor("#2e5ebf"));
                            fragment.btnGetAuthCode.setTextColor(Color.parseColor("#676869"));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Disables both send controls, sets their text colour, and then starts or restarts the count
     * at 60.
     */
    private void startCountdown(Button btn) {
        btn.setEnabled(false);
        tvVoice.setEnabled(false);
        tvVoice.setTextColor(Color.parseColor("#b0b7c6"));
        btn.setTextColor(Color.parseColor("#b0b7c6"));
        countdownSeconds = 60;
        // Posting only when no tick is queued keeps a single chain running; a second chain would
        // make the count drop by two each second.
        if (!handler.hasMessages(MSG_COUNTDOWN)) {
            handler.sendEmptyMessage(MSG_COUNTDOWN);
        }
    }

    //判断是否需要填写身份证号，并跳转页面
    private void openNextStep(boolean needIdcard) {
        if (needIdcard) {//需要填写身份证
            RetrievePsw2Fragment retrievePsw2Fragment = new RetrievePsw2Fragment();
            Bundle bundle = new Bundle();
            // Both next screens read the phone from the "mobile" argument.
            bundle.putString("mobile", etPhone.getText().toString().trim());
            retrievePsw2Fragment.setArguments(bundle);
            host.switchFragment(false, retrievePsw2Fragment, 0);
        } else {//不需要填身份证
            RetrievePsw3Fragment retrievePsw3Fragment = new RetrievePsw3Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("mobile", etPhone.getText().toString().trim());
            retrievePsw3Fragment.setArguments(bundle);
            host.switchFragment(false, retrievePsw3Fragment, 0);
        }
    }
}
