/*
 * Lets the user request a withdrawal to the first bank card the server returns. onCreate reads the
 * account from the Serializable "profile" extra, shows the available balance and loads the card,
 * then displays its icon, last four digits and withdrawable amount. Requesting an SMS code starts
 * a 60-second countdown on the button. When the screen opens, the countdown's start time is read
 * back from SendSmsRequest.SmsType.WITHDRAW, so a countdown still running resumes. Submitting
 * validates the input and sends the amount with the code. Both network actions show a loading
 * indicator that their onFinish callbacks hide.
 */
package com.jk.eastlending.act.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.BankType;
import com.jk.eastlending.dialog.HotlineDialog;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.model.resultdata.ZhsAccountResult;
import com.jk.eastlending.request.BankCardListRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SendSmsRequest;
import com.jk.eastlending.request.WithdrawRequest;
import com.jk.eastlending.util.StringUtils;

import java.util.List;

public class ZhsWithDrawActivity extends BaseActivity implements View.OnClickListener {
    private TextView bankNameText;
    private TextView bankTailText;
    private TextView bankInfoText;
    private ImageView bankIcon;
    private EditText amountInput;
    private TextView availMoneyView;
    private TextView sendSmsButton;
    private EditText smsCodeInput;
    private HotlineDialog hotlineDialog;
    private ZhsAccountResult account;
    /**
     * Drives the SMS countdown. onDestroy clears it so that no tick touches the views afterwards.
     */
    private Handler handler5 = new Handler();
    /**
     * Seconds still to show on the send button. Each countdown tick reads it and then decrements
     * it.
     */
    private int countdownSeconds;
    private BankCardListRequest bankCardListRequest;
    private BankCardResult bankCard;
    private SendSmsRequest smsCodeRequest;
    private WithdrawRequest withdrawRequest;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zhs_withdraw);
        setTitleText(R.string.withdraw);

        int color = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);
        // initViews dereferences account right away, so the "profile" extra must be present.
        account = (ZhsAccountResult) getIntent().getSerializableExtra("profile");
        withdrawRequest = new WithdrawRequest();
        smsCodeRequest = new SendSmsRequest();
        bankCardListRequest = new BankCardListRequest(1);
        initViews();
        showLoadingState();
        loadBankCards();
    }

    @Override protected void initViews() {
        availMoneyView = (TextView) findViewById(R.id.tv_avail_money);
        bankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        bankTailText = (TextView) findViewById(R.id.tv_bank_tail);
        bankInfoText=(TextView) findViewById(R.id.tv_bank_info);
        amountInput = (EditText) findViewById(R.id.et_money);
        smsCodeInput = (EditText) findViewById(R.id.et_sms);
        sendSmsButton = (TextView) findViewById(R.id.v_sendsms);
        TextView serviceNumberTextView = (TextView) findViewById(R.id.tv_servicenumber);
        TextView openTextView = (TextView) findViewById(R.id.btn_open);
        sendSmsButton.setOnClickListener(this);
        openTextView.setOnClickListener(this);
        serviceNumberTextView.setOnClickListener(this);

        availMoneyView.setText(String.format("%,.2f", account.getAvailableAmount()));
        // A non-zero start time means a code was sent earlier. It is compared against
        // SystemClock.elapsedRealtime, which counts from boot and is not moved by wall-clock
        // changes, so the stored time must come from that same clock.
        long smsCodeTime = SendSmsRequest.SmsType.WITHDRAW.getCountDownStartTime();
        if(smsCodeTime != 0){
            long curTime = SystemClock.elapsedRealtime();
            long time = curTime - smsCodeTime;
            // Past 60,000 ms the wait is over and the record is cleared. Otherwise the remaining
            // whole seconds resume: a send 23,500 ms ago gives 23,500 / 1000 = 23 and a countdown
            // from 37.
            if(time > 60000){
                SendSmsRequest.SmsType.WITHDRAW.reset();
            }else{
                startCountdown((int) (60-time/1000));
            }
        }
    }

    private void showBankCard() {
        int bankBg = 0;
        String bankId=bankCard.getBankId();
        try {
            if(!StringUtils.isEmptyOrNull(bankId)){
                // valueOf throws for an id that names no BankType. The exception is caught, and
                // the name match below is tried instead.
                bankBg = BankType.valueOf(bankId).getRes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(bankBg==0){
            for(BankType bankType: BankType.values()){
                if(bankCard.getBankName().contains(bankType.getName())){
                    bankBg = bankType.getRes();
                    break;
                }
            }
        }
        // A resource id of 0 means nothing matched, so the placeholder drawable is used.
        bankBg = bankBg==0 ? R.drawable.empty : bankBg;
        bankIcon.setImageResource(bankBg);
        bankNameText.setText(bankCard.getBankName());
        String bankNumber = bankCard.getAccountNumber();
        // Shows the last four characters of the account number. substring throws if the number is
        // shorter than four characters.
        bankTailText.setText(getString(R.string.tailNumber, bankNumber.substring(bankNumber.length() - 4)));
        // "%.2f" fixes two decimals, so a withdrawable amount of 1500.5 gives the hint
        // "可提现金额为1500.50元".
        amountInput.setHint(String.format("可提现金额为%.2f元", bankCard.getCanOutMoney()));
    }

    private void loadBankCards() {
        bankCardListRequest.execute(this, new ResultCallback<List<BankCardResult>>() {
            @Override public void onSuccess(String code, String message, List<BankCardResult> bankCards) {
                if ("00".equals(code)) {
                    showContentState();
                    // Only the first card is used, so the list must be non-empty for get(0).
                    bankCard = bankCards.get(0);
                    showBankCard();
                } else {
                    retryOrError();
                }
            }

            @Override public void onFailure(int statusCode, String message, Throwable throwable) {
                retryOrError();
            }
        });
    }

    /**
     * Disables the button and posts the first tick at once. Each tick shows the current value,
     * then decrements it. With cd = 60 the button counts 60秒 down to 1秒. The 60-second tick sets
     * 0秒, and because the value then drops to -1, that same tick resets the WITHDRAW record,
     * re-enables the button and restores its label.
     */
    private void startCountdown(final int cd) {
        sendSmsButton.setEnabled(false);
        countdownSeconds = cd;
        handler5.post(new Runnable() {
            @Override public void run() {
                sendSmsButton.setText(String.format("%d秒", countdownSeconds));
                countdownSeconds--;
                if (countdownSeconds >= 0) {
                    handler5.postDelayed(this, 1000);
                } else {
                    SendSmsRequest.SmsType.WITHDRAW.reset();
                    sendSmsButton.setEnabled(true);
                    sendSmsButton.setText(R.string.free_obtain);
                }
            }
        });
    }

    private void sendSmsCode() {
        smsCodeRequest.setSmsType(SendSmsRequest.SmsType.WITHDRAW);
        smsCodeRequest.execute(this, new ResultCallback<String>() {
            @Override public void onSuccess(String code, String message, String result) {
                if ("00".equals(code)) {
                    showToast(R.string.tip_send_success);
                    // The send is recorded only on a "00" response, just before the countdown
                    // starts. A failed send therefore leaves the button enabled.
                    SendSmsRequest.SmsType.WITHDRAW.record();
                    startCountdown(60);
                } else {
                    showToast(message);
                }
            }

            @Override public void onFailure(int statusCode, String message, Throwable throwable) {
                showToast(R.string.error_disconnect);
            }

            @Override public void onFinish() {
                super.onFinish();
                // Hides the loading indicator that onClick showed before this request.
                hideLoading();
            }
        });
    }

    private void submitWithdraw() {
        // Commas are stripped, so "2,000" is sent as "2000".
        String amount = amountInput.getText().toString().replace(",", "").trim();
        String smsCode=smsCodeInput.getText().toString().trim();
        withdrawRequest.setAmountAndSmsCode(amount,smsCode);
        withdrawRequest.execute(this, new ResultCallback<String>() {
            @Override public void onSuccess(String code, String message, String result) {
                // On "00" the screen closes. Any other code leaves it open and shows the server's
                // message.
                if ("00".equals(code)) {
                    showToast("已发送提现申请");
                    finish();
                } else {
                    showToast(message);
                }
            }


            @Override public void onFailure(int statusCode, String message, Throwable throwable) {
                showToast(R.string.error_disconnect);
            }

            @Override public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Checks for a non-empty numeric amount of at most 50,000,000 and a non-empty SMS code. The code check
     * uses the untrimmed text, so a code of only spaces passes here.
     */
    @Override public boolean validateInput() {
        // Commas are removed before the amount is checked, so "60,000,000" parses as 6.0E7 and
        // fails the 5e7 limit.
        String amountStr = amountInput.getText().toString().replace(",", "").trim();
        // A negative parsed amount gets the same prompt as an empty field.
        if (StringUtils.isEmptyOrNull(amountStr) || StringUtils.parseAmount(amountStr) < 0) {
            showMessage("请输入提现金额");
        } else if (Double.parseDouble(amountStr) > 5e7) {
            showMessage("最大提现金额为5000万元");
        } else if (StringUtils.isEmptyOrNull(smsCodeInput.getText().toString())){
            // This prompt uses a toast, while the amount prompts use showMessage.
            showToast("请输入验证码");
        } else{
            return true;
        }
        return false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Each request is cancelled and nulled. Clearing handler5 then stops a running countdown,
        // while the start time stays recorded for the next opening.
        if (withdrawRequest != null) {
            withdrawRequest.cancel();
            withdrawRequest = null;
        }

        if (smsCodeRequest != null) {
            smsCodeRequest.cancel();
            smsCodeRequest = null;
        }

        if (bankCardListRequest != null) {
            bankCardListRequest.cancel();
            bankCardListRequest = null;
        }

        handler5.removeCallbacksAndMessages(null);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_servicenumber:
                showServiceDialog();
                break;
            case R.id.v_sendsms:
                // Loading shows before the SMS request, and that request's onFinish hides it.
                showLoading();
                sendSmsCode();
                break;
            case R.id.btn_open:
                if (validateInput() ) {
                    // Loading shows only after validation passes, and the onFinish of
                    // submitWithdraw hides it.
                    showLoading();
                    submitWithdraw();
                }
                break;
            default:
                break;
        }
    }

    private void showServiceDialog() {
        if (hotlineDialog == null) {
            hotlineDialog = new HotlineDialog(this, 0.8f);
        }
        hotlineDialog.show();

    }
}
