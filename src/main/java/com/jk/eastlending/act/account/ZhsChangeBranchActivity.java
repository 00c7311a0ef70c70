/*
 * Form for changing the bank branch on an existing account. The bank name, bank code, account
 * number and mobile arrive as intent extras and are shown pre-filled. The user picks a province
 * and city on a wheel popup loaded from a bundled JSON asset, then picks a branch in
 * ZhsBranchActivity for that bank and city. An SMS code can be requested only after bank, city and
 * branch are set, and it starts a 60-second resend countdown whose start time is kept in the
 * OPENBANK_MODIFY SMS type so the countdown survives this screen being recreated. Submitting sends
 * the branch number and SMS code, and the outcome is shown through ZhsChangeResultActivity.
 */
package com.jk.eastlending.act.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.R;
import com.jk.eastlending.adapter.ZhsCityWheelAdapter;
import com.jk.eastlending.adapter.ZhsProvinceWheelAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.bean.zhscity.ZhsProvince;
import com.jk.eastlending.model.resultdata.BankBranchResult;
import com.jk.eastlending.popup.BottomPopupWindow;
import com.jk.eastlending.request.ChangeBankInfoRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SendSmsRequest;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.wheelview.OnWheelChangedListener;
import com.jk.eastlending.view.wheelview.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Description: 变更开户行
 */
public class ZhsChangeBranchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the branch picker and the mobile-change screen; onActivityResult tells the
     * two results apart by these codes.
     */
    public static final int REQUEST_CODE_BRANCH = 0x23A8;
    private static final int REQUEST_CODE_MOBILE = 1;
    private View contentsLayout;
    private TextView bankSelectView;
    private EditText bankNumberInput;
    private TextView citySelectView;
    private TextView branchSelectView;

    private EditText smsInput;
    private EditText phoneInput;
    private View openButton;
    private TextView sendSmsButton;
    private TextView limitInfoView;
    private TextView limitMoreView;
    private TextView modifyMobileView;

    /**
     * Branch returned by the picker; it is cleared whenever a new city is confirmed, and both
     * validators require it.
     */
    private BankBranchResult selectedBranch;
    private SendSmsRequest smsRequest;
    private ChangeBankInfoRequest openBankRequest;
    private ZhsProvinceWheelAdapter provinceAdapter;
    private ZhsCityWheelAdapter cityAdapter;

    /**
     * Drives the countdown ticks; all of its callbacks are removed in onDestroy.
     */
    private Handler handler2 = new Handler();
    /**
     * Seconds still to be shown on the SMS button; it is decremented once per tick.
     */
    private int countdownSeconds;
    private String mobile = "";
    private String bankName;
    private String bankCode;
    private String accountNumber;
    /**
     * Parsed from the asset on the first city click; it stays null before that, or if reading the
     * asset fails.
     */
    private ZhsProvince[] provinces;

    private BottomPopupWindow cityPopup;
    private WheelView provinceWheel;
    private WheelView cityWheel;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zhs_change_branch);
        setTitleText("变更开户行");

        int colorRed = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(colorRed);
        getTitleBar().setBackgroundColor(colorRed);

        mobile = getIntent().getStringExtra("mobile");
        bankCode = getIntent().getStringExtra("bankcode");
        bankName = getIntent().getStringExtra("bankname");
        accountNumber = getIntent().getStringExtra("accountNumber");

        smsRequest = new SendSmsRequest();
        openBankRequest = new ChangeBankInfoRequest();
        initViews();
        showContentState();
    }

    @Override protected void initViews() {
        contentsLayout = findViewById(R.id.ll_contents);
        bankSelectView = (TextView) findViewById(R.id.tv_selectbank);
        bankNumberInput = (EditText) findViewById(R.id.et_banknumber);
        citySelectView = (TextView) findViewById(R.id.tv_select_city);
        branchSelectView = (TextView) findViewById(R.id.tv_select_branch);

        smsInput = (EditText) findViewById(R.id.et_sms);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        // An 11-character mobile is masked to its first three and last four characters with four
        // stars between them; any other length leaves the field as it is in the layout.
        if (mobile.length() == 11) {
            phoneInput.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        }
        bankNumberInput.setText(accountNumber);
        bankSelectView.setText(bankName);

        openButton = findViewById(R.id.btn_open);
        sendSmsButton = (TextView) findViewById(R.id.v_sendsms);

        limitInfoView = (TextView) findViewById(R.id.tv_limitinfo);
        limitMoreView = (TextView) findViewById(R.id.tv_limitmore);
        modifyMobileView = (TextView) findViewById(R.id.tv_modifymobile);
        citySelectView.setOnClickListener(this);
        branchSelectView.setOnClickListener(this);
        openButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        limitMoreView.setOnClickListener(this);
        modifyMobileView.setOnClickListener(this);

        // The stored start time is compared with elapsedRealtime, so a countdown begun before this
        // screen was recreated resumes where it was. For example, 15,400 ms elapsed gives 60 - 15
        // = 45 seconds; past 60,000 ms the record is reset and the button stays usable.
        long startTime = SendSmsRequest.SmsType.OPENBANK_MODIFY.getCountDownStartTime();
        if (startTime != 0) {
            long interval = SystemClock.elapsedRealtime() - startTime;
            if (interval > 60000) {
                SendSmsRequest.SmsType.OPENBANK_MODIFY.reset();
            } else {
                startCountdown((int) (60 - interval / 1000));
            }
        }
    }

    @Override public void onClick(View v) {
        // While the account number field has focus, a tap only moves focus to the contents layout
        // and the tapped action does not run, so the user has to tap again.
        if (bankNumberInput.hasFocus()) {
            contentsLayout.requestFocus();
        } else {
            switch (v.getId()) {
                case R.id.btn_open:
                    if (validateInput()) {
                        showLoading();
                        submitOpenBank();
                    }
                    break;
                case R.id.v_sendsms:
                    if (validateModifyInput()) {
                        showLoading();
                        sendSmsCode();
                    }
                    break;
                case R.id.tv_modifymobile:
                    Intent intent = new Intent(this, ZhsModifyBankPhoneActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_MOBILE);
                    break;
                case R.id.tv_select_city:
                    // Provinces are parsed once and then kept; the picker is built from them the
                    // first time it is shown.
                    if (provinces == null) {
                        loadProvinces();
                    }
                    showCityPicker();
                    break;
                case R.id.tv_select_branch:
                    if (StringUtils.isEmptyOrNull(bankSelectView.getText().toString())) {
                        showToast(R.string.pls_select_bank);
                    } else if (StringUtils.isEmptyOrNull(citySelectView.getText().toString())) {
                        showToast(R.string.pls_select_city);
                    } else {
                        // The city list is reloaded for the confirmed province because moving the
                        // province wheel swaps the city list even when the popup is closed without
                        // confirming; without this step the city code could come from a province
                        // that was never confirmed.
                        cityAdapter.setCities(
                                provinces[provinceAdapter.getSelectedIndex()].getCityList());
                        Intent branchIntent = new Intent(this, ZhsBranchActivity.class);
                        branchIntent.putExtra(ZhsBranchActivity.EXTRA_BANK_CODE, bankCode);
                        branchIntent.putExtra(ZhsBranchActivity.EXTRA_CITY_CODE,
                                cityAdapter.getSelectedCityCode());
                        startActivityForResult(branchIntent, REQUEST_CODE_BRANCH);
                    }
                    break;
                case R.id.tv_limitmore:
                    startActivity(new Intent(this, ZhsPayLimitActivity.class));
                    break;
            }
        }
    }

    private void loadProvinces() {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("province_city.json");
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int data;
            // The bytes are copied one at a time into memory and decoded as UTF-8 in a single
            // step, so multi-byte characters are never split during decoding.
            while ((data = inputStream.read()) != -1) {
                outStream.write(data);
            }
            // fastjson maps the JSON array onto ZhsProvince objects, and the array form is what
            // the province wheel adapter takes.
            List<ZhsProvince> provinceList = JSON.parseArray(outStream.toString("utf-8"),
                    ZhsProvince.class);
            provinces = provinceList.toArray(new ZhsProvince[provinceList.size()]);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showCityPicker() {
        // The popup and its wheels are built once and then reused for later opens.
        if (cityPopup == null) {
            View view = View.inflate(this, R.layout.popup_cityselect, null);
            bindPickerViews(view);
            cityPopup = new BottomPopupWindow(this, view);
        }
        // The wheels are reset to the adapters' committed selections, so wheel moves made in a
        // popup closed without confirming are dropped.
        provinceWheel.setCurrentItem(provinceAdapter.getSelectedIndex());
        cityWheel.setCurrentItem(cityAdapter.getSelectedIndex());
        cityPopup.show();
    }

    private void bindPickerViews(View pickerView) {
        View confirmView = pickerView.findViewById(R.id.btn_confirm);
        confirmView.setBackgroundResource(R.drawable.selector_btn_red);
        provinceWheel = (WheelView) pickerView.findViewById(R.id.id_province);
        cityWheel = (WheelView) pickerView.findViewById(R.id.id_city);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm commits the wheel positions into the adapters, which then supply the
                // names used here and the city code used in onClick.
                cityPopup.hide();
                provinceAdapter.setSelectedIndex(provinceWheel.getCurrentItem());
                String provinceName = provinceAdapter.getSelectedProvinceName();
                cityAdapter.setSelectedIndex(cityWheel.getCurrentItem());
                String cityName = cityAdapter.getSelectedCityName();
                // The label is the province name followed directly by the city name, with no
                // separator.
                citySelectView.setText(String.format("%s%s", provinceName, cityName));
                // A branch belongs to one city, so confirming a new city clears the previous
                // branch choice and forces the user to pick a branch again.
                branchSelectView.setText("");
                selectedBranch = null;
            }
        });

        provinceAdapter = new ZhsProvinceWheelAdapter(this, provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Turning the province wheel replaces the city list and moves the city wheel to
                // its first entry, so the city selection starts at the first city of the new
                // province.
                cityAdapter.setCities(provinces[newValue].getCityList());
                cityWheel.setCurrentItem(0);
            }
        });
        // Until the province changes, the city wheel shows the cities of the first province.
        cityAdapter = new ZhsCityWheelAdapter(this, provinces[0].getCityList());
        cityWheel.setViewAdapter(cityAdapter);
    }

    /**
     * Checks before submitting: the city, then the branch, then the SMS code, with a toast for the
     * first one that is missing.
     */
    @Override public boolean validateInput() {
        if (StringUtils.isEmptyOrNull(citySelectView.getText().toString())) {
            showToast(R.string.pls_select_city);
        } else if (selectedBranch == null) {
            showToast("请先选择支行");
        } else if (StringUtils.isEmptyOrNull(smsInput.getText().toString())) {
            showToast("请输入验证码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Checks before sending an SMS: the account number with spaces removed, then the bank label,
     * the city and the branch; the SMS code itself is not needed at this point.
     */
    private boolean validateModifyInput() {
        if (StringUtils.isEmptyOrNull(bankNumberInput.getText().toString().replaceAll(" ", ""))) {
            showToast("请输入银行账号");
        } else if (StringUtils.isEmptyOrNull(bankSelectView.getText().toString())) {
            showToast(R.string.pls_select_bank);
        } else if (StringUtils.isEmptyOrNull(citySelectView.getText().toString())) {
            showToast(R.string.pls_select_city);
        } else if (selectedBranch == null) {
            showToast("请先选择支行");
        } else {
            return true;
        }
        return false;
    }

    private void submitOpenBank() {
        String smsCode = smsInput.getText().toString();
        // The request is given only the selected branch's number and the typed SMS code.
        openBankRequest.setBranchInfo(selectedBranch.getBrankBranchNo(), smsCode);
        openBankRequest.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String errorCode, String errorDesc, String data) {
                // On "00" the success screen opens and this form finishes. Any other code opens
                // the failure screen with the server's message and leaves this form open for
                // another try.
                if ("00".equals(errorCode)) {
                    ZhsChangeResultActivity.showSuccess(
                            ZhsChangeBranchActivity.this, "变更成功", "开户行已变更成功");
                    finish();
                } else {
                    ZhsChangeResultActivity.showFailure(ZhsChangeBranchActivity.this,
                            "变更失败", "很抱歉，变更失败", errorDesc, "重新变更");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator shown in onClick, after success and failure alike.
                super.onFinish();
                hideLoading();
            }
        });
    }

    private void sendSmsCode() {
        SendSmsRequest.SmsType openType = SendSmsRequest.SmsType.OPENBANK_MODIFY;
        smsRequest.setSmsTypeAndDesc(openType, "", "");
        smsRequest.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String errorCode, String errorDesc, String data) {
                if ("00".equals(errorCode)) {
                    showToast(R.string.tip_send_success);
                    // Recording the start time lets initViews resume the countdown if this screen
                    // is created again within 60 seconds.
                    SendSmsRequest.SmsType.OPENBANK_MODIFY.record();
                    startCountdown(60);
                } else {
                    showToast(errorDesc);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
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
     * The button stays disabled while counting. Each tick shows the current count, then decrements
     * it and reposts after 1000 ms while the count is still zero or more, so a start of 60 shows
     * 60 down to 0 over 61 ticks. After 0 is shown the count reaches -1, the stored start time is
     * reset, and the button is enabled again with its normal label.
     */
    private void startCountdown(int seconds) {
        sendSmsButton.setEnabled(false);
        countdownSeconds = seconds;
        handler2.post(new Runnable() {
            @Override public void run() {
                sendSmsButton.setText(String.format("%d秒", countdownSeconds));

                countdownSeconds--;
                if (countdownSeconds >= 0) {
                    handler2.postDelayed(this, 1000);
                } else {
                    SendSmsRequest.SmsType.OPENBANK_MODIFY.reset();
                    sendSmsButton.setEnabled(true);
                    sendSmsButton.setText(R.string.free_obtain);
                }
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (smsRequest != null) {
            smsRequest.cancel();
            smsRequest = null;
        }
        if (openBankRequest != null) {
            openBankRequest.cancel();
            openBankRequest = null;
        }
        // Removing every pending callback stops the countdown from updating views after the
        // activity is destroyed.
        handler2.removeCallbacksAndMessages(null);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The mobile result is taken whenever data comes back, without checking resultCode;
            // only an 11-character number replaces the masked field and the stored mobile.
            case REQUEST_CODE_MOBILE:
                if (data != null) {
                    String newMobile = data.getStringExtra("mobile");
                    if (newMobile != null && newMobile.length() == 11) {
                        phoneInput.setText(
                                newMobile.substring(0, 3) + "****" + newMobile.substring(7, 11));
                        mobile = newMobile;
                    }
                }
                break;
            case REQUEST_CODE_BRANCH:
                // Only RESULT_OK carries a branch; its full name is shown, and it becomes the
                // selected branch that both validators check.
                if (resultCode == Activity.RESULT_OK) {
                    BankBranchResult selected =
                            (BankBranchResult) data.getSerializableExtra("data");
                    if (selected != null) {
                        branchSelectView.setText(selected.getAllName());
                        selectedBranch = selected;
                    }
                }
                break;
            default:
                break;
        }
        // These result codes close this screen as well
        if (resultCode == 211 || resultCode == 100) {
            // This close check runs after the switch, whatever the request code was.
            finish();
        }
    }
}
