/*
 * Lets the user change the login password from three fields: current, new and confirmation.
 * Tapping the button runs submit, which calls validateInput. Only if validation passes does submit
 * hand the trimmed current and new passwords to ChangePasswordTask and execute it with
 * PasswordSubmitCallback. Code "00" shows a success toast and closes the screen; other codes and
 * network failures show a message and keep it open. onDestroy cancels the task and drops the
 * reference.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.request.ChangePasswordTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;

public class ResetModifyPwActivity extends BaseActivity implements View.OnClickListener {
	private ChangePasswordTask presenter = null;

	private EditText originPswEdit;
	private EditText newPswEdit;
	private EditText confirmPswEdit;
	private Button modifyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_modifypsw);
		setTitleText(R.string.modifyPsw);
		// The field starts null, so the task is created here for each new instance.
		if (presenter == null) {
			presenter = new ChangePasswordTask();
		}

		initViews();
		// An analytics event is logged each time this screen is created.
		AnalyticsWrapper.onEvent(this, EventIds.mineModifyPassword);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is cancelled once and the reference dropped, so a repeated destroy does not
		// cancel it again.
		if (presenter != null) {
			presenter.cancel();
			presenter = null;
		}
	}

	/**
	 * Each field is trimmed, must be non-empty and at least 6 characters long, and must pass
	 * StringUtils.containsChinese. The first failing field shows a toast and stops the check.
	 * For example, " abc12 " trims to 5 characters and fails the length rule.
	 */
	@Override
	public boolean validateInput() {
		String oldPassword = originPswEdit.getText().toString().trim();
		if (!StringUtils.isEmptyOrNull(oldPassword) && oldPassword.length() >= 6) {
			if(StringUtils.containsChinese(oldPassword)){
				showToast("原密码格式错误");
				return false;
			}
		} else {
			showToast("原密码不少于6位");
			return false;
		}
		String newPassword = newPswEdit.getText().toString().trim();
		if (!StringUtils.isEmptyOrNull(newPassword) && newPassword.length() >= 6) {
			if(StringUtils.containsChinese(newPassword)){
				showToast("新密码格式错误");
				return false;
			}
		} else {
			showToast("新密码不少于6位");
			return false;
		}
		String confirmPassword = confirmPswEdit.getText().toString().trim();
		if (!StringUtils.isEmptyOrNull(confirmPassword) && confirmPassword.length() >= 6) {
			if(StringUtils.containsChinese(confirmPassword)){
				showToast("确认新密码格式错误");
				return false;
			}
			// The match is checked only after all three fields pass their own rules. A mismatch
			// empties both new-password fields but keeps the current one; for example, "abcdef"
			// against "abcdeg" clears both.
			if (!confirmPassword.equals(newPassword)) {
				showToast("两次新密码不一致");
				newPswEdit.getText().clear();
				confirmPswEdit.getText().clear();
				return false;
			}
		} else {
			showToast("确认新密码不少于6位");
			return false;
		}
		return true;
	}
	
	@Override
	protected void initViews() {
		originPswEdit = (EditText) findViewById(R.id.et_originpsw);
		newPswEdit = (EditText) findViewById(R.id.et_newpsw);
		confirmPswEdit = (EditText) findViewById(R.id.et_confirmnewpsw);
		modifyButton = (Button) findViewById(R.id.btn_modifypsw);
		modifyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_modifypsw:
				submit();
				break;

			default:
				break;
		}
	}

	private void submit() {
		if (validateInput()) {
			// The values are read again and trimmed the same way as in validateInput, so leading
			// and trailing spaces are not sent.
			String originPw = originPswEdit.getText().toString().trim();
			String newPw = newPswEdit.getText().toString().trim();
			// setPasswords must come before execute. The confirmation is not sent because
			// validation already required it to equal the new password.
			presenter.setPasswords(originPw, newPw);
			presenter.execute(this,new PasswordSubmitCallback(this));
		}
	}

	/** 修改密码的回调 */
	static class PasswordSubmitCallback extends ResultCallback<String> {
		private final ResetModifyPwActivity activity;

		PasswordSubmitCallback(ResetModifyPwActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String code, String msg, String result) {
			// On any other code the fields keep their contents, so the user can resubmit without
			// retyping.
			if (code.equals("00")) {
				activity.showToast("密码修改成功");
				activity.finish();
			} else {
				activity.showMessage(msg);
			}
		}

		@Override
		public void onFailure(int statusCode, String reason, Throwable throwable) {
			activity.showMessage(R.string.error_disconnect);
		}
	}

}
