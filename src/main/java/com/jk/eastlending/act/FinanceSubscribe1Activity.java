/*
 * Collects bank-account and subscription details for a finance product, checks them, and either
 * submits them at once (modify mode) or hands them to a second step. onCreate reads the mode, any
 * existing subscription and the product from the intent, then loadData runs a chain of requests:
 * bank list, then existing subscription info in modify mode only, then product detail, whose
 * success fills the form through showLoanDetail. Province and city are picked on two wheels fed
 * from an XML asset, and the choice is only committed when the picker's confirm button is pressed.
 * buildInvestRequest turns the form into the request used by both the submit path and the
 * next-step path.
 */
package com.jk.eastlending.act;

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
import com.jk.eastlending.adapter.BankListAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.ProtocolDialog;
import com.jk.eastlending.model.bean.citywheel.CityModel;
import com.jk.eastlending.model.bean.citywheel.ProvinceModel;
import com.jk.eastlending.model.requestdata.FinanceInvestReq;
import com.jk.eastlending.model.resultdata.FinanceBankResult;
import com.jk.eastlending.model.resultdata.FinanceDetailResult;
import com.jk.eastlending.model.resultdata.FinanceSubscribeInfoResult;
import com.jk.eastlending.popup.CityPickerPopup;
import com.jk.eastlending.request.BankListLoader;
import com.jk.eastlending.request.FinanceDetailPresenter;
import com.jk.eastlending.request.FinanceSubscribePresenter;
import com.jk.eastlending.request.SubscribeInfoLoader;
import com.jk.eastlending.service.ProvinceXmlHandler;
import com.jk.eastlending.util.AmountFormatter;
import com.jk.eastlending.util.EmailUtil;
import com.jk.eastlending.util.IdCardUtil;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.wheelview.OnWheelChangedListener;
import com.jk.eastlending.view.wheelview.WheelView;
import com.jk.eastlending.view.wheelview.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class FinanceSubscribe1Activity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
	// 省市选择滚轮
	private WheelView provinceList, cityList;

	/**
	 * Names under the wheels right now; they differ from bankProvince and bankCity until
	 * saveCitySelection commits them.
	 */
	private String currentProvince, currentCity;

	/**
	 * Checks the fields in screen order and stops at the first failure with a toast and false,
	 * moving focus to the failing input in most cases; the ID card and phone are each checked for
	 * emptiness first, then for format.
	 */
	@Override
	public boolean validateForm() {
		boolean isvalidate = true;
		String bankCardNumber = cardNumberInput.getText().toString().trim();
		if (StringUtils.isEmpty(bankCardNumber)) {
			showToast("银行卡号不能为空");
			cardNumberInput.requestFocus();
			return false;
		}
		if (selectedBank == null) {
			showToast("请选择开户银行");
			return false;
		}
		// Only the province is tested, because saveCitySelection and the prefill in showLoanDetail
		// always set bankProvince and bankCity together.
		if (StringUtils.isEmpty(bankProvince)) {
			showToast("请选择省份城市");
			return false;
		}
		String bankUnionNumber = subbranchInput.getText().toString().trim();
		if (StringUtils.isEmpty(bankUnionNumber)) {
			showToast("开户行支行名称不能为空");
			subbranchInput.requestFocus();
			return false;
		}
		String accountName = accountNameInput.getText().toString().trim();
		if (StringUtils.isEmpty(accountName)) {
			showToast("开户人姓名不能为空");
			accountNameInput.requestFocus();
			return false;
		}
		String idCardNo = idCardInput.getText().toString().trim();
		if (StringUtils.isEmpty(idCardNo)) {
			showToast("开户人身份证不能为空");
			idCardInput.requestFocus();
			return false;
		}
		if (!IdCardUtil.isValidIdCard(idCardNo)) {
			showToast("请填写正确的身份证号");
			idCardInput.requestFocus();
			return false;
		}
		String phone = phoneInput.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			showToast("开户人手机号不能为空");
			phoneInput.requestFocus();
			return false;
		}
		if (!EmailUtil.isMobile(phone)) {
			showToast("请填写正确的手机号");
			return false;
		}
		String address = addressInput.getText().toString().trim();
		if (StringUtils.isEmpty(address)) {
			showToast("联系地址不能为空");
			addressInput.requestFocus();
			return false;
		}
		// Commas are stripped so Double.valueOf can parse the formatted amount; an empty field
		// becomes 0, which then fails the minimum check whenever the product minimum is above
		// zero.
		String sIncreaseMoney = amountInput.getText().toString().replace(",", "").trim();
		if (sIncreaseMoney.equals("")) {
			sIncreaseMoney = "0";
		}
		double increaseMoney = Double.valueOf(sIncreaseMoney);
		String startMoney = loanDetail.getMinAmount();
		String maxMoney = loanDetail.getMaxAmount();
		double startAmount = Double.valueOf(startMoney);
		double maxAmount = Double.valueOf(maxMoney);
		if (increaseMoney < startAmount) {
			showToast("起投金额为" + startMoney + "元");
			return false;
		}
		if (increaseMoney > maxAmount) {
			showToast("单笔最大投资金额为" + maxMoney + "元");
			return false;
		}
		// The amount must exceed the minimum by a whole multiple of 10000: with minimum 50000,
		// 70000 passes (20000 % 10000 is 0) while 65000 fails (remainder 5000).
		if ((increaseMoney - startAmount) % 10000 != 0) {
			String incrementAmount = loanDetail.getMinAmount();
			showToast("投资金额不正确！" + incrementAmount + "元起投，10,000元递增");
			return false;
		}
		// The agreement checkbox is enforced only in modify mode, the mode in which showLoanDetail
		// shows the submit panel.
		if (isModify && !agreeCheckBox.isChecked()) {
			showToast("请先同意认购授权书");
			return false;
		}
		return isvalidate;
	}

	/**
	 * Starts the request chain at the bank list; onActivityResult also calls this to reload
	 * everything.
	 */
	@Override
	public void loadData() {
		loadBankList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_financesubscribe1);
		setTitleText(R.string.fillSubscribeInfo1);
		// The extras must be read before loadData, because loadProductDetail uses loanDetail's
		// product id, so the loanDetail extra has to be present.
		isModify = getIntent().getBooleanExtra("isModify", false);
		subscribeInfo = (FinanceSubscribeInfoResult) getIntent().getSerializableExtra("subscribeInfo");
		loanDetail = (FinanceDetailResult) getIntent().getSerializableExtra("loanDetail");
		if (isModify) {
			setTitleText(R.string.alterSubscribeInfo);
		}
		else {
			setTitleText(R.string.fillSubscribeInfo1);
		}
		initViews();
		bankListLoader = new BankListLoader();
		subscribeInfoLoader = new SubscribeInfoLoader();
		productDetailLoader = new FinanceDetailPresenter();
		investSubmitter = new FinanceSubscribePresenter();
		// Paired with unregisterReceivers in onDestroy.
		registerReceivers();
		// The loading view stays up until showLoanDetail runs at the end of the request chain.
		showLoadingView();
		loadData();
	}

	/**
	 * Exactly one of these panels is made visible by showLoanDetail: the submit panel in modify
	 * mode, the next-step panel otherwise.
	 */
	private ViewGroup step2Panel, submitPanel;

	private CheckBox agreeCheckBox;

	private TextView remainNumberText;
	private TextView totalNumberText;
	private ProgressBar scheduleProgress;
	private TextView scheduleText;

	/**
	 * Binds the form views, prefixes each required label with a red asterisk, and routes clicks to
	 * onClick.
	 */
	@Override
	protected void initViews() {
		TextView tip1 = (TextView) findViewById(R.id.tv_tip1);
		TextView tip2 = (TextView) findViewById(R.id.tv_tip2);
		TextView tip3 = (TextView) findViewById(R.id.tv_tip3);
		TextView tip4 = (TextView) findViewById(R.id.tv_tip4);
		TextView tip5 = (TextView) findViewById(R.id.tv_tip5);
		TextView tip6 = (TextView) findViewById(R.id.tv_tip6);
		TextView tip7 = (TextView) findViewById(R.id.tv_tip7);
		TextView tip8 = (TextView) findViewById(R.id.tv_tip8);
		TextView tip9 = (TextView) findViewById(R.id.tv_tip9);
		tip1.setText(Html.fromHtml("<font color='#FF4400'>*</font> 银行借记卡号"));
		tip2.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户银行"));
		tip3.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户银行地址"));
		tip4.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户支行名称"));
		tip5.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户人姓名"));
		tip6.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户人身份证"));
		tip7.setText(Html.fromHtml("<font color='#FF4400'>*</font> 开户人手机号"));
		tip8.setText(Html.fromHtml("<font color='#FF4400'>*</font> 联系地址"));
		tip9.setText(Html.fromHtml("<font color='#FF4400'>*</font> 认购金额"));
		Button btnNextStep2 = (Button) findViewById(R.id.btn_next);
		submitButton = (Button) findViewById(R.id.btn_submit);
		TextView tvSubscribeprotocal = (TextView) findViewById(R.id.tv_subscribeprotocal);
		bankText = (TextView) findViewById(R.id.tv_selectbank);
		cityText = (TextView) findViewById(R.id.tv_selectcity);
		btnNextStep2.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		tvSubscribeprotocal.setOnClickListener(this);
		bankText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		startMoneyText = (TextView) findViewById(R.id.tv_startmoney);
		increaseMoneyText = (TextView) findViewById(R.id.tv_increasemoney);
		bankDescText = (TextView) findViewById(R.id.tv_bankdesc);
		bankDescText.setVisibility(View.INVISIBLE);
		cardNumberInput = (EditText) findViewById(R.id.et_bankCardNumber);
		subbranchInput = (EditText) findViewById(R.id.et_subbranch);
		accountNameInput = (EditText) findViewById(R.id.et_accountname);
		idCardInput = (EditText) findViewById(R.id.et_accountid);
		phoneInput = (EditText) findViewById(R.id.et_accountphone);
		addressInput = (EditText) findViewById(R.id.et_contactadd);
		postcodeInput = (EditText) findViewById(R.id.et_postcode);
		amountInput = (EditText) findViewById(R.id.et_subscribe);
		step2Panel = (ViewGroup) findViewById(R.id.rl_tostep2panel);
		submitPanel = (ViewGroup) findViewById(R.id.inc_submitpanel);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree_protocal);
		remainNumberText = (TextView) findViewById(R.id.tv_remainnumber);
		totalNumberText = (TextView) findViewById(R.id.tv_totalnumber);
		scheduleProgress = (ProgressBar) findViewById(R.id.p_schedule);
		scheduleText = (TextView) findViewById(R.id.tv_schedule);

		// Keeps the submit button's enabled state in step with the agreement checkbox.
		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					submitButton.setEnabled(true);
				}
				else {
					submitButton.setEnabled(false);
				}
			}
		});
		// The formatters change how the amount and card number look as they are typed;
		// validateForm and buildInvestRequest strip commas and spaces to get the raw values back.
		AmountFormatter.formatAmountInput(amountInput, 10);
		AmountFormatter.formatCardNumberInput(cardNumberInput);
	}

	/**
	 * Runs once the product detail arrives and fills the form; bankList must already be set, which
	 * the order of the request chain ensures.
	 */
	final void showLoanDetail() {
		hideLoadingView();
		startMoneyText.setText(AmountFormatter.formatAmount(loanDetail.getMinAmount()));
		increaseMoneyText.setText("1万");
		if (isModify) {
			submitPanel.setVisibility(View.VISIBLE);
			step2Panel.setVisibility(View.GONE);
		}
		else {
			submitPanel.setVisibility(View.GONE);
			step2Panel.setVisibility(View.VISIBLE);
			// The subscribed amount is capped at the raise amount: subscribed 30000 of 100000
			// gives 30 percent, "30%" and 70000 remaining; subscribed 120000 is capped to 100000,
			// giving 100 percent and 0 remaining.
			double totalNumber = Double.parseDouble(loanDetail.getSubscriptionAmount());
			double totalAmount = Double.parseDouble(loanDetail.getRaiseAmount());
			double remainNumber = Math.min(totalNumber, totalAmount);
			double has = (remainNumber / totalAmount) * 100;
			DecimalFormat decimalFormat = new DecimalFormat("#0");
			remainNumberText.setText(AmountFormatter.formatAmount((totalAmount - remainNumber) + ""));
			totalNumberText.setText(AmountFormatter.formatAmount(loanDetail.getRaiseAmount()));
			scheduleText.setText(String.format("%s%%", decimalFormat.format(has)));
			scheduleProgress.setProgress((int) has);
		}

		// With existing info, every field is prefilled and the bank is matched against the loaded
		// list.
		if (subscribeInfo != null) {
			// 回填已有的认购信息
			idCardInput.setText(subscribeInfo.getUserIdCard());
			accountNameInput.setText(subscribeInfo.getAccountName());
			phoneInput.setText(subscribeInfo.getMobile());
			cardNumberInput.setText(subscribeInfo.getAccountNo());
			bankText.setText(subscribeInfo.getBankName());
			if (!StringUtils.isEmpty(subscribeInfo.getBankProvince()) && !StringUtils.isEmpty(subscribeInfo.getBankCity()))
				cityText.setText(String.format("%s\t%s", subscribeInfo.getBankProvince(), subscribeInfo.getBankCity()));
			else
				cityText.setText("");
			addressInput.setText(subscribeInfo.getAddress());
			postcodeInput.setText(subscribeInfo.getPostcode());
			subbranchInput.setText(subscribeInfo.getBranchBankName());
			// The first bank whose code or name matches is taken; with no match, selectedBank
			// keeps its earlier value, which is null on a first load.
			for (FinanceBankResult tempBank : bankList) {
				if (tempBank.getBankCode().equals(subscribeInfo.getBankCode())
						|| tempBank.getBankName().equals(subscribeInfo.getBankName())) {
					selectedBank = tempBank;
					break;
				}
			}
			if (selectedBank != null)
				bankDescText.setText(String.format("%s投资限额为：%s", selectedBank.getBankName(),
						selectedBank.getMessage()));
			bankProvince = subscribeInfo.getBankProvince();
			bankCity = subscribeInfo.getBankCity();
			// The amount is prefilled only in modify mode, so a new subscription starts with an
			// empty amount.
			if (isModify) {
				amountInput.setText(subscribeInfo.getAmount());
			}
		}
		else {
			// Without existing info the first bank becomes the default, which needs a non-empty
			// bank list.
			selectedBank = bankList.get(0);
			bankText.setText(selectedBank.getBankName());
			bankDescText.setText(String.format("%s投资限额为：%s", selectedBank.getBankName(),
					selectedBank.getMessage()));
		}
	}

	TextView bankText;
	private TextView cityText;
	private EditText cardNumberInput, subbranchInput, accountNameInput, idCardInput, phoneInput, addressInput,
			postcodeInput, amountInput;
	private TextView startMoneyText, increaseMoneyText;
	TextView bankDescText;

	/**
	 * Handles the form's clicks and the city picker's confirm button, whose listener is set in
	 * bindCityPickerListeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_selectbank:
				showBankPicker();
				break;
			case R.id.tv_selectcity:
				showCityPicker();
				break;
			case R.id.tv_subscribeprotocal:
				showProtocol();
				break;
			case R.id.btn_confirm:
				saveCitySelection();// 记录城市选择
				cityPickerPopup.hidePopup();
				break;
			// Modify mode submits directly after validation and shows a progress dialog while the
			// request runs.
			case R.id.btn_submit: {
				if (validateForm()) {
					showProgressDialog();
					submitSubscribe();
				}
				break;
			}
			case R.id.btn_next:
				// New-subscription mode passes the validated request to FinanceSubscribe2Activity
				// with operation 2 instead of submitting here.
				if (validateForm()) {// 若校验成功,进入填写资料页面
					Intent intent = new Intent(this, FinanceSubscribe2Activity.class);
					intent.putExtra("operation", 2);
					intent.putExtra("investData", buildInvestRequest());
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	private BankListLoader bankListLoader;
	private SubscribeInfoLoader subscribeInfoLoader;
	private FinanceDetailPresenter productDetailLoader;
	private FinanceSubscribePresenter investSubmitter;
	/**
	 * Set by loadBankList and read by showLoanDetail and the bank popup's adapter.
	 */
	List<FinanceBankResult> bankList;
	FinanceBankResult selectedBank;
	private FinanceDetailResult loanDetail;
	private ProtocolDialog protocolDialog;

	/**
	 * First step of the load chain; its success branches on isModify.
	 */
	private void loadBankList() {
		bankListLoader.request(FinanceSubscribe1Activity.this, new FinanceRequestCallback<List<FinanceBankResult>>() {
			@Override
			public void onSuccess(List<FinanceBankResult> result) {
				bankList = result;
				if (isModify) {
					loadSubscribeInfo();
				}
				else {
					loadProductDetail();
				}
			}
		});
	}

	/**
	 * Modify mode only: stores the existing subscription, then moves on to the product detail.
	 */
	final void loadSubscribeInfo() {
		subscribeInfoLoader.request(FinanceSubscribe1Activity.this,
				new FinanceRequestCallback<FinanceSubscribeInfoResult>() {
					@Override
					public void onSuccess(FinanceSubscribeInfoResult result) {
						subscribeInfo = result;
						loadProductDetail();
					}
				});
	}

	/**
	 * Refetches the product passed in the intent and replaces loanDetail with the fresh result; a
	 * null result leaves the loading view showing.
	 */
	public void loadProductDetail() {
		productDetailLoader.setProductId(loanDetail.getProductId());
		productDetailLoader.request(FinanceSubscribe1Activity.this, new FinanceRequestCallback<FinanceDetailResult>() {
			@Override
			public void onSuccess(FinanceDetailResult result) {
				if (result != null) {
					loanDetail = result;
					showLoanDetail();
				}
			}
		});
	}

	FinanceSubscribeInfoResult subscribeInfo;

	/**
	 * On success, opens InvesterInvestTabActivity and finishes this screen so it leaves the back
	 * stack.
	 */
	private void submitSubscribe() {
		FinanceInvestReq investData = buildInvestRequest();
		investSubmitter.setInvestData(investData);
		investSubmitter.request(FinanceSubscribe1Activity.this, new FinanceRequestCallback<FinanceDetailResult>() {

			@Override
			public void onSuccess(FinanceDetailResult result) {
				Intent intent = new Intent(FinanceSubscribe1Activity.this, InvesterInvestTabActivity.class);
				startActivity(intent);
				FinanceSubscribe1Activity.this.finish();
			}

		});
	}

	/**
	 * Snapshots the current form; the card number loses its spaces and the amount its commas, and
	 * the account name is used as both account name and user name. selectedBank must be non-null,
	 * which validateForm checks before both callers run.
	 */
	private FinanceInvestReq buildInvestRequest() {
		FinanceInvestReq investData = new FinanceInvestReq();
		investData.setAccountName(accountNameInput.getText().toString().trim());
		investData.setAccountNo(cardNumberInput.getText().toString().trim().replace(" ", ""));
		investData.setAddress(addressInput.getText().toString().trim());
		investData.setBankCity(bankCity);
		investData.setBankCode(selectedBank.getBankCode());
		investData.setBankName(selectedBank.getBankName());
		investData.setBankProvince(bankProvince);
		investData.setBranchBankName(subbranchInput.getText().toString().trim());
		investData.setMobile(phoneInput.getText().toString().trim());
		investData.setPostcode(postcodeInput.getText().toString().trim());
		investData.setProductId(loanDetail.getProductId());
		investData.setUserIdCard(idCardInput.getText().toString().trim());
		investData.setUserName(accountNameInput.getText().toString().trim());
		investData.setAmount(amountInput.getText().toString().trim().replace(",", ""));
		return investData;
	}

	PopupWindow bankPopup;

	/**
	 * The popup is built once on first use, taking bankText's width at that moment, and is reused
	 * afterwards; picking a bank updates the label and limit text and closes it.
	 */
	private void showBankPicker() {
		if (bankPopup == null) {
			ListView bankListView = new ListView(this);
			bankListView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_lv_divider)));
			bankListView.setDividerHeight(1);
			bankListView.setBackgroundResource(android.R.drawable.spinner_dropdown_background);
			bankListView.setAdapter(new BankListAdapter(this, bankList));
			bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selectedBank = (FinanceBankResult) parent.getItemAtPosition(position);
					bankText.setText(selectedBank.getBankName());
					bankDescText.setText(String.format("%s投资限额为：%s", selectedBank.getBankName(),
							selectedBank.getMessage()));
					bankPopup.dismiss();
				}
			});
			bankPopup = new PopupWindow(bankListView, bankText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// The colour's alpha byte is zero, so the popup background is fully transparent.
			bankPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
		}
		bankPopup.showAsDropDown(bankText);
	}

	private CityPickerPopup cityPickerPopup;
	/**
	 * Committed wheel positions; they are preset by loadProvinceData when prefilled names match
	 * and overwritten by saveCitySelection.
	 */
	private int selectedProvinceIndex, selectedCityIndex;
	private String bankProvince, bankCity;

	/**
	 * The first call parses the XML and builds the popup. cityReset is cleared so the next
	 * updateCityList restores the saved city index instead of jumping to 0. When the province
	 * index is unchanged, setCurrentItem would not fire onChanged, so the city list is refreshed
	 * directly.
	 */
	private void showCityPicker() {
		if (cityPickerPopup == null) {
			View contentView = View.inflate(this, R.layout.popup_cityselect, null);
			bindCityPickerViews(contentView);
			bindCityPickerListeners();
			setupCityPicker(bankProvince, bankCity);
			cityPickerPopup = new CityPickerPopup(this, contentView);
		}
		cityReset = false;
		if (selectedProvinceIndex == provinceList.getCurrentItem()) {
			updateCityList();// 若省选项没变化,则主动更新地市
		}
		else {
			provinceList.setCurrentItem(selectedProvinceIndex);// 会触发更新地市,所以仅在省变化的情况下调用此方法
		}
		cityPickerPopup.showPopup();
	}

	protected String[] provinceNames;
	/**
	 * Maps each province name to its city names, in file order.
	 */
	protected Map<String, String[]> cityMap = new HashMap<String, String[]>();

	/**
	 * Parses province_data.xml with SAX into provinceNames and cityMap and records the indexes of
	 * the given province and city names. The city index comes from the last province in file order
	 * that has a city with that name. Any error is only printed, which can leave provinceNames
	 * null or the map partly filled.
	 */
	protected void loadProvinceData(String provinceName, String cityName) {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			ProvinceXmlHandler handler = new ProvinceXmlHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			List<ProvinceModel> provinceList = handler.getProvinceList();
			provinceNames = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				provinceNames[i] = provinceList.get(i).getName();
				if (provinceNames[i].equals(provinceName)) {
					currentProvince = provinceNames[i];
					selectedProvinceIndex = i;
				}
				List<CityModel> cityModelsList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityModelsList.size()];
				for (int j = 0; j < cityModelsList.size(); j++) {
					cityNames[j] = cityModelsList.get(j).getName();
					if (cityNames[j].equals(cityName)) {
						currentCity = cityNames[j];
						selectedCityIndex = j;
					}
				}
				cityMap.put(provinceList.get(i).getName(), cityNames);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private Button confirmButton;

	private void bindCityPickerViews(View rootView) {
		provinceList = (WheelView) rootView.findViewById(R.id.id_province);
		cityList = (WheelView) rootView.findViewById(R.id.id_city);
		confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
	}

	/**
	 * The activity listens to both wheels through onChanged, and confirm goes through onClick.
	 */
	private void bindCityPickerListeners() {
		provinceList.addChangingListener(this);
		cityList.addChangingListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Only the province wheel gets an adapter here; the city wheel gets one in updateCityList.
	 */
	private void setupCityPicker(String province, String city) {
		loadProvinceData(province, city);
		provinceList.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));
		provinceList.setVisibleItems(7);
		cityList.setVisibleItems(7);
	}

	/**
	 * Looks up the city at the city wheel's position in the list for currentProvince.
	 */
	private void updateSelectedCity() {
		int pCurrent = cityList.getCurrentItem();
		currentCity = cityMap.get(currentProvince)[pCurrent];
	}

	/**
	 * Rebuilds the city wheel for the chosen province, using a single empty entry when the map has
	 * none. The first refresh after opening restores selectedCityIndex and sets cityReset; later
	 * province changes start at city 0.
	 */
	private void updateCityList() {
		int pCurrent = provinceList.getCurrentItem();
		currentProvince = provinceNames[pCurrent];
		String[] cities = cityMap.get(currentProvince);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityList.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		if (cityReset) {
			cityList.setCurrentItem(0);
		}
		else {
			cityList.setCurrentItem(selectedCityIndex);
			cityReset = true;
		}
		updateSelectedCity();
	}

	/**
	 * A province change rebuilds the cities; a city change only updates currentCity.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceList) {
			updateCityList();
		}
		else if (wheel == cityList) {
			updateSelectedCity();
		}
	}

	/**
	 * Commits the wheel choice; the tab separator matches the prefill format in showLoanDetail.
	 */
	private void saveCitySelection() {
		cityText.setText(String.format("%s\t%s", currentProvince, currentCity));
		bankProvince = currentProvince;
		bankCity = currentCity;
		selectedProvinceIndex = provinceList.getCurrentItem();
		selectedCityIndex = cityList.getCurrentItem();
	}

	/**
	 * False means the next city-list rebuild restores the saved index; showCityPicker clears it
	 * each time the picker opens.
	 */
	private boolean cityReset = false;

	/**
	 * Dismisses any open popups and cancels each loader, so no callback touches this activity
	 * after it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (cityPickerPopup != null)
			cityPickerPopup.dismiss();

		if (bankPopup != null)
			bankPopup.dismiss();
		unregisterReceivers();
		if (bankListLoader != null) {
			bankListLoader.cancel();
			bankListLoader = null;
		}
		if (subscribeInfoLoader != null) {
			subscribeInfoLoader.cancel();
			subscribeInfoLoader = null;
		}
		if (productDetailLoader != null) {
			productDetailLoader.cancel();
			productDetailLoader = null;
		}
		if (investSubmitter != null) {
			investSubmitter.cancel();
			investSubmitter = null;
		}
		super.onDestroy();
	}

	/**
	 * The dialog is created once and reused on later taps.
	 */
	private void showProtocol() {
		if (protocolDialog == null) {
			protocolDialog = new ProtocolDialog(this);
			protocolDialog.setTitleRes(R.string.subscribeprotocal);
			protocolDialog.setContentRes(R.string.subscribe_protocol);
		}
		protocolDialog.show();
	}

	/**
	 * Set from the intent. It chooses the request chain's branch, the visible panel, whether the
	 * amount is prefilled, and whether agreement is required.
	 */
	boolean isModify = false;
	Button submitButton;

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing InvesterBaseActivity to the top and finishes the
	 * activities above it; jumpTo is 0.
	 */
	private void goToInvesterHome() {
		Intent intent = new Intent(this, InvesterBaseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("jumpTo", 0);
		startActivity(intent);
	}

	/**
	 * Only request code 1000 is handled: result 211 goes to the investor home and result 100
	 * reloads the data; anything else is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000 && resultCode == 211) {
			goToInvesterHome();
		}
		else if (requestCode == 1000 && resultCode == 100) {
			loadData();
		}
	}
}
