/*
 * Lets an investor offer an investment for transfer at a chosen price. It loads the transfer
 * detail for the investId extra. bindDetail shows the principal and the allowed price range
 * (principal plus minPrice up to principal plus maxPrice), prefills the upper bound and previews
 * fee, net receipt and two annual rates. Apply validates the price, raises it to the lower bound
 * if needed and shows a confirm dialog. submitTransfer then sends the premium and elapsed time.
 * Both requests are released in onDestroy.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseDialog;
import com.jk.eastlending.dialog.ProtocolDialog;
import com.jk.eastlending.dialog.TransferConfirmDialog;
import com.jk.eastlending.model.resultdata.DebentureApplyDetailResult;
import com.jk.eastlending.request.DebentureDetailRequest;
import com.jk.eastlending.request.DebentureSubmitRequest;
import com.jk.eastlending.util.MoneyFormatter;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.ClearableEditText;

import java.text.DecimalFormat;

public class DebentureApplyActivity
		extends BaseActivity
		implements View.OnClickListener {
	
	private DebentureDetailRequest detailRequest;
	private DebentureSubmitRequest submitRequest;
	
	/**
	 * Every pricing method dereferences this, so they may run only after the transfer detail has
	 * been loaded and stored here.
	 */
	DebentureApplyDetailResult detail;
	
	private TransferConfirmDialog confirmDialog;
	private BaseDialog rulesDialog;
	
	LinearLayout contentLayout;
	private TextView productName;
	private TextView investMoney;
	private TextView principalRec;
	private TextView interest;
	
	private TextView investYearRate;
	private TextView bargainRateText;
	
	private TextView floatPriceTip;
	private TextView floatPrice;
	private TextView highestMoney;
	private TextView lowestMoney;
	
	private TextView actualReceive;
	private TextView feeText;
	ClearableEditText transferInput;
	private ViewGroup moreInfos;
	private ImageView arrowIcon;
	
	private String loanTitle;
	/**
	 * alreadyReceive and timeLimit arrive as strings and are parsed with Double.parseDouble, so
	 * they must be numeric. A null or non-numeric extra throws when a preview or submit runs.
	 */
	private String alreadyReceive;
	private String timeLimit;
	private String investId;
	
	/**
	 * Flipped on each tap of the more-detail row and passed to toggleMoreDetail.
	 */
	private boolean expanded = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadingContentLayout(R.layout.activity_debentureapply);
		setTitleRes(R.string.debentureTransferApply);
		investId = getIntent().getStringExtra("investId");
		loanTitle = getIntent().getStringExtra("loanTitle");
		alreadyReceive = getIntent().getStringExtra("alreadyReceive");
		timeLimit = getIntent().getStringExtra("timeLimit");
		detailRequest = new DebentureDetailRequest();
		submitRequest = new DebentureSubmitRequest();
		initHelpButton();
		initViews();
		initData();
		loadData();
	}
	
	
	private void initHelpButton() {
		ImageView button = new ImageView(this);
		button.setImageResource(R.drawable.helpinfo2);
		button.setOnClickListener(this);
		// The id lets the shared onClick switch recognise this button.
		button.setId(R.id.iv_helpinfo);
		getTitleBar().setRightView(button);
	}
	
	
	@Override
	protected void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_contents);
		productName = (TextView) findViewById(R.id.tv_productname);
		investMoney = (TextView) findViewById(R.id.tv_invest_money);
		transferInput = (ClearableEditText) findViewById(R.id.et_transfermoney);
		highestMoney = (TextView) findViewById(R.id.tv_highestmoney);
		lowestMoney = (TextView) findViewById(R.id.tv_lowestmoney);
		actualReceive = (TextView) findViewById(R.id.tv_actualReceive);
		feeText = (TextView) findViewById(R.id.tv_fee);
		View moreView = findViewById(R.id.ll_more_detail);
		arrowIcon = (ImageView) findViewById(R.id.iv_detail_icon);
		moreInfos = (ViewGroup) findViewById(R.id.ll_more_infos);
		investYearRate = (TextView) findViewById(R.id.tv_investYearRate);
		bargainRateText = (TextView) findViewById(R.id.tv_transferYearRate);
		principalRec = (TextView) findViewById(R.id.tv_principalRec);
		interest = (TextView) findViewById(R.id.tv_interest);
		floatPriceTip = (TextView) findViewById(R.id.tv_float_price_tip);
		floatPrice = (TextView) findViewById(R.id.tv_float_price);
		TextView protoclView = (TextView) findViewById(R.id.tv_contracts);
		Button applyButton = (Button) findViewById(R.id.btn_apply);
		
		applyButton.setOnClickListener(this);
		moreView.setOnClickListener(this);
		protoclView.setOnClickListener(this);
		
		transferInput.addTextChangedListener(new AmountWatcher(this));
		transferInput.setOnFocusChangeListener(new FocusWatcher(this));
		contentLayout.setOnTouchListener(new TouchWatcher(this));
	}
	
	
	protected void updatePreview(double amount) {
		// An out-of-range amount returns before any label is written, so the previous preview
		// stays on screen.
		double min = detail.getAmountPrincipal();
		// Only amounts inside the allowed price range are previewed
		if(amount > min + detail.getMaxPrice()) return;
		if(amount < min +detail.getMinPrice()) return;
		double minReceive = detail.getInvestAmount();
		// The fee rate is a decimal string. For example, a rate of "0.003" on 10100 gives a fee of
		// 30.3, so 10069.70 is shown as received.
		double fee = Double.parseDouble(detail.getTransferFeeRate()) * amount;
		double timeLimitLeft = Double.parseDouble(detail.getInvestTimeLeftAd());
		double totalReceived = Double.parseDouble(alreadyReceive);
		double interestAmount = Double.parseDouble(detail.getAmountInterest());
		double total = Double.parseDouble(timeLimit);
		// The investor's gain so far is what was already received plus the sale price, minus the
		// invested amount. Example: 400 + 10100 - 10000 = 500.
		double investFloat = totalReceived + amount - minReceive;
		// The gain is turned into a yearly percentage over the elapsed periods. Example: 500 /
		// 10000 / (12 - 6) * 12 * 100 = 10.00.
		double investRate = investFloat / minReceive / (total - timeLimitLeft) * 12 * 100;
		double bargainFloat = amount - min;
		DecimalFormat df = new DecimalFormat("0.00");
		feeText.setText(MoneyFormatter.formatAmount(df.format(fee)));
		actualReceive.setText(MoneyFormatter.formatAmount(df.format(amount - fee)));
		investYearRate.setText(df.format(investRate));
		// The buyer's rate is principal plus interest minus price, over price, annualised over the
		// remaining periods. Example: (10000 + 500 - 10100) / 10100 / 6 * 1200 ≈ 7.92.
		bargainRateText.setText(df.format((min + interestAmount - amount) / amount / timeLimitLeft * 12 * 100));
		// A price at or above the principal is labelled a premium, and a lower one a discount. The
		// amount is shown unsigned either way, e.g. 100.00.
		if(bargainFloat >= 0){
			floatPriceTip.setText(R.string.bargain_unit);
		}else{
			floatPriceTip.setText(R.string.discount_unit);
		}
		floatPrice.setText(MoneyFormatter.formatAmount(df.format(Math.abs(bargainFloat))));
	}
	
	
	
	@Override
	public void loadData() {
		detailRequest.setInvestId(investId);
		detailRequest.execute(this, new DetailLoadCallback(this));
	}
	
	
	public void bindDetail() {
		
		productName.setText(loanTitle);
		Double min = detail.getAmountPrincipal();
		double upper = min + detail.getMaxPrice();
		double lower = min + detail.getMinPrice();
		investMoney.setText(MoneyFormatter.formatAmount(String.valueOf(min)));
		principalRec.setText(MoneyFormatter.formatAmount(String.valueOf(detail.getInvestAmount())));
		interest.setText(MoneyFormatter.formatAmount(detail.getAmountInterest()));
		highestMoney.setText(MoneyFormatter.formatAmount(String.valueOf(upper)));
		lowestMoney.setText(MoneyFormatter.formatAmount(String.valueOf(lower)));
		// The input is prefilled with the highest allowed price, and the preview is drawn for that
		// same value.
		transferInput.setText(String.valueOf(upper));
		updatePreview(upper);
		refreshPreview();
	}
	
	
	@Override
	protected void onDestroy() {
		// Releasing the requests after super.onDestroy still nulls both fields, so nothing later
		// reuses them.
		super.onDestroy();
		if (detailRequest != null) {
			detailRequest.release();
			detailRequest = null;
		}
		if (submitRequest != null) {
			submitRequest.release();
			submitRequest = null;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_helpinfo:
				showRules();
				break;
			case R.id.btn_apply:
				boolean valid = validateInput();
				if (valid) {
					showConfirmDialog();
				}
				break;
			case R.id.tv_contracts:
				Intent intent = new Intent(this, ProtocolActivity.class);
				intent.putExtra("investId", investId);
				startActivity(intent);
				break;
			case R.id.ll_more_detail:
				// The toggled state is kept in the field so the next tap reverses it.
				expanded = !expanded;
				toggleMoreDetail(expanded);
				break;
			default:
				break;
		}
	}
	
	
	private void toggleMoreDetail(boolean expanded) {
		if (expanded) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_0_to_90);
			arrowIcon.startAnimation(anim);
			animateMoreInfo(true);
		}
		else {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_90_to_0);
			arrowIcon.startAnimation(anim);
			animateMoreInfo(false);
		}
	}
	
	
	private void animateMoreInfo(boolean upToDown) {
		// Measuring with UNSPECIFIED gives the panel's full natural height even while it is
		// collapsed. That height becomes the animation's end value.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		moreInfos.measure(widthSpec, heightSpec);
		ViewGroup.LayoutParams params = moreInfos.getLayoutParams();
		// Both directions use the same start (height 0) and end (measured height) pair. The
		// branches below differ only in evaluator, interpolator and delay.
		ViewGroup.LayoutParams from = new ViewGroup.LayoutParams(params.width, 0);
		ViewGroup.LayoutParams end = new ViewGroup.LayoutParams(params.width, moreInfos.getMeasuredHeight());
		com.d.a.ae evaluator;
		BaseInterpolator interpolator;
		int delay = 0;
		// Expanding uses ExpandAnimListener, an AccelerateInterpolator(2.5) and a delay value of
		// 100. Collapsing uses CollapseAnimListener, a DecelerateInterpolator(2.5) and 0.
		if (upToDown) {
			evaluator = new ExpandAnimListener(this);
			interpolator = new AccelerateInterpolator(2.5f);
			delay = 100;
		} else {
			evaluator = new CollapseAnimListener(this);
			interpolator = new DecelerateInterpolator(2.5f);
		}
		// Animates the "layoutParams" property from collapsed to measured height (or back)
		com.d.a.m animator = com.d.a.m.a(
				moreInfos, "layoutParams",
				evaluator, new Object[]{from, end});
		animator.a(interpolator);
		animator.a((long) delay);
		animator.a_(800L);
		animator.a();
	}
	
	
	public void submitTransfer() {
		// Reads the price from the input, which validateInput may already have raised to the lower
		// bound.
		Double amount = Double.valueOf(transferInput.getText().toString().trim());
		DecimalFormat df = new DecimalFormat("#0.00");
		// The premium is sent relative to the principal and is negative for a discount. For
		// example, 10100 - 10000 gives "100.00", and 9800 gives "-200.00".
		String prePrice = df.format(amount - detail.getAmountPrincipal());
		double timeLimitLeft = Double.parseDouble(detail.getInvestTimeLeftAd());
		double total = Double.parseDouble(timeLimit);
		// Elapsed time is the total term minus the time left. It is sent as String.valueOf of a
		// double, so 12 - 6 becomes "6.0".
		String timeSpent = String.valueOf(total - timeLimitLeft);
		submitRequest.setParams(investId, prePrice, timeSpent);
		submitRequest.execute(this, new SubmitTransferCallback(this));
	}
	
	
	@Override
	public boolean validateInput() {
		boolean result = false;
		String price = transferInput.getText().toString().trim();

		if (price.equals("")) {
			showToastRes(R.string.pls_input_transfer_money);
			transferInput.requestFocus();
		} else if (!isWithinMaxPrice(price)) {
			showToastRes(R.string.pls_input_transfer_money);
			transferInput.requestFocus();
		} else {
			ensureMinPrice(price);
			result = true;
		}
		
		return result;
	}
	
	
	// True when the price is numeric and not above the highest allowed transfer price
	private boolean isWithinMaxPrice(String price) {
		try {
			return Double.parseDouble(price) <= detail.getAmountPrincipal() + detail.getMaxPrice();
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	
	// Raises the entered price to the lowest allowed transfer price
	private void ensureMinPrice(String price) {
		// An empty price counts as 0, which is raised like any value below the lower bound.
		if (StringUtils.isEmpty(price)) {
			price = "0";
		}
		Double amount = Double.valueOf(price);
		Double min = detail.getAmountPrincipal() + detail.getMinPrice();
		if (amount < min) {
			// Rewrites the input to the lower bound. For example, a lower bound of 9700 with 9500
			// entered gives "9700.0", which submitTransfer later reads.
			transferInput.setText(String.valueOf(detail.getAmountPrincipal()+detail.getMinPrice()));
		}
	}
	
	
	private void showConfirmDialog() {
		if (confirmDialog == null) {
			// The dialog is built once, but the two amounts are reset from the current preview
			// labels on every show, each with a "￥" prefix.
			confirmDialog = new TransferConfirmDialog(this, new ConfirmTransferCallback(this));
		}
		confirmDialog.setTransferAmount(String.format("￥%s",feeText.getText()));
		confirmDialog.setActualReceive(String.format("￥%s",actualReceive.getText()));
		confirmDialog.show();
	}
	
	
	private void showRules() {
		// The rules dialog is created on first use and reused afterwards.
		if (rulesDialog == null) {
			rulesDialog = new ProtocolDialog(this);
			rulesDialog.setMessage(R.string.debentureRulesDetail);
		}
		rulesDialog.show();
	}
}
