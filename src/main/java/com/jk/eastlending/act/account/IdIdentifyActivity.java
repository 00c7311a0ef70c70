/*
 * Loads a user's organisation name and personal information from the server into two text fields
 * and lets the user edit and save them back. onCreate creates both requests and wires the views,
 * then calls onRetry for the initial load. Pressing save runs validateInput, shows the loading
 * indicator and posts both field values. Each request's callback hides the indicator when the
 * request finishes. onDestroy cancels both requests.
 */
package com.jk.eastlending.act.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.RecommendInfo;
import com.jk.eastlending.request.RecommendInfoRequest;
import com.jk.eastlending.request.RecommendModifyRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;

public class IdIdentifyActivity extends BaseActivity implements View.OnClickListener{
    private EditText corpNameInput,infoInput;
    private RecommendInfoRequest recommendRequest;
    private RecommendModifyRequest saveRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_id_identify);
        setTitleText(R.string.id_identify);

        recommendRequest = new RecommendInfoRequest();
        saveRequest = new RecommendModifyRequest();

        initViews();
        onRetry();
    }

    @Override
    protected void initViews() {
        corpNameInput = (EditText) findViewById(R.id.et_corp);
        infoInput = (EditText) findViewById(R.id.et_info);

        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onRetry() {
        // Loading is shown in onStart and hidden in onFinish, so the indicator spans the whole
        // request whether it succeeds or fails.
        recommendRequest.execute(this, new ResultCallback<RecommendInfo>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(String retCode, String errInfo, RecommendInfo data) {
                // "00" is the success code. On success with null data the fields keep whatever
                // they already hold, and any other code shows the server's message as a toast.
                if ("00".equals(retCode)) {
                    if (data != null) {
                        corpNameInput.setText(data.getOrganName());
                        infoInput.setText(data.getUserInfo());
                    }
                } else {
                    showToast(errInfo);
                }
            }

            @Override
            public void onFailure(int errCode, String errInfo, Throwable throwable) {
                // Network failures show a fixed disconnection message rather than the error
                // details.
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Fields are checked in order, so only the first empty one gets a toast and blocks the save.
     */
    @Override
    public boolean validateInput() {
        if (StringUtils.isEmptyOrNull(corpNameInput.getText().toString())) {
            showToast("机构名称不能为空");
            return false;
        }
        if (StringUtils.isEmptyOrNull(infoInput.getText().toString())) {
            showToast("个人信息不能为空");
            return false;
        }
        return true;
    }

    /**
     * Expects the loading indicator to be showing already, because only onFinish here hides it;
     * onClick shows it right before calling this.
     */
    public void saveRecommendInfo() {
        // Both values are sent exactly as typed, with no trimming.
        saveRequest.setRecommendInfo(corpNameInput.getText().toString(), infoInput.getText().toString());
        saveRequest.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                if ("00".equals(code)) {
                    showToast(R.string.saved);
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // An invalid form stops here before the indicator is shown, so there is nothing
                // left to hide.
                if (validateInput()) {
                    showLoading();
                    saveRecommendInfo();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both requests when the screen goes away and drops the references to them.
        if (recommendRequest != null) {
            recommendRequest.cancel();
            recommendRequest = null;
        }
        if (saveRequest != null) {
            saveRequest.cancel();
            saveRequest = null;
        }
    }
}
