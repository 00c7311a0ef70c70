/*
 * Runs the second registration step. The phone number and a flag saying whether a countdown is
 * already running arrive as fragment arguments, and the user enters an SMS code, a password and an
 * optional address before registration is submitted and followed by an automatic login. Code
 * requests come either as a two-step SMS request (first fetching a session id, then sending the
 * code) or as a voice request; each success restarts a 60-second countdown driven by a weakly
 * referenced Handler that ticks once a second and re-enables the code buttons at the end. An SMS
 * broadcast receiver registered in onResume copies a six-digit code from a matching message and
 * then unregisters itself. A province/city/district wheel picker is built on first use from a
 * province array parsed once per class load from a bundled JSON asset.
 */
package com.jk.eastlending.fra.loginregist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.R;
import com.jk.eastlending.act.GesturePswActivity;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.act.PositionNotifyActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.more.PrivacyProtocolActivity;
import com.jk.eastlending.adapter.CityWheelAdapter;
import com.jk.eastlending.adapter.DistrictWheelAdapter;
import com.jk.eastlending.adapter.ProvinceWheelAdapter;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.LoginTask;
import com.jk.eastlending.request.QuickRegistRequest;
import com.jk.eastlending.request.RegistCaptchaRequest;
import com.jk.eastlending.request.SendMobileVoiceRequest;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.dialog.HotlineDialog;
import com.jk.eastlending.popup.BottomPopupWindow;
import com.jk.eastlending.model.bean.citywheel2.ProvinceBean;
import com.jk.eastlending.model.resultdata.LoginResult;
import com.jk.eastlending.model.resultdata.RegistResult;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.util.RegexUtils;
import com.jk.eastlending.view.ClearableEditText;
import com.jk.eastlending.view.wheelview.OnWheelChangedListener;
import com.jk.eastlending.view.wheelview.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面的Fragment
 */
public class RegistFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Enabled and disabled by onCheckedChanged so that it follows the agreement check box.
	 */
	private Button registButton;
	private CheckBox agreeCheckBox;
	private EditText authCodeEdit;
	/**
	 * Its row is hidden in initView, and validateInput writes "EXM" plus the phone into it, so the
	 * submitted username and the one used for auto-login both come from the phone.
	 */
	private ClearableEditText usernameEdit;
	private EditText passwordEdit;
	private TextView voiceText;
	private TextView selectText;
	/**
	 * Disabled by startCountdown and re-enabled by TheHandler once countdownSeconds drops below
	 * zero.
	 */
	private Button getCodeButton;
	private TextView phoneText;
	private TextView addressText;

	/**
	 * Created on the first showAddressPicker call and reused after that.
	 */
	private BottomPopupWindow addressPopup;

	/**
	 * Cast from host in onCreateView before initView and setupTopRightView run, since both use it.
	 */
	public LoginRegistActivity activity;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;

	/**
	 * Sent with the RECEIVE_SMS permission request; the listener set in requestSmsPermission
	 * ignores the outcome.
	 */
	private final int PERMISSION_REQUEST_CODE = 2321;
	private ImageView accountIcon;
	private ImageView codeIcon;
	private ImageView passwordIcon;
	private ImageView addressIcon;

	/**
	 * Static, so every instance shares it. The picker and its wheel listeners index it directly by
	 * wheel position.
	 */
	private static ProvinceBean[] provinces;     // 地址信息

	static {
		// Runs once, when the class is initialized, and opens the asset through
		// AppState.appContext, so that context has to be set before this class is first used.
		if (provinces == null || provinces.length == 0) {
			InputStream in = null;
			try {
				in = AppState.appContext.getAssets().open("cities.json");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int b;
				// Copies the whole stream before decoding, so multi-byte UTF-8 characters are
				// never split across reads.
				while ((b = in.read()) != -1) {
					baos.write(b);
				}
				List<ProvinceBean> list = JSON.parseArray(baos.toString("utf-8"), ProvinceBean.class);
				// Converted to an array so the wheel adapters and listeners can index provinces by
				// position.
				provinces = list.toArray(new ProvinceBean[list.size()]);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes the stream in every case, including after an exception.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private ProvinceWheelAdapter provinceAdapter;
	private CityWheelAdapter cityAdapter;
	private DistrictWheelAdapter districtAdapter;

	/**
	 * Created lazily by showServicePopup.
	 */
	private HotlineDialog servicePopup;               // 在线客服弹框

    private String phone;                             // 手机号
	/**
	 * Returned by the first SMS step (requestSmsCode) and sent with the second (verifySmsCode).
	 */
	private String sessionId;                         // 会话ID
	/**
	 * Seconds still to show. TheHandler decrements it on each tick, and every successful code send
	 * resets it to 60.
	 */
	private int countdownSeconds;                     // 获取验证码的时长
	/**
	 * Read from the "countdown" argument; it decides whether initView resumes the countdown from
	 * RegisPhoneFragment.lastSmsTime.
	 */
	private boolean isCountingDown;                   // 是否需要倒计时
	private static final int COUNTDOWN_WHAT = 1944;   // 开始倒数
	private RegistResult registResult;                // 注册结果
	/**
	 * Set in submitRegist; autoLogin's onFinish reads it to decide whether to open
	 * PositionNotifyActivity.
	 */
	private boolean hasAddress;                       // 是否有地址信息
	/**
	 * Set just before the focus listener fills the field. The text change caused by that fill
	 * immediately flips usernameEdited, so the automatic fill happens at most once.
	 */
	private boolean usernameAutoFilled;               // 用户已自动填充用户名
	private boolean usernameEdited;                   // 用户已经编辑过用户名

	/**
	 * Created in the constructor, so it exists before any view is built.
	 */
	private TheHandler handler;                       // 消息处理的Handler
    private SmsReceiver smsReceiver;                  // 监听短信的广播接收器

	private LoginTask loginApi;                       // 登录的接口
	private RegistCaptchaRequest smsCodeApi;          // 获取短信验证码的接口
	private QuickRegistRequest registApi;             // 注册的接口
	/**
	 * Created only in the constructor, unlike the other request objects, which onCreateView
	 * recreates when they are missing.
	 */
	private SendMobileVoiceRequest voiceCodeApi;      // 获取语音验证码的请求

	/**
	 * 构造方法
	 */
	public RegistFragment() {
		countdownSeconds = 60;
		handler = new TheHandler(this);
		loginApi = new LoginTask();
		voiceCodeApi = new SendMobileVoiceRequest();
	}

	/**
	 * 生成视图的方法
	 * @param inflater 视图的填充器
	 * @param container Fragment 父容器
	 * @param savedInstanceState 保存的实例状态
	 * @return 根据布局文件生成的视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's own layout parameters are not applied
		// against the container.
		View v = inflater.inflate(R.layout.fragment_regist, null);
		activity = (LoginRegistActivity) host;
		// getArguments() must be non-null and is expected to carry the "phone" string and the
		// "countdown" boolean.
		phone = getArguments().getString("phone");
		isCountingDown = getArguments().getBoolean("countdown");

		initView(v);
		setupTopRightView();
		// 设置网络请求的实例
		if (loginApi == null) {
			loginApi = new LoginTask();
		}
		if (smsCodeApi == null) {
			smsCodeApi = new RegistCaptchaRequest();
		}
		if (registApi == null) {
			registApi = new QuickRegistRequest();
		}
		return v;
	}

	/**
	 * 初始化页面的控件
	 * @param v 页面根视图
	 */
	@Override
	protected void initView(View v) {
		activity.showStep(R.string.regist_new);
		registButton = (Button) v.findViewById(R.id.btn_regist);
		usernameEdit = (ClearableEditText) v.findViewById(R.id.et_username);
		passwordEdit = (EditText) v.findViewById(R.id.et_password);
		getCodeButton = (Button) v.findViewById(R.id.btn_freeobtain);
		agreeCheckBox = (CheckBox) v.findViewById(R.id.cb_agree_protocal);
		accountIcon = (ImageView) v.findViewById(R.id.img_zhanghao);
		codeIcon = (ImageView) v.findViewById(R.id.img_yanzhengma);
		passwordIcon = (ImageView) v.findViewById(R.id.img_mima);
		addressIcon = (ImageView) v.findViewById(R.id.img_weizhi);
		phoneText = (TextView) v.findViewById(R.id.tv_phone);
		voiceText = (TextView) v.findViewById(R.id.tv_voice);
		selectText = (TextView) v.findViewById(R.id.tv_sel);
		voiceText.setOnClickListener(this);
		phoneText.setText(phone);
		CheckBox pswCheckBox = (CheckBox) v.findViewById(R.id.cb_pswpreview);
		authCodeEdit = (EditText) v.findViewById(R.id.et_authcode);

		TextView protocal = (TextView) v.findViewById(R.id.tv_regprotocal);
		TextView private_tv = (TextView) v.findViewById(R.id.tv_privacy);
		addressText = (TextView) v.findViewById(R.id.tv_select_addr);
		LinearLayout privacyLayout = (LinearLayout) v.findViewById(R.id.ll_privacy);

		// 设置点击监听器
		registButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		protocal.setOnClickListener(this);
		private_tv.setOnClickListener(this);
		addressText.setOnClickListener(this);
		// 设置监听器
		pswCheckBox.setOnCheckedChangeListener(this);
		agreeCheckBox.setOnCheckedChangeListener(this);
		// Fills the username only when the field gains focus, has not been edited, and the phone
		// passes a silent checkPhone(false).
		usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && !usernameEdited && checkPhone(false)) {
					usernameAutoFilled = true;
					usernameEdit.setText("EXM" + phone);
				}
			}
		});
		usernameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!usernameEdited && usernameAutoFilled) {
					usernameEdited = true;
				}
			}
		});
		// Shifts the privacy row right by the check box's left compound padding, so the row lines
		// up with the check box text.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) privacyLayout.getLayoutParams();
		layoutParams.leftMargin += agreeCheckBox.getCompoundPaddingLeft();
		privacyLayout.setLayoutParams(layoutParams);
        LinearLayout user_layout = (LinearLayout) v.findViewById(R.id.ll_username);
        user_layout.setVisibility(View.GONE);

		if (isCountingDown) {
			// Resumes the countdown started on the previous screen from
			// RegisPhoneFragment.lastSmsTime. For example, a code sent 25 s ago gives 60 - 25 =
			// 35. Once more than 60 s have passed, the result is negative and is clamped to 0,
			// so the buttons re-enable at once.
			countdownSeconds = 60 - (int) ((System.currentTimeMillis() - RegisPhoneFragment.lastSmsTime) / 1000);
			if (countdownSeconds < 0) {
				countdownSeconds = 0;
			}
		} else {
			countdownSeconds = 60;
		}
		// Always starts a countdown. When no countdown was carried over, the buttons stay disabled
		// for a full 60 seconds; when the clamped value is 0, one tick shows "0s", the value drops
		// to -1, and the buttons re-enable.
		startCountdown(getCodeButton);
	}

	/**
	 * 设置标题的右侧在线客服
	 */
	private void setupTopRightView() {
		// Builds the right-hand title bar view; tapping it opens the hotline dialog.
		TextView infoPhone = new TextView(activity);
		infoPhone.setTextColor(Color.WHITE);
		infoPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.main_text_size));
		int padding = getResources().getDimensionPixelSize(R.dimen.main_tiny_margin);
		infoPhone.setPadding(0, padding, 0, padding);
		infoPhone.setText(R.string.c_service);
		infoPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showServicePopup();
			}
		});
		activity.getTitleBar().setRightView(infoPhone);
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.getTitleBar().setDefaultBackIcon();
		// Runs on every resume; registerSmsReceiver returns early while a receiver is still
		// registered.
		registerSmsReceiver();
		requestSmsPermission();
	}

	/**
	 * 点击事件的处理方法
	 * @param v 触发点击的视图
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_regist:                   // 注册
				// The loading indicator shown here is hidden by the registration callbacks or,
				// after a successful registration, by autoLogin.
				if (validateInput()) {
					showLoading();
					submitRegist();
				}
				break;
			case R.id.btn_freeobtain:               // 获取验证码
				if (checkPhone(true)) {
					getSmsCode();
				}
				break;
			case R.id.tv_regprotocal:            // 注册协议
			{
                String url = Url.REGIST_PROTOCAL_URL;
                // In debug builds every "https" in the URL is replaced with "http".
                if (AppState.isDebug)
                    url = url.replace("https", "http");
				Intent intent = new Intent(host, WebviewActivity.class);
				intent.putExtra("title", getResources().getString(R.string.registprotocal));
				intent.putExtra("url", url);
				startActivity(intent);
				break;
			}
			case R.id.tv_privacy:             // 隐私政策
			{
				startActivity(new Intent(getActivity(), PrivacyProtocolActivity.class));
				break;
			}
			case R.id.tv_select_addr:   // 选择地址项
			{
				// Makes the address text focusable and gives it focus before the picker opens.
				addressText.setFocusable(true);
				addressText.setFocusableInTouchMode(true);
				addressText.requestFocus();
				showAddressPicker();
				break;
			}
			case R.id.tv_call:         // 拨打电话
				showServicePopup();
				break;
			case R.id.tv_voice:         // 获取语音验证码
				requestVoiceCode();
				break;
		}
	}

	/**
	 * 校验注册信息是否填写正确
	 * @return 注册信息是否有效
	 */
	@Override
	public boolean validateInput() {
		// Checks run in order: phone, a six-character code, a password of at least six characters
		// without Chinese, then agreement. The first failure shows its message and returns false;
		// for example, a five-character code stops at the SMS message.
		if (checkPhone(true)) {
			String authcode = authCodeEdit.getText().toString().trim();
			if (StringUtils.isEmptyOrNull(authcode) || authcode.length() != 6) {
				showError("请正确填写您收到的短信验证码");
			} else {
				// Overwrites whatever is in the username field before reading it back.
				usernameEdit.setText("EXM" + phone);
				String username = usernameEdit.getText().toString().trim();
				String passwd = passwordEdit.getText().toString().trim();
				if (StringUtils.isEmptyOrNull(passwd) || passwd.length() < 6) {
					showError("密码不少于6位");
				}
				else if (StringUtils.containsChinese(passwd)) {
					showError("密码格式错误");
				} else if (!agreeCheckBox.isChecked()) {
					showError("请先同意用户注册协议");
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 检查手机号
	 * @param fromClick 是否点击的检查
	 * @return 手机号码是否正确
	 */
	private boolean checkPhone(boolean fromClick) {
		// Checks the phone received as an argument, not typed text; fromClick only controls
		// whether an error message is shown.
		String phone = this.phone;
		// 手机是否为空
		if (StringUtils.isEmptyOrNull(phone)) {
			if (fromClick) {
				showError("请填写手机号码");
			}
			return false;
		}
		// 判断手机格式
		else if (!RegexUtils.isMobile(phone)) {
			if (fromClick) {
				showError("请填写正确的手机号");
			}
			return false;
		}
		return true;
	}

	/**
	 * 倒计时的方法
	 * @param getCodeButton 获取验证码的按钮
	 */
	private void startCountdown(Button getCodeButton) {
		// The disabled state and colors are applied through the parameter and through the field;
		// every call here passes the same button.
		getCodeButton.setEnabled(false);
		voiceText.setEnabled(false);
		voiceText.setTextColor(Color.parseColor("#b0b7c6"));
		this.getCodeButton.setTextColor(Color.parseColor("#b0b7c6"));
		// Only one tick chain runs at a time. A second chain would decrement twice per second, and
		// a running chain simply continues with a reset countdownSeconds.
		if (!handler.hasMessages(COUNTDOWN_WHAT)) {
			handler.sendEmptyMessage(COUNTDOWN_WHAT);
		}
	}

	/**
	 * 提交注册信息的方法
	 */
	private void submitRegist() {
		AnalyticsWrapper.onEvent(host, EventIds.regist);
		// An address counts as chosen only once the picker has been opened (cityAdapter exists)
		// and a city code is selected; otherwise province, city and district are sent as null.
		if (cityAdapter == null || TextUtils.isEmpty(cityAdapter.getSelectedCityCode())) {
			hasAddress = false;
			registApi.setRegisterInfo(
					usernameEdit.getText().toString().trim(),
					passwordEdit.getText().toString().trim(),
					phone,
					authCodeEdit.getText().toString().trim(),
					null, null, null);
		} else {
			hasAddress = true;
			registApi.setRegisterInfo(
					usernameEdit.getText().toString().trim(),
					passwordEdit.getText().toString().trim(),
					phone,
					authCodeEdit.getText().toString().trim(),
					provinceAdapter.getSelectedProvinceCode(),
					cityAdapter.getSelectedCityCode(),
					districtAdapter.getCountryCode());
		}
		// The started flag is cleared on a "00" success, so onFinish leaves the loading indicator
		// up while autoLogin runs; autoLogin hides it later.
		registApi.execute(host, new ResultCallback<RegistResult>() {
			private boolean started;

			@Override
			public void onStart() {
				started = true;
			}

			@Override
			public void onSuccess(String code, String message, RegistResult data) {
				// "00" is the only code treated as success; any other code shows the server
				// message.
				if (code != null && code.equals("00")) {
					showMessage("恭喜您注册成功！");
					registResult = data;
					started = false;
					autoLogin();
					AnalyticsWrapper.onEvent(host, EventIds.registSuccess);
				} else {
					AnalyticsWrapper.onEvent(host, EventIds.registFailure);
					showError(message);
				}
			}

			@Override
			public void onFailure(int errorCode, String message, Throwable e) {
				showError(R.string.error_disconnect);
				AnalyticsWrapper.onEvent(host, EventIds.registNetFailure);
			}

			@Override
			public void onFinish() {
				if (started) {
					hideLoading();
				}
			}
		});
	}

	/**
	 * 注册完成登陆的方法
	 */
	private void autoLogin() {
		// Logs in with the same trimmed username and password that were just submitted.
		final String username = usernameEdit.getText().toString().trim();
		final String password = passwordEdit.getText().toString().trim();
		loginApi.setCredentials(username, password);
		loginApi.execute(host, new ResultCallback<LoginResult>() {
			@Override
			public void onSuccess(String code, String message, LoginResult data) {
				if (code != null && code.equals("00")) {
					// Stores the token and login name in LoginSession before starting gesture
					// setup with both flags set.
					LoginSession.setToken(data.getToken());
					LoginSession.setUsername(data.getLoginName());
					LoginSession.addAlias();
					// 跳转到手势界面
					Intent intent = new Intent(activity, GesturePswActivity.class);
					intent.putExtra("isSetGesture", true);
					intent.putExtra("gotoCertification", true);
					startActivity(intent);
				} else {
					showError("自动登录失败");
				}
			}

			@Override
			public void onFailure(int errorCode, String message, Throwable e) {
				showError(R.string.error_disconnect);
			}

			@Override
			public void onFinish() {
				// Hides the loading indicator and finishes the host activity in onFinish. When an
				// address was submitted, it also opens PositionNotifyActivity.
				hideLoading();
				activity.finish();
				if (hasAddress) {
					Intent intent = new Intent(activity, PositionNotifyActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 获取短信验证码的第一步请求
	 */
	private void requestSmsCode() {
		// Step 0 carries no session id; its "00" response data becomes sessionId for step 1.
		smsCodeApi.setParams(phone,
				0, null);
		smsCodeApi.execute(host, new ResultCallback<String>() {
			private boolean started;

			@Override
			public void onStart() {
				started = true;
			}

			@Override
			public void onSuccess(String code, String message, String data) {
				if (code != null && code.equals("00")) {
					sessionId = data;
					// Clears started so the loading indicator stays visible for step two. The
					// second request is posted on the UI thread 10 ms later instead of being run
					// inside this callback, and it reuses the same smsCodeApi object.
					started = false;
					phoneText.postDelayed(new Runnable() {
						@Override
						public void run() {
							verifySmsCode();
						}
					}, 10);
				} else {
					showError(message);
				}
			}

			@Override
			public void onFailure(int errorCode, String message, Throwable e) {
				showError(R.string.error_disconnect);
			}

			@Override
			public void onFinish() {
				if (started) {
					hideLoading();
				}
			}
		});
	}

	/**
	 * 获取短信验证码的第二步请求，成功后开始倒计时
	 */
	private void verifySmsCode() {
		// Step 1 sends the stored sessionId. On success the countdown resets to 60, and the send
		// time is recorded in RegisPhoneFragment.lastSmsTime, which initView uses to resume a
		// countdown.
		smsCodeApi.setParams(phone,
				1, sessionId);
		smsCodeApi.execute(host, new ResultCallback<String>() {
			@Override
			public void onSuccess(String code, String message, String data) {
				if (code != null && code.equals("00")) {
					showMessage(R.string.tip_send_success);
					countdownSeconds = 60;
					RegisPhoneFragment.lastSmsTime = System.currentTimeMillis();
					startCountdown(getCodeButton);
				} else {
					showError(message);
				}
			}

			@Override
			public void onFailure(int errorCode, String message, Throwable e) {
				showError(R.string.error_disconnect);
			}

			@Override
			public void onFinish() {
				hideLoading();
			}
		});
	}

	/**
	 * 展示地址选择器的方法
	 */
	private void showAddressPicker() {
		// The popup and its adapters are built once; later calls only restore the wheel positions.
		if (addressPopup == null) {
			View addressPopupView = View.inflate(activity, R.layout.popup_address_select, null);
			initAddressPicker(addressPopupView);
			addressPopup = new BottomPopupWindow(activity, addressPopupView);
		}
		// A selected index of -1 means nothing has been confirmed yet, so the wheel starts at
		// position 0.
		int index = provinceAdapter.getSelectedIndex();
		provinceWheel.setCurrentItem(index == -1 ? 0 : index);
		index = cityAdapter.getSelectedIndex();
		cityWheel.setCurrentItem(index == -1 ? 0 : index);
		index = districtAdapter.getSelectedIndex();
		districtWheel.setCurrentItem(index == -1 ? 0 : index);
		addressPopup.show();
	}

	/**
	 * 初始化滚动选择器
	 * @param popupView 选择器视图
	 */
	private void initAddressPicker(View popupView) {
		View closePopup = popupView.findViewById(R.id.tv_close);
		View finishButton = popupView.findViewById(R.id.tv_finish);
		provinceWheel = (WheelView) popupView.findViewById(R.id.id_province);
		cityWheel = (WheelView) popupView.findViewById(R.id.id_city);
		districtWheel = (WheelView) popupView.findViewById(R.id.id_district);
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);
		closePopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addressPopup.hide();
			}
		});
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming copies each wheel's position into its adapter's selection, shows the
				// joined province, city and district names, and clears the prompt text.
				addressPopup.hide();
				provinceAdapter.setSelectedIndex(provinceWheel.getCurrentItem());
				String province = provinceAdapter.getSelectedProvince();
				cityAdapter.setSelectedIndex(cityWheel.getCurrentItem());
				String city = cityAdapter.getSelectedCityName();
				districtAdapter.setSelectedIndex(districtWheel.getCurrentItem());
				String district = districtAdapter.getCountryName();
				addressText.setText(String.format("%s%s%s", province, city, district));
				selectText.setText("");
			}
		});

		provinceAdapter = new ProvinceWheelAdapter(activity, provinces);
		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reloads the cities and the first city's districts for the new province and
				// resets both wheels to 0. This relies on every province having at least one city.
				cityAdapter.setCities(provinces[newValue].getCities());
				cityWheel.setCurrentItem(0);
				districtAdapter.setDistricts(provinces[newValue].getCities()[0].getCountries());
				districtWheel.setCurrentItem(0);
			}
		});

		// Starts with the first province's cities and the first city's districts, so provinces
		// must be non-empty here.
		cityAdapter = new CityWheelAdapter(activity, provinces[0].getCities());
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Looks up the districts using the province wheel's current position together with
				// the new city index.
				districtAdapter.setDistricts(provinces[provinceWheel.getCurrentItem()].getCities()[newValue].getCountries());
				districtWheel.setCurrentItem(0);
			}
		});

		districtAdapter = new DistrictWheelAdapter(activity, provinces[0].getCities()[0].getCountries());
		districtWheel.setViewAdapter(districtAdapter);
	}

	/**
	 * 申请接收短信的权限
	 */
	private void requestSmsPermission() {
		// Both callbacks do nothing, so a denied permission only means codes are not filled in
		// automatically.
		host.setPermissionListener(new com.yanzhenjie.permission.PermissionListener() {
			@Override
			public void onSucceed(int requestCode) {
				// no op
			}

			@Override
			public void onFailed(int requestCode) {
				// no op
			}
		});
		com.yanzhenjie.permission.AndPermission.with(host)
				.requestCode(PERMISSION_REQUEST_CODE)
				.permission(new String[]{"android.permission.RECEIVE_SMS"})
				.send();
	}

	/**
	 * 获取语音验证码的网络请求方法
	 */
	private void requestVoiceCode() {
		showLoading();
		// Requests a voice code for the phone with the key "register"; success restarts the
		// countdown the same way the SMS path does.
		voiceCodeApi.setMobileAndKey(phone, "register");
		voiceCodeApi.execute(host, new ResultCallback() {
			@Override
			public void onSuccess(String code, String message, Object data) {
				if (code != null && code.equals("00")) {
					showMessage(R.string.tip_send_success_voice);
					countdownSeconds = 60;
					RegisPhoneFragment.lastSmsTime = System.currentTimeMillis();
					startCountdown(getCodeButton);
				} else {
					showError(message);
				}
			}

			@Override
			public void onFailure(int errorCode, String message, Throwable e) {
				showError(R.string.error_disconnect);
			}

			@Override
			public void onFinish() {
				hideLoading();
			}
		});
	}

	/**
	 * 获取短信验证码
	 */
	private void getSmsCode() {
		showLoading();
		requestSmsCode();
	}

	/**
	 * Non-static, because it writes into authCodeEdit and clears the fragment's smsReceiver field.
	 */
	class SmsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// The "pdus" extra holds the raw PDUs; each one is decoded separately.
					Object[] specifyArray = (Object[]) bundle.get("pdus");
					if (specifyArray != null) {
						for (Object obj : specifyArray) {
							byte[] realObj = (byte[]) obj;
							SmsMessage smsMessage = SmsMessage.createFromPdu(realObj);
							String smsBody = smsMessage.getMessageBody();
							// Only message bodies containing both required phrases are searched
							// for a code.
							if (smsBody.contains("示例金服") && smsBody.contains("验证码")) {
								// Matches exactly six digits with no digit on either side. For
								// example, a body containing 1234567 and 654321 yields 654321,
								// because the seven-digit run is rejected. Only the first match is
								// used.
								Pattern pattern = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])");
								Matcher matcher = pattern.matcher(smsBody);
								if (matcher.find()) {
									String code = matcher.group(0);
									authCodeEdit.setText(code);
								}
							}
						}
					}
					// Unregisters after the first broadcast that has extras, whether or not a code
					// was found; the next onResume registers the receiver again.
					if (smsReceiver != null) {
						host.unregisterReceiver(smsReceiver);
						smsReceiver = null;
					}
				}
			}
		}

	}

	/**
	 * 监听短信的广播
	 */
	private void registerSmsReceiver() {
		// Prevents registering a second receiver while one is still active.
		if (smsReceiver != null) {
			return;
		}
		smsReceiver = new SmsReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		host.registerReceiver(smsReceiver, filter);
	}

	@Override
	public void onDestroy() {
		if (smsReceiver != null) {
			host.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		if (loginApi != null) {
			// Each request is cancelled and its field set to null, so no late callback starts new
			// work through these fields.
			loginApi.cancel();
			loginApi = null;
		}
		if (smsCodeApi != null) {
			smsCodeApi.cancel();
			smsCodeApi = null;
		}
		if (registApi != null) {
			registApi.cancel();
			registApi = null;
		}
		// Drops pending countdown ticks so no tick runs after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 监听事件的回调方法
	 * @param buttonView 触发监听器的按钮
	 * @param isChecked 当前按钮的选择状态
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.cb_pswpreview:           // 密码可视
				if (isChecked) {
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Moves the cursor back to the end of the text after the transformation is
					// switched.
					passwordEdit.setSelection(passwordEdit.getText().length());
				} else {
					passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordEdit.setSelection(passwordEdit.getText().length());
				}
				break;
			case R.id.cb_agree_protocal:             // 用户协议
				if (isChecked) {
					// The agreement box gates the button here, and validateInput checks it
					// again before submitting.
					registButton.setEnabled(true);
				} else {
					registButton.setEnabled(false);
				}
				break;
		}
	}

	/**
	 * 拨打客服热线的方法
	 */
	private void showServicePopup() {
		// Created on first use and reused for both the title bar view and the call action.
		if (servicePopup == null) {
			servicePopup = new HotlineDialog(host, 0.8f);
		}
		servicePopup.show();
	}

	/**
	 * 使用 Handler 进行消息处理
	 */
	private static final class TheHandler extends Handler {

		private WeakReference<RegistFragment> fragmentRef;

		TheHandler(RegistFragment fragment) {
			fragmentRef = new WeakReference<RegistFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			RegistFragment fragment = fragmentRef.get();
			// When the fragment has been collected, the tick is dropped and the chain ends.
			if (fragment != null) {
				switch (msg.what) {
					case COUNTDOWN_WHAT:        // 开始倒数
					{
						// Shows the value first, then decrements it. Starting from 3, it shows 3,
						// 2, 1 and 0 one second apart, reaches -1 on the last tick, and re-enables
						// the buttons.
						fragment.getCodeButton.setText(String.format("%ds后重新获取", fragment.countdownSeconds));
						fragment.voiceText.setText(String.format("%ds", fragment.countdownSeconds));
						--fragment.countdownSeconds;
						if (fragment.countdownSeconds >= 0) {
							sendEmptyMessageDelayed(COUNTDOWN_WHAT, 1000);
						} else {
							// Restores both buttons, their texts and their enabled colors.
							fragment.getCodeButton.setEnabled(true);
							fragment.getCodeButton.setText("重新获取");
							fragment.voiceText.setEnabled(true);
							fragment.voiceText.setText(R.string.getvoice);
							fragment.voiceText.setTextColor(Color.parseColor("#676869"));
							fragment.getCodeButton.setTextColor(Color.parseColor("#2e5ebf"));
						}
						break;
					}
				}
			}
		}
	}

}
