/*
 * Shows the details of one debt transfer, picked by the debentureId intent extra, and takes a
 * logged-in user through buying it. Each resume or swipe reloads the detail through
 * DebentureDetailRequest. On code "00", fillDetail writes the figures and picks which bottom panel
 * FloatPanelHelper shows: invest, login or tip. The mark button opens a confirmation dialog, then
 * MainAccountTask checks real-name status, the payment account and the balance, in that order,
 * before the purchase opens in a web page. The result code returned by that page decides whether a
 * success or a failure is tracked, and success closes this screen.
 */
package com.jk.eastlending.act.invest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.act.ProtocolActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.analytics.InvestTracker;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.PageSwitcher;
import com.jk.eastlending.request.DebentureDetailRequest;
import com.jk.eastlending.request.MainAccountTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.CertificationDialog;
import com.jk.eastlending.dialog.CommonDialog;
import com.jk.eastlending.dialog.EditableDialog;
import com.jk.eastlending.dialog.RechargeDialog;
import com.jk.eastlending.dialog.ThirdPartyPayDialog;
import com.jk.eastlending.model.resultdata.DebentureDetailResult;
import com.jk.eastlending.model.resultdata.MainAccountResult;
import com.jk.eastlending.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/** 债权投资 **/
public class DebentureInvestActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/** 路标请求码：债权投标请求 */
	private final int REQUEST_INVEST = 3213;

	/** 单个项目的对应的控件ID section */
	private final int SECTION_INVEST = 2;
	/**
	 * Together with SECTION_INVEST, these are the keys under which initViews registers each bottom
	 * panel with FloatPanelHelper, and the same keys are passed to showWithDelay to pick one.
	 */
	private final int SECTION_UNLOGIN = 3;
	private final int SECTION_TIP = 4;

	private TextView yearRateText;// 年化
	private TextView returnTypeText;// 还款方式
	private TextView limitTimeText;// 剩余期限
	private TextView limitTimeUnitText;// 剩余期限单位
	private TextView principalText;// 借款本金
	private TextView floatPriceTipText;// 溢价
	private TextView floatPriceText;// 溢价金额
	private TextView transferPriceText;// 转让价格
	private View expectPriceLayout;// 预期售价控件
	private TextView expectPriceText;// 预期售价
	private TextView deadlineTipText;// 文本提示（还清日/结束时间）
	private TextView deadlineText;// 日期（还清日/结束时间）
	/**
	 * Holds the formatted transfer price; showInvestTip, checkAccountAndInvest and
	 * onActivityResult read it back, with commas removed, as the amount to invest.
	 */
	private TextView investMoneyText;
	private TextView expectProfitText;// 预期到期收益
	private TextView dueDateText;// 到期日

	private Button tipsButton;

	private SwipeRefreshLayout refreshLayout;
	private FloatPanelHelper floatPanelHelper;

	private EditableDialog rechargeDialog;
	private BaseDialog certificateDialog;
	private BaseDialog hfPaymentDialog;

	/**
	 * Stays null until the first load returns code "00"; fillDetail and the success branch of
	 * onActivityResult both read it.
	 */
	private DebentureDetailResult debentureDetail;
	/**
	 * Both requests are cancelled and set to null in onDestroy.
	 */
	private MainAccountTask mainAccountService;
	private DebentureDetailRequest debentureService;

	private String debentureId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_debenturedetail2);
		setTitleText(getIntent().getStringExtra("title"));
		getTitleBar().setBackgroundColor(
				getResources().getColor(R.color.color_light_blue));
		getStatusBarHelper().setStatusBarColor(
				getResources().getColor(R.color.color_light_blue));

		// Must be set before refresh runs in onResume, because onRetry and the purchase URL both
		// use it.
		debentureId = getIntent().getStringExtra("debentureId");
		mainAccountService = new MainAccountTask();
		debentureService = new DebentureDetailRequest();
		initViews();
		initRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_container);
		Button btMark = (Button) findViewById(R.id.btn_mark);
		Button btLogin = (Button) findViewById(R.id.btn_login);
		investMoneyText = (TextView) findViewById(R.id.tv_investmoney);
		dueDateText = (TextView) findViewById(R.id.tv_due_date);
		ViewGroup floatPanel = (ViewGroup) findViewById(R.id.fl_floatPanel);
		ViewGroup subInvest = (ViewGroup) findViewById(R.id.ll_invest);
		ViewGroup subTip = (ViewGroup) findViewById(R.id.ll_tip);
		ViewGroup subUnlogin = (ViewGroup) findViewById(R.id.ll_unlogin);
		tipsButton = (Button) findViewById(R.id.btn_tips);
		yearRateText = (TextView) findViewById(R.id.tv_yearchangerate);
		returnTypeText = (TextView) findViewById(R.id.tv_returntype);
		limitTimeText = (TextView) findViewById(R.id.tv_limittime);
		limitTimeUnitText = (TextView) findViewById(R.id.tv_limittime_unit);
		principalText = (TextView) findViewById(R.id.tv_principal);
		floatPriceTipText = (TextView) findViewById(R.id.tv_float_price_tip);
		floatPriceText = (TextView) findViewById(R.id.tv_float_price);
		transferPriceText = (TextView) findViewById(R.id.tv_transferprice);
		expectPriceLayout = findViewById(R.id.rl_expectPrice);
		expectPriceText = (TextView) findViewById(R.id.tv_expectprice);
		deadlineTipText = (TextView) findViewById(R.id.tv_deadline_tip);
		deadlineText = (TextView) findViewById(R.id.tv_deadline);
		TextView tvAgreement = (TextView) findViewById(R.id.tv_contracts);
		expectProfitText = (TextView) findViewById(R.id.tv_expect_profit);

		// 事件绑定初始化
		tvAgreement.setOnClickListener(this);
		btMark.setOnClickListener(this);
		btLogin.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);

		// 控件状态初始化
		floatPanelHelper = new FloatPanelHelper(floatPanel, this);
		// Each section id is bound to its sub-layout here, so fillDetail can later switch panels
		// by id alone.
		floatPanelHelper.onViewBound(SECTION_INVEST, subInvest);
		floatPanelHelper.onViewBound(SECTION_TIP, subTip);
		floatPanelHelper.onViewBound(SECTION_UNLOGIN, subUnlogin);

	}

	private void initRefresh() {
		refreshLayout.setColorSchemeResources(R.color.color_blue);
		// Places the spinner between 40 and 140 pixels from the top, so it starts below the
		// coloured title bar.
		refreshLayout.setProgressViewOffset(false, 40, 140);
	}

	// 填充详情数据
	private void fillDetail() {
		// 各控件填充信息
		yearRateText.setText(String.format("%.2f",
				Float.valueOf(debentureDetail.getTransferRate())));// 年化
		returnTypeText.setText(debentureDetail.getRepayMethod());// 还款方式
		limitTimeText.setText(debentureDetail.getInvestTimeLeftAd());// 剩余期限
		// The unit is shown in parentheses, and the unit "个月" is shortened to "(月)" by the next
		// line.
		limitTimeUnitText.setText("(" + debentureDetail.getUnit() + ")");
		if (debentureDetail.getUnit().equals("个月"))
			limitTimeUnitText.setText("(月)");
		principalText.setText(String.format("%s元",
				StringUtils.formatThousands(debentureDetail.getAmount())));// 本金
		((TextView) findViewById(R.id.tv_limittime1))
				.setText(String.format("%s",
						StringUtils.formatThousands(debentureDetail
								.getTransferPrice())));// 转让价格
		transferPriceText.setText(String.format("%s元",
				StringUtils.formatThousands(debentureDetail.getTransferPrice())));// 转让价格
		// The amount and the transfer price must both parse as numbers. Their difference picks the
		// premium or discount label, and its absolute value is shown with two decimals.
		double bookPrice = Double.valueOf(debentureDetail.getAmount());
		double transPrice = Double.valueOf(debentureDetail.getTransferPrice());
		double differPrice = transPrice - bookPrice;
		DecimalFormat dFormat = new DecimalFormat("#0.00");
		// Example: amount 10000 and transfer price 10050 give +50, shown as the bargain label in
		// orange with 50.00元. A price of 9980 gives -20, shown as the discount label in green with
		// 20.00元. A difference of exactly 0 falls into the discount branch and shows 0.00元.
		if (differPrice > 0) {
			floatPriceTipText.setText(R.string.bargain);
			floatPriceText.setText(String.format("%s元",
					StringUtils.formatThousands(dFormat.format(differPrice))));
			floatPriceText.setTextColor(getResources().getColor(
					R.color.color_finance_fillinfo_orange));
		} else {
			floatPriceTipText.setText(R.string.discount);
			floatPriceText.setText(String.format("%s元", StringUtils
					.formatThousands(dFormat.format(Math.abs(differPrice)))));
			floatPriceText.setTextColor(getResources().getColor(
					R.color.color_finance_fillinfo_green));
		}
		investMoneyText.setText(StringUtils.formatThousands(debentureDetail
				.getTransferPrice()));
		dueDateText.setText(debentureDetail.getDueDate());

		// 处理动态控件状态
		if (debentureDetail.getStatusId().equals("OPENED")) {
			// Only the status "OPENED" can still be bought. The expected-price row is hidden here,
			// and the expected revenue goes into the profit text instead.
			expectPriceLayout.setVisibility(View.GONE);
			expectProfitText.setText(StringUtils.formatThousands(debentureDetail
					.getExpectedRevenue()));
			// A logged-in user whose name equals the belongUser extra gets the tip panel with the
			// transferring label, so they cannot buy their own listing. Any other logged-in user
			// gets the invest panel, and a logged-out user gets the login panel.
			if (LoginSession.isLoggedIn()) {
				// 判断是否是用户自己的标
				if (LoginSession.getUsername().equals(
						getIntent().getStringExtra("belongUser"))) {
					floatPanelHelper.showWithDelay(SECTION_TIP, 0);
					tipsButton.setText(R.string.transfering);
				} else {
					floatPanelHelper.showWithDelay(SECTION_INVEST, 0);
				}
			} else {
				floatPanelHelper.showWithDelay(SECTION_UNLOGIN, 0);
			}
			deadlineTipText.setText(R.string.deadTime);
			deadlineText.setText(debentureDetail.getTimeFinished());
		} else {
			// Any status other than "OPENED" is treated as finished: the expected-price row is
			// shown, the tip panel reads finished, and the date is labelled as the deal time.
			expectPriceLayout.setVisibility(View.VISIBLE);
			expectPriceText.setText(String.format("%s元",
					StringUtils.formatThousands(debentureDetail
							.getExpectedRevenue())));

			floatPanelHelper.showWithDelay(SECTION_TIP, 0);
			tipsButton.setText(R.string.finished);
			deadlineTipText.setText(R.string.dealTime);
			deadlineText.setText(debentureDetail.getTimeFinished());
		}
	}

	public void refresh() {
		// Turns the spinner on by hand because onResume, unlike a swipe, does not start it.
		refreshLayout.setRefreshing(true); // show progressbar
		onRetry();
	}

	@Override
	public void onRetry() {
		// The id is set again on each retry, so the same request object can be reused for every
		// reload.
		debentureService.setDebentureId(debentureId);
		debentureService.execute(this,
				new ResultCallback<DebentureDetailResult>() {
					@Override
					public void onSuccess(String code, String message,
							DebentureDetailResult result) {
						// Only code "00" replaces debentureDetail and redraws; any other code just
						// shows the server message and leaves the screen as it was.
						if (code.equals("00")) {
							debentureDetail = result;
							fillDetail();
						} else {
							showToast(message);
						}
					}

					@Override
					public void onFailure(int errorCode, String message,
							Throwable throwable) {
						showToast(R.string.error_disconnect);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The spinner is hidden 800 ms after the request finishes, whether it
						// succeeded or failed, so it does not flash on and off when the response
						// is fast.
						refreshLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshLayout.setRefreshing(false); // close
																	// progressbar
							}
						}, 800);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the requests here, and setting them to null, stops their callbacks from
		// running once the activity is gone.
		if (mainAccountService != null) {
			mainAccountService.cancel();
			mainAccountService = null;
		}
		if (debentureService != null) {
			debentureService.cancel();
			debentureService = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_contracts:// 查看协议
			AnalyticsWrapper.onEvent(this, EventIds.investAssignmentContracts);
			Intent intent = new Intent(DebentureInvestActivity.this,
					ProtocolActivity.class);
			// The protocol screen receives the same debentureId under the extra key
			// creditAssignmengId.
			intent.putExtra("creditAssignmengId", debentureId);
			startActivity(intent);
			break;
		// 标记
		case R.id.btn_mark:
			showInvestTip();
			break;
		case R.id.btn_login:
			startActivity(new Intent(this, LoginRegistActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Kept only while the dialog is open: its dismiss listener sets it back to null, so the next
	 * tap builds a new dialog.
	 */
	private CommonDialog investTipDialog = null;

	private void showInvestTip() {
		// checkLogin decides whether to go on. When it returns false, no dialog is built or shown.
		if (!checkLogin()) {
			return;
		}
		if (investTipDialog == null) {
			investTipDialog = new CommonDialog(DebentureInvestActivity.this,
					0.8f, new BaseDialog.DialogClickListener() {

						@Override
						public void onConfirm() {
							onTipConfirmed();
						}

						@Override
						public void onCancel() {
						}
					});

			investTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					investTipDialog = null;
				}
			});
		}
		// The dialog is shown before findViewById is called on it, so its content views can be
		// found and edited.
		investTipDialog.show();
		LinearLayout llIssue = (LinearLayout) investTipDialog
				.findViewById(R.id.ll_issue);
		llIssue.setVisibility(View.GONE);
		TextView content = (TextView) investTipDialog.findViewById(R.id.tv_content);
		content.setGravity(Gravity.CENTER);
		// Example: "10,050" becomes "10050". An empty text becomes "0", so the totalinvest message
		// always receives a number.
		String investMoney = investMoneyText.getText().toString()
				.replace(",", "").trim();
		if (investMoney.equals("")) {
			investMoney = "0";
		}
		content.setText(String.format(getResources().getString(R.string.totalinvest), investMoney));
	}
	
	private void onTipConfirmed() {
		AnalyticsWrapper.onEvent(DebentureInvestActivity.this, EventIds.investAssignmentObjectContesting);
		// The loading indicator shown here is hidden in onFinish of checkAccountAndInvest,
		// whatever the outcome.
		showLoading();
		checkAccountAndInvest();
	}
	
	private void checkAccountAndInvest() {
		mainAccountService.execute(this, new ResultCallback<MainAccountResult>() {

			@Override
			public void onSuccess(String code, String message,
					MainAccountResult result) {
				if (code.equals("00")) {

					// The checks run in order and each one stops at its dialog: real-name
					// certification first, then the payment account, and only then the balance.
					if (!result.isRealName()) {
						showCertificateDialog();
						return;
					} 
					if (!result.isHfHasPayment()) {
						showHfPaymentDialog();
						return;
					}
					double available = result.getAvailableAmount();
					String investMoney = investMoneyText.getText().toString()
							.replace(",", "").trim();
					if (investMoney.equals("")) {
						investMoney = "0";
					}
					// Example: an available amount of 500 and an invest text of "1,000" give 500 <
					// 1000, so the recharge dialog opens and no web page is started.
					boolean needsRecharge = available < Double
							.valueOf(investMoney);
					if (needsRecharge) {
						showRechargeDialog(true);
					} else {
						// The purchase URL is DEBENTURE_WEB_URL, then the debenture id, a slash,
						// and the login token URL-encoded as UTF-8.
						String url = "";
						try {
							url = Url.DEBENTURE_WEB_URL + debentureId + "/"
									+ URLEncoder.encode(LoginSession.getToken(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						Intent intent = new Intent(
								DebentureInvestActivity.this,
								WebviewActivity.class);
						intent.putExtra("title", getResources().getString(
								R.string.debentureTransfer));
						intent.putExtra("url", url);
						intent.putExtra("type", 2);
						// Started for a result under REQUEST_INVEST, so onActivityResult can tell
						// this purchase page apart from other results.
						DebentureInvestActivity.this.startActivityForResult(
								intent, REQUEST_INVEST);
					}
				} else {
					showToast(message);
				}
			}

			@Override
			public void onFailure(int errorCode, String message,
					Throwable throwable) {
				showToast(R.string.error_disconnect);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}
		});
	}

	private void showRechargeDialog(boolean isInvest) {
		// The dialog is built once and reused. Only its title changes: isrecharge when opened from
		// an investment, recharge otherwise.
		if (rechargeDialog == null) {
			rechargeDialog = new RechargeDialog(this);
		}
		if (isInvest) {
			rechargeDialog.setTitle(R.string.isrecharge);
		} else {
			rechargeDialog.setTitle(R.string.recharge);
		}
		rechargeDialog.show();
	}

	private void showCertificateDialog() {
		// Title and cancel text are set only when the dialog is first built, since later calls
		// reuse the same instance.
		if (certificateDialog == null) {
			certificateDialog = new CertificationDialog(this);
			certificateDialog.setTitle(R.string.dialog_notCertificate_invest);
			certificateDialog.setCancelText(R.string.cancel);
		}
		certificateDialog.show();
	}

	/** 显示托管开户窗口 */
	private void showHfPaymentDialog() {
		if (hfPaymentDialog == null) {
			hfPaymentDialog = new ThirdPartyPayDialog(this);
		}
		hfPaymentDialog.show();
	}

	@Override
	public void onRefresh() {
		// A swipe has already shown its own spinner, so this skips refresh and goes straight to
		// onRetry.
		onRetry();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_INVEST) {
			// Result 213 runs the failure tracking and leaves the screen open. Result 212 tracks
			// success with the amount, commas removed, and the remaining term plus its unit, then
			// finishes the activity. Any other result code does nothing.
			if (resultCode == 213) {
				// 调出失败界面
				InvestTracker.trackInvestFailure(this);
			} else if (resultCode == 212) {
				// 调出成功界面
				InvestTracker.trackInvestSuccess(this, investMoneyText.getText().toString()
						.replace(",", "").trim(),
						debentureDetail.getInvestTimeLeftAd()
								+ debentureDetail.getUnit());
				finish();
			}

		}
	}

	/**
	 * Keeps the list from being covered by the bottom panel. Once a panel has been shown,
	 * refreshLayout is anchored above fl_floatPanel; when hiding starts, that rule is cleared,
	 * which passes 0 to addRule, so the list can stretch down again.
	 */
	class FloatPanelHelper extends PageSwitcher {
		public FloatPanelHelper(ViewGroup rootPanel, BaseActivity activity) {
			super(rootPanel, activity);
		}

		@Override
		protected void onHideStart() {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshLayout
					.getLayoutParams();
			lp.addRule(RelativeLayout.ABOVE, 0);
			refreshLayout.setLayoutParams(lp);
		}

		@Override
		protected void onShowEnd() {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshLayout
					.getLayoutParams();
			lp.addRule(RelativeLayout.ABOVE, R.id.fl_floatPanel);
			refreshLayout.setLayoutParams(lp);
		}
	}
}
