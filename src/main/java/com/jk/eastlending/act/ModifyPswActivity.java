/*
 * Changes the user's password: three fields are checked locally, then the original and new
 * passwords go to the server through ChangePasswordTask. A "00" reply shows a toast and closes the
 * screen. Any other code shows the server message, and a network failure shows a disconnect
 * message. The task is created in onCreate and cancelled in onDestroy. An analytics event is
 * logged each time the screen opens.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.ChangePasswordTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;

/**
 * 修改密码
 */
public class ModifyPswActivity extends BaseActivity implements View.OnClickListener {

    private EditText originPswEdit, newPswEdit, confirmPswEdit;
    private ChangePasswordTask modifyPswPresenter = null;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_modifypsw);
        setTitleText(R.string.modifyPsw);

        if (modifyPswPresenter == null) {
            modifyPswPresenter = new ChangePasswordTask();
        }

        initViews();
        AnalyticsWrapper.onEvent(this, EventIds.mineModifyPassword);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (modifyPswPresenter != null) {
            modifyPswPresenter.cancel();
            modifyPswPresenter = null;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is shown. Each
     * trimmed field must have at least 6 characters and no Chinese characters, and then the
     * confirmation must equal the new password. Example: original "abc123", new "qwerty1" and
     * confirm "qwerty2" pass every length and character check but fail the match.
     */
    @Override
    public boolean validateInput() {
        boolean result = false;
        String originPsw = originPswEdit.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(originPsw) || originPsw.length() < 6) {
            showMessage("原密码不少于6位");
        } else if (StringUtils.containsChinese(originPsw)) {
            showMessage("原密码格式错误");
        } else {
            String newPsw = newPswEdit.getText().toString().trim();
            if (StringUtils.isEmptyOrNull(newPsw) || newPsw.length() < 6) {
                showMessage("新密码不少于6位");
            } else if (StringUtils.containsChinese(newPsw)) {
                showMessage("新密码格式错误");
            } else {
                String confirmPsw = confirmPswEdit.getText().toString().trim();
                if (StringUtils.isEmptyOrNull(confirmPsw) || confirmPsw.length() < 6) {
                    showMessage("确认新密码不少于6位");
                } else if (StringUtils.containsChinese(confirmPsw)) {
                    showMessage("确认新密码格式错误");
                } else {
                    // On a mismatch both new-password fields are cleared so they are typed again;
                    // the original password is kept.
                    if (!confirmPsw.equals(newPsw)) {
                        showMessage("两次新密码不一致");
                        newPswEdit.getText().clear();
                        confirmPswEdit.getText().clear();
                    } else {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected void initViews() {
        originPswEdit = (EditText) findViewById(R.id.et_originpsw);
        newPswEdit = (EditText) findViewById(R.id.et_newpsw);
        confirmPswEdit = (EditText) findViewById(R.id.et_confirmnewpsw);
        submitButton = (Button) findViewById(R.id.btn_modifypsw);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modifypsw: // 确认提交
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * The fields are read and trimmed the same way validateInput read them, so the values sent are
     * the ones that were checked. The confirmation is used only locally.
     */
    private void submit() {
        if (validateInput()) {
            String originPsw = originPswEdit.getText().toString().trim();
            String newPsw = newPswEdit.getText().toString().trim();
            modifyPswPresenter.setPasswords(originPsw, newPsw);
            modifyPswPresenter.execute(this, new ResultCallback<String>() {

                @Override
                public void onSuccess(String code, String msg, String result) {
                    // "00" is the only success code; any other code shows the server's msg and
                    // keeps the screen open.
                    if (code.equals("00")) {
                        showToast("密码修改成功");
                        finish();
                    } else {
                        showMessage(msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, String reason, Throwable throwable) {
                    showMessage(R.string.error_disconnect);
                }
            });
        }
    }

}
