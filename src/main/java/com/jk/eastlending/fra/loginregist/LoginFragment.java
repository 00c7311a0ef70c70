/*
 * Login screen hosted by LoginRegistActivity. The arguments "loginByPsw", "relogin", "reGesture"
 * and "username" set the prefilled name and what happens after a successful login. The login
 * button checks the input, then onRetry sends the trimmed credentials through one reused
 * LoginTask. On code "00" the callback stores the token and login name in LoginSession and then
 * finishes or forwards the activity, depending on the flags. Other response codes become error
 * messages. The remaining links switch to the registration or password-retrieval fragments, or
 * open a hotline dialog.
 */
package com.jk.eastlending.fra.loginregist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.GesturePswActivity;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.LoginTask;
import com.jk.eastlending.dialog.HotlineDialog;
import com.jk.eastlending.model.resultdata.LoginResult;
import com.jk.eastlending.util.StringUtils;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText userNameEdit, pswEdit;
    private TextView pswLabel, phoneView, accountView;
    private View accountLine, pswLine;

    /**
     * The three flags are read from the arguments and checked on success in this order: reGesture,
     * relogin, loginByPsw.
     */
    private boolean loginByPsw = false;
    private boolean relogin = false;
    private boolean reGesture=false;

    private LoginTask loginRequest;

    private LoginRegistActivity registActivity;
    private HotlineDialog hotlineDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, null);
        // The host must be a LoginRegistActivity, or this cast throws.
        registActivity = (LoginRegistActivity)host;

        // An arguments bundle is required here; a fragment created without setArguments fails on
        // this line.
        loginByPsw = getArguments().getBoolean("loginByPsw");
        relogin = getArguments().getBoolean("relogin");
        reGesture = getArguments().getBoolean("reGesture");

        // The task is kept across view rebuilds and is only released in onDestroy.
        if (loginRequest == null) {
            loginRequest = new LoginTask();
        }
        initView(root);
        return root;
    }

    @Override
    protected void initView(View view) {
        TextView forgotView = (TextView)view.findViewById(R.id.tv_forget_psw);
        TextView regView = (TextView)view.findViewById(R.id.tv_regist);
        accountView = (TextView)view.findViewById(R.id.tv_account);
        accountLine = view.findViewById(R.id.v_line_a);
        pswLabel = (TextView)view.findViewById(R.id.tv_psw);
        pswLine = view.findViewById(R.id.v_line_p);

        Button loginButton = (Button)view.findViewById(R.id.btn_login);

        userNameEdit = (EditText)view.findViewById(R.id.et_username);
        pswEdit = (EditText)view.findViewById(R.id.et_password);

        phoneView = (TextView)view.findViewById(R.id.tv_phone);

        registActivity.showStep(R.string.login_empty);
        regView.setOnClickListener(this);
        forgotView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneView.setOnClickListener(this);

        String username = getArguments().getString("username");
        // The username is prefilled only when it is non-empty, so a new login leaves the field as
        // laid out.
        if (!StringUtils.isEmptyOrNull(username)) {
            userNameEdit.setText(username);
        }
        if (relogin) {
            registActivity.showStep(R.string.login_empty);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // validateInput here checks that the trimmed username and password are
                // non-empty and shows the error if not.
                if (validateInput()) {
                	onRetry();
                }

                break;
            case R.id.tv_regist:
                RegisPhoneFragment regf = new RegisPhoneFragment();
                registActivity.switchFragment(false, regf, -1);
                break;
            case R.id.tv_forget_psw:
                RetrievePsw1Fragment retrieve1 = new RetrievePsw1Fragment();
                registActivity.switchFragment(true, retrieve1, -1);
                break;
            case R.id.tv_phone:
                showServiceDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean validateInput() {
        // Trimming means a field holding only spaces counts as empty.
        String userName = userNameEdit.getText().toString().trim();
        String psw = pswEdit.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(userName)) {
            showError("请输入用户名");
            return false;
        } else if (StringUtils.isEmptyOrNull(psw)) {
            showError("请输入密码");
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The close icon is set again on every resume, not only when the view is created.
        registActivity.getTitleBar().setBackBtnBg(R.drawable.loginclose);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The request is cancelled before super.onDestroy so no callback reaches a torn-down
        // fragment.
        if (loginRequest != null) {
            loginRequest.cancel();
            loginRequest = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRetry() {
        final String username = userNameEdit.getText().toString().trim();
        // The password is trimmed too, so leading or trailing spaces are never sent.
        String password = pswEdit.getText().toString().trim();

        loginRequest.setCredentials(username, password);

        loginRequest.execute(host, new ResultCallback<LoginResult>() {
            @Override
            public void onStart() {
                super.onStart();
                // When isImeiValid() is false the request is cancelled before it is sent, and only
                // the permission message is shown.
                if (!loginRequest.isImeiValid()) {
                    showMessage(R.string.error_no_permission_phonestate);
                    loginRequest.cancel();
                } else {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(String code, String message, LoginResult data) {
                if (code != null && code.equals("00")) {
                    LoginSession.setToken(data.getToken());
                    LoginSession.setUsername(data.getLoginName());
                    // addAlias runs after the token and username are stored in the session.
                    LoginSession.addAlias();
                    // reGesture only closes the screen; relogin returns result 100; loginByPsw
                    // opens gesture setup with "gotoHome" and sets no result; otherwise gesture
                    // setup opens and result 100 is returned.
                    if (reGesture) {
                        registActivity.finish();
                    } else if (relogin) {
                        registActivity.setResult(100);
                        registActivity.finish();
                    } else if (loginByPsw) {
                        Intent i = new Intent(registActivity, GesturePswActivity.class);
                        i.putExtra("isSetGesture", true);
                        i.putExtra("gotoHome", true);
                        startActivity(i);
                        registActivity.finish();
                    } else {
                        Intent i = new Intent(registActivity, GesturePswActivity.class);
                        i.putExtra("isSetGesture", true);
                        startActivity(i);
                        registActivity.setResult(100);
                        registActivity.finish();
                    }
                } else if (code != null && code.equals("03")) {
                    showError("用户已被禁用，请联系客服");
                } else if (code != null && code.equals("99")) {
                    // The failure count arrives as a string and is subtracted from 5: "3" shows
                    // that 2 attempts remain.
                    int time = Integer.parseInt(data.getFailedAttempts());
                    int num = 5 - time;
                    showError("用户名或密码错误，还可尝试" + num + "次");
                } else {
                    // Any other code shows the server's message as it is.
                    showError(message);
                }
            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                // Transport failures show one fixed disconnect message, whatever the code.
                showError(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });

    }

    private void showServiceDialog() {
        // The dialog is created on first use and reused on later taps.
        if (hotlineDialog == null) {
            hotlineDialog = new HotlineDialog(host, 0.8f);
        }
        hotlineDialog.show();
    }
}
