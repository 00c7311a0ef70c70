/*
 * Asks the logged-in user for their login password before letting them set the gesture password
 * again. The trimmed password and the session username go to VerifyPasswordRequest. On success the
 * returned token is saved to LoginSession, and GesturePswActivity opens in set mode with the
 * forgetGesture and reGesture flags from the intent passed on. Each error flag maps to a message,
 * and the loading indicator is hidden in onFinish whatever the outcome.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.model.resultdata.LoginResult;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.VerifyPasswordRequest;
import com.jk.eastlending.util.StringUtils;

public class ResetGestureActivity extends BaseActivity implements View.OnClickListener {

    private VerifyPasswordRequest loginPresenter;

    private EditText passwordInput;

    /**
     * Request code used when starting GesturePswActivity.
     */
    private final int REQUEST_GESTURE = 0x037B;

    /**
     * Read from the intent and passed to GesturePswActivity as "gotoHome".
     */
    private boolean forgetGesture;
    private boolean reGesture = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_resetgesture);
        setTitleText(R.string.verityPsw);

        forgetGesture = getIntent().getBooleanExtra("forgetGesture", false);
        reGesture = getIntent().getBooleanExtra("reGesture", false);

        loginPresenter = new VerifyPasswordRequest();
        initViews();

        AnalyticsWrapper.onEvent(this, EventIds.mineFigurePassword);
    }

    @Override
    protected void initViews() {
        TextView tv_accountId = (TextView) findViewById(R.id.tv_eastlendingAccount);
        passwordInput = (EditText) findViewById(R.id.et_psw);
        Button btnSure = (Button) findViewById(R.id.btn_sure);
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The account shown is the username from LoginSession, the same one sent for verification.
        tv_accountId.setText(LoginSession.getUsername());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a verification still in progress when the screen is destroyed.
        if (loginPresenter != null) {
            loginPresenter.cancel();
            loginPresenter = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // validateInput serves as the input check here. It shows a message and returns
                // false when the password is blank.
                if (validateInput()) {
                    // Shown here and hidden in the callback's onFinish, which runs after both
                    // success and failure.
                    showLoading();
                    onRetry();
                }
                break;

            case R.id.btn_cancel://按钮取消关闭当前界面
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean validateInput() {
        // The input is trimmed, so a whitespace-only entry counts as empty; onRetry trims the same
        // way, so the password sent is the one checked here.
        String psw = passwordInput.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(psw)) {
            showMessage("请先输入登录密码");
            return false;
        }
        return true;
    }

    @Override
    public void onRetry() {
        loginPresenter.setCredentials(LoginSession.getUsername(), passwordInput.getText().toString().trim());
        loginPresenter.execute(this, new ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(String errFlag, String errMsg, LoginResult resultData) {
                if (null != errFlag && errFlag.equals("00")) {
                    // The new token is stored before GesturePswActivity starts.
                    LoginSession.setToken(resultData.getToken());
                    Intent intent = new Intent(ResetGestureActivity.this, GesturePswActivity.class);
                    intent.putExtra("isSetGesture", true);
                    intent.putExtra("gotoHome", forgetGesture);
                    intent.putExtra("reGesture", reGesture);
                    // CLEAR_TOP removes any activities above an existing GesturePswActivity
                    // instance in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, REQUEST_GESTURE);
                    // This screen closes right away, so the user cannot come back to the password
                    // step.
                    finish();

                } else if (null != errFlag && errFlag.equals("03")) {
                    showMessage("用户已被禁用，请联系客服");
                } else if (null != errFlag && errFlag.equals("99")) {
                    // "99" is a wrong password. The remaining tries are 5 minus the failed count
                    // from the result; for example, a count of 2 gives a message saying 3 more
                    // tries are allowed.
                    int count = Integer.parseInt(resultData.getFailedAttempts());
                    showMessage("登录密码错误，还可尝试" + (5 - count) + "次");
                } else {
                    // Any other flag shows the server's own message.
                    showMessage(errMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Network failures show a fixed disconnect message instead of server text.
                showMessage(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }
}
