/*
 * Lets a user replace the bank card bound to their account: they type a card number, which is
 * looked up remotely to fill in the bank and its transfer limits, then pick a city, a branch and a
 * reason, request an SMS code and submit the change. The page runs in one of two modes chosen by
 * whether the "bankname" extra contains 浙商: in that mode the bank is fixed and preloaded from the
 * bank.json asset, otherwise the user may pick from that list with the 浙商 entry removed. A card
 * lookup that crosses between 浙商 and another bank sets a blocked flag that validateInput refuses
 * to pass. Bank, city and reason choices come from popups and a wheel picker built lazily from
 * assets, while the branch comes back from ZhsBranchActivity through onActivityResult; changing
 * the bank or city clears the branch so it must be picked again. The SMS resend countdown is tied
 * to the send time recorded on SendSmsRequest.SmsType.EACCOUNT_MODIFY, so it resumes when the page
 * is reopened.
 */
package com.jk.eastlending.act.account;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.R;
import com.jk.eastlending.adapter.BankSelectAdapter;
import com.jk.eastlending.adapter.ZhsCityWheelAdapter;
import com.jk.eastlending.adapter.ZhsProvinceWheelAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.bean.bank.BankBean;
import com.jk.eastlending.model.bean.zhscity.ZhsProvince;
import com.jk.eastlending.model.resultdata.BankBranchResult;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.popup.BottomPopupWindow;
import com.jk.eastlending.request.BankNameRequest;
import com.jk.eastlending.request.ChangeBankCardRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SendSmsRequest;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.wheelview.OnWheelChangedListener;
import com.jk.eastlending.view.wheelview.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 银行卡变更页面
 */
public class ZhsChangeCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for ZhsModifyBankPhoneActivity; its result may carry a new 11-digit mobile that
     * replaces the one shown and submitted.
     */
    private static final int REQUEST_MODIFY_MOBILE = 1;
    /**
     * Request code for ZhsBranchActivity; onActivityResult takes the chosen BankBranchResult from
     * the "data" extra when the result is RESULT_OK.
     */
    public static final int REQUEST_SELECT_BRANCH = 9128;

    private TextView bankNameText;
    private EditText bankNumberEdit;
    private TextView cityText;
    private TextView branchText;
    private TextView reasonText;
    private EditText smsCodeEdit;
    private EditText phoneEdit;
    private View openButton;
    private TextView sendSmsText;
    private TextView limitInfoText;
    private TextView limitMoreText;
    private TextView modifyMobileText;
    private LinearLayout limitLayout;
    private View contentsLayout;

    private ChangeBankCardRequest bankChangeService;
    private SendSmsRequest smsService;
    private BankNameRequest bankCardService;

    /**
     * Fixed choices shown in the reason popup; the picked text is copied into reasonText and sent
     * as the change reason.
     */
    private List<String> reasons = Arrays.asList("银行卡已注销", "银行卡已挂失", "银行卡限额不足", "银行卡消磁", "银行卡不常用");

    /**
     * Null until the first city tap loads province_city.json; setupCityPicker and the code that
     * reads the city code both index into it by the province adapter's selected index.
     */
    private ZhsProvince[] provinces;
    private ZhsProvinceWheelAdapter provinceAdapter;
    private ZhsCityWheelAdapter cityAdapter;

    private WheelView provinceWheel;
    private WheelView cityWheel;

    private Handler countDownHandler = new Handler();
    private BottomPopupWindow cityPicker;
    private PopupWindow bankPopup;
    private PopupWindow reasonPopup;

    /**
     * Filled by loadBankList or loadZheshangBank and shared by the bank popup adapter and its
     * click handler, so positions in the popup map directly to entries here.
     */
    private List<BankBean> bankList;

    /**
     * Set by a successful card lookup, a popup pick or loadZheshangBank; its code is sent to the
     * branch page and both its code and name go into the submit request.
     */
    private BankBean selectedBank;

    /**
     * Seconds still to show on the SMS button; the countdown runnable decrements it once per tick.
     */
    private int countDownSeconds;

    /**
     * Non-null only after the branch page returns a result; setSelectedBank and the city picker's
     * confirm reset it, so a branch always belongs to the current bank and city.
     */
    private BankBranchResult selectedBranch;

    /**
     * Name of the card being replaced; whether it contains 浙商 decides the page's mode here, in the
     * card lookup, in loadBankList and in validateInput.
     */
    private String originalBankName = "";

    /**
     * Full unmasked number; the phone field only shows a masked copy, and this value is what
     * submitChange sends.
     */
    private String mobile = "";
    /**
     * Set when a card lookup crosses from a 浙商 card to another bank or the reverse; validateInput
     * blocks submission while either is true.
     */
    private boolean blockedToOther = false;
    private boolean blockedToZheshang = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zhs_change_card);
        setTitleText(R.string.zhschangecard);

        int color = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);

        bankChangeService = new ChangeBankCardRequest();
        smsService = new SendSmsRequest();
        bankCardService = new BankNameRequest();

        // The extras must be read before initViews, which branches on originalBankName and masks
        // mobile.
        originalBankName = getIntent().getStringExtra("bankname");

        mobile = getIntent().getStringExtra("mobile");

        initViews();
    }

    @Override
    protected void initViews() {

        contentsLayout = findViewById(R.id.ll_contents);

        bankNameText = (TextView) findViewById(R.id.tv_selectbank);
        bankNumberEdit = (EditText) findViewById(R.id.et_banknumber);
        cityText = (TextView) findViewById(R.id.tv_select_city);
        branchText = (TextView) findViewById(R.id.tv_select_branch);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms);
        phoneEdit = (EditText) findViewById(R.id.et_phone);

        openButton = findViewById(R.id.btn_open);
        sendSmsText = (TextView) findViewById(R.id.v_sendsms);
        limitInfoText = (TextView) findViewById(R.id.tv_limitinfo);
        limitMoreText = (TextView) findViewById(R.id.tv_limitmore);
        modifyMobileText = (TextView) findViewById(R.id.tv_modifymobile);
        limitLayout = (LinearLayout) findViewById(R.id.ll_limit);
        bankNameText.setOnClickListener(this);
        modifyMobileText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        branchText.setOnClickListener(this);
        reasonText.setOnClickListener(this);
        openButton.setOnClickListener(this);
        sendSmsText.setOnClickListener(this);
        limitMoreText.setOnClickListener(this);

        TextView zstip1 = (TextView) findViewById(R.id.tv_zstip1);
        TextView zstip2 = (TextView) findViewById(R.id.tv_zstip2);
        TextView zstip3 = (TextView) findViewById(R.id.tv_zstip3);

        // 浙商 mode hides the limit row and locks the bank field to the original bank name, since
        // only a 浙商 card may replace a 浙商 card.
        if (originalBankName.contains("浙商")) {
            limitLayout.setVisibility(View.GONE);
            bankNameText.setEnabled(false);
            bankNameText.setText(originalBankName);

            zstip1.setVisibility(View.VISIBLE);
            zstip2.setVisibility(View.VISIBLE);
            zstip3.setVisibility(View.GONE);
            // Preloads the 浙商 entry as selectedBank, because the locked bank field can never set
            // it and the branch page needs its code.
            loadZheshangBank();
        } else {
            limitLayout.setVisibility(View.VISIBLE);
            bankNameText.setEnabled(true);
            zstip1.setVisibility(View.GONE);
            zstip2.setVisibility(View.GONE);
            zstip3.setVisibility(View.VISIBLE);
        }

        // Masks the middle four digits, e.g. 12345678901 shows as 123****8901; numbers of any
        // other length leave the field as laid out.
        if (mobile.length() == 11) {
            phoneEdit.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
        }

        //还原倒计时

        long lastCountDown = SendSmsRequest.SmsType.EACCOUNT_MODIFY.getCountDownStartTime();
        // Zero means no send is recorded. With 20500 ms elapsed the countdown resumes at 60 - 20 =
        // 40 seconds; past 60000 ms the record is cleared and the button stays usable.
        if (lastCountDown != 0) {
            long secDiff = SystemClock.elapsedRealtime() - lastCountDown;
            if (secDiff > 60 * 1000) {
                SendSmsRequest.SmsType.EACCOUNT_MODIFY.reset();
            } else {
                int sec = (int) (60 - (secDiff / 1000));
                startCountDown(sec);
            }
        }

        CommonUtils.addBankCardSpacing(bankNumberEdit);
        bankNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the card field is what triggers the remote lookup, so the bank and
                // limits update once typing is finished rather than per keystroke.
                if (!hasFocus) {
                    // The field shows spaced groups, so spaces are stripped before the number is
                    // looked up; a blank field skips the lookup and the loading dialog.
                    String Number = bankNumberEdit.getText().toString().replaceAll(" ", "").trim();
                    if (!StringUtils.isEmptyOrNull(Number)) {
                        showLoading();
                        checkBankCard(Number);
                    }

                }
            }
        });

        // Touching the page background while the card field has focus moves focus away, which
        // fires the lookup above, and hides the keyboard; the touch is consumed so it does nothing
        // else.
        View.OnTouchListener l = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bankNumberEdit.hasFocus()) {
                    contentsLayout.requestFocus();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        };
        contentsLayout.setOnTouchListener(l);
    }

    @Override
    public void onClick(View v) {

        // While the card field has focus, a tap on any control only moves focus away and starts
        // the card lookup; the control acts on the next tap.
        if (bankNumberEdit.hasFocus()) {
            contentsLayout.requestFocus();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_selectbank: {
                // The bank list is read from assets on first use; in 浙商 mode the field is
                // disabled, so this path runs only for other banks.
                if (bankList == null) {
                    loadBankList();
                }
                showBankPopup();
                break;
            }
            case R.id.btn_open: {
                // validateInput validates the whole form here and shows a toast for the first
                // missing field.
                if (validateInput()) {
                    showLoading();
                    submitChange();
                }
                break;
            }
            case R.id.tv_modifymobile: {
                startActivityForResult(new Intent(this, ZhsModifyBankPhoneActivity.class), REQUEST_MODIFY_MOBILE);
                break;
            }
            case R.id.tv_select_city: {
                if (provinces == null) {
                    loadProvinces();
                }
                showCityPicker();
                break;
            }
            case R.id.tv_select_branch: {
                // The branch page needs both a bank code and a city code, so a bank and a city
                // must be chosen first.
                String name = bankNameText.getText().toString();
                if (StringUtils.isEmptyOrNull(name)) {
                    showToast(R.string.pls_select_bank);
                } else {
                    String city = cityText.getText().toString();
                    if (StringUtils.isEmptyOrNull(city)) {
                        showToast(R.string.pls_select_city);
                    } else {
                        Intent intent = new Intent(this, ZhsBranchActivity.class);
                        intent.putExtra("bankcode", selectedBank.getProCode());
                        // Scrolling the province wheel without confirming swaps the city list, so
                        // the list of the confirmed province is put back before the city code is
                        // read.
                        cityAdapter.setCities(provinces[provinceAdapter.getSelectedIndex()].getCityList());
                        intent.putExtra("citycode", cityAdapter.getSelectedCityCode());
                        startActivityForResult(intent, REQUEST_SELECT_BRANCH);
                    }
                }

                break;
            }
            case R.id.tv_reason: {
                showReasonPopup();
                break;
            }
            case R.id.tv_limitmore: {
                startActivity(new Intent(this, ZhsPayLimitActivity.class));
                break;
            }
            case R.id.v_sendsms: {
                // Sending a code needs card, bank, city and branch, but not the reason or the code
                // itself.
                if (validateSmsForm()) {
                    showLoading();
                    sendSms();
                }
                break;
            }
        }
    }

    //根据卡号查询银行卡所属银行
    private void checkBankCard(String number) {
        // Looks up the bank of a card number and, when it is recognised and allowed, makes it the
        // selected bank, shows its limits and locks manual bank choice.
        bankCardService.setCardNumber(number);
        bankCardService.execute(this, new ResultCallback<BankCardResult>() {
            @Override
            public void onSuccess(String code, String info, BankCardResult data) {
                // Only code "00" with non-null data counts as a recognised card. A change between
                // a 浙商 card and a card of another bank is refused here. The matching blocked flag
                // stays set until a later lookup succeeds, and validateInput reads that flag
                // before it allows a submit.
                if ("00".equals(code) && data != null) {
                    if (originalBankName.contains("浙商")) {
                        if (data != null && !data.getBankName().contains("浙商")) {
                            showToast("浙商银行不能更改为他行银行卡");
                            blockedToOther = true;
                            return;
                        }
                    } else {
                        if (!originalBankName.contains("浙商")) {
                            if (data != null && data.getBankName().contains("浙商")) {
                                showToast("他行银行卡不能更改为浙商银行");
                                blockedToZheshang = true;
                                return;
                            }
                        }
                    }
                    blockedToOther = false;
                    blockedToZheshang = false;

                    //匹配到银行，设为所选银行
                    BankBean item = new BankBean();
                    item.setProCode(data.getBankCode());
                    item.setProName(data.getBankName());
                    setSelectedBank(item);

                    // Limit info is shown only when both limits are present; if either is blank
                    // the line is hidden.
                    String singleLimitStr = data.getSingleLimit();
                    String dailyLimitStr = data.getDailyLimit();
                    if (!StringUtils.isEmptyOrNull(singleLimitStr)
                            && !StringUtils.isEmptyOrNull(dailyLimitStr)) {
                        Double singleLimit = Double.parseDouble(data.getSingleLimit());
                        Double dailyLimit = Double.parseDouble(data.getDailyLimit());
                        limitInfoText.setVisibility(View.VISIBLE);
                        // When both limits are at least 10000 and whole multiples of 10000, they
                        // are shown in units of 万 (10000) with no decimals, e.g. 50000 and 200000
                        // show as 5 and 20. Otherwise the raw strings are shown as 元.
                        if (singleLimit >= 10000 && dailyLimit >= 10000
                                && singleLimit % 10000 == 0 && dailyLimit % 10000 == 0) {
                            limitInfoText.setText(String.format("单笔限额：%.0f万元，单日限额：%.0f万元", singleLimit / 10000, dailyLimit / 10000));
                        } else {
                            limitInfoText.setText(String.format("单笔限额：%1$s元，单日限额：%2$s元", singleLimitStr, dailyLimitStr));
                        }
                    } else {
                        limitInfoText.setVisibility(View.GONE);
                    }
                    // A recognised card overrides any manual choice, so an open bank popup is
                    // closed.
                    if (bankPopup != null && bankPopup.isShowing()) {
                        bankPopup.dismiss();
                    }
                    //屏蔽自设银行
                    bankNameText.setEnabled(false);
                } else {
                    // An unrecognised card in the non-浙商 mode unlocks manual bank choice and
                    // clears the bank and limits; in 浙商 mode the fixed bank is left alone.
                    if (!originalBankName.contains("浙商")) {
                        bankNameText.setEnabled(true);
                        setSelectedBank(null);
                        limitInfoText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, Throwable e) {
                // A failed request has the same effect as an unrecognised card, except the
                // previous limit line stays as it was.
                if (!originalBankName.contains("浙商")) {
                    bankNameText.setEnabled(true);
                    setSelectedBank(null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //延迟关闭加载框
                bankNumberEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, 200);
            }
        });
    }

    /**
     * Reads bank.json byte by byte into memory, decodes it as UTF-8 and parses it into BankBean
     * objects for the bank popup.
     */
    private void loadBankList() {
        try {
            InputStream is = getAssets().open("bank.json");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int i = -1;
            try {
                while ((i = is.read()) != -1) {
                    bos.write(i);
                }
            } finally {
                is.close();
            }
            String json = bos.toString("utf-8");
            List<BankBean> list = JSON.parseArray(json, BankBean.class);
            if (!originalBankName.contains("浙商")) {
                // Outside 浙商 mode the first 浙商 entry is dropped from the choices. The break
                // matters: removing from a list while a for-each loop keeps iterating throws
                // ConcurrentModificationException.
                for (BankBean bank : list) {
                    if (bank.getProName().contains("浙商")) {
                        list.remove(bank);
                        break;
                    }
                }
            }
            bankList = list;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the same bank.json as loadBankList but keeps every entry and takes the first one whose
     * name contains 浙商 as selectedBank.
     */
    private void loadZheshangBank() {
        try {
            InputStream is = getAssets().open("bank.json");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int i = -1;
            try {
                while ((i = is.read()) != -1) {
                    bos.write(i);
                }
            } finally {
                is.close();
            }
            String json = bos.toString("utf-8");
            List<BankBean> list = JSON.parseArray(json, BankBean.class);
            for (BankBean bank : list) {
                if (bank.getProName().contains("浙商")) {
                    selectedBank = bank;
                    break;
                }
            }
            bankList = list;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the province and city tree from province_city.json; the wheel adapters and code
     * lookups all index into the resulting array.
     */
    private void loadProvinces() {
        try {
            InputStream is = getAssets().open("province_city.json");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int i = -1;
            try {
                while ((i = is.read()) != -1) {
                    bos.write(i);
                }
            } finally {
                is.close();
            }
            String json = bos.toString("utf-8");
            List<ZhsProvince> list = JSON.parseArray(json, ZhsProvince.class);
            // An array is kept because the wheel listener and code lookups index it by wheel
            // position.
            provinces = list.toArray(new ZhsProvince[list.size()]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bank drop-down once and reuses it; it shows bankList as it was when the popup was
     * first built.
     */
    private void showBankPopup() {
        if (bankPopup == null) {
            ListView listView = new ListView(this);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_lv_divider)));
            listView.setDividerHeight(1);
            listView.setBackgroundResource(android.R.drawable.spinner_dropdown_background);
            listView.setAdapter(new BankSelectAdapter(this, bankList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bankPopup.dismiss();
                    setSelectedBank(bankList.get(position));
                }
            });
            // Width follows the bank field's width at the first show, and the popup is focusable
            // so it takes input while open.
            bankPopup = new PopupWindow(listView, bankNameText.getWidth(), ActionBar.LayoutParams.WRAP_CONTENT, true);
            bankPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        }

        bankPopup.showAsDropDown(bankNameText);
    }

    /**
     * Same pattern as the bank popup, listing the fixed reasons; built once and anchored under the
     * reason field.
     */
    private void showReasonPopup() {
        if (reasonPopup == null) {
            ListView listView = new ListView(this);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_lv_divider)));
            listView.setDividerHeight(1);
            listView.setBackgroundResource(android.R.drawable.spinner_dropdown_background);
            listView.setAdapter(new BankNameAdapter(this, reasons));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    reasonPopup.dismiss();
                    reasonText.setText(reasons.get(position));
                }
            });
            reasonPopup = new PopupWindow(listView, reasonText.getWidth(), ActionBar.LayoutParams.WRAP_CONTENT, true);
            reasonPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        }

        reasonPopup.showAsDropDown(reasonText);
    }

    /**
     * Passing null clears the bank text. In both cases the branch is reset, since a branch picked
     * for one bank cannot stand for another.
     */
    private void setSelectedBank(BankBean bank) {
        this.selectedBank = bank;
        if (bank != null) {
            bankNameText.setText(bank.getProName());
        } else {
            bankNameText.setText("");
        }
        branchText.setText("");
        selectedBranch = null;
    }

    /**
     * Creates the picker on first use, then puts both wheels back on the last confirmed province
     * and city, so scrolls that were not confirmed are discarded.
     */
    private void showCityPicker() {
        if (cityPicker == null) {
            View view = View.inflate(this, R.layout.popup_cityselect, null);
            setupCityPicker(view);
            cityPicker = new BottomPopupWindow(this, view);
        }
        provinceWheel.setCurrentItem(provinceAdapter.getSelectedIndex());
        cityWheel.setCurrentItem(cityAdapter.getSelectedIndex());
        cityPicker.show();
    }

    /**
     * Wires the two wheels to their adapters. The adapters' selected indexes hold the confirmed
     * choice; the wheels hold only the in-progress scroll until confirm copies it across.
     */
    private void setupCityPicker(View view) {
        View confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setBackgroundResource(R.drawable.selector_btn_red);
        provinceWheel = (WheelView) view.findViewById(R.id.id_province);
        cityWheel = (WheelView) view.findViewById(R.id.id_city);
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityPicker.hide();
                // Confirm commits the wheel positions into the adapters, which the branch page and
                // submit later read, and shows province and city joined in the city field.
                provinceAdapter.setSelectedIndex(provinceWheel.getCurrentItem());
                String province = provinceAdapter.getSelectedProvinceName();

                cityAdapter.setSelectedIndex(cityWheel.getCurrentItem());
                String city = cityAdapter.getSelectedCityName();
                cityText.setText(String.format("%s%s", province, city));
                //清空支行
                branchText.setText("");
                selectedBranch = null;
            }
        });
        provinceAdapter = new ZhsProvinceWheelAdapter(this, provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        // Moving the province wheel swaps the city list to that province and returns the city
        // wheel to its first entry.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cityAdapter.setCities(provinces[newValue].getCityList());
                cityWheel.setCurrentItem(0);
            }
        });

        // The city wheel starts with the first province's cities, matching the province wheel's
        // initial position.
        cityAdapter = new ZhsCityWheelAdapter(this, provinces[0].getCityList());
        cityWheel.setViewAdapter(cityAdapter);
    }

    @Override
    public boolean validateInput() {
        if (originalBankName.contains("浙商") && blockedToOther) {
            showToast("浙商银行不能更改为他行银行卡");
        } else {
            if (!originalBankName.contains("浙商")) {
                if (blockedToZheshang) {
                    showToast("他行银行卡不能更改为浙商银行");
                    return false;
                }
            }
            if (StringUtils.isEmptyOrNull(bankNameText.getText().toString())) {
                showToast(R.string.pls_select_bank);
            } else {
                String cardNumber = bankNumberEdit.getText().toString().replaceAll(" ", "");
                if (StringUtils.isEmptyOrNull(cardNumber)) {
                    showToast("请输入银行账号");
                } else {
                    if (StringUtils.isEmptyOrNull(cityText.getText().toString())) {
                        showToast(R.string.pls_select_city);
                    } else {
                        if (selectedBranch == null) {
                            showToast("请先选择支行");
                        } else if (StringUtils.isEmptyOrNull(reasonText.getText().toString())) {
                            showToast("变更原因不能为空");
                        } else {
                            if (StringUtils.isEmptyOrNull(smsCodeEdit.getText().toString())) {
                                showToast("请输入验证码");
                            } else {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * A lighter check run before sending an SMS; it ignores the blocked flags, the reason and the
     * code field.
     */
    private boolean validateSmsForm() {
        String cardNumber = bankNumberEdit.getText().toString().replaceAll(" ", "");
        if (StringUtils.isEmptyOrNull(cardNumber)) {
            showToast("请输入银行账号");
        } else if (StringUtils.isEmptyOrNull(bankNameText.getText().toString())) {
            showToast(R.string.pls_select_bank);
        } else if (StringUtils.isEmptyOrNull(cityText.getText().toString())) {
            showToast(R.string.pls_select_city);
        } else if (selectedBranch == null) {
            showToast("请先选择支行");
        } else {
            return true;
        }
        return false;
    }


    /**
     * Sends the change with the spaces stripped from the card number, the full mobile, the branch
     * number and name, the bank code and name, the confirmed province and city codes and the
     * reason.
     */
    private void submitChange() {
        String cardNumber = bankNumberEdit.getText().toString().replaceAll(" ", "");
        String smscode = smsCodeEdit.getText().toString();
        String reason = reasonText.getText().toString();
        // Same reset as before opening the branch page: the city code must come from the confirmed
        // province's list, not from one left by an unconfirmed scroll.
        cityAdapter.setCities(provinces[provinceAdapter.getSelectedIndex()].getCityList());
        bankChangeService.setBankInfo(cardNumber, selectedBranch.getBrankBranchNo(), selectedBranch.getAllName(),
                mobile, smscode, selectedBank.getProCode(), selectedBank.getProName(), provinceAdapter.getSelectedProvinceCode(),
                cityAdapter.getSelectedCityCode(), reason);
        bankChangeService.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String code, String info, String data) {
                // "00" opens the success page and closes this one; "004" opens ZhsSubmitActivity
                // and also closes this one; any other code shows the failure page with the
                // server's info and keeps this page open for a retry.
                if ("00".equals(code)) {
                    ZhsChangeResultActivity.showSuccess(ZhsChangeCardActivity.this, "更换成功", "更换成功");
                    finish();
                } else if ("004".equals(code)) {
                    Intent intent = new Intent(ZhsChangeCardActivity.this, ZhsSubmitActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ZhsChangeResultActivity.showFailure(ZhsChangeCardActivity.this, "更换失败", "很抱歉，更换失败", info, "重新更换");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, Throwable e) {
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
     * Requests a code of type EACCOUNT_MODIFY for the card number with spaces removed.
     */
    private void sendSms() {
        smsService.setSmsTypeAndDesc(SendSmsRequest.SmsType.EACCOUNT_MODIFY, "", bankNumberEdit.getText().toString()
                .replaceAll(" ", ""));
        smsService.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String code, String info, String data) {
                // Only a "00" reply records the send time and starts the 60-second lock; any other
                // code shows the server's message and leaves the button usable.
                if ("00".equals(code)) {
                    showToast(R.string.tip_send_success);
                    //记录发送时间进行倒计时
                    SendSmsRequest.SmsType.EACCOUNT_MODIFY.record();
                    startCountDown(60);
                } else {
                    showToast(info);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo, Throwable e) {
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
     * Disables the send button and ticks once a second on the main thread. Starting from 60 it
     * shows 60 down to 0, then clears the recorded send time and restores the button.
     */
    private void startCountDown(int second) {
        sendSmsText.setEnabled(false);
        countDownSeconds = second;
        countDownHandler.post(new Runnable() {
            @Override
            public void run() {
                sendSmsText.setText(String.format("%d秒", countDownSeconds));
                countDownSeconds--;
                // The count is decremented after it is shown, so 0 is displayed for one tick
                // before the button is enabled again.
                if (countDownSeconds >= 0) {
                    countDownHandler.postDelayed(this, 1000);
                } else {
                    SendSmsRequest.SmsType.EACCOUNT_MODIFY.reset();
                    sendSmsText.setEnabled(true);
                    sendSmsText.setText(R.string.free_obtain);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending request so no callback touches the views after the page is
        // destroyed.
        super.onDestroy();
        if (bankChangeService != null) {
            bankChangeService.cancel();
            bankChangeService = null;
        }
        if (smsService != null) {
            smsService.cancel();
            smsService = null;
        }
        if (bankCardService != null) {
            bankCardService.cancel();
            bankCardService = null;
        }
        // Drops the pending countdown tick; the send time stays recorded on the SMS type, so a
        // reopened page can still resume the countdown.
        countDownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new mobile is kept only when it has 11 digits, the same length the masking needs.
        if (requestCode == REQUEST_MODIFY_MOBILE) {
            if (data != null) {
                String mobile = data.getStringExtra("mobile");
                if (mobile != null && mobile.length() == 11) {
                    phoneEdit.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
                    this.mobile = mobile;
                }
            }
        }

        // A child page returning either of these result codes also closes this page, and nothing
        // after this line runs for that result.
        if (resultCode == 0xD3 || resultCode == 100) {
            finish();
            return;
        }

        // A branch is accepted only with RESULT_OK from the branch page; its full name is shown
        // and the object is kept for validation and submit.
        if (requestCode == REQUEST_SELECT_BRANCH
                && resultCode == Activity.RESULT_OK) {
            BankBranchResult result = (BankBranchResult) data.getSerializableExtra("data");
            if (result != null) {
                branchText.setText(result.getAllName());
                this.selectedBranch = result;
            }
        }
    }
}
