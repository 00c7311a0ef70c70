/*
 * Shows the account settings screen for the profile passed in the launching intent. It offers
 * certification, gesture-password and password changes, plus a confirmed logout. Certification
 * opens CertificationActivity with different extras depending on whether the profile is already
 * real-name verified. Logout clears the stored token, user name, gesture password, session and
 * account data, then returns to the login screen.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseDialog;
import com.jk.eastlending.dialog.ConfirmDialog;
import com.jk.eastlending.model.resultdata.UserProfileResult;
import com.jk.eastlending.session.AppConfig;
import com.jk.eastlending.util.AccountUtil;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {
	
	
	/**
	 * Read from the "profile" intent extra in onCreate and may be null; every use below checks for
	 * null first.
	 */
	private UserProfileResult profile;
	
	private BaseDialog logoutDialog;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_accountsetting);
		setTitleRes(R.string.setting);
		profile = (UserProfileResult)getIntent().getSerializableExtra("profile");
		initViews();
		
    }
	
	@Override
	protected void initViews() {
		TextView verifyStatusView = (TextView)findViewById(R.id.tv_certificate_status);
		Button exitButton = (Button)findViewById(R.id.btn_exitaccount);
		View ll_certificate = findViewById(R.id.ll_certificate);
		View ll_gesture = findViewById(R.id.ll_gesturePsw);
		View ll_modify = findViewById(R.id.ll_modifyPsw);
		
		// A missing profile is shown as not certified, the same as an unverified one.
		boolean verified = profile == null ? false : profile.isRealName();
		verifyStatusView.setText(verified ? R.string.yetCertificate : R.string.notCertificate);
		
		exitButton.setOnClickListener(this);
		ll_certificate.setOnClickListener(this);
		ll_gesture.setOnClickListener(this);
		ll_modify.setOnClickListener(this);
	}
	
	
	/**
	 * Package-visible, so callback classes in this package can call it. All credentials are
	 * cleared before the login screen starts. finish() removes this screen, so it is not left on
	 * the back stack.
	 */
	final void logout() {
        AppConfig.accessToken = "";
        AppConfig.userName = "";
        AppConfig.setGesturePassword("");
        clearSession();
        AccountUtil.clear();
        Intent intent = new Intent(this, LoginRegistActivity.class);
        startActivity(intent);
        finish();
	}
	
	/**
	 * The confirm dialog is created on first use and reused afterwards. LogoutCallback gets this
	 * activity so it can act on the user's answer.
	 */
	private void showLogoutDialog() {
		if (logoutDialog == null) {
			logoutDialog = new ConfirmDialog(this, 0.7f, new LogoutCallback(this));
			logoutDialog.setMessage(R.string.sureTo_logout);
		}
		logoutDialog.show();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exitaccount:
			showLogoutDialog();
			break;
		case R.id.ll_certificate:
			// A verified user gets certificated=true plus the profile, so CertificationActivity
			// shows the masked details read-only. Anyone else gets only the phone, which makes
			// CertificationActivity open its notification screen first.
			if (profile != null && profile.isRealName()) {
				Intent intent = new Intent(this,CertificationActivity.class);
				intent.putExtra("showConfirmDialog", false);
				intent.putExtra("certificated", true);
				intent.putExtra("profile", profile);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this,CertificationActivity.class);
				intent.putExtra("showConfirmDialog", false);
				// With no profile, a null phone is sent. CertificationActivity turns it into "",
				// which routes its submit button to startCertify instead of submitCertification.
				intent.putExtra("phone", profile == null ? null : profile.getMobile());
				startActivity(intent);
			}
			break;
		case R.id.ll_gesturePsw:
			Intent resetGestureIntent = new Intent(this,ResetGestureActivity.class);
			startActivity(resetGestureIntent);
			break;
		case R.id.ll_modifyPsw:
			Intent modifyIntent = new Intent(this,ResetModifyPwActivity.class);
			startActivity(modifyIntent);
			break;
		default:
			break;
		}
		
		
	}

	
}
