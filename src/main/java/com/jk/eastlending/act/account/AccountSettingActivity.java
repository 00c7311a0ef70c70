/*
 * Shows the signed-in user's account settings from a profile passed in the intent and sends each
 * row tap to the matching screen. showProfile paints the real-name status, two payment accounts
 * and the risk-test status, and shows or hides the bank-phone row along with the second account.
 * Taps that may change the profile set needsRefresh; onRestart then fetches the account once
 * through MainAccountTask and repaints on result code 00. The logout dialog is built lazily, its
 * confirm returns the user to login, and onDestroy cancels the task.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.act.ModifyPswActivity;
import com.jk.eastlending.act.ResetGestureActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.CommonDialog;
import com.jk.eastlending.dialog.ThirdPartyPayDialog;
import com.jk.eastlending.model.resultdata.MainAccountResult;
import com.jk.eastlending.request.MainAccountTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {
    private View modifyBankPhoneView;
    private TextView certificateStatusView, accountNameView, riskStatusView, zhsAccountNameView;

    private MainAccountTask accountService;
    private MainAccountResult profile;
    private BaseDialog logoutDialog;

    /**
     * Set before opening screens that can change the profile (certification when not yet
     * real-name, payment account opening, risk test), and cleared by the next onRestart.
     */
    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_accountsetting);
        setTitleText(R.string.setting);

        // May be null when the extra is missing; showProfile then leaves the views untouched, and
        // the rows that require real-name treat the user as not verified.
        profile = (MainAccountResult) getIntent().getSerializableExtra("profile");
        // One task instance serves every refresh and is cancelled in onDestroy.
        accountService = new MainAccountTask();
        initViews();
    }

    @Override
    protected void initViews() {
        certificateStatusView = (TextView) findViewById(R.id.tv_certificate_status);
        accountNameView = (TextView) findViewById(R.id.tv_account_name);
        zhsAccountNameView = (TextView) findViewById(R.id.tv_zhs_account_name);
        riskStatusView = (TextView) findViewById(R.id.tv_risk_status);
        Button exitAccountView = (Button) findViewById(R.id.btn_exitaccount);
        View certificateView = findViewById(R.id.ll_certificate);
        View gesturePwdView = findViewById(R.id.ll_gesturePsw);
        View modifyPwdView = findViewById(R.id.ll_modifyPsw);
        View setAccountView = findViewById(R.id.ll_huifuaccount);
        View setZhsAccountView = findViewById(R.id.ll_zhsaccount);
        View idCheckView = findViewById(R.id.ll_id_identify);
        View riskCheckView = findViewById(R.id.ll_risk_test);
        View positionCheckView = findViewById(R.id.ll_position);
        modifyBankPhoneView = findViewById(R.id.ll_modify_bank_phone);

        exitAccountView.setOnClickListener(this);
        certificateView.setOnClickListener(this);
        gesturePwdView.setOnClickListener(this);
        modifyPwdView.setOnClickListener(this);
        setAccountView.setOnClickListener(this);
        setZhsAccountView.setOnClickListener(this);
        idCheckView.setOnClickListener(this);
        riskCheckView.setOnClickListener(this);
        positionCheckView.setOnClickListener(this);
        modifyBankPhoneView.setOnClickListener(this);
        // Called after all views are bound, because showProfile writes to them, including
        // modifyBankPhoneView.
        showProfile(profile);
    }

    /**
     * 展示用户账户信息
     */
    private void showProfile(MainAccountResult result) {
        // A null result is ignored, leaving whatever the views showed before.
        if (result != null) {
            if (result.isRealName()) {
                certificateStatusView.setText(R.string.yetCertificate);
                certificateStatusView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack3));
            } else {
                certificateStatusView.setText(R.string.notCertificate);
                certificateStatusView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_orange));
            }

            // An opened account shows its account name in the dark color, and an unopened one
            // shows a not-opened label in orange; every status row follows the same pattern.
            if (result.isHfHasPayment()) {
                accountNameView.setText(result.getHfPaymentAccount());
                accountNameView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack3));
            } else {
                accountNameView.setText(R.string.not_opened);
                accountNameView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_orange));
            }

            if (result.isZhsHasPayment()) {
                zhsAccountNameView.setText(result.getZhsPaymentAccount());
                zhsAccountNameView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack3));
                // An opened second account drops the right arrow and reveals the bank-phone row;
                // an unopened one shows the arrow and hides that row.
                zhsAccountNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                modifyBankPhoneView.setVisibility(View.VISIBLE);
            } else {
                zhsAccountNameView.setText(R.string.not_opened);
                zhsAccountNameView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_orange));
                zhsAccountNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_icon, 0);
                modifyBankPhoneView.setVisibility(View.GONE);
            }

            // The risk status is judged by its score: a null or empty score means no test was
            // taken, otherwise the level text is shown.
            if (StringUtils.isEmptyOrNull(result.getRiskResult().getScore())) {
                riskStatusView.setText(R.string.not_risk_test);
                riskStatusView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_orange));
            } else {
                riskStatusView.setText(result.getRiskResult().getLevelStr());
                riskStatusView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack3));
            }
        }
    }

    /**
     * Logs out: it clears the session, opens login and finishes so back does not return here.
     */
    private void logoutAndShowLogin() {
        LoginSession.logout();
        startActivity(new Intent(this, LoginRegistActivity.class));
        finish();
    }

    /**
     * 退出登陆确认对话框
     */
    private void showLogoutDialog() {
        // The dialog and its listener are created on first use and reused, so the content string
        // is set only once.
        if (logoutDialog == null) {
            logoutDialog = new CommonDialog(this, 0.7f, new BaseDialog.DialogClickListener() {

                @Override
                public void onConfirm() {
                    logoutAndShowLogin();
                }

                @Override
                public void onCancel() {
                }
            });

            logoutDialog.setContent(R.string.sureTo_logout);
        }
        logoutDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gesturePsw:
                startActivity(new Intent(this, ResetGestureActivity.class));// 手势密码
                break;
            case R.id.ll_certificate:
                // Verified users get the certificated flag, which makes the certification screen
                // show its result fragment; other users get the entry fragment and trigger a
                // profile refresh on return.
                if (profile != null && profile.isRealName()) {
                    Intent intent = new Intent(this, CertificationActivity.class);
                    intent.putExtra("certificated", true);
                    intent.putExtra("profile", profile);
                    startActivity(intent);
                } else {
                    needsRefresh = true;
                    Intent intent = new Intent(this, CertificationActivity.class);
                    intent.putExtra("profile", profile);
                    startActivity(intent);
                }
                break;
            case R.id.ll_id_identify:
                startActivity(new Intent(this, IdIdentifyActivity.class));// 身份证识别
                break;
            case R.id.ll_huifuaccount:
                // The payment account requires real-name first. Without an account, the payment
                // opening page is shown and a refresh is flagged; with one, the session token is
                // URL-encoded into the login URL.
                if (profile != null && profile.isRealName()) {
                    if (profile == null || !profile.isHfHasPayment()) {
                        needsRefresh = true;
                        ThirdPartyPayDialog.openPayPage(this);
                    } else {
                        String token = "";
                        // If UTF-8 encoding throws, the token stays empty and the URL ends with a
                        // bare slash.
                        try {
                            token = URLEncoder.encode(LoginSession.getToken(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(this, WebviewActivity.class);
                        intent.putExtra(WebviewActivity.TITLE_EXTRA, getResources().getString(R.string.huifuaccountlogin));
                        // The encoded token is appended as the last path segment.
                        intent.putExtra(WebviewActivity.URL_EXTRA, Url.CHINAPNR_LOGIN + "/" + token);
                        intent.putExtra(WebviewActivity.SHOW_HOTLINE_EXTRA, true);
                        startActivity(intent);
                    }
                } else {
                    showToast("请先完成实名认证");
                }

                break;
            case R.id.ll_zhsaccount:
                // Only real-name users without an opened second account are sent to the opening
                // screen.
                if (profile != null && profile.isRealName()) {
                    if (profile != null && profile.isZhsHasPayment()) {
                    } else {
                        Intent intent = new Intent(this, ZhsOpenAccountActivity.class);
                        startActivity(intent);
                    }
                } else {
                    showToast("请先完成实名认证");
                }
                break;
            case R.id.ll_modify_bank_phone:
                startActivity(new Intent(this, ZhsModifyBankPhoneActivity.class));
                break;
            case R.id.ll_risk_test:
                // Risk-test results change the profile, so a refresh is flagged before leaving.
                needsRefresh = true;
                startActivity(new Intent(this, RiskTestActivity.class));
                break;
            case R.id.ll_modifyPsw:
                startActivity(new Intent(this, ModifyPswActivity.class));
                break;
            case R.id.btn_exitaccount:
                showLogoutDialog();
                break;
            case R.id.ll_position:
                startActivity(new Intent(this, PositionActivity.class));
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needsRefresh) {
            // Cleared before the request, so later restarts do not refetch unless a tap sets the
            // flag again.
            needsRefresh = false;
            accountService.execute(this, new ResultCallback<MainAccountResult>() {

                @Override
                public void onSuccess(String resultCode, String msg, MainAccountResult result) {
                    // Only code 00 replaces the cached profile; other codes keep it and show the
                    // server message, while network failures show a disconnect toast.
                    if (resultCode.equals("00")) {
                        profile = result;
                        showProfile(profile);
                    } else {
                        showToast(msg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(int errorCode, String msg, Throwable t) {
                    showToast(R.string.error_disconnect);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any running fetch is cancelled as the screen goes away, and the field is nulled so the
        // cancel happens only once.
        if (accountService != null) {
            accountService.cancel();
            accountService = null;
        }
    }
}
