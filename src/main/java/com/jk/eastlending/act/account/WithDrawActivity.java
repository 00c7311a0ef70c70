/*
 * Withdrawal screen: it shows the account's available balance, checks the entered amount against
 * the account's setup and balance, and then hands off to a web page that performs the withdrawal.
 * Account data either arrives serialized in the "profile" extra or is fetched with the account
 * request through onRetry. Either path ends in showAvailableAmount, which is what enables the
 * withdraw button. On click, validation first requires a payment account and then a bound bank
 * card, showing a dialog for whichever is missing, before it checks the amount. A valid click
 * builds the withdrawal URL, opens it in a web view and finishes this activity.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.BindCardDialog;
import com.jk.eastlending.dialog.ThirdPartyPayDialog;
import com.jk.eastlending.model.resultdata.HuifuAccountResult;
import com.jk.eastlending.request.HuifuAccountRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.ClearableEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Description: 提现
 */
public class WithDrawActivity extends BaseActivity {

    private TextView availableMoneyView;
    private ClearableEditText moneyInput;
    private Button withdrawButton;

    /**
     * Account snapshot holding the available amount and the payment and bank-card flags; it is
     * null until the extra is read or a request returns code "00", and every check below treats
     * null as not ready.
     */
    private HuifuAccountResult accountResult;
    private HuifuAccountRequest accountRequest;
    private BaseDialog paymentDialog;
    private BaseDialog bankCardDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_withdraw);
        setTitleText(R.string.withdraw);

        final int colorLightBlue = getResources().getColor(R.color.color_light_blue);
        getStatusBarHelper().setStatusBarColor(colorLightBlue);
        getTitleBar().setBackgroundColor(colorLightBlue);

        accountRequest = new HuifuAccountRequest();
        initViews();
        // When the caller already passed the account in the "profile" extra, no network request is
        // made at startup.
        if (getIntent() != null && getIntent().hasExtra("profile")) {
            accountResult = (HuifuAccountResult) getIntent().getSerializableExtra("profile");
            showAvailableAmount();
        } else {
            onRetry();
        }
    }

    @Override public void onRetry() {
        super.onRetry();
        accountRequest.execute(this, new ResultCallback<HuifuAccountResult>() {
            @Override public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(String errorCode, String errorDesc, HuifuAccountResult data) {
                // Only code "00" replaces the snapshot; any other code keeps the earlier value,
                // which may still be null, and shows the server's message.
                if ("00".equals(errorCode)) {
                    accountResult = data;
                    showAvailableAmount();
                } else {
                    showToast(errorDesc);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showToast(R.string.error_disconnect);
            }

            @Override public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override protected void initViews() {
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        scrollView.setVerticalScrollBarEnabled(false);

        availableMoneyView = (TextView) findViewById(R.id.tv_avail_money);
        moneyInput = (ClearableEditText) findViewById(R.id.et_money);
        CommonUtils.addShortAmountFormatter(moneyInput);

        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        // The button stays disabled until showAvailableAmount has a non-null snapshot, so
        // validateInput is not reached before account data exists.
        withdrawButton.setEnabled(false);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (validateInput()) {
                    openWithdrawPage();
                }
            }
        });
    }

    private void openWithdrawPage() {
        // The amount formatter inserts grouping commas, so they are stripped before use; for
        // example "1,000.50" becomes "1000.50" in the URL path.
        String money = moneyInput.getText().toString().replace(",", "").trim();
        String withdrawUrl = "";
        try {
            // The path is the base URL, then a literal 0 segment, then the amount, then the login
            // token URL-encoded as UTF-8.
            withdrawUrl = Url.WITHDRAW_URL + "0/" + money + "/" + URLEncoder.encode(
                    LoginSession.getToken(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title", getResources().getString(R.string.withdraw));
        intent.putExtra("url", withdrawUrl);
        startActivity(intent);
        AnalyticsWrapper.onEvent(this, EventIds.mineWithdrawWithdraw);
        // Because this activity finishes here, leaving the web view returns to the screen below it
        // rather than to this form.
        finish();
    }

    private void showAvailableAmount() {
        if (accountResult != null) {
            double availableAmount = accountResult.getAvailableAmount();
            // Two decimals with locale grouping; for example 12345.6 prints as 12,345.60 in a
            // locale that groups with commas.
            String availableAmountString = String.format(Locale.getDefault(), "%,.2f",
                    availableAmount);
            availableMoneyView.setText(availableAmountString);
            withdrawButton.setEnabled(true);
        }
    }

    @Override public boolean validateInput() {
        if (accountResult != null) {
            // Setup checks come before the amount checks. A missing payment account shows that
            // dialog, and otherwise a missing bank card shows the card dialog. Each dialog is
            // created once and reused, and both paths return false.
            if (!accountResult.isHasPayment()) {
                if (paymentDialog == null) {
                    paymentDialog = new ThirdPartyPayDialog(this);
                }
                paymentDialog.show();
            } else if (!accountResult.isBankCard()) {
                if (bankCardDialog == null) {
                    bankCardDialog = new BindCardDialog(this);
                }
                bankCardDialog.show();
            } else {
                String amountString = moneyInput.getText().toString().replace(",", "").trim();
                // Amount rules, in order: empty or not positive, then above 50,000,000, then above
                // the available balance; for example 600 against a balance of 500.00 fails only
                // the last check.
                if (StringUtils.isEmptyOrNull(amountString) || StringUtils.parseAmount(amountString) <= 0) {
                    showMessage("请输入提现金额");
                } else if (Double.parseDouble(amountString) > 50000000) {
                    showMessage("请输入小于5000万(元)的金额");
                } else if (Double.parseDouble(amountString) > accountResult.getAvailableAmount()) {
                    showMessage("您的余额不足，暂不能提现");
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    @Override protected void onRestart() {
        super.onRestart();
        // Returning to this screen refetches the account unless it is loaded with both a payment
        // account and a bank card, so setup finished elsewhere is picked up here.
        if (accountResult == null || !accountResult.isHasPayment() || !accountResult.isBankCard()) {
            onRetry();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (accountRequest != null) {
            // Cancelling the pending account query ties its lifetime to this activity.
            accountRequest.cancel();
            accountRequest = null;
        }
    }
}
