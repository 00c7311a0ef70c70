/*
 * Lets the user top up their account from the first bank card the server returns. onCreate reads
 * the account from the Serializable "profile" extra, shows the available balance and loads the
 * cards; the first card is displayed with its icon, last four digits and limits. The open button
 * runs validateInput and, if it passes, opens a VerifyCodeDialog for deposit codes. Entering a
 * code calls recharge, which sends the amount and the code and reports the outcome in that same
 * dialog. Closing the dialog finishes the activity, and onDestroy cancels the three requests.
 */
package com.jk.eastlending.act.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.BankType;
import com.jk.eastlending.dialog.HotlineDialog;
import com.jk.eastlending.dialog.VerifyCodeDialog;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.model.resultdata.ZhsAccountResult;
import com.jk.eastlending.request.BankCardListRequest;
import com.jk.eastlending.request.RechargeRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SendSmsRequest;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.countmoney.CountMoneyView;

import java.util.List;

public class ZhsRechargeActivity extends BaseActivity implements View.OnClickListener {
    private TextView bankNameText;
    private TextView bankTailText;
    private TextView bankInfoText;
    private ImageView bankIcon;
    private EditText moneyInput;
    private CountMoneyView availMoneyView;
    private LinearLayout limitLayout;
    private HotlineDialog hotlineDialog;
    private ZhsAccountResult account;
    /**
     * Built on the first recharge attempt and reused afterwards. The callbacks in recharge write
     * their results into it.
     */
    private VerifyCodeDialog smsCodeDialog;
    private View limitInfoView;

    private Handler handler4 = new Handler();
    private BankCardListRequest bankCardListRequest;
    private BankCardResult bankCard;
    private SendSmsRequest smsCodeRequest;
    private RechargeRequest rechargeRequest;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zhs_recharge);
        setTitleText(R.string.recharge);

        int color = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);
        // getSerializableExtra returns null when the "profile" extra is missing, and initViews
        // dereferences account at once, so callers must pass it.
        account = (ZhsAccountResult) getIntent().getSerializableExtra("profile");
        rechargeRequest = new RechargeRequest();
        smsCodeRequest = new SendSmsRequest();
        bankCardListRequest = new BankCardListRequest(1);
        initViews();
        // The loading state stays until the loadBankCards callback switches to content or calls
        // retryOrError.
        showLoadingState();
        loadBankCards();
    }

    @Override protected void initViews() {
        availMoneyView = (CountMoneyView) findViewById(R.id.tv_avail_money);
        bankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        bankTailText = (TextView) findViewById(R.id.tv_bank_tail);
        bankInfoText=(TextView) findViewById(R.id.tv_bank_info);
        limitInfoView = findViewById(R.id.ll_limit_info);
        moneyInput = (EditText) findViewById(R.id.et_money);
        limitLayout = (LinearLayout) findViewById(R.id.ll_limit);
        TextView serviceNumberTextView = (TextView) findViewById(R.id.tv_servicenumber);
        TextView openTextView = (TextView) findViewById(R.id.btn_open);
        openTextView.setOnClickListener(this);
        serviceNumberTextView.setOnClickListener(this);
        limitLayout.setOnClickListener(this);
        // "%,.2f" groups thousands and keeps two decimals, so 12345.6 shows as "12,345.60".
        availMoneyView.setText(String.format("%,.2f", account.getAvailableAmount()));
    }

    /**
     * Needs bankCard to be set first, which loadBankCards does before calling this.
     */
    private void showBankCard() {
        int bankBg = 0;
        String bankId=bankCard.getBankId();
        // The icon is looked up first from the BankType constant named exactly by the bank id.
        // valueOf throws IllegalArgumentException for an unknown id; the exception is caught here
        // and bankBg stays 0.
        try {
            if(!StringUtils.isEmptyOrNull(bankId)){
                bankBg = BankType.valueOf(bankId).getRes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the first BankType, in declaration order, whose name appears in the bank
        // name.
        if(bankBg==0){
            for(BankType bankType: BankType.values()){
                if(bankCard.getBankName().contains(bankType.getName())){
                    bankBg = bankType.getRes();
                    break;
                }
            }
        }
        // A resource id of 0 means nothing matched, so the placeholder drawable is shown instead.
        bankBg = bankBg==0 ? R.drawable.empty : bankBg;
        bankIcon.setImageResource(bankBg);
        bankNameText.setText(bankCard.getBankName());
        String bankNumber = bankCard.getAccountNumber();
        // Shows the last four characters of the account number, e.g. "…5678". substring throws if
        // the number is shorter than four characters.
        bankTailText.setText(getString(R.string.tailNumber, bankNumber.substring(bankNumber.length() - 4)));

        String singleLimit=bankCard.getSingleLimit();
        String dailyLimit=bankCard.getDailyLimit();

        // The limit line appears only when both limits are present. The raw strings go into the
        // text unconverted, unlike in the limit table adapters.
        if(!StringUtils.isEmptyOrNull(singleLimit) && !StringUtils.isEmptyOrNull(dailyLimit)){
            limitInfoView.setVisibility(View.VISIBLE);
            bankInfoText.setText(String.format("限额：单笔%1$s元，单日%2$s元",singleLimit,dailyLimit));
        }else{
            limitInfoView.setVisibility(View.GONE);
        }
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

    private void recharge(String smsCode) {
        // Commas are stripped, so "1,000" is sent as "1000".
        String amount = moneyInput.getText().toString().replace(",", "").trim();
        rechargeRequest.setAmountAndSmsCode( amount,smsCode);
        rechargeRequest.execute(this, new ResultCallback<String>() {
            @Override public void onSuccess(String code, String message, String result) {

                // "00" shows success, "3031" is handled as a wrong SMS code through showCodeError,
                // and any other code shows the server's message.
                if ("00".equals(code)) {
                    smsCodeDialog.showSuccessWithText("充值成功");
                }else if ("3031".equals(code)) {
                    smsCodeDialog.showCodeError();
                }else {
                    smsCodeDialog.showFail("充值失败",message);
                }
            }



            @Override public void onFailure(int statusCode, String message, Throwable throwable) {
                // A network failure shows the generic disconnect text instead of a server message.
                smsCodeDialog.showFail("充值失败", getString(R.string.error_disconnect));
            }

            @Override public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure. For "1,250" the commas go, and 1250
     * is at least 100, but 1250 % 100 = 50, so the multiple-of-100 message shows; "2,000" passes
     * every check. The upper bound 1e7 is 10,000,000 yuan, which the message states as 1000万元.
     */
    @Override public boolean validateInput() {
        String moneyStr = moneyInput.getText().toString().replace(",", "").trim();
        if (StringUtils.isEmptyOrNull(moneyStr)) {
            showMessage("请输入充值金额");
        } else if (StringUtils.parseAmount(moneyStr) < 100) {
            showMessage("最小充值金额为100元");
        } else if (Double.parseDouble(moneyStr) % 100 != 0) {
            showMessage("请输入100的整数倍");
        } else if (Double.parseDouble(moneyStr) > 1e7) {
            showMessage("最大充值金额为1000万元");
        } else {
            return true;
        }
        return false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Each request is cancelled and nulled. Passing null to removeCallbacksAndMessages then
        // clears every pending callback and message on handler4.
        if (rechargeRequest != null) {
            rechargeRequest.cancel();
            rechargeRequest = null;
        }

        if (smsCodeRequest != null) {
            smsCodeRequest.cancel();
            smsCodeRequest = null;
        }

        if (bankCardListRequest != null) {
            bankCardListRequest.cancel();
            bankCardListRequest = null;
        }
        handler4.removeCallbacksAndMessages(null);
    }

    /**
     * Recharge starts only after validateInput passes. The limit row opens the payment limit
     * table.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_servicenumber:
                showServiceDialog();
                break;
            case R.id.btn_open:
                if (validateInput()) {
                    startRecharge();
                }
                break;
            case R.id.ll_limit:
                startActivity(new Intent(this, ZhsPayLimitActivity.class));
                break;

            default:
                break;
        }
    }

    private void showServiceDialog() {
        // The hotline dialog is built on first use and reused after that.
        if (hotlineDialog == null) {
            hotlineDialog = new HotlineDialog(this, 0.8f);
        }
        hotlineDialog.show();

    }

    /**
     * The dialog is created once and reused, but its listeners are set again on every call.
     */
    private void startRecharge() {
        if (smsCodeDialog == null) {
            smsCodeDialog = new VerifyCodeDialog(this, SendSmsRequest.SmsType.DEPOSIT);
        }
        // extra receives the trimmed text with any commas kept, while recharge strips the commas
        // before sending.
        smsCodeDialog.extra = moneyInput.getText().toString().trim();
        smsCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        // Closing the dialog finishes the whole activity, not just the dialog.
        smsCodeDialog.setCloseListener(new VerifyCodeDialog.CloseListener() {
            @Override public void onClose() {
                finish();
            }
        });
        // The entered code goes to recharge, which reports back into this same dialog.
        smsCodeDialog.setCodeListener(new VerifyCodeDialog.CodeInputListener() {
            @Override public void onCodeInput(String smsCode) {
                recharge(smsCode);
            }
        });
        smsCodeDialog.tipView.setText("请输入短信验证码，输入正确自动申请充值");
        smsCodeDialog.setLoadText("正在充值");
        smsCodeDialog.show();
    }
}
