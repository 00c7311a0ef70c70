/*
 * Shows one finance product's detail and lets the user subscribe to it or set a reminder for its
 * opening. Each resume, pull-to-refresh or countdown end goes through onRetry, which fetches the
 * product and stores it in financeDetail and statusId, then calls bindDetail to fill the text
 * views and pick one of four floating panels. bindDetail also creates the two second-page
 * fragments the first time it runs, and only then enables dragging to the second page. The
 * subscribe button checks the account before opening a subscribe screen, and the reminder button
 * stores a Remind and schedules an alarm from the same financeDetail.
 */
package com.jk.eastlending.act.invest;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.PageSwitcher;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.db.DatabaseManager;
import com.jk.eastlending.db.Remind;
import com.jk.eastlending.db.RemindRepository;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.CertificationDialog;
import com.jk.eastlending.dialog.ThirdPartyPayDialog;
import com.jk.eastlending.fra.WebViewFragment;
import com.jk.eastlending.fra.invester.FinanceSubInfoFragment;
import com.jk.eastlending.model.resultdata.FinanceDetailResult;
import com.jk.eastlending.model.resultdata.MainAccountResult;
import com.jk.eastlending.receiver.AlarmReceiver;
import com.jk.eastlending.request.FinanceDetailRequest;
import com.jk.eastlending.request.MainAccountTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.CountDownView;
import com.ysnows.doublescrollview.PageBehavior;

public class FinanceInvestActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Keys that bindDetail passes to panelSwitcher; each is bound to one panel view in initViews.
	 */
	private final int PANEL_SCHEDULED = 1;
	private final int PANEL_INVEST = 2;
	private final int PANEL_UNLOGIN = 3;

	private final int PANEL_TIP = 4;

	private SwipeRefreshLayout swipeRefresh;

	private View pageTwo;

	private String loanId;
	/**
	 * Set only by a successful fetch; bindDetail, setNotificationAlarm, initFragments and
	 * checkSubscribe all read it and expect it to be non-null.
	 */
	private FinanceDetailResult financeDetail;

	private TextView tvYearChangeRate, tvReturnType, tvLimitTime,
			tvLimitTimeUnit, tvRemain, tvTotal, tvStartMoney, tvCountScheduled;
	private Button btnAddNotice, btnMark;
	private Button btnTips;

	private PageSwitcher panelSwitcher;

	private CountDownView countDownView;

	private RadioGroup rgDetailTabs;
	private RadioButton rbProIntroduction, rbSubRecord;

	/**
	 * Copied from financeDetail on each successful fetch and switched on in bindDetail; a String
	 * switch throws NullPointerException on null, so it must be set before bindDetail runs.
	 */
	private String statusId;

	private RemindRepository noticeManager;
	private AlarmManager alarmManager;

	private boolean refreshEnabled = true;

	private BaseDialog certificateDialog, paymentDialog;

	private View rlDragTip;

	private MainAccountTask accountService;
	private FinanceDetailRequest detailService;

	private WebViewFragment webViewFragment;
	private FinanceSubInfoFragment subInfoFragment;

	/**
	 * Cleared the first time page two is reached, so the web fragment is shown automatically only
	 * once.
	 */
	private boolean fragmentsPending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_financedetail2);
		setTitleText(R.string.finance_product);
		loanId = getIntent().getStringExtra("loanId");
		noticeManager = DatabaseManager.getRepository();
		accountService = new MainAccountTask();
		detailService = new FinanceDetailRequest();

		initViews();
		initSwipeRefresh();
		initCountdown();

		registerCloseReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startRefresh();
	}

	@Override
	protected void initViews() {
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.pageOne);
		pageTwo = findViewById(R.id.pageTwo);

		ViewGroup floatPanel = (ViewGroup) findViewById(R.id.fl_floatPanel);
		ViewGroup investPanel = (ViewGroup) findViewById(R.id.ll_invest);
		ViewGroup unloginPanel = (ViewGroup) findViewById(R.id.ll_unlogin);
		ViewGroup scheduledPanel = (ViewGroup) findViewById(R.id.ll_schedualed);
		ViewGroup tipPanel = (ViewGroup) findViewById(R.id.ll_tip);

		btnMark = (Button) findViewById(R.id.btn_mark);
		Button btnLogin = (Button) findViewById(R.id.btn_login);
		btnAddNotice = (Button) findViewById(R.id.btn_addnotice);

		tvYearChangeRate = (TextView) findViewById(R.id.tv_yearchangerate);
		tvReturnType = (TextView) findViewById(R.id.tv_returntype);
		tvLimitTime = (TextView) findViewById(R.id.tv_limittime);
		tvLimitTimeUnit = (TextView) findViewById(R.id.tv_limittime_unit);
		tvRemain = (TextView) findViewById(R.id.tv_remain);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tvStartMoney = (TextView) findViewById(R.id.tv_startmoney);
		countDownView = (CountDownView) findViewById(R.id.cdv_countdown_toopen);
		tvCountScheduled = (TextView) findViewById(R.id.tv_count_schedualed);

		rgDetailTabs = (RadioGroup) findViewById(R.id.rg_detail_tabs);
		rbProIntroduction = (RadioButton) findViewById(R.id.rb_pro_introduction);
		rbSubRecord = (RadioButton) findViewById(R.id.rb_sub_record);
		btnTips = (Button) findViewById(R.id.btn_tips);
		rlDragTip = findViewById(R.id.rl_drag_tip);

		btnMark.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnAddNotice.setOnClickListener(this);
		swipeRefresh.setOnRefreshListener(this);

		rbProIntroduction.setOnCheckedChangeListener(this);
		rbSubRecord.setOnCheckedChangeListener(this);

		// A stored Remind of type 1 means a reminder is active for this loan, so the button starts
		// as "cancel"; onClick tests the same condition to decide which way to toggle.
		Remind remind = noticeManager.findByContent(loanId);

		if (remind != null && remind.getType() == 1) {
			btnAddNotice.setText(R.string.cancel_notification);
		} else {
			btnAddNotice.setText(R.string.add_notification);
		}

		panelSwitcher = new PageSwitcher(floatPanel, this);

		panelSwitcher.onViewBound(PANEL_SCHEDULED, scheduledPanel);
		panelSwitcher.onViewBound(PANEL_INVEST, investPanel);
		panelSwitcher.onViewBound(PANEL_TIP, tipPanel);
		panelSwitcher.onViewBound(PANEL_UNLOGIN, unloginPanel);

		PageBehavior behavior = (PageBehavior) ((CoordinatorLayout.LayoutParams) pageTwo.getLayoutParams()).getBehavior();
		behavior.setOnPageChangedListener(new PageBehavior.OnPageChangedListener() {

			@Override
			public void onPageChanged(boolean behaviorState) {
				// show the web detail page the first time the second page is reached
				if (behaviorState && fragmentsPending) {

					getSupportFragmentManager().beginTransaction().show(webViewFragment).commit();

					fragmentsPending = false;
				}
			}
		});

		// Keeps page two hidden and unreachable until the fragments exist; bindDetail reverses
		// both settings once it has created them.
		rlDragTip.setVisibility(View.GONE);
		behavior.setScrollable(false);
	}

	private void initSwipeRefresh() {
		swipeRefresh.setColorSchemeResources(R.color.color_blue);
		swipeRefresh.setProgressViewOffset(false, 40, 140);

		// An UNSPECIFIED spec measures the button before layout, so its natural height is known in
		// onCreate.
		int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		btnMark.measure(measureSpec, measureSpec);

		int marginBottom = btnMark.getMeasuredHeight();

		// Both pages get a bottom padding as tall as the button, so their content ends above that
		// strip.
		swipeRefresh.setPadding(swipeRefresh.getPaddingLeft(), swipeRefresh.getPaddingTop(), swipeRefresh.getPaddingRight(), marginBottom);
		pageTwo.setPadding(pageTwo.getPaddingLeft(), pageTwo.getPaddingTop(), pageTwo.getPaddingRight(), marginBottom);
	}

	private void initCountdown() {
		countDownView.setOnCountListener(new CountDownView.CountDownListener() {

			// Counts finish callbacks so a repeated finish refetches at most six times (endCount
			// values 0 to 5).
			int endCount = 0;

			@Override
			public void onCountFinish(CountDownView downView) {
				LogUtils.logInfo("cdv_countdown_toopen", "end,now=" + SystemClock.elapsedRealtime());
				if (endCount <= 5) {
					startRefresh();
				}
				endCount++;
			}

			@Override
			public void onCountTick(CountDownView countDownView, long second, int day, int hour, int minute, int sec) {
				LogUtils.logInfo("cdv_countdown_toopen", "--倒计时中--" + second);
				// The same 30 * 1000 threshold as the alarm offset; once the remaining value
				// reaches it, the reminder button is locked, because the reminder would fire at or
				// after that point.
				if (second <= 30 * 1000) {
					btnAddNotice.setText(R.string.openbid_soon);
					btnAddNotice.setEnabled(false);
				}

				tvCountScheduled.setText(formatCountdownText(day, hour, minute, sec));
			}

			@Override
			public void onCountStart(CountDownView countDownView, long totalTime) {
				LogUtils.logInfo("cdv_countdown_toopen", "totalTime=" + totalTime + ",now=" + SystemClock.elapsedRealtime());

				// Covers a countdown that starts already inside the threshold, before any tick
				// arrives.
				if (totalTime <= 30 * 1000) {
					btnAddNotice.setText(R.string.openbid_soon);
					btnAddNotice.setEnabled(false);
				}

				tvCountScheduled.setText(formatCountdownText(0, 0, 0, 0));
			}

			// Leading zero units are dropped, but once a larger unit is shown, every smaller one
			// follows. For example, (0, 0, 5, 3) gives "5分3秒后开标" and (1, 0, 0, 9) gives
			// "1天0小时0分9秒后开标". Seconds are always shown.
			private CharSequence formatCountdownText(int day, int hour, int minute, int second) {
				String dayText = day == 0 ? "" : "<font color='#D74C00'>" + day + "</font>天";
				String hourText = day == 0 && hour == 0 ? "" : "<font color='#D74C00'>" + hour + "</font>小时";
				String minuteText = day == 0 && hour == 0 && minute == 0 ? "" : "<font color='#D74C00'>" + minute + "</font>分";
				String secondText = "<font color='#D74C00'>" + second + "</font>秒";

				return Html.fromHtml(dayText + hourText + minuteText + secondText + "后开标");
			}
		});
	}

	private void bindDetail() {
		setTitleText(financeDetail.getProductTitle());
		// Two decimals plus a literal percent sign, so a rate of 6.5 is shown as "6.50%".
		tvYearChangeRate.setText(String.format("%.2f%%", Float.valueOf(financeDetail.getRate())));
		tvReturnType.setText(financeDetail.getRepaymentMethod());
		tvLimitTime.setText(financeDetail.getDueTime());
		tvLimitTimeUnit.setText(financeDetail.getDueTimeType());

		// parseDouble throws on a non-numeric amount, so the server must send numeric strings for
		// these fields and for the minimum amount.
		double subscription = Double.parseDouble(financeDetail.getSubscriptionAmount());
		double totalLoan = Double.parseDouble(financeDetail.getRaiseAmount());
		// Capping subscription at the total keeps the remainder at zero or above when a product is
		// oversubscribed.
		double remains = totalLoan - Math.min(subscription, totalLoan);

		// Amounts of 10000 or more are shown in 万 and rounded to whole units. For example, a total
		// of 500000 with 120000 subscribed leaves 380000, which is shown as "38万"; 8000 is shown
		// as "8,000元".
		if (remains >= 10000) {
			tvRemain.setText(String.format("%1$,.0f%2$s", remains / 10000, "万"));
		} else {
			tvRemain.setText(String.format("%1$,.0f%2$s", remains, "元"));
		}

		if (totalLoan >= 10000) {
			tvTotal.setText(String.format("%1$,.0f%2$s", totalLoan / 10000, "万"));
		} else {
			tvTotal.setText(String.format("%1$,.0f%2$s", totalLoan, "元"));
		}

		double minInvest = Double.parseDouble(financeDetail.getMinAmount());
		// A minimum of 10000 is shown as "1万元起投…" and 5000 as "5,000元起投…".
		String minInvestText = minInvest >= 10000 ? String.format("%,.0f万", minInvest / 10000) : String.format("%,.0f", minInvest);
		tvStartMoney.setText(String.format("%s元起投，1万元递增", minInvestText));

		switch (statusId) {
			// Not yet open: shows the scheduled panel and starts the countdown from the fetched
			// time left.
			case "INITIATED":
				panelSwitcher.showWithDelay(PANEL_SCHEDULED, 0);
				countDownView.setVisibility(View.VISIBLE);
				countDownView.start(financeDetail.getLeftTime());
				break;
			case "OPENED":

				countDownView.setVisibility(View.INVISIBLE);
				// An open product shows the invest panel only to a logged-in user; otherwise it
				// shows the login panel.
				if (LoginSession.isLoggedIn()) {
					panelSwitcher.showWithDelay(PANEL_INVEST, 0);

					if (financeDetail.isHasSubscription()) {
						btnMark.setText(R.string.alterSubscribe);
						rgDetailTabs.setVisibility(View.VISIBLE);
					} else {
						btnMark.setText(R.string.immeSubscribe);
						rgDetailTabs.setVisibility(View.GONE);
					}

				} else {
					panelSwitcher.showWithDelay(PANEL_UNLOGIN, 0);
				}

				break;
			// Every other status shows the tip panel. STOP and FINISHED have their own text, and
			// any other value is shown as settled.
			default:
				panelSwitcher.showWithDelay(PANEL_TIP, 0);
				countDownView.setVisibility(View.INVISIBLE);
				switch (statusId) {
					case "STOP":
						btnTips.setText(R.string.pauseSubscribe);
						break;
					case "FINISHED":
						btnTips.setText(R.string.finished);
						break;
					default:
						btnTips.setText(R.string.settled);
						break;
				}
				break;
		}

		// Applied after the switch for every status, so the tab row follows hasSubscription
		// whichever panel is shown.
		if (financeDetail.isHasSubscription()) {
			rgDetailTabs.setVisibility(View.VISIBLE);
		} else {
			rgDetailTabs.setVisibility(View.GONE);
		}

		// 一次性加载的加载fragment
		if (!this.isFinishing() && (webViewFragment == null || subInfoFragment == null)) {

			initFragments();
			((PageBehavior) ((CoordinatorLayout.LayoutParams) pageTwo.getLayoutParams()).getBehavior()).setScrollable(true);
			rlDragTip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds both fragments hidden into the same container; the page-change listener and the tab
	 * buttons later show one of them at a time. The web URL joins the base address and the
	 * product's detail path with a slash.
	 */
	private void initFragments() {
		webViewFragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putString("url", String.format("%s/%s", Url.FINANCE_DETAIL_WEB_URL, financeDetail.getProductDetailURL()));
		args.putString("desc", "项目简介");

		subInfoFragment = new FinanceSubInfoFragment();
		Bundle args2 = new Bundle();
		args2.putString("productId", financeDetail.getProductId());

		webViewFragment.setArguments(args);
		subInfoFragment.setArguments(args2);

		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_container, webViewFragment)
				.add(R.id.fl_container, subInfoFragment)
				.hide(webViewFragment)
				.hide(subInfoFragment)
				.commit();
	}

	public void startRefresh() {
		// Shows the spinner by hand, because this path is not started by a swipe gesture.
		swipeRefresh.setRefreshing(true);
		onRetry();
	}

	@Override
	public void onRetry() {
		// A single request object is reused, and the loan id is set again before each execute.
		detailService.setProductId(loanId);
		detailService.execute(this, new ResultCallback<FinanceDetailResult>() {

			@Override
			public void onSuccess(String resultCode, String message, FinanceDetailResult resultData) {
				// "00" is the only code treated as success; any other code shows the server's
				// message and leaves the previous detail on screen.
				if (resultCode.equals("00")) {
					financeDetail = resultData;

					statusId = financeDetail.getStatusId();
					// Records the elapsed-realtime clock at fetch time; setNotificationAlarm adds
					// getLeftTime to it to find the opening moment on the same clock.
					financeDetail.setCurrentTime("" + SystemClock.elapsedRealtime());

					bindDetail();

				} else {
					showToast(message);
				}
			}

			@Override
			public void onFailure(int errorNo, String message, Throwable error) {
				FinanceInvestActivity.this.showToast(R.string.error_disconnect);
			}

			@Override
			public void onFinish() {
				super.onFinish();

				// The spinner is hidden 800 ms after any finish, whether the fetch succeeded or
				// failed.
				swipeRefresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						swipeRefresh.setRefreshing(false);
					}
				}, 800);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_mark: //立即认筹
				AnalyticsWrapper.onEvent(this, EventIds.investFinancingObjectContesting);
				if (validateInput()) {
					checkSubscribe();
				}
				break;
			case R.id.btn_login:
				startActivity(new Intent(this, LoginRegistActivity.class));
				break;
			case R.id.btn_addnotice:
				Remind remind = noticeManager.findByContent(loanId);

				// Cancels the alarm before removing the Remind, because setNotificationAlarm looks
				// up the Remind's id to rebuild the same PendingIntent.
				if (remind != null && remind.getType() == 1) {
					setNotificationAlarm(false);
					noticeManager.removeRemind(loanId);
					btnAddNotice.setText(R.string.add_notification);
					showToast(R.string.tip_notificate_remove);
				} else {
					// The Remind must be stored first, since setNotificationAlarm reads its id for
					// the request code.
					noticeManager.addRemind(loanId);
					setNotificationAlarm(true);
					btnAddNotice.setText(R.string.cancel_notification);
					showToast(String.format(getString(R.string.tip_notificate_add), StringUtils.formatDuration(30 * 1000)));
				}
				break;
		}
	}

	@SuppressLint("NewApi")
	private void setNotificationAlarm(boolean enabled) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		}

		Remind remind = noticeManager.findByContent(loanId);
		Intent intent = new Intent(this, AlarmReceiver.class);

		intent.putExtra("loanId", loanId);

		// Using the Remind id as the request code gives each reminder its own PendingIntent, and
		// cancel matches the same one. FLAG_UPDATE_CURRENT replaces the loanId extra on an
		// existing match.
		PendingIntent pIntent = PendingIntent.getBroadcast(this, remind.getId().intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

		if (enabled) {
			// Fires 30 s before opening. For example, with leftTime 600000 and a fetch at elapsed
			// 1000000, the trigger is at 1570000.
			long triggerTime = financeDetail.getLeftTime() + Long.valueOf(financeDetail.getCurrentTime()) - (30 * 1000);

			// From API 19 on, AlarmManager.set may be delivered inexactly, so setExact is used
			// there.
			if (Build.VERSION.SDK_INT < 19) {
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pIntent);
			} else {
				alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pIntent);
			}

		} else {
			alarmManager.cancel(pIntent);
		}
	}

	/**
	 * Shows loading in onStart and hides it in onFinish, so the spinner covers the whole request.
	 */
	public void checkSubscribe() {

		accountService.execute(this, new ResultCallback<MainAccountResult>() {

			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public void onSuccess(String resultCode, String message, MainAccountResult resultData) {
				if (resultCode.equals("00")) {

					// Checked in order: real-name certification first, then the payment account.
					// Only a user who passes both reaches a subscribe screen.
					if (!resultData.isRealName()) { // 未实名认证
						showCertificateDialog();
					} else if (!resultData.isHfHasPayment()) { // 未开通汇付
						showPaymentDialog();
					} else {
						Intent intent;
						// A user who has already subscribed goes to the second subscribe screen
						// with operation 1; otherwise the first screen opens with isModify false.
						// Both receive the current financeDetail.
						if (financeDetail.isHasSubscription()) {
							intent = new Intent(FinanceInvestActivity.this, FinanceSubscribe2Activity.class);
							intent.putExtra("operation", 1);
							intent.putExtra("loanDetail", financeDetail);
							startActivity(intent);
						} else {
							intent = new Intent(FinanceInvestActivity.this, FinanceSubscribe1Activity.class);
							intent.putExtra("isModify", false);
							intent.putExtra("loanDetail", financeDetail);
							startActivity(intent);
						}
					}

				} else {
					showToast(message);
				}
			}

			@Override
			public void onFailure(int errorNo, String message, Throwable error) {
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
	 * Dialogs are built on first use and reused afterwards, so the content and cancel text are set
	 * only once.
	 */
	private void showCertificateDialog() {
		if (certificateDialog == null) {
			certificateDialog = new CertificationDialog(this);
			certificateDialog.setContent(R.string.dialog_notCertificate_invest);
			certificateDialog.setCancelText(R.string.cancel);
		}

		certificateDialog.show();
	}

	private void showPaymentDialog() {
		if (paymentDialog == null) {
			paymentDialog = new ThirdPartyPayDialog(this);
		}

		paymentDialog.show();
	}

	@Override
	public void onDestroy() {
		// Stopping the countdown prevents its finish callback from calling startRefresh after the
		// activity is gone.
		countDownView.stop();

		// Cancels any request in flight so its callbacks do not touch destroyed views, then drops
		// the reference.
		if (accountService != null) {
			accountService.cancel();
			accountService = null;
		}

		if (detailService != null) {
			detailService.cancel();
			detailService = null;
		}

		unregisterCloseReceiver();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// The layout has already shown its own spinner for the swipe, so this skips startRefresh
		// and fetches directly.
		onRetry();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A RadioGroup change fires for the button being unchecked as well; acting only on the
		// checked one gives one show/hide transaction per switch.
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.rb_pro_introduction:    //项目详情
					AnalyticsWrapper.onEvent(this, EventIds.investFinancingProjectDetails);
					getSupportFragmentManager().beginTransaction()
							.show(webViewFragment)
							.hide(subInfoFragment)
							.commit();
					break;
				case R.id.rb_sub_record:   //投资记录
					getSupportFragmentManager().beginTransaction()
							.show(subInfoFragment)
							.hide(webViewFragment)
							.commit();
					break;

			}
		}
	}
}
