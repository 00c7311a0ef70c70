/*
 * Changes the mobile number reserved with the user's bank card. On start it loads the card list
 * and shows the masked current number. If the card's status is "ACCEPTED", the form is locked;
 * otherwise the user may request an SMS code for a new number and then submit the number with that
 * code. An SMS countdown stored on SmsType.MOBILE_MODIFY survives recreating the screen, and
 * initViews resumes it. The outcome is shown through ZhsChangeResultActivity, and on success the
 * new number is also returned to the caller as the "mobile" extra with RESULT_OK.
 */
package com.jk.eastlending.act.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.request.BankCardListRequest;
import com.jk.eastlending.request.ChangeBankPhoneRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SendSmsRequest;
import com.jk.eastlending.util.RegexUtils;
import com.jk.eastlending.util.StringUtils;

import java.util.List;

/**
 * 修改银行预留手机号
 */
public class ZhsModifyBankPhoneActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener {

    private TextView bindPhoneView, hintView;
    private EditText phoneInput, codeInput;
    private Button confirmButton, sendSmsButton;

    /**
     * Cleared when the card is "ACCEPTED". While false, afterTextChanged stops enabling the
     * confirm button.
     */
    private boolean editable = true;
    private String bankPhone;
    /**
     * Seconds still to show on the SMS button; the countdown runnable decrements it.
     */
    private int countdownSeconds;

    private SendSmsRequest smsService;
    private ChangeBankPhoneRequest bankPhoneService;
    private BankCardListRequest bankCardService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_modify_bank_phone);
        setTitleText(R.string.modify_bank_phone);

        smsService = new SendSmsRequest();
        bankPhoneService = new ChangeBankPhoneRequest();
        // One card-list request object serves onRetry, and onDestroy cancels it together with the
        // other two requests.
        bankCardService = new BankCardListRequest(1);

        initViews();
        // Loading is shown until onRetry's request returns the card info.
        showLoadingState();
        onRetry();
    }

    @Override
    protected void initViews() {
        bindPhoneView = (TextView) findViewById(R.id.tv_zhs_bind_phone);
        hintView = (TextView) findViewById(R.id.tv_hint);
        phoneInput = (EditText) findViewById(R.id.et_new_phone);
        codeInput = (EditText) findViewById(R.id.et_sms_code);
        sendSmsButton = (Button) findViewById(R.id.v_sendsms);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        sendSmsButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);

        // 恢复未结束的短信倒计时
        long countdownStartTime = SendSmsRequest.SmsType.MOBILE_MODIFY.getCountDownStartTime();
        // A start time of 0 means no countdown is pending.
        if (countdownStartTime != 0) {
            long currentTime = SystemClock.elapsedRealtime();
            long timeElapse = currentTime - countdownStartTime;
            // Elapsed time is measured on the elapsedRealtime clock, in milliseconds. Example:
            // 25,400 ms gives 60 - 25 = 35 seconds left, while anything over 60,000 ms clears the
            // record instead.
            if (timeElapse > 1000 * 60l) {
                SendSmsRequest.SmsType.MOBILE_MODIFY.reset();
            } else {
                startCountdown((int) (60l - timeElapse / 1000l));
            }
        }

        // Runs after any resumed countdown; confirm stays off until both fields hold text.
        confirmButton.setEnabled(false);
    }

    @Override
    public void onRetry() {

        bankCardService.execute(this, new ResultCallback<List<BankCardResult>>() {
            @Override
            public void onSuccess(String status, String message, List<BankCardResult> list) {
                // Only status "00" with a non-null first card counts as loaded. Anything else,
                // including an empty list, goes to retryOrError.
                if ("00".equals(status) && list != null && !list.isEmpty() && list.get(0) != null) {
                    showContentState();
                    BankCardResult cardResult = list.get(0);
                    String mobile = cardResult.getMobile();
                    // Masks the middle digits. For "13812345678" the format receives "138" and
                    // "5678", so the mobile must be at least seven characters long.
                    bindPhoneView.setText(getString(R.string.zhs_bind_bank_phone, mobile.substring(0, 3), mobile.substring(7)));
                    bankPhone = mobile;
                    if ("ACCEPTED".equals(cardResult.getStatus())) {
                        editable = false;
                        sendSmsButton.setEnabled(false);
                        hintView.setText(R.string.modify_bank_phone_hint_disable);
                        // The locked layout disables sending, both inputs and the confirm path,
                        // and swaps in the card icon.
                        bindPhoneView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zhs_card_big, 0, 0);
                        phoneInput.setEnabled(false);
                        codeInput.setEnabled(false);
                    } else {
                        editable = true;
                        sendSmsButton.setEnabled(true);
                        hintView.setText(R.string.modify_bank_phone_hint);
                        phoneInput.setEnabled(true);
                        codeInput.setEnabled(true);
                        bindPhoneView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.zhs_phone_big, 0, 0);
                    }
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable e) {
                retryOrError();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_sendsms:
                if (validatePhone()) {
                    // Loading is hidden in the request's onFinish rather than in each branch, so
                    // it is cleared on success, server error and network failure alike.
                    showLoading();
                    sendSmsCode();
                }
                break;
            case R.id.btn_confirm:
                if (validateInput()) {
                    showLoading();
                    submitChange();
                }
                break;
        }
    }

    /**
     * The first tick runs at once. With time 60, the button shows "60秒" and steps down each
     * second. On the tick that would show "0秒", the counter becomes -1, the record is reset and
     * the button is re-enabled at about 60 seconds, so "0秒" is overwritten immediately.
     */
    private void startCountdown(final int time) {
        sendSmsButton.setEnabled(false);
        countdownSeconds = time;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                sendSmsButton.setText(String.format("%d秒", countdownSeconds));
                countdownSeconds--;
                if (countdownSeconds >= 0) {
                    getHandler().postDelayed(this, 1000l);
                } else {
                    SendSmsRequest.SmsType.MOBILE_MODIFY.reset();
                    sendSmsButton.setEnabled(true);
                    sendSmsButton.setText(R.string.free_obtain);
                }
            }
        });
    }

    private void sendSmsCode() {
        final String phone = phoneInput.getText().toString().trim();
        smsService.setSmsTypeAndObj(SendSmsRequest.SmsType.MOBILE_MODIFY, phone);
        smsService.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String status, String message, String data) {
                if ("00".equals(status)) {
                    showToast(R.string.tip_send_success);
                    // Stores the send time before counting down, so a recreated screen can resume
                    // the remaining seconds in initViews.
                    SendSmsRequest.SmsType.MOBILE_MODIFY.record();
                    startCountdown(60);
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable e) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }


    @Override

    public boolean validateInput() {
        // True only if the phone passes validatePhone and the code is non-empty. Each failure
        // shows its own toast, and only the first problem found is reported.
        boolean isEnabled = false;
        if (validatePhone()) {
            if (StringUtils.isEmptyOrNull(codeInput.getText().toString())) {
                showToast("请输入验证码");
            } else {
                isEnabled = true;
            }
        }
        return isEnabled;
    }

    private boolean validatePhone() {
        String phone = phoneInput.getText().toString().trim();
        boolean isValid = false;
        // The phone is trimmed first, so input made only of spaces counts as empty.
        if (StringUtils.isEmptyOrNull(phone)) {
            showToast("请输入手机号");
        } else if (!RegexUtils.isMobile(phone)) {
            showToast("手机号格式不正确");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 提交修改银行预留手机号
     */
    private void submitChange() {
        final String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        bankPhoneService.setPhoneAndCode(phone, code);
        bankPhoneService.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String status, String message, String data) {
                if ("00".equals(status)) {
                    // Hands the new number back to whichever screen started this one for a result.
                    Intent intent = new Intent();
                    intent.putExtra("mobile",phone);
                    setResult(Activity.RESULT_OK, intent);
                    // Finishes before opening the success page, so leaving that page does not
                    // return to this form.
                    finish();
                    ZhsChangeResultActivity.showSuccess(ZhsModifyBankPhoneActivity.this, "修改银行预留手机号", "修改成功", 0);
                } else {
                    // Failure leaves this form open; the result page's "重新修改" button just finishes
                    // itself, which brings the user back here.
                    ZhsChangeResultActivity.showFailure(ZhsModifyBankPhoneActivity.this, "修改银行预留手机号", "很抱歉，修改失败", message, "重新修改", 0);
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable e) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsService != null) {
            smsService.cancel();
            smsService = null;
        }
        if (bankPhoneService != null) {
            bankPhoneService.cancel();
            bankPhoneService = null;
        }
        if (bankCardService != null) {
            bankCardService.cancel();
            bankCardService = null;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // While locked, the confirm button keeps the disabled state set in initViews whatever the
        // user types.
        if (editable) {
            if (!phoneInput.getText().toString().isEmpty() && !codeInput.getText().toString().isEmpty()) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    }
}
