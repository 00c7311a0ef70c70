/*
 * First registration step: it takes a phone number and gets an SMS code through two calls on one
 * RegistCaptchaRequest, then opens RegistFragment with the phone. The first call uses mode 0 and
 * returns a token. The second call sends mode 1 with that token, and its success stores
 * verifiedPhone and lastSmsTime before switching fragments. If the user clicks next again with the
 * same phone, no request is made and RegistFragment opens with "countdown" true. A loading
 * indicator is shown before the first call and stays up across both calls.
 */
package com.jk.eastlending.fra.loginregist;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.RegistCaptchaRequest;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.util.RegexUtils;

public class RegisPhoneFragment extends BaseFragment implements View.OnClickListener {

	private EditText phoneEdit;

	private Button nextButton;

	private String smsToken;
	/**
	 * Starts empty, so the first valid click always sends the SMS requests.
	 */
	private String verifiedPhone = "";

	/**
	 * Static, so the time of the last successful second call outlives this fragment instance.
	 */
	public static long lastSmsTime;

	private RegistCaptchaRequest smsCodeRequest;

	private LoginRegistActivity registActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_regist_phone, null);
		registActivity = (LoginRegistActivity) host;
		initView(root);
		if (smsCodeRequest == null) {
			smsCodeRequest = new RegistCaptchaRequest();
		}
		return root;
	}

	/**
	 * Adds a title-bar link that opens LoginFragment with all three flags false; onResume adds it
	 * and onPause removes it.
	 */
	private void addLoginLink() {
		TextView logView = new TextView(registActivity);
		logView.setTextColor(0xffffffff);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is used directly.
		logView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.main_text_size));
		int padding = getResources().getDimensionPixelSize(R.dimen.main_tiny_margin);
		logView.setPadding(0, padding, 0, padding);
		logView.setText(R.string.immedi_gologin);
		logView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoginFragment loginFragment = new LoginFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("loginByPsw", false);
				bundle.putBoolean("relogin", false);
				bundle.putBoolean("reGesture", false);
				loginFragment.setArguments(bundle);
				registActivity.switchFragment(false, loginFragment, -2);
			}
		});
		registActivity.getTitleBar().setRightView(logView);
		registActivity.getTitleBar().setBackBtnBg(R.drawable.loginclose);
	}

	@Override
	protected void initView(View view) {
		registActivity.showStep(R.string.newacc_regit);
		nextButton = (Button) view.findViewById(R.id.btn_next);
		phoneEdit = (EditText) view.findViewById(R.id.et_username);

		nextButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only emptiness is checked while typing; the format is checked when next is
				// clicked.
				if (s != null && s.length() > 0) {
					nextButton.setEnabled(true);
				} else {
					nextButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		addLoginLink();
        phoneEdit.requestFocus();
        phoneEdit.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(phoneEdit, 0);
            }
        }, 300);
	}

	@Override
	public void onPause() {
		super.onPause();
		registActivity.getTitleBar().setRightView(null);
	}

	@Override
	public void onClick(View v) {
		if (validatePhone(true)) {
			// Same phone as the last verified one: go straight on with "countdown" true and skip
			// sending another code.
			if (verifiedPhone.equals(phoneEdit.getText().toString().trim())) {
				RegistFragment registFra = new RegistFragment();
				Bundle bundle = new Bundle();
				bundle.putString("phone", phoneEdit.getText().toString().trim());
				bundle.putBoolean("countdown", true);
				registFra.setArguments(bundle);
				registActivity.switchFragment(true, registFra, -1);
			} else {
				restartSmsFlow();
			}
		}
	}

	/**
	 * Returns true only for a non-empty number that RegexUtils.isMobile accepts; showError decides
	 * whether the reason is shown.
	 */
	private boolean validatePhone(boolean showError) {
		String phone = phoneEdit.getText().toString().trim();
		if (StringUtils.isEmptyOrNull(phone)) {
			if (showError)
				showError("请填写手机号码");
		} else if (!RegexUtils.isMobile(phone)) {
			if (showError)
				showError("请填写正确的手机号");
		} else {
			return true;
		}
		return false;
	}

	private void restartSmsFlow() {
		// The loading indicator stays up across both calls and is hidden by whichever call ends
		// the flow.
		showLoading();
		requestSmsCode();
	}

	private void requestSmsCode() {
		smsCodeRequest.setParams(phoneEdit.getText().toString().trim(), 0, null);
		smsCodeRequest.execute(host, new ResultCallback<String>() {

			// Cleared on success so onFinish leaves the indicator for the second call to hide.
			private boolean waiting;

			@Override
			public void onStart() {
				waiting = true;
			}

			@Override
			public void onSuccess(String code, String message, String data) {
				if (code != null && code.equals("00")) {
					smsToken = data;
					waiting = false;
					// Starts the second call on a later main-thread message instead of from inside
					// this callback, reusing the same request object.
					phoneEdit.postDelayed(new Runnable() {
						@Override
						public void run() {
							verifySmsCode();
						}
					}, 10);
				}else {
                    // An error code leaves waiting true, so onFinish hides the loading indicator.
                    showError(message);
                }
			}

			@Override
			public void onFailure(int code, String msg, Throwable throwable) {
				showError(R.string.error_disconnect);
			}

			@Override
			public void onFinish() {
				if (waiting) {
					hideLoading();
				}
			}
		});
	}

	private void verifySmsCode() {
		smsCodeRequest.setParams(phoneEdit.getText().toString().trim(), 1, smsToken);
		smsCodeRequest.execute(host, new ResultCallback<String>() {

			@Override
			public void onSuccess(String code, String message, String data) {
				if (code != null && code.equals("00")) {
					// Remembering the phone lets a return to this screen skip the requests for the
					// same number.
					verifiedPhone = phoneEdit.getText().toString().trim();
					lastSmsTime = System.currentTimeMillis();
					RegistFragment registFra = new RegistFragment();
					Bundle bundle = new Bundle();
					bundle.putString("phone", phoneEdit.getText().toString().trim());
					// "countdown" is false here and true on the shortcut path in onClick.
					bundle.putBoolean("countdown", false);
					registFra.setArguments(bundle);
					registActivity.switchFragment(true, registFra, -1);
				}else {
                    showError(message);
                }
			}

			@Override
			public void onFailure(int code, String msg, Throwable throwable) {
				showError(R.string.error_disconnect);
			}

			@Override
			public void onFinish() {
				// Hides the indicator that requestSmsCode left showing after its success.
				hideLoading();
			}
		});
	}
}
