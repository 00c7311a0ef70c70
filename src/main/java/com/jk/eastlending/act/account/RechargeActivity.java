/*
 * Lets the user start a recharge of their lending account: it shows the available balance, checks
 * the amount entered and hands off to a web page. The account comes from the "profile" extra when
 * the caller passes one, as LicaiActivity does, or otherwise from its own account request.
 * showAvailableAmount then enables the button. A valid click builds the recharge URL from the
 * amount and the URL-encoded login token, opens WebviewActivity, logs the event and finishes this
 * screen.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.HotlineDialog;
import com.jk.eastlending.dialog.ThirdPartyPayDialog;
import com.jk.eastlending.model.resultdata.HuifuAccountResult;
import com.jk.eastlending.request.HuifuAccountRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private TextView availMoneyText;
    private View rechargeButton;
    private EditText amountInput;

    private View tipView;
    private HotlineDialog serviceDialog;

    /**
     * Fetches the account, meaning its balance and payment flag; onDestroy cancels it.
     */
    private HuifuAccountRequest rechargeService;
    private HuifuAccountResult account;
    /**
     * Holds the third-party payment dialog, created on first need and reused after that.
     */
    private BaseDialog rechargeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_recharge);
        setTitleText(R.string.recharge);
        // The status bar and the title bar share this colour.
        int color=getResources().getColor(R.color.color_light_blue);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);

        rechargeService=new HuifuAccountRequest();
        initViews();
        // A passed account skips the network call entirely.
        if(getIntent()!=null&&getIntent().hasExtra("profile")){
            account= (HuifuAccountResult) getIntent().getSerializableExtra("profile");
            showAvailableAmount();
        }else {
            onRetry();
        }

    }


    @Override
    public void onRetry() {
        super.onRetry();
        rechargeService.execute(this, new ResultCallback<HuifuAccountResult>() {

            @Override
            public void onStart() {
                super.onStart();
                // Loading is shown when the request starts and hidden in onFinish whatever the
                // result.
                showLoading();
            }

            @Override
            public void onSuccess(String status, String msg, HuifuAccountResult result) {
                // On a non-"00" status or a failure with no account held yet, the button stays
                // disabled.
                if ("00".equals(status)) {
                    account = result;
                    showAvailableAmount();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable t) {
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
    protected void initViews() {
        availMoneyText = (TextView) findViewById(R.id.tv_avail_money);
        amountInput = (EditText) findViewById(R.id.et_money);

        rechargeButton=findViewById(R.id.btn_withdraw);
        View serviceNumberView = findViewById(R.id.tv_servicenumber);
        View limitView=findViewById(R.id.tv_limit);

        // Stays disabled until an account is shown; showAvailableAmount enables it.
        rechargeButton.setEnabled(false);
        rechargeButton.setOnClickListener(this);
        serviceNumberView.setOnClickListener(this);
        limitView.setOnClickListener(this);
    }


    private void showAvailableAmount() {
        if(account!=null) {
            double amount = account.getAvailableAmount();
            // The balance is shown with grouping and two decimals; in an English locale 12345.6
            // becomes "12,345.60".
            String amText= String.format(Locale.getDefault(), "%,.2f", amount);
            availMoneyText.setText(amText);
            rechargeButton.setEnabled(true);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_servicenumber:
                if (serviceDialog == null) {
                    serviceDialog = new HotlineDialog(this, 0.7f);
                }
                serviceDialog.show();
                break;

            case R.id.btn_withdraw:
                // validateInput acts as the recharge check: payment set up and an amount of at
                // least 100.
                if (validateInput()) {
                    startRecharge();
                }
                break;

            case R.id.tv_limit:
                // The bank-limit page opens without needing a loaded account.
                Intent intent=new Intent(this,RechargeBankLimitActivity.class);
                startActivity(intent);
                break;
        }

    }

    private void startRecharge(){
        // Commas are stripped so grouped input such as "1,000" becomes "1000", the same
        // normalisation used in validateInput.
        String money = amountInput.getText().toString().replace(",", "").trim();
        String url = "";
        try {
            // The URL is RECHARGE_URL, then the amount, then "/", then the encoded token; an
            // amount of "1000" gives RECHARGE_URL + "1000/" + token. If encoding throws, url stays
            // "".
            url = Url.RECHARGE_URL + money + "/" + URLEncoder.encode(LoginSession.getToken(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(RechargeActivity.this, WebviewActivity.class);
        String title = getResources().getString(R.string.recharge);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
        AnalyticsWrapper.onEvent(RechargeActivity.this, EventIds.mineDepositDeposit);
        // This screen closes after handing off, so going back from the web page skips it.
        RechargeActivity.this.finish();
    }




    @Override
    public boolean validateInput() {
        // A null account returns false with no message.
        if(account!=null){
            // An account without payment setup gets the third-party payment dialog instead of the
            // amount check.
            if(!account.isHasPayment()){
                if(rechargeDialog == null){
                    rechargeDialog = new ThirdPartyPayDialog(this);
                }
                rechargeDialog.show();
                return  false;
            }else {
                String money=amountInput.getText().toString().replace(",","").trim();
                if(StringUtils.isEmptyOrNull(money)){
                    showMessage("请输入充值金额");
                    return false;
                }else if(StringUtils.parseAmount(money)<100){
                    showMessage("请输入不小于100(元)的金额");
                    return false;
                }else {
                    return true;
                }
            }

        }
        return false;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The account is fetched again on return while it is unknown or still lacks payment setup,
        // so the payment check uses fresh data.
        if(account==null||!account.isHasPayment()) {
            onRetry();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running when the screen is destroyed.
        if(rechargeService!=null){
            rechargeService.cancel();
            rechargeService=null;
        }
    }
}
