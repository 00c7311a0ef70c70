/*
 * Collects name, ID-card number and email for real-name certification, or shows the masked values
 * read-only when the intent says the user is already certified. For uncertified users, onCreate
 * first launches a notification screen for a result and closes itself if that screen returns 211.
 * Pressing the button validates the three fields in order. It then either runs CertPresenter, when
 * no phone was passed, or submits the fields with the phone through CertifySubmitRequest. Both
 * requests are released in onDestroy.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseDialog;
import com.jk.eastlending.dialog.CertificateDialog;
import com.jk.eastlending.model.resultdata.UserProfileResult;
import com.jk.eastlending.request.CertPresenter;
import com.jk.eastlending.request.CertifySubmitRequest;
import com.jk.eastlending.tracking.Analytics;
import com.jk.eastlending.tracking.TrackEvent;
import com.jk.eastlending.util.EmailUtil;
import com.jk.eastlending.util.IdCardUtil;
import com.jk.eastlending.util.MoneyFormatter;
import com.jk.eastlending.util.StringUtils;

public class CertificationActivity
		extends BaseActivity
		implements View.OnClickListener {
	
	private EditText nameInput;
	private EditText idCardInput;
	private EditText emailInput;
	
	private Button certifyButton;
	private Button certifiedButton;
	
	private BaseDialog tipDialog;
	private BaseDialog payDialog;
	
	private CertPresenter certifyRequest;
	private CertifySubmitRequest submitRequest;
	
	private boolean certificated;
	private UserProfileResult profile;
	String phone;
	
	/**
	 * Must equal the literal 1248 used in startActivityForResult, because onActivityResult
	 * compares against this field.
	 */
	final private int requestCode = 1248;
	
	/**
	 * Set to this activity in onCreate and used as the context for the analytics event in
	 * submitCertification.
	 */
	BaseActivity host = null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_ceritification);
		setTitleRes(R.string.certification);
		host = this;
		certificated = getIntent().getBooleanExtra("certificated", false);
		phone = getIntent().getStringExtra("phone");
		// A missing phone extra becomes "", so the StringUtils.isEmpty check in onClick selects
		// startCertify.
		if (phone == null)
			phone = "";
		// The profile is read only for certified users. bindProfile dereferences it in that case,
		// so a caller passing certificated=true must also pass "profile".
		if (certificated) {
			profile = (UserProfileResult) getIntent().getSerializableExtra("profile");
		} else {
			Intent intent = new Intent(this, RegistNotificationActivity.class);
			startActivityForResult(intent, 1248);
		}
		certifyRequest = new CertPresenter();
		submitRequest = new CertifySubmitRequest();
		initViews();
		bindProfile();
	}
	
	
	@Override
	protected void initViews() {
		nameInput = (EditText) findViewById(R.id.et_name);
		idCardInput = (EditText) findViewById(R.id.et_idcard);
		emailInput = (EditText) findViewById(R.id.et_email);
		
		certifyButton = (Button) findViewById(R.id.btn_toCertificate);
		certifiedButton = (Button) findViewById(R.id.btn_certificated);
		
		certifyButton.setOnClickListener(this);
	}
	
	
	private void bindProfile() {
		if (certificated) {
			// The masked values are set as hints, not text, and the fields are disabled, so the
			// user sees them but cannot edit them.
			nameInput.setHint(profile.getMaskName());
			nameInput.setEnabled(false);
			idCardInput.setHint(profile.getMaskIdNumber());
			idCardInput.setEnabled(false);
			emailInput.setHint(profile.getMaskEmail());
			emailInput.setEnabled(false);
			
			certifiedButton.setVisibility(View.VISIBLE);
			certifyButton.setVisibility(View.GONE);
		} else {
			certifiedButton.setVisibility(View.GONE);
			certifyButton.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		if (certifyRequest != null) {
			certifyRequest.release();
			certifyRequest = null;
		}
		if (submitRequest != null) {
			submitRequest.release();
			submitRequest = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_toCertificate:
				if (validateInput()) {
					hideKeyboard();
					// The path is chosen by the phone passed in: no phone runs the CertPresenter
					// flow, and a phone submits the entered fields directly.
					if (StringUtils.isEmpty(phone)) {
						startCertify();
					} else {
						submitCertification();
					}
				}
				break;
			default:
				break;
		}
	}
	
	
	@Override
	public boolean validateInput() {
		boolean result = false;
		
		String name = nameInput.getText().toString().trim();
		if(StringUtils.isEmpty(name)) {
			showToast("请填写姓名");
			return result;
		}
		else {
			boolean zh = MoneyFormatter.isChineseName(name);
			// The name must pass isChineseName, and its getNameLength must be between 2 and 15
			// inclusive.
			if(!zh || MoneyFormatter.getNameLength(name) < 2 || MoneyFormatter.getNameLength(name) > 15) {
				showToast("请填写真实的中文姓名"); 
				return result;
			}
		}
		
		String idCard = idCardInput.getText().toString().trim();
		if(StringUtils.isEmpty(idCard)) {
			showToast("请填写身份证号"); 
			return result;
		}
		else {
			boolean valid = IdCardUtil.isValid(idCard);
			if (!valid) {
				showToast("请填写正确的身份证号");
				return result;
			}
		}
		
		String email = emailInput.getText().toString().trim();
		if (StringUtils.isEmpty(email)) {
			showToast("请输入邮箱地址");
			return result;
		} else {
			boolean valid = EmailUtil.isValid(email);
			if (!valid) {
				showToast("请填写正确的邮箱地址");
				return result;
			}
		}
		
		return true;
	}
	
	
	private void startCertify() {
		certifyRequest.execute(this, new CertifyCallback(this));
	}
	
	
	/**
	 * Package-visible so callbacks in this package can trigger it. The analytics event is sent
	 * before the request, and the fields are trimmed exactly as validateInput checked them.
	 */
	final void submitCertification() {
		Analytics.send(host, TrackEvent.CERTIFICATION_SUBMIT);
		submitRequest.setParams(
				phone,
				nameInput.getText().toString().trim(),
				idCardInput.getText().toString().trim(),
				emailInput.getText().toString().trim());
		submitRequest.execute(this, new CertifyResultCallback(this));
	}
	
	
	private void showTipDialog() {
		if (tipDialog == null) {
			tipDialog = new CertificateDialog(this, new TipCallback(this));
		}
		tipDialog.show();
	}
	
	
	/**
	 * The dialog's title, message and both buttons are set only when it is first built. Later
	 * calls just show the same instance.
	 */
	final void showPayDialog() {
		if (payDialog == null) {
			payDialog = new CertificateDialog(this, new PayCallback(this));
			payDialog.setDialogTitle(R.string.dialog_certificate_tip);
			payDialog.setMessage(R.string.dialog_3party_pay_function);
			payDialog.setLeftButton(R.string.thridPartyPayment);
			payDialog.setRightButton(R.string.toinvest);
		}
		payDialog.show();
	}
	
	
	/**
	 * CLEAR_TOP with jumpTo=1 brings the invest screen forward, and finish() closes this screen.
	 */
	final void goToInvest() {
		Intent intent = new Intent(this, InvesterBaseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("jumpTo", 1);
		startActivity(intent);
		finish();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 211 from the notification screen closes this activity. Any other result,
		// including a back press, leaves the form open.
		if (requestCode == this.requestCode && resultCode == 211) {
			finish();
		}
	}
}
