/*
 * Final password-recovery step. The user types a new password twice, and once both entries match
 * it is sent with the phone from the "mobile" argument. A "00" response shows a message telling
 * the user to log in again and then calls host.goBack(); any other status shows the server
 * message.
 */
package com.jk.eastlending.fra.loginregist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.PasswordResetRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;

public class RetrievePsw3Fragment extends BaseFragment implements View.OnClickListener {

    private String mobile;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private PasswordResetRequest smsRequest = new PasswordResetRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrievepsw3, null);
        // "mobile" is supplied by either RetrievePsw1Fragment or RetrievePsw2Fragment.
        mobile = getArguments().getString("mobile");
        if (smsRequest == null) {
            smsRequest = new PasswordResetRequest();
        }
        initView(view);
        return view;
    }

    @Override
    protected void initView(View finishView) {
        Button btnSure = (Button) finishView.findViewById(R.id.btn_sure);
        etNewPassword = (EditText) finishView.findViewById(R.id.et_inputnewpsw);
        etConfirmPassword = (EditText) finishView.findViewById(R.id.et_confirmnewpsw);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                if (validateInput()) {
                    showLoading();
                    onRetry();
                }
                break;
        }
    }

    @Override
    public boolean validateInput() {
        // Both entries are compared after trimming, so "abc " and "abc" count as equal.
        String psw1 = etNewPassword.getText().toString().trim();
        String psw2 = etConfirmPassword.getText().toString().trim();
        // An empty field gets focus, checking the first entry before the second; a mismatch shows
        // an error without moving focus.
        if (StringUtils.isEmptyOrNull(psw1)) {
            showError("请输入新密码");
            etNewPassword.requestFocus();
        } else if (StringUtils.isEmptyOrNull(psw2)) {
            showError("请输入确认密码");
            etConfirmPassword.requestFocus();
        } else if (!psw1.equals(psw2)) {
            showError("两次输入的密码不一致");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRetry() {
        // Only the trimmed new password and the mobile are sent; the code and ID slots are null.
        smsRequest.setParams(null, mobile, null, etNewPassword.getText().toString().trim(), 3);
        smsRequest.execute(host, new ResultCallback<Object>() {
            @Override
            public void onSuccess(String statusCode, String msg, Object obj) {
                if (statusCode != null && statusCode.equals("00")) {
                    showMessage("密码修改成功，请重新登录");
                    // Leaves this screen once the server accepts the new password.
                    host.goBack();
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

    @Override
    public void onDestroy() {
        // Cancels any pending submit before the fragment is destroyed.
        if (smsRequest != null) {
            smsRequest.cancel();
        }
        smsRequest = null;
        super.onDestroy();
    }

}
