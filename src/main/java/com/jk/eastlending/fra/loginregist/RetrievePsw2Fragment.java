/*
 * Second password-recovery step, opened when the first step's flag requires it. The user enters an
 * ID card number, which is sent together with the phone received in the "mobile" argument. On a
 * "00" response, goToPsw3 forwards the same phone to RetrievePsw3Fragment; any other status shows
 * the server message.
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
import com.jk.eastlending.util.IdCardUtils;
import com.jk.eastlending.util.StringUtils;

public class RetrievePsw2Fragment extends BaseFragment implements View.OnClickListener {

    private String mobile;
    private EditText etIdCard;

    private PasswordResetRequest smsRequest = new PasswordResetRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrievepsw2, null);
        // getArguments() must carry "mobile"; RetrievePsw1Fragment supplies it.
        mobile = getArguments().getString("mobile");
        if (smsRequest == null) {
            smsRequest = new PasswordResetRequest();
        }
        initView(view);
        return view;
    }

    @Override
    protected void initView(View finishView) {
        Button btnNext = (Button) finishView.findViewById(R.id.btn_next);
        etIdCard = (EditText) finishView.findViewById(R.id.et_idcard);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending check before the fragment is destroyed.
        if (smsRequest != null) {
            smsRequest.cancel();
        }
        smsRequest = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Loading is shown before onRetry, and onFinish hides it on both success and
                // failure.
                if (validateInput()) {
                    showLoading();
                    onRetry();
                }
                break;
        }
    }

    @Override
    public boolean validateInput() {
        // An empty entry and an entry rejected by IdCardUtils.isValid get separate messages; both
        // cases return false.
        String idCard = etIdCard.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(idCard)) {
            showError("请填写身份证号");
        } else if (!IdCardUtils.isValid(idCard)) {
            showError("请填写正确的身份证号");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onRetry() {
        // The trimmed ID number and the stored mobile are sent; the code and password slots are
        // null at this step.
        smsRequest.setParams(null, mobile, etIdCard.getText().toString().trim(), null, 2);
        smsRequest.execute(host, new ResultCallback<Object>() {
            @Override
            public void onSuccess(String statusCode, String msg, Object obj) {
                if (statusCode != null && statusCode.equals("00")) {
                    goToPsw3();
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

    private void goToPsw3() {
        RetrievePsw3Fragment fragment = new RetrievePsw3Fragment();
        Bundle bundle = new Bundle();
        // Forwards the phone unchanged, so the final step can submit the new password for it.
        bundle.putString("mobile", mobile);
        fragment.setArguments(bundle);
        host.switchFragment(false, fragment, 0);
    }

}
