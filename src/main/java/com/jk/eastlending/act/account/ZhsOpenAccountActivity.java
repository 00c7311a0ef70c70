/*
 * Collects a bank card number, bank, city, branch, SMS code and phone number, then submits them to
 * open an account. When the card field loses focus with at least 16 digits, a card lookup fills in
 * the bank and its limits and locks manual bank choice. Any change of bank or city clears the
 * chosen branch, which only comes back through ZhsBranchActivity and onActivityResult. Bank and
 * province lists are read from JSON assets on first use. While the card field has focus, taps on
 * the form only pull focus away, which starts the lookup.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.ProtocolActivity;
import com.jk.eastlending.adapter.BankSelectAdapter;
import com.jk.eastlending.adapter.ZhsCityWheelAdapter;
import com.jk.eastlending.adapter.ZhsProvinceWheelAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.dialog.ImportantEventDialog.RewardDialogHelper;
import com.jk.eastlending.model.bean.bank.BankBean;
import com.jk.eastlending.model.bean.zhscity.ZhsProvince;
import com.jk.eastlending.model.resultdata.BankBranchResult;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.popup.BottomPopupWindow;
import com.jk.eastlending.request.BankNameRequest;
import com.jk.eastlending.request.OpenAccountPresenter;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SendSmsRequest;
import com.jk.eastlending.request.SendSmsRequest.SmsType;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.RegexUtils;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.wheelview.OnWheelChangedListener;
import com.jk.eastlending.view.wheelview.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ZhsOpenAccountActivity extends BaseActivity implements OnClickListener,
        OnCheckedChangeListener {
    /**
     * Request code matched in onActivityResult to accept a branch picked in ZhsBranchActivity.
     */
    public final static int REQUEST_BRANCH = 9128;
    private WheelView cityWheel;
    private WheelView provinceWheel;
    private ZhsCityWheelAdapter cityAdapter;
    private ZhsProvinceWheelAdapter provinceAdapter;
    private BottomPopupWindow cityPopup;
    private TextView tvSelectBank, tvCity, tvBranch;
    private EditText etBankNumber, etSms, etPhone;
    private PopupWindow bankPopup;
    private TextView tvSendSms, tvLimitInfo, tvLimitMore;
    private View btnOpen, ivRed, llTop, llContents;
    private List<BankBean> banks;
    /**
     * Runs the SMS countdown on the main thread; onDestroy removes every callback it still holds.
     */
    private Handler handler = new Handler();
    private int countdownSeconds;
    /**
     * Set by a list pick or by a successful card lookup; setSelectedBank is the only writer and
     * also clears the branch.
     */
    private BankBean selectedBank;
    /**
     * Null until onActivityResult delivers a branch; reset whenever bank or city changes, and both
     * validators refuse to go on while it is null.
     */
    private BankBranchResult selectedBranch;
    private OpenAccountPresenter openAccountPresenter;
    private SendSmsRequest smsPresenter;
    /**
     * Null until loadProvinces runs; setupCityPicker reads provinces[0], so it must be loaded and
     * non-empty before the picker is built.
     */
    private ZhsProvince[] provinces;
    private BankNameRequest bankCardPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zhs_open_account);
        setTitleText(R.string.open_zhs);
        int color = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);
        // The three request objects are created before initViews, whose listeners call them.
        openAccountPresenter = new OpenAccountPresenter();
        smsPresenter = new SendSmsRequest();
        bankCardPresenter = new BankNameRequest();
        initViews();
        // When hasOpenAccountActivity returns true the red marker replaces the top bar; otherwise
        // the top bar shows and the marker hides.
        if (RewardDialogHelper.hasOpenAccountActivity(this)) {
            llTop.setVisibility(View.GONE);
            ivRed.setVisibility(View.VISIBLE);
        } else {
            llTop.setVisibility(View.VISIBLE);
            ivRed.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        llContents = findViewById(R.id.ll_contents);
        tvSelectBank = (TextView) findViewById(R.id.tv_selectbank);
        etBankNumber = (EditText) findViewById(R.id.et_banknumber);
        tvCity = (TextView) findViewById(R.id.tv_select_city);
        tvBranch = (TextView) findViewById(R.id.tv_select_branch);
        etSms = (EditText) findViewById(R.id.et_sms);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnOpen = findViewById(R.id.btn_open);
        tvSendSms = (TextView) findViewById(R.id.v_sendsms);
        CheckBox cbProtocal = (CheckBox) findViewById(R.id.cb_agree_protocal);
        View tvProtocal = findViewById(R.id.tv_contracts);
        View tvGoHome = findViewById(R.id.tv_go_home);
        ivRed = findViewById(R.id.iv_openzhsred);
        tvLimitInfo = (TextView) findViewById(R.id.tv_limitinfo);
        tvLimitMore = (TextView) findViewById(R.id.tv_limitmore);
        llTop = findViewById(R.id.ll_top);
        tvSelectBank.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvBranch.setOnClickListener(this);
        btnOpen.setOnClickListener(this);
        tvProtocal.setOnClickListener(this);
        tvGoHome.setOnClickListener(this);
        tvSendSms.setOnClickListener(this);
        tvLimitMore.setOnClickListener(this);
        cbProtocal.setOnCheckedChangeListener(this);
        // The phone field starts with the logged-in alias and can still be edited.
        etPhone.setText(LoginSession.getAlias());

        // A start time of 0 means no code is pending. Otherwise the elapsed time sets the seconds
        // left: 45300 ms gives 45300/1000 = 45 (integer division), so 60 - 45 = 15 seconds remain.
        // Past 60000 ms the record is reset and the send button stays enabled.
        long startTime = SmsType.OPENACCOUNT.getCountDownStartTime();
        if (startTime != 0) {
            long now = SystemClock.elapsedRealtime();
            long duration = now - startTime;
            if (duration > 60000) {
                SmsType.OPENACCOUNT.reset();
            } else {
                int remainSeconds = (int) (60 - (duration / 1000));
                startCountdown(remainSeconds);
            }
        }
        // Spaces in this field are only for display: every read of the card number below removes
        // them with replaceAll(" ", "").
        CommonUtils.addBankCardSpacing(etBankNumber);
        etBankNumber.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup runs only when focus leaves and the digits without spaces number 16
                // or more. For example, "6222 0212 3456 7890" becomes 16 digits and is sent.
                // showLoading here is paired with the delayed hideLoading in queryBankCard's
                // onFinish.
                if (!hasFocus) {
                    String bankNumber = etBankNumber.getText().toString().replaceAll(" ", "").trim();
                    if (!StringUtils.isEmptyOrNull(bankNumber) && bankNumber.length() >= 16) {
                        showLoading();
                        queryBankCard(bankNumber);
                    }
                }
            }
        });

        // A touch on the content area while the card field has focus moves focus to llContents,
        // hides the keyboard and consumes the touch. The focus loss then fires the card lookup.
        // Otherwise it returns false and the touch is handled as usual.
        OnTouchListener touch = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result;
                if (etBankNumber.hasFocus()) {
                    llContents.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    result = true;
                } else {
                    result = false;
                }
                return result;
            }
        };
        llContents.setOnTouchListener(touch);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With the card field focused, the tap also moves focus out, which starts the lookup.
        // btnOpen always follows the checkbox state.
        if (etBankNumber.hasFocus()) {
            llContents.requestFocus();
            if (buttonView.getId() == R.id.cb_agree_protocal) {
                btnOpen.setEnabled(isChecked);
            }
        } else {
            // Only the protocol checkbox is handled; other ids fall through with no effect.
            switch (buttonView.getId()) {
                case R.id.cb_agree_protocal:
                    btnOpen.setEnabled(isChecked);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A first tap while the card field has focus only clears that focus, which starts the card
        // lookup; the user must tap again for the button to act.
        if (etBankNumber.hasFocus()) {
            llContents.requestFocus();
        } else {
            switch (v.getId()) {
                case R.id.tv_contracts:
                    Intent i1 = new Intent(this, ProtocolActivity.class);
                    i1.putExtra("type", 1);
                    startActivity(i1);
                    break;
                case R.id.tv_selectbank:
                    // The asset is read only while banks is null, so a failed read is tried again
                    // on the next tap.
                    if (banks == null) {
                        loadBanks();
                    }
                    showBankPopup();
                    break;
                case R.id.v_sendsms:
                    // Sending a code needs card, bank, city, branch and a valid phone; each check
                    // shows its own toast on failure.
                    if (validateCardInput() && validatePhone()) {
                        showLoading();
                        sendSmsCode();
                    }
                    break;
                case R.id.tv_limitmore:
                    startActivity(new Intent(this, ZhsPayLimitActivity.class));
                    break;
                case R.id.tv_select_city:
                    if (provinces == null) {
                        loadProvinces();
                    }
                    showCityPicker();
                    break;
                case R.id.tv_select_branch:
                    // Bank and city are checked by their displayed text, which setSelectedBank and
                    // the city confirm button keep in step with the fields.
                    if (StringUtils.isEmptyOrNull(tvSelectBank.getText().toString())) {
                        showToast(R.string.pls_select_bank);
                        break;
                    } else if (StringUtils.isEmptyOrNull(tvCity.getText().toString())) {
                        showToast(R.string.pls_select_city);
                        break;
                    }
                    Intent i = new Intent(this, ZhsBranchActivity.class);
                    i.putExtra("bankcode", selectedBank.getProCode());
                    // Scrolling the province wheel replaces the city adapter's list even when the
                    // picker is closed without confirming. This restores the confirmed province's
                    // cities before reading the city code.
                    cityAdapter.setCities(provinces[provinceAdapter.getSelectedIndex()].getCityList());
                    i.putExtra("citycode", cityAdapter.getSelectedCityCode());
                    startActivityForResult(i, REQUEST_BRANCH);
                    break;
                case R.id.btn_open:
                    // validateInput validates the whole form and shows a toast for the first
                    // missing field.
                    if (validateInput()) {
                        showLoading();
                        submitOpenAccount();
                    }
                    break;
                case R.id.tv_go_home:
                    // Returns to InvesterBaseActivity, clearing the activities above it, with
                    // jumpTo 0; ZhsOpenSuccessActivity uses 1 and 2.
                    Intent i2 = new Intent(this, InvesterBaseActivity.class);
                    i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i2.putExtra("jumpTo", 0);
                    startActivity(i2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Status "00" with data turns the reply into a BankBean, shows the limits, closes the bank
     * list and disables manual bank choice. Any other status, or a failure, re-enables the bank
     * picker and clears bank and branch.
     */
    private void queryBankCard(String number) {
        bankCardPresenter.setCardNumber(number);
        bankCardPresenter.execute(this, new ResultCallback<BankCardResult>() {

            @Override
            public void onSuccess(String statusCode, String message, BankCardResult data) {
                if ("00".equals(statusCode) && data != null) {
                    BankBean bank = new BankBean();
                    bank.setProCode(data.getBankCode());
                    bank.setProName(data.getBankName());
                    setSelectedBank(bank);
                    // 单笔或单日限额为空时隐藏；均不小于1万且为整万时以万元显示
                    String singleLimit = data.getSingleLimit();
                    String dailyLimit = data.getDailyLimit();
                    if (StringUtils.isEmptyOrNull(singleLimit) || StringUtils.isEmptyOrNull(dailyLimit)) {
                        tvLimitInfo.setVisibility(View.GONE);
                    } else {
                        Double single = Double.parseDouble(data.getSingleLimit());
                        Double daily = Double.parseDouble(data.getDailyLimit());
                        tvLimitInfo.setVisibility(View.VISIBLE);
                        // When both limits are at least 10000 and whole multiples of 10000 they
                        // display in 万元, e.g. 50000 and 200000 as 5万元 and 20万元. Otherwise,
                        // e.g. with 15000, the raw strings display as 元.
                        if (single >= 10000 && daily >= 10000
                                && single % 10000 == 0 && daily % 10000 == 0) {
                            tvLimitInfo.setText(String.format("单笔限额：%.0f万元，单日限额：%.0f万元",
                                    single / 10000, daily / 10000));
                        } else {
                            tvLimitInfo.setText(String.format("单笔限额：%1$s元，单日限额：%2$s元",
                                    singleLimit, dailyLimit));
                        }
                    }
                    if (bankPopup != null && bankPopup.isShowing()) {
                        bankPopup.dismiss();
                    }
                    tvSelectBank.setEnabled(false);
                } else {
                    tvSelectBank.setEnabled(true);
                    setSelectedBank(null);
                    tvLimitInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable t) {
                tvSelectBank.setEnabled(true);
                setSelectedBank(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading indicator is hidden 200 ms after the request ends, posted through
                // the card field's message queue.
                etBankNumber.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, 200);
            }
        });
    }

    /**
     * Reads the whole asset one byte at a time into memory, decodes it as UTF-8 and parses it into
     * BankBean objects with fastjson. On IOException the trace is printed and banks keeps its old
     * value.
     */
    private void loadBanks() {
        InputStream in = null;
        try {
            in = getAssets().open("bank.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int r;
            while ((r = in.read()) != -1) {
                out.write(r);
            }
            String json = out.toString("utf-8");
            banks = JSON.parseArray(json, BankBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
    }

    private void loadProvinces() {
        InputStream in = null;
        try {
            in = getAssets().open("province_city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int r;
            while ((r = in.read()) != -1) {
                out.write(r);
            }
            String json = out.toString("utf-8");
            // The parsed list becomes the array that the province wheel and branch lookup index by
            // position; a failed read leaves provinces null.
            List<ZhsProvince> content = JSON.parseArray(json, ZhsProvince.class);
            provinces = content.toArray(new ZhsProvince[content.size()]);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Accepts null, which is what the caller passes when open() itself threw.
     */
    private void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The popup is built once, as wide as tvSelectBank, with its adapter bound to the banks list
     * of that moment. It is focusable, and the transparent background drawable is what lets it
     * close on an outside touch.
     */
    private void showBankPopup() {
        if (bankPopup == null) {
            ListView lv = new ListView(this);
            lv.setDivider(new ColorDrawable(getResources().getColor(R.color.color_lv_divider)));
            lv.setDividerHeight(1);
            lv.setBackgroundResource(android.R.drawable.spinner_dropdown_background);
            lv.setAdapter(new BankSelectAdapter(this, banks));
            lv.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item position indexes banks directly, matching the order the adapter was
                    // given.
                    bankPopup.dismiss();
                    setSelectedBank(banks.get(position));
                }
            });
            bankPopup = new PopupWindow(lv, tvSelectBank.getWidth(), LayoutParams.WRAP_CONTENT,
                    true);
            bankPopup.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        }
        bankPopup.showAsDropDown(tvSelectBank);
    }

    /**
     * Null clears the shown name. Every call also drops the branch, because a branch belongs to
     * one bank.
     */
    private void setSelectedBank(BankBean bank) {
        selectedBank = bank;
        if (bank != null) {
            tvSelectBank.setText(bank.getProName());
        } else {
            tvSelectBank.setText("");
        }
        tvBranch.setText("");
        selectedBranch = null;
    }

    /**
     * The popup is created on first use. Each time it opens, the wheels return to the last
     * confirmed indices, so choices scrolled but not confirmed are discarded. Province is set
     * before city because the province listener replaces the city list and moves the city wheel to
     * 0.
     */
    private void showCityPicker() {
        if (cityPopup == null) {
            View contentView = View.inflate(this, R.layout.popup_cityselect, null);
            setupCityPicker(contentView);
            cityPopup = new BottomPopupWindow(this, contentView);
        }
        provinceWheel.setCurrentItem(provinceAdapter.getSelectedIndex());
        cityWheel.setCurrentItem(cityAdapter.getSelectedIndex());
        cityPopup.show();
    }

    private void setupCityPicker(final View root) {
        View btnConfirm = root.findViewById(R.id.btn_confirm);
        provinceWheel = (WheelView) root.findViewById(R.id.id_province);
        cityWheel = (WheelView) root.findViewById(R.id.id_city);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm copies the wheel positions into the adapters, which later reads (the
                // branch request) rely on. It shows province and city names joined, for example a
                // province name followed directly by a city name, and clears the branch.
                cityPopup.hide();
                provinceAdapter.setSelectedIndex(provinceWheel.getCurrentItem());
                String provinceName = provinceAdapter.getSelectedProvinceName();
                cityAdapter.setSelectedIndex(cityWheel.getCurrentItem());
                String cityName = cityAdapter.getSelectedCityName();
                tvCity.setText(String.format("%s%s", provinceName, cityName));

                tvBranch.setText("");
                selectedBranch = null;
            }
        });
        provinceAdapter = new ZhsProvinceWheelAdapter(this, provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Scrolling a province swaps the city list at once and returns the city wheel to
                // its first entry, even before confirm.
                cityAdapter.setCities(provinces[newValue].getCityList());
                cityWheel.setCurrentItem(0);
            }
        });
        cityAdapter = new ZhsCityWheelAdapter(this, provinces[0].getCityList());
        cityWheel.setViewAdapter(cityAdapter);
    }

    /**
     * Checks bank, card number, city, branch, SMS code, then phone, in that order. The first
     * failure shows one toast and returns false; validatePhone shows its own toast.
     */
    @Override
    public boolean validateInput() {
        boolean result = false;
        if (StringUtils.isEmptyOrNull(tvSelectBank.getText().toString())) {
            showToast(R.string.pls_select_bank);
        } else if (StringUtils.isEmptyOrNull(etBankNumber.getText().toString().replaceAll(" ", ""))) {
            showToast("请输入银行账号");
        } else if (StringUtils.isEmptyOrNull(tvCity.getText().toString())) {
            showToast(R.string.pls_select_city);
        } else if (selectedBranch == null) {
            showToast("请先选择支行");
        } else if (StringUtils.isEmptyOrNull(etSms.getText().toString())) {
            showToast("请输入验证码");
        } else if (!validatePhone()) {
            return result;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Same checks as validateInput without the SMS code, except that here the card number is
     * checked before the bank.
     */
    private boolean validateCardInput() {
        if (StringUtils.isEmptyOrNull(etBankNumber.getText().toString().replaceAll(" ", ""))) {
            showToast("请输入银行账号");
            return false;
        } else if (StringUtils.isEmptyOrNull(tvSelectBank.getText().toString())) {
            showToast(R.string.pls_select_bank);
            return false;
        } else if (StringUtils.isEmptyOrNull(tvCity.getText().toString())) {
            showToast(R.string.pls_select_city);
            return false;
        } else if (selectedBranch == null) {
            showToast("请先选择支行");
            return false;
        }
        return true;
    }

    /**
     * The phone is trimmed, then must be non-empty and pass RegexUtils.isMobile; each failure has
     * its own toast.
     */
    private boolean validatePhone() {
        String phone = etPhone.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(phone)) {
            showToast("请输入手机号");
            return false;
        } else if (!RegexUtils.isMobile(phone)) {
            showToast("手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Sends the card number without spaces, the selected branch number, the SMS code as typed and
     * the trimmed phone. Status "00" opens the success screen and finishes this one, so Back does
     * not return to the form. Other statuses show the server message; network failures show a
     * generic error.
     */
    private void submitOpenAccount() {
        String bankNumber = etBankNumber.getText().toString().replaceAll(" ", "");
        String phone = etPhone.getText().toString().trim();
        String smsCode = etSms.getText().toString();
        openAccountPresenter.openAccount(bankNumber, selectedBranch.getBrankBranchNo(), smsCode,
                phone);
        openAccountPresenter.execute(this, new ResultCallback<String>() {

            @Override
            public void onSuccess(String statusCode, String message, String data) {
                if ("00".equals(statusCode)) {
                    startActivity(new Intent(ZhsOpenAccountActivity.this,
                            ZhsOpenSuccessActivity.class));
                    finish();
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable t) {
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
     * The request carries the trimmed phone and the card number without spaces. On "00" the send
     * time is recorded for SmsType.OPENACCOUNT, which initViews reads to resume the countdown, and
     * a 60-second countdown starts.
     */
    private void sendSmsCode() {
        String phone = etPhone.getText().toString().trim();
        smsPresenter.setSmsTypeAndDesc(SmsType.OPENACCOUNT, phone,
                etBankNumber.getText().toString().replaceAll(" ", ""));
        smsPresenter.execute(this, new ResultCallback<String>() {

            @Override
            public void onSuccess(String statusCode, String message, String data) {
                if ("00".equals(statusCode)) {
                    showToast(R.string.tip_send_success);
                    SmsType.OPENACCOUNT.record();
                    startCountdown(60);
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onFailure(int code, String message, Throwable t) {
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
     * The first run happens at once, and each run shows the count, lowers it and reposts after
     * 1000 ms while it is still 0 or more. Tracing 3: it shows "3秒", "2秒", "1秒", then "0秒", which
     * that same run replaces with the free_obtain text. The button is re-enabled about 3 seconds
     * after the start.
     */
    private void startCountdown(int seconds) {
        tvSendSms.setEnabled(false);
        countdownSeconds = seconds;
        handler.post(new Runnable() {

            @Override
            public void run() {
                tvSendSms.setText(String.format("%d秒", countdownSeconds));
                countdownSeconds--;
                if (countdownSeconds >= 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    SmsType.OPENACCOUNT.reset();
                    tvSendSms.setEnabled(true);
                    tvSendSms.setText(R.string.free_obtain);
                }
            }
        });
    }

    /**
     * Cancels requests still in flight and drops their references. Clearing the handler stops the
     * countdown; the recorded SMS send time is kept, so reopening the screen resumes the
     * countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openAccountPresenter != null) {
            openAccountPresenter.cancel();
            openAccountPresenter = null;
        }
        if (smsPresenter != null) {
            smsPresenter.cancel();
            smsPresenter = null;
        }
        if (bankCardPresenter != null) {
            bankCardPresenter.cancel();
            bankCardPresenter = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch arrives as a Serializable extra under "data" and is read only for RESULT_OK;
        // a null result keeps the previous branch.
        if (requestCode == REQUEST_BRANCH && resultCode == RESULT_OK) {
            BankBranchResult result = (BankBranchResult) data.getSerializableExtra("data");
            if (result != null) {
                tvBranch.setText(result.getAllName());
                selectedBranch = result;
            }
        }
    }
}
