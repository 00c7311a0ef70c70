/*
 * Collects the bank account, identity, contact and amount details for subscribing to a finance
 * product, then either hands them to FinanceSubscribe2Activity or, when the "isModify" extra is
 * true, submits them directly. Loading is a chain: onCreate calls onRetry, which loads the bank
 * list, and only after that succeeds does it load or reuse the saved subscription info and call
 * showSubscribeInfo to fill the form. The bank is picked from a drop-down list popup, and the
 * bank's province and city are picked from two linked wheels in a bottom popup; these share the
 * province/city names and indices with confirmCity. validateInput guards both the next-step and
 * the direct-submit paths, and buildInvestRequest turns the fields into a FinanceInvestReq.
 * onDestroy dismisses both popups and cancels every request.
 */
package com.jk.eastlending.act.invest;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.adapter.BankSelectAdapter2;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.BankTradeRequest;
import com.jk.eastlending.request.FinanceInvestRequest;
import com.jk.eastlending.request.FinanceSubscribeInfoRequest;
import com.jk.eastlending.request.LastSubscribeTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.dialog.LongTextDialog;
import com.jk.eastlending.popup.BottomPopupWindow;
import com.jk.eastlending.model.bean.citywheel.CityModel;
import com.jk.eastlending.model.bean.citywheel.ProvinceModel;
import com.jk.eastlending.model.requestdata.FinanceInvestReq;
import com.jk.eastlending.model.resultdata.FinanceBankResult;
import com.jk.eastlending.model.resultdata.FinanceDetailResult;
import com.jk.eastlending.model.resultdata.FinanceSubscribeInfoResult;
import com.jk.eastlending.service.ProvinceCityXmlHandler;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.IdCardUtils;
import com.jk.eastlending.util.RegexUtils;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.wheelview.OnWheelChangedListener;
import com.jk.eastlending.view.wheelview.WheelView;
import com.jk.eastlending.view.wheelview.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * @Description: 认购-填写信息 1/2
 */

public class FinanceSubscribe1Activity extends BaseActivity implements View.OnClickListener,OnWheelChangedListener{
    /**城市选择弹窗*/
    private BottomPopupWindow cityPopup;
    /**
     * Created on the first showBankPopup call and then reused, so its list adapter wraps whatever
     * bankList held at that moment.
     */
    private PopupWindow bankPopup;
    /**
     * Positions restored when the city picker opens. loadProvinceData sets them from the saved
     * province and city, and confirmCity overwrites them. They stay 0 when no name matches.
     */
    private int provinceIndex,cityIndex;//省、市列表下标
    /**
     * The wheels' live selection, updated on every scroll. It reaches bankProvince/bankCity only
     * when the user confirms.
     */
    private String province, city; //省、市
    /**
     * Set from the saved info, defaulted to the first bank, or picked in the popup. validateInput
     * rejects a null value, and buildInvestRequest reads its code and name.
     */
    private FinanceBankResult selectedBank;//选中的银行
    /**
     * The values sent with the request. validateInput only checks that the province is non-empty.
     */
    private String bankProvince ,bankCity;//开户银行所在省，市
    private EditText bankCardNumber,subbranch,accountName,accountId,accountPhone,contactAddress,postcode,subscribeAmount;//银行卡号、支行、开户人姓名、身份证号、手机号、联系地址、邮编、认购金额
    private TextView selectCityText,selectBankText;
    private ViewGroup step2Panel,submitPanel;//认购明细、立即认购
    private CheckBox agreeProtocol;
    private TextView startMoney,increaseMoney,bankDesc;//起投金额、递增金额、限额说明
    private List<FinanceBankResult> bankList;
    private Button submitButton;//立即认购
    /**
     * Starts from the intent extra and can be replaced by a loaded result. When it is still null
     * at display time, only the default bank is filled in.
     */
    private FinanceSubscribeInfoResult subscribeInfo;//上次认购信息或新增认购信息
    private FinanceDetailResult loanDetail;
    private TextView remainNumber,totalNumber;//剩余可购金额，可购总金额
    private ProgressBar progressBar;//完成度条
    private TextView scheduleText;//完成进度
    private BankTradeRequest bankListRequest;//银行列表
    private LastSubscribeTask subscribeInfoRequest;//上次认购信息
    private FinanceSubscribeInfoRequest newSubscribeRequest;//新增认购信息
    private FinanceInvestRequest investSubmitRequest;//立即投资
    /**
     * Filled by loadProvinceData, in the same order as the province wheel's items, so a wheel
     * position indexes straight into it.
     */
    protected String[] provinceNames;//省份
    private LongTextDialog protocolDialog;//协议
    private WheelView provinceWheel,cityWheel;//省、市滚轮
    private Button cityConfirmButton;
    /**
     * Maps each province name to its city names in XML order. updateCityList substitutes a single
     * empty entry when a province has no key.
     */
    protected Map<String,String[]> cityMap = new HashMap<String, String[]>();//城市
    /**
     * Reset to false each time the picker opens, so the first city refresh after opening restores
     * cityIndex instead of jumping to the first city.
     */
    private boolean cityInitialized = false;//城市已经初始化过

    private boolean isModify;//是否是修改认购信息

    /**
     * The request objects are created before onRetry because the load chain started there uses
     * bankListRequest immediately.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_financesubscribe1);
        setTitleText(R.string.fillSubscribeInfo1);
        isModify = getIntent().getBooleanExtra("isModify", false);
        subscribeInfo = (FinanceSubscribeInfoResult) getIntent().getSerializableExtra("subscribeInfo");
        loanDetail = (FinanceDetailResult) getIntent().getSerializableExtra("loanDetail");
        // This second title call decides the final title, replacing the one set a few lines
        // earlier.
        if(isModify) setTitleText(R.string.alterSubscribeInfo);else setTitleText(R.string.fillSubscribeInfo1);
        initViews();
        bankListRequest = new BankTradeRequest();
        subscribeInfoRequest = new LastSubscribeTask();
        newSubscribeRequest = new FinanceSubscribeInfoRequest();
        investSubmitRequest = new FinanceInvestRequest();
        // The loading state stays until showSubscribeInfo calls showContentState at the end of a
        // successful load chain.
        showLoadingState();
        onRetry();
        registerCloseReceiver();
    }

    @Override protected void initViews() {
        // Each of the nine labels gets a coloured asterisk prefix through Html.fromHtml to mark
        // the field as required.
        TextView tip1 = (TextView) findViewById(R.id.tv_tip1),tip2 = (TextView) findViewById(R.id.tv_tip2),tip3 = (TextView) findViewById(R.id.tv_tip3)
                ,tip4 = (TextView) findViewById(R.id.tv_tip4),tip5 = (TextView) findViewById(R.id.tv_tip5),tip6 = (TextView) findViewById(R.id.tv_tip6)
                ,tip7 = (TextView) findViewById(R.id.tv_tip7),tip8 = (TextView) findViewById(R.id.tv_tip8),tip9 = (TextView) findViewById(R.id.tv_tip9);
        tip1.setText(Html.fromHtml("<font color='#FF4400'>*</font> 银行借记卡号"));
        tip2.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户银行"));
        tip3.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户银行地址"));
        tip4.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户支行名称"));
        tip5.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户人姓名"));
        tip6.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户人身份证"));
        tip7.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户人手机号"));
        tip8.setText(Html.fromHtml("<font color='#FF4400'>*</font> 联系地址"));
        tip9.setText(Html.fromHtml("<font color='#FF4400'>*</font> 认购金额"));

        Button nextButton = (Button) findViewById(R.id.btn_next);
        submitButton = (Button) findViewById(R.id.btn_submit);
        TextView protocolText = (TextView) findViewById(R.id.tv_subscribeprotocal);
        selectBankText = (TextView) findViewById(R.id.tv_selectbank);
        selectCityText = (TextView) findViewById(R.id.tv_selectcity);
        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        selectBankText.setOnClickListener(this);
        selectCityText.setOnClickListener(this);
        startMoney = (TextView) findViewById(R.id.tv_startmoney);
        increaseMoney = (TextView) findViewById(R.id.tv_increasemoney);
        bankDesc = (TextView) findViewById(R.id.tv_bankdesc);bankDesc.setVisibility(View.INVISIBLE);
        bankCardNumber = (EditText) findViewById(R.id.et_bankCardNumber);
        subbranch = (EditText) findViewById(R.id.et_subbranch);
        accountName = (EditText) findViewById(R.id.et_accountname);
        accountId = (EditText) findViewById(R.id.et_accountid);
        accountPhone = (EditText) findViewById(R.id.et_accountphone);
        contactAddress = (EditText) findViewById(R.id.et_contactadd);
        postcode = (EditText) findViewById(R.id.et_postcode);
        subscribeAmount = (EditText) findViewById(R.id.et_subscribe);
        step2Panel= (ViewGroup) findViewById(R.id.rl_tostep2panel);
        submitPanel= (ViewGroup) findViewById(R.id.inc_submitpanel);
        agreeProtocol = (CheckBox) findViewById(R.id.cb_agree_protocal);
        remainNumber = (TextView) findViewById(R.id.tv_remainnumber);
        totalNumber = (TextView) findViewById(R.id.tv_totalnumber);
        progressBar = (ProgressBar) findViewById(R.id.p_schedule);
        scheduleText = (TextView) findViewById(R.id.tv_schedule);

        // Enables the submit button and restores its normal background only while the agreement
        // box is checked. The listener fires only on changes, so the initial state comes from the
        // layout.
        agreeProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.rectangle_cancel);
                } else {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.selector_loginbutton);
                }
            }
        });
        // Because these formatters insert commas into the amount and spaces into the card number,
        // validateInput and buildInvestRequest strip those characters before use.
        CommonUtils.addAmountFormatterWithLimit(subscribeAmount, 10);
        CommonUtils.addBankCardSpacing(bankCardNumber);
    }

    /**
     * Needs bankList and loanDetail to be non-null: it loops over bankList, or reads its first
     * element when there is no saved info. It is only called from the load callbacks after
     * bankList has been assigned.
     */
    private void showSubscribeInfo() {
        showContentState();
        //金额
        startMoney.setText(CommonUtils.formatAmount(loanDetail.getMinAmount()));
        // The fixed "1万" text matches the 10,000 step enforced in validateInput.
        increaseMoney.setText("1万");
        // Modify mode shows only the direct-submit panel. A new subscription shows the next-step
        // panel together with the funding progress.
        if(isModify) {
            submitPanel.setVisibility(View.VISIBLE);
            step2Panel.setVisibility(View.GONE);
        }
        else {
            submitPanel.setVisibility(View.GONE);
            step2Panel.setVisibility(View.VISIBLE);
            //完成进度
            double subscriptionAmount = Double.parseDouble(loanDetail.getSubscriptionAmount())
                    ,raiseAmount = Double.parseDouble(loanDetail.getRaiseAmount());
            // Clamping keeps the remaining amount non-negative and the progress at or below 100.
            // Example: raise 500000 and subscribed 600000 clamps to 500000, giving 0 remaining and
            // 100%. Subscribed 125000 gives 25% and 375000 remaining.
            subscriptionAmount = Math.min(subscriptionAmount,raiseAmount);
            double scheduleProgress = subscriptionAmount / raiseAmount * 100;
            // "#0" rounds the percentage text to a whole number, while the bar's int cast
            // truncates. So 33.6 shows "34%" but sets the bar to 33.
            DecimalFormat format=new DecimalFormat("#0");
            remainNumber.setText(CommonUtils.formatAmount("" + (raiseAmount - subscriptionAmount)));
            totalNumber.setText(CommonUtils.formatAmount(loanDetail.getRaiseAmount()));
            scheduleText.setText(String.format("%s%%",format.format(scheduleProgress)));
            progressBar.setProgress((int) scheduleProgress);
        }
        if (subscribeInfo != null) {
            accountId.setText(subscribeInfo.getUserIdCard());
            accountName.setText(subscribeInfo.getAccountName());
            accountPhone.setText(subscribeInfo.getMobile());
            //银行卡号 开户银行
            bankCardNumber.setText(subscribeInfo.getAccountNo());
            selectBankText.setText(subscribeInfo.getBankName());
            // The city label is filled only when both the province and the city are non-empty;
            // otherwise it is cleared.
            if(!StringUtils.isEmptyOrNull(subscribeInfo.getBankProvince()) && !StringUtils.isEmptyOrNull(subscribeInfo.getBankCity()))
                selectCityText.setText(String.format("%s\t%s",subscribeInfo.getBankProvince(),subscribeInfo.getBankCity())); else selectCityText.setText("");
            //联系地址 邮编 支行
            contactAddress.setText(subscribeInfo.getAddress());
            postcode.setText(subscribeInfo.getPostcode());
            subbranch.setText(subscribeInfo.getBranchBankName());
            //选择的银行
            for(FinanceBankResult bank: bankList) {
                if (bank.getBankCode().equals(subscribeInfo.getBankCode()) || bank.getBankName().equals(subscribeInfo.getBankName())) {
                    selectedBank = bank;
                    break;
                }
            }
            // The limit text is only written when a bank was matched.
            if(selectedBank != null) {
                bankDesc.setText(String.format("%s投资限额为：%s",selectedBank.getBankName(),selectedBank.getMessage()));
            }
            //银行所在城市
            bankProvince = subscribeInfo.getBankProvince();
            bankCity = subscribeInfo.getBankCity();
            //认购金额
            if(isModify)
                subscribeAmount.setText(subscribeInfo.getAmount());
        } else {
            //默认选择第一个银行
            selectedBank = bankList.get(0);
            selectBankText.setText(selectedBank.getBankName());
            bankDesc.setText(String.format("%s投资限额为：%s", selectedBank.getBankName(), selectedBank.getMessage()));
        }
    }

    /**
     * One handler serves the form's buttons and also the confirm button inside the city popup,
     * which is registered in bindWheelListeners.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Direct submission, reachable through the submit panel that is shown in modify mode.
            // The loading indicator is hidden again in the request's onFinish.
            case R.id.btn_submit://立即认购
                if (validateInput()) {
                    showLoading();
                    submitInvest();
                }
                break;
            case R.id.tv_selectbank://开户银行
                showBankPopup();
                break;
            case R.id.tv_selectcity: //银行所在城市
                showCityPopup();
                break;
            case R.id.btn_next: //下一步
                if (validateInput()) {
                    // Passes operation 2 and the fully built request to the second step. Nothing
                    // is sent to the server from this screen on this path.
                    Intent intent = new Intent(this, FinanceSubscribe2Activity.class);
                    intent.putExtra("operation", 2);
                    intent.putExtra("investData", buildInvestRequest());
                    startActivity(intent);
                }
                break;
            case R.id.btn_confirm://Wheel城市选择确认
                // The selection is copied into the form before the popup closes. Dismissing the
                // popup any other way leaves bankProvince/bankCity unchanged.
                confirmCity();
                cityPopup.hide();
                break;
            case R.id.tv_subscribeprotocal://认购协议
                showProtocolDialog();
                break;
        }
    }

    @Override
    public boolean validateInput() {
        String bankCardNum = bankCardNumber.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(bankCardNum)) {
            showMessage("银行卡号不能为空");
            bankCardNumber.requestFocus();
            return false;
        }
        if (selectedBank == null) {
            showMessage("请选择开户银行");
            return false;
        }

        if (StringUtils.isEmptyOrNull(bankProvince)) {
            showMessage("请选择省份城市");
            return false;
        }

        String curSubbranch = subbranch.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(curSubbranch)) {
            showMessage("开户行支行名称不能为空");
            subbranch.requestFocus();
            return false;
        }

        String curAccountName = accountName.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(curAccountName)) {
            showMessage("开户人姓名不能为空");
            accountName.requestFocus();
            return false;
        }

        String curAccountId = accountId.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(curAccountId)) {
            showMessage("开户人身份证不能为空");
            accountId.requestFocus();
            return false;
        }

        if (!IdCardUtils.isValid(curAccountId)) {
            showMessage("请填写正确的身份证号");
            accountId.requestFocus();
            return false;
        }

        String curAccountPhone = accountPhone.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(curAccountPhone)) {
            showMessage("开户人手机号不能为空");
            accountPhone.requestFocus();
            return false;
        }

        if (!RegexUtils.isMobile(curAccountPhone)) {
            showMessage("请填写正确的手机号");
            return false;
        }
        String curContactAdd = contactAddress.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(curContactAdd)) {
            showMessage("联系地址不能为空");
            contactAddress.requestFocus();
            return false;
        }

        // Commas added by the amount formatter are removed first. An empty field becomes 0, which
        // then fails the minimum check whenever the minimum is positive.
        String subscribeAmountString = subscribeAmount.getText().toString().replace(",", "").trim();
        double sa = Double.valueOf(subscribeAmountString.equals("") ? "0" : subscribeAmountString);
        double minAmount = Double.valueOf(loanDetail.getMinAmount());
        double maxAmount = Double.valueOf(loanDetail.getMaxAmount());
        if (sa < minAmount) {
            showMessage("起投金额为" + loanDetail.getMinAmount() + "元");
            return false;
        }
        if (sa > maxAmount) {
            showMessage("单笔最大投资金额为" + loanDetail.getMaxAmount() + "元");
            return false;
        }

        // The amount must sit a whole number of 10,000 steps above the minimum. With a minimum of
        // 50000, 70000 passes (20000 % 10000 == 0) but 75000 fails (5000).
        if ((sa - minAmount) % 10000 != 0) {
            showMessage("投资金额不正确！" + loanDetail.getMinAmount() + "元起投，10,000元递增");
            return false;
        }

        // The agreement checkbox is only required in modify mode. The next-step path does not
        // check it here.
        if (isModify && !agreeProtocol.isChecked()) {
            showMessage("请先同意认购授权书");
            return false;
        }

        return true;
    }

    /**
     * Restarts the whole load chain from the bank list; onActivityResult also uses it to reload.
     */
    @Override public void onRetry() {
        loadBankList();
    }

    private void loadBankList() {
        bankListRequest.execute(this, new ResultCallback<List<FinanceBankResult>>() {
            @Override public void onSuccess(String code, String message, List<FinanceBankResult> data) {
                // Only code "00" continues the chain. Any other success code stops here without
                // changing the screen state.
                if (code.equals("00")) {
                    bankList = data;
                    // In modify mode, subscription info passed in the intent is shown directly,
                    // and otherwise it is fetched by product id. A new subscription fetches the
                    // previous info instead.
                    if (isModify) {
                        if (subscribeInfo == null)
                            loadSubscribeInfoByProductId();
                        else
                            showSubscribeInfo();
                    } else {
                        loadSubscribeInfo();
                    }
                }
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                retryOrError();
            }
        });
    }

    private void loadSubscribeInfo() {
        // Every outcome except an unlisted code still shows the form. "00" with data replaces
        // subscribeInfo, "01" shows it unchanged, and a network failure shows a toast and then
        // shows it, so a new subscription can proceed without earlier data.
        subscribeInfoRequest.execute(this, new ResultCallback<FinanceSubscribeInfoResult>() {
            @Override public void onSuccess(String code, String message, FinanceSubscribeInfoResult data) {
                if (code.equals("00")) {
                    if (data != null) {
                        subscribeInfo = data;
                    }
                    showSubscribeInfo();
                } else if (code.equals("01")) {
                    showSubscribeInfo();
                }
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                showToast(R.string.error_disconnect);
                showSubscribeInfo();
            }
        });
    }

    public void loadSubscribeInfoByProductId() {
        // Sends the product id from loanDetail. A "00" result replaces subscribeInfo even when the
        // data is null, in which case showSubscribeInfo falls back to the first bank. Any other
        // code, or a failure, goes to retryOrError.
        newSubscribeRequest.setProductId(loanDetail.getProductId());
        newSubscribeRequest.execute(this, new ResultCallback<FinanceSubscribeInfoResult>() {
            @Override public void onSuccess(String code, String message, FinanceSubscribeInfoResult data) {
                if (code.equals("00")) {
                    subscribeInfo = data;
                    showSubscribeInfo();
                } else {
                    retryOrError();
                }
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                retryOrError();
            }
        });
    }

    /**提交立即投资*/
    private void submitInvest() {
        // Reuses buildInvestRequest, so it relies on validateInput having already passed, which
        // ensures selectedBank is non-null.
        FinanceInvestReq req = buildInvestRequest();
        investSubmitRequest.setInvestRequest(req);
        investSubmitRequest.execute(this, new ResultCallback<String>() {
            @Override public void onSuccess(String code, String message, String data) {
                // On "00" the activity finishes. Otherwise the server's message is shown and the
                // user can edit and resubmit.
                if(code.equals("00")) {
                    showToast(R.string.modify_sub_succeed);
                    finish();
                }else
                    showToast(message);
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                showToast(R.string.error_disconnect);
            }

            @Override public void onFinish() {
                // Runs after both success and failure, so the loading indicator started in onClick
                // is always cleared.
                super.onFinish();
                hideLoading();
            }
        });
    }

    private FinanceInvestReq buildInvestRequest() {
        // Spaces from the card-spacing formatter and commas from the amount formatter are
        // stripped, so the server receives plain digits. The account holder's name fills both
        // accountName and userName.
        FinanceInvestReq req = new FinanceInvestReq();
        req.setAccountName(accountName.getText().toString().trim());
        req.setAccountNo(bankCardNumber.getText().toString().trim().replace(" ",""));
        req.setAddress(contactAddress.getText().toString().trim());
        req.setBankCity(bankCity);
        req.setBankCode(selectedBank.getBankCode());
        req.setBankName(selectedBank.getBankName());
        req.setBankProvince(bankProvince);
        req.setBranchBankName(subbranch.getText().toString().trim());
        req.setMobile(accountPhone.getText().toString().trim());
        req.setPostcode(postcode.getText().toString().trim());
        req.setProductId(loanDetail.getProductId());
        req.setUserIdCard(accountId.getText().toString().trim());
        req.setUserName(accountName.getText().toString().trim());
        req.setAmount(subscribeAmount.getText().toString().trim().replace(",",""));
        return  req;
    }

    private void showBankPopup() {
        // The popup width is taken from selectBankText on the first call only. A picked row
        // dismisses the popup, then updates selectedBank, the bank label and the limit text.
        if(bankPopup == null) {
            ListView bankListView = new ListView(this);
            bankListView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_lv_divider)));
            bankListView.setDividerHeight(1);
            bankListView.setBackgroundResource(android.R.drawable.spinner_dropdown_background);
            bankListView.setAdapter(new BankSelectAdapter2(this, bankList));
            bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bankPopup.dismiss();
                    selectedBank = bankList.get(position);
                    selectBankText.setText(selectedBank.getBankName());
                    bankDesc.setText(String.format("%s投资限额为：%s", selectedBank.getBankName(), selectedBank.getMessage()));
                }
            });
            bankPopup = new PopupWindow(bankListView, selectBankText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            bankPopup.setBackgroundDrawable(new ColorDrawable(16777215));
        }
        bankPopup.showAsDropDown(selectBankText);
    }

    private void showCityPopup() {
        // Built on first use. The wheel data is parsed with the bankProvince/bankCity current at
        // that moment; later openings rely on the indices saved by confirmCity.
        if(cityPopup == null) {
            View view = View.inflate(this, R.layout.popup_cityselect, null);
            initCityViews(view);
            bindWheelListeners();
            setupCityPicker(bankProvince,bankCity);
            cityPopup = new BottomPopupWindow(this,view);
        }
        // Makes the first city refresh triggered below restore cityIndex rather than reset the
        // city to the first entry.
        cityInitialized = false;
        // If the wheel is already on the saved province, no change event fires, so the city list
        // is refreshed directly. Otherwise setCurrentItem is relied on to report the change
        // through onChanged, which refreshes it.
        if(provinceIndex == provinceWheel.getCurrentItem()) updateCityList();
        else provinceWheel.setCurrentItem(provinceIndex);
        cityPopup.show();//显示BottomPopupWindow
    }

    protected void loadProvinceData(String _province,String _city) {
        // Parses the bundled province_data.xml with SAX into provinceNames and cityMap. It also
        // records where the given province and city sit. The city is matched in every province's
        // list, and the last list containing that name sets cityIndex.
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            javax.xml.parsers.SAXParser parser = spf.newSAXParser();
            ProvinceCityXmlHandler handler = new ProvinceCityXmlHandler();
            parser.parse(inputStream, handler);
            inputStream.close();
            List<ProvinceModel> provinceList = handler.getProvinces();
            provinceNames = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                provinceNames[i] = provinceList.get(i).getName();
                //查找province所在下标
                if(provinceNames[i].equals(_province)) {
                    province = provinceNames[i];
                    provinceIndex = i;
                }
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    if(cityNames[j].equals(_city)){
                        city = cityNames[j];
                        cityIndex = j;
                    }
                }
                cityMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            // Exceptions are printed and not rethrown, so the picker is set up with whatever was
            // loaded before the failure.
            e.printStackTrace();
        }
    }

    private void initCityViews(View view) {
        provinceWheel = (WheelView) view.findViewById(R.id.id_province);
        cityWheel = (WheelView) view.findViewById(R.id.id_city);
        cityConfirmButton = (Button) view.findViewById(R.id.btn_confirm);
    }
    private void bindWheelListeners() {
        // The activity listens to both wheels through onChanged, and the confirm click goes to
        // onClick.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        cityConfirmButton.setOnClickListener(this);
    }

    private void setupCityPicker(String _province,String _city) {
        // Only the province wheel gets an adapter here. The city wheel's adapter is assigned in
        // updateCityList each time the province changes.
        loadProvinceData(_province, _city);
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
    }

    /**设置当前选中的city*/
    private void updateSelectedCity() {
        // Relies on province having been set by updateCityList first, since it indexes that
        // province's city array.
        int pCurrent = cityWheel.getCurrentItem();
        city = cityMap.get(province)[pCurrent];
    }
    /**
     * 更新城市
     */
    private void updateCityList() {
        // The first refresh after opening restores the saved cityIndex. Any later province change
        // resets the city to position 0, for example saved index 3 shows the fourth city on
        // opening, then scrolling to another province selects its first city.
        int pCurrent = provinceWheel.getCurrentItem();
        province = provinceNames[pCurrent];
        String[] cities = cityMap.get(province);
        cities = cities == null ? new String[] { "" } : cities;
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        if(cityInitialized) {
            cityWheel.setCurrentItem(0);
        } else {
            cityWheel.setCurrentItem(cityIndex);
            cityInitialized = true;
        }
        updateSelectedCity();
    }

    /**省份或城市改变*/
    @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the city list, and a city change only updates the city name.
        if (wheel == provinceWheel) updateCityList();
        else if (wheel == cityWheel) updateSelectedCity();
    }

    /**确定城市*/
    private void confirmCity() {
        // Saves the wheel positions as well as the names, so the next opening restores exactly
        // this selection.
        selectCityText.setText(String.format("%s\t%s",province,city));
        bankProvince = province;
        bankCity = city;
        provinceIndex = provinceWheel.getCurrentItem();
        cityIndex = cityWheel.getCurrentItem();
    }

    @Override protected void onDestroy() {
        // Dismisses both popups so no popup window stays attached after the activity ends. Each
        // request is then cancelled and cleared so a late callback does not run.
        if (cityPopup != null) {
            cityPopup.dismiss();
        }
        if (bankPopup != null)
            bankPopup.dismiss();
        if (bankListRequest != null) {
            bankListRequest.cancel();
            bankListRequest = null;
        }
        if (subscribeInfoRequest != null) {
            subscribeInfoRequest.cancel();
            subscribeInfoRequest = null;
        }
        if (newSubscribeRequest != null) {
            newSubscribeRequest.cancel();
            newSubscribeRequest = null;
        }
        if(investSubmitRequest != null) {
            investSubmitRequest.cancel();
            investSubmitRequest = null;
        }
        unregisterCloseReceiver();
        super.onDestroy();
    }

    /**认购协议*/
    private void showProtocolDialog() {
        // The dialog is built once with the protocol title and text, and then reused.
        if (protocolDialog == null) {
            protocolDialog = new LongTextDialog(this);
            protocolDialog.setTitle(R.string.subscribeprotocal);
            protocolDialog.setContent(R.string.subscribe_protocol);
        }
        protocolDialog.show();
    }
    private void gotoInvestHome() {
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing
        // InvesterBaseActivity, and it receives jumpTo 0.
        Intent intent = new Intent(this,InvesterBaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("jumpTo",0);
        startActivity(intent);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 is handled. Result 211 goes to the investment home, result 100
        // reloads this form, and any other result is ignored.
        if(requestCode == 1000 && resultCode == 211){
            gotoInvestHome();
        }else if(requestCode == 1000 && resultCode==100){
            onRetry();
        }
    }
}
