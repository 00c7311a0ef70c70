/*
 * Shows one finance product's detail page and lets the user subscribe, set a reminder for its
 * opening, or log in. onCreate opens the reminder store, binds the views and sizes them to the
 * screen. Each onResume and each swipe refresh sends a detail request through DetailPresenter;
 * showDetail then renders the detail and status fields and picks the bottom floating panel by
 * status. A DragPageView holds two full-height pages: base info, then detail info with two tab
 * fragments. Reminders are rows in ListCache matched to an AlarmManager broadcast, keyed by
 * loanId.
 */
package com.jk.eastlending.act;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseDialog;
import com.jk.eastlending.base.PanelSwitcher;
import com.jk.eastlending.db.dao.ListCache;
import com.jk.eastlending.db.entity.NoticeEntity;
import com.jk.eastlending.dialog.CertificateDialog;
import com.jk.eastlending.fra.invester.FinanceSubInfoFragment;
import com.jk.eastlending.fra.invester.WebProInfoFragment;
import com.jk.eastlending.model.resultdata.FinanceDetailResult;
import com.jk.eastlending.receiver.AlarmReceiver;
import com.jk.eastlending.request.CertPresenter;
import com.jk.eastlending.request.DetailPresenter;
import com.jk.eastlending.session.ApiUrls;
import com.jk.eastlending.session.AppConfig;
import com.jk.eastlending.tracking.Analytics;
import com.jk.eastlending.tracking.TrackEvent;
import com.jk.eastlending.util.AmountFormatter;
import com.jk.eastlending.util.Logger;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.CountDownView;
import com.jk.eastlending.view.TitleViewWithBack;
import com.jk.eastlending.view.WavesBallView;
import com.jk.eastlending.view.dragview.DragPageActivity;
import com.jk.eastlending.view.dragview.DragPageView;
import com.jk.eastlending.view.dragview.DragPageView.OnScrollChangedListener;
import com.nineoldandroids.animation.ArgbEvaluator;

/**理财产品详情页
 * */
public class FinanceInvestActivity extends BaseActivity implements OnRefreshListener,
																   OnClickListener,
																   OnCheckedChangeListener,
																   OnScrollChangedListener,
																   DragPageActivity{
    
    /**
     * Nothing in this class assigns this field, yet showDetail, initFragments and setAlarm all
     * dereference it, so it must be set before any of them runs.
     */
    FinanceDetailResult detail;
	private TextView productNameView;
	private TextView yearRateView;
	private TextView returnTypeView;
	private TextView limitTimeView;
	private TextView limitTimeUnitView;
	private TextView remainView;
	private TextView remainTipView;
	private TextView totalView;
	private TextView totalTipView;
	private TextView startMoneyView;
	SwipeRefreshLayout refreshLayout;
	private DragPageView dragPageView;
	private TitleViewWithBack titleView;
	private ViewGroup baseInfoView;
	private ViewGroup detailInfoView;
	private WavesBallView progressWaveView;
	private BaseDialog confirmDialog;
	private boolean flagUnused = true;
	private CountDownView countDownView;
	private PanelSwitcher panelSwitcher;
	/**
	 * Keys passed to PanelSwitcher.addPanel and showPanel to choose which bottom layout is
	 * visible; the four values must stay distinct.
	 */
	private final int stateScheduled = 1;//已加入提醒
	private final int stateInvest = 2;//投资
	private final int stateUnlogin = 3;//未登录 
	private final int stateTip = 4;//停止，募集完成，已冻结
	private ViewGroup investLayout;
	private Button markButton;
	Button addNoticeButton;
	TextView scheduledCountView;
	private WebProInfoFragment proInfoFragment;
	private FinanceSubInfoFragment subInfoFragment;
	private RadioGroup tabsGroup;
	private RadioButton introRadio;
	private RadioButton subRecordRadio;
	/**
	 * Cleared after the detail page is first fully revealed, so the intro tab is auto-selected
	 * only once.
	 */
	private boolean firstShow = true;
	/**
	 * Fetched lazily on the first setAlarm call.
	 */
	private AlarmManager alarmManager;
	/**
	 * Opened in onCreate and closed in onDestroy; a row whose state is 1 marks an active reminder
	 * for a loanId.
	 */
	private ListCache noticeDbHelper;
	private String loanId;
	/**
	 * showDetail switches on this string, so it must be non-null by then, because a switch on a
	 * null String throws NullPointerException.
	 */
	String status;
	private Button tipsButton;
	private CertPresenter certPresenter;
	private DetailPresenter detailPresenter;
	private View dragTipView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The store is opened before initViews because initViews queries it, and initViews runs
		// before adjustLayout, which uses the views it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financedetail2);
		getSystemBarHelper().setTintEnabled(false);
		loanId = getIntent().getStringExtra("loanId");
		noticeDbHelper = new ListCache(this);
		noticeDbHelper.open(false);
		certPresenter = new CertPresenter();
		detailPresenter = new DetailPresenter();
		initViews();
		adjustLayout();
		initCountDown();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the page returns to the foreground, so the panel choice follows the
		// current login token.
		startRefresh();
	}
	
	@Override
	protected void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_container);
		dragPageView = (DragPageView) findViewById(R.id.dpv_content);
		titleView = (TitleViewWithBack) findViewById(R.id.tvwb_title);
		baseInfoView = (ViewGroup) findViewById(R.id.vg_base_info);
		detailInfoView = (ViewGroup) findViewById(R.id.vg_detail_info);
		ViewGroup floatPanel = (ViewGroup) findViewById(R.id.fl_floatPanel);
		investLayout = (ViewGroup) findViewById(R.id.ll_invest);
		ViewGroup unloginLayout = (ViewGroup) findViewById(R.id.ll_unlogin);
		ViewGroup scheduledLayout = (ViewGroup) findViewById(R.id.ll_schedualed);
		ViewGroup tipLayout  = (ViewGroup) findViewById(R.id.ll_tip);
		markButton = (Button) findViewById(R.id.btn_mark);
		Button loginButton = (Button) findViewById(R.id.btn_login);
		addNoticeButton = (Button) findViewById(R.id.btn_addnotice);
		productNameView = (TextView) findViewById(R.id.tv_productname);
		yearRateView = (TextView) findViewById(R.id.tv_yearchangerate);
		returnTypeView = (TextView) findViewById(R.id.tv_returntype);
		limitTimeView = (TextView) findViewById(R.id.tv_limittime);
		limitTimeUnitView = (TextView) findViewById(R.id.tv_limittime_unit);
		remainView = (TextView) findViewById(R.id.tv_remain);
		remainTipView = (TextView) findViewById(R.id.tv_remain_tip);
		totalView = (TextView) findViewById(R.id.tv_total);
		totalTipView = (TextView) findViewById(R.id.tv_total_tip);
		progressWaveView = (WavesBallView) findViewById(R.id.wbv_progress);
		startMoneyView = (TextView) findViewById(R.id.tv_startmoney);
		countDownView = (CountDownView) findViewById(R.id.cdv_countdown_toopen);
		scheduledCountView = (TextView) findViewById(R.id.tv_count_schedualed);
		tabsGroup = (RadioGroup) findViewById(R.id.rg_detail_tabs);
		introRadio = (RadioButton) findViewById(R.id.rb_pro_introduction);
		subRecordRadio = (RadioButton) findViewById(R.id.rb_sub_record);
		tipsButton = (Button) findViewById(R.id.btn_tips);
		dragTipView = findViewById(R.id.rl_drag_tip);
		
		markButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		addNoticeButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this);
		dragPageView.setOnScrollChangedListeneer(this);
		introRadio.setOnCheckedChangeListener(this);
		subRecordRadio.setOnCheckedChangeListener(this);
		
		//当前是否已经被添加为提醒
		NoticeEntity entity = noticeDbHelper.query(loanId);
		// Only state 1 counts as an active reminder; no row or any other state shows the add text.
		if (entity != null && entity.getState().intValue() == 1) {
            addNoticeButton.setText(R.string.cancel_notification);
        } else {
        	addNoticeButton.setText(R.string.add_notification);
        }
		
		// Every panel lives inside floatPanel, and showDetail shows one of them by key.
		panelSwitcher = new PanelSwitcher(floatPanel, this);
		panelSwitcher.addPanel(stateScheduled, scheduledLayout);
		panelSwitcher.addPanel(stateInvest, investLayout);
		panelSwitcher.addPanel(stateTip, tipLayout);
		panelSwitcher.addPanel(stateUnlogin, unloginLayout);
		
		// Both pages pass their touches to the drag view's inner listener, so dragging works from
		// either page.
		baseInfoView.setOnTouchListener(dragPageView.new DragTouchListener(0));
		detailInfoView.setOnTouchListener(dragPageView.new DragTouchListener(0));
		
		// The detail page and drag tip stay hidden until showDetail first creates the fragments.
		detailInfoView.setVisibility(View.GONE);
		dragTipView.setVisibility(View.GONE);
	}
	
	/**
	 * 根据实际尺寸来调整一些控件
	 * */
	private void adjustLayout(){
		//屏幕高
		int screenHeight = AmountFormatter.getScreenHeight(this);
		//屏幕宽
		int screenWidth = AmountFormatter.getScreenWidth(this);
		//系统状态栏上面多余的高度
		int statusHeight = AmountFormatter.getStatusBarHeight(getResources());
		//是否显示系统状态栏
		boolean isStatusVisible = getSystemBarHelper().isStatusBarVisible();
		// The title area also covers the status bar when it is shown.
		int titleViewHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + (isStatusVisible ? statusHeight : 0);
		//底部浮动布局
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED specs gives the invest panel's natural height before any
		// layout pass, so it can be used for the padding and margins below.
		investLayout.measure(w, h);
		int investLayoutHeight = investLayout.getMeasuredHeight();
		
		refreshLayout.setColorSchemeResources(R.color.color_finance_fillinfo_orange);
		refreshLayout.setProgressViewOffset(false, 40, 140);
		
		ImageView backgroundView = (ImageView) findViewById(R.id.iv_info_bg);
		MarginLayoutParams backgroundParams = (MarginLayoutParams) backgroundView.getLayoutParams();
		// With the status bar hidden, the background moves up by the bar's height so it still
		// reaches the top edge.
		backgroundParams.topMargin = isStatusVisible ? 0 : -statusHeight;
		backgroundView.setLayoutParams(backgroundParams);
		
		MarginLayoutParams layoutParams = (MarginLayoutParams) titleView.getLayoutParams();
		layoutParams.topMargin = isStatusVisible ? statusHeight : 0;
		titleView.setLayoutParams(layoutParams);
		
		// Each page is one screen tall, less the status bar when it is hidden: for example a 1920
		// px screen with a hidden 75 px bar gives 1845.
		int itemHeight = screenHeight - (isStatusVisible ? 0 : statusHeight);
		ViewGroup.LayoutParams baseInfoParams = baseInfoView.getLayoutParams();
		baseInfoParams.height = itemHeight;
		baseInfoView.setLayoutParams(baseInfoParams);
		
		ViewGroup.LayoutParams detailInfoParams = detailInfoView.getLayoutParams();
		detailInfoParams.height = itemHeight;
		detailInfoView.setLayoutParams(detailInfoParams);

		// The padding keeps the detail content clear of the title at the top and of the floating
		// invest panel at the bottom.
		detailInfoView.setPadding(0, titleViewHeight, 0, investLayoutHeight);
		
		// A full drag moves exactly one page.
		dragPageView.setDragDownHeight(itemHeight);
		
		MarginLayoutParams yearRateParams = (MarginLayoutParams) yearRateView.getLayoutParams();
		// Margins scale with screen width: on a 1080 px screen, 0.14375 gives 155 px here and
		// 0.165625 gives 178 px below, after truncation.
		yearRateParams.leftMargin = (int) (0.14375f*screenWidth);
		yearRateView.setLayoutParams(yearRateParams);
		
		MarginLayoutParams limitTimeUnitParams = (MarginLayoutParams) limitTimeUnitView.getLayoutParams();
		limitTimeUnitParams.rightMargin = (int) (0.165625f*screenWidth);
		limitTimeUnitView.setLayoutParams(limitTimeUnitParams);
	
		MarginLayoutParams tipLayoutParams = (MarginLayoutParams) dragTipView.getLayoutParams();
		// Places the drag tip 40 px above the floating invest panel.
		tipLayoutParams.bottomMargin = investLayoutHeight + 40;
		dragTipView.setLayoutParams(tipLayoutParams);
	}
	
	/**倒计时*/
	private void initCountDown() {
		//倒计时
		countDownView.setOnCountListener(new OpenCountListener(this));
	}
	
	final void showDetail(){
		productNameView.setText(detail.getProductTitle());
		yearRateView.setText(String.format("%.2f",detail.getRate()));
		returnTypeView.setText(detail.getRepaymentMethod());
		limitTimeView.setText(detail.getDueTime());
		limitTimeUnitView.setText(detail.getDueTimeType());
		//已认购
	  	double sub = Double.parseDouble(detail.getSubscriptionAmount());
		//计划募集
		double plan = Double.parseDouble(detail.getRaiseAmount());
		
		//实际募集(默认实际募集和认购一样，如果认购大于募集，则实际募集=募集)
		double collect = Math.min(sub, plan);
		//剩余
		double remain = plan - collect;
		
		// From 10000 upward the amount is shown in units of 万: remain 250000 shows "25"; 9999
		// shows "9,999" with 元.
		if(remain>=10000){
			remainView.setText(String.format("%,.0f",remain/10000));
			remainTipView.setText(String.format(getString(R.string.remain_money_unit), "万"));
		}else{
			remainView.setText(String.format("%,.0f",remain));
			remainTipView.setText(String.format(getString(R.string.remain_money_unit), "元"));
		}
		
		if(plan>=10000){
			totalView.setText(String.format("%,.0f", plan/10000));
			totalTipView.setText(String.format(getString(R.string.total_money_unit), "万"));
		}else{
			totalView.setText(String.format("%,.0f", plan));
			totalTipView.setText(String.format(getString(R.string.total_money_unit), "元"));
		}
		
		// Example: collect 30000 of plan 100000 gives 30. A plan of 0 gives 0/0, which is NaN.
		float percent = (float) (((collect/plan)*100)); 
		progressWaveView.setWavepercent(percent);
		
		double startMoney = Double.parseDouble(detail.getMinAmount());
		if(startMoney>=10000){
			startMoneyView.setText(String.format("%,.0f万", startMoney/10000));
		}else{
			startMoneyView.setText(String.format("%,.0f元", startMoney));
		}
		
		//状态
		switch (status) {
		case "INITIATED":
			panelSwitcher.showPanel(stateScheduled, 0);
			//根据产品上线时间显示计时器
			countDownView.setVisibility(View.VISIBLE);
			// The countdown runs from the server's left time, and the listener set in
			// initCountDown receives its events.
			countDownView.start(detail.getLeftTime());
			break;
		case "OPENED":
			countDownView.setVisibility(View.INVISIBLE);
			// Login is judged only by a non-empty token.
			if(!StringUtils.isEmpty(AppConfig.token)){
				//已登录
				panelSwitcher.showPanel(stateInvest, 0);
				if(detail.isHasSubscription()){
					markButton.setText(R.string.alterSubscribe);
					tabsGroup.setVisibility(View.VISIBLE);
				}else{
					markButton.setText(R.string.immeSubscribe);
					tabsGroup.setVisibility(View.GONE);
				}
			}else{
				//未登录
				panelSwitcher.showPanel(stateUnlogin, 0);
			}
			break;
		default:
			panelSwitcher.showPanel(stateTip, 0);
			countDownView.setVisibility(View.INVISIBLE);
			// STOP maps to 0 and FINISHED to 1; every other status falls to -1 and shows the
			// settled text.
			int stopStatus = -1;
			switch (status) {
			case "STOP":stopStatus = 0;break;
			case "FINISHED":stopStatus = 1;break;
			}
			switch (stopStatus) {
			case 0://停止
				tipsButton.setText(R.string.pauseSubscribe);
				break;
			case 1://募集完成
				tipsButton.setText(R.string.finished);
				break;
			default:
				tipsButton.setText(R.string.settled);
				break;
			}
			break;
		}
		// Runs after the switch for every status, so tab visibility always follows
		// isHasSubscription, and it repeats what the OPENED branch set.
		if(detail.isHasSubscription()){
			tabsGroup.setVisibility(View.VISIBLE);
		}else{
			tabsGroup.setVisibility(View.GONE);
		}
		
		// Creates the fragments only once, after the first detail arrives, and not while the
		// activity is finishing; only then are the detail page and drag tip shown.
		if(!isFinishing() && (proInfoFragment == null || subInfoFragment == null)){
			initFragments();
			detailInfoView.setVisibility(View.VISIBLE);
			dragTipView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Both fragments go into the same container and start hidden; onScrollChanged and
	 * onCheckedChanged later show one and hide the other. The web URL is BASE_URL and the product
	 * path joined by "/".
	 */
	private void initFragments(){
		proInfoFragment = new WebProInfoFragment();
		Bundle proInfoBundle = new Bundle();
		proInfoBundle.putString("url", String.format("%s/%s", ApiUrls.BASE_URL, detail.getProductDetailURL()));
		subInfoFragment = new FinanceSubInfoFragment();
		Bundle subRecordBundle = new Bundle();
		subRecordBundle.putString("productId", detail.getProductId());
		proInfoFragment.setArguments(proInfoBundle);
		subInfoFragment.setArguments(subRecordBundle);
		getSupportFragmentManager().beginTransaction().add(R.id.fl_container, proInfoFragment)
			   .add(R.id.fl_container, subInfoFragment)
			   .hide(proInfoFragment)
			   .hide(subInfoFragment)
			   .commit();
	}
	
	public void startRefresh() {
		// Shows the spinner itself; onRefresh skips this because the swipe gesture already shows
		// it.
		refreshLayout.setRefreshing(true);
		loadData();
	}
	
	@Override
	public void loadData() {
		// loanId comes from the intent extra and is null if the extra is missing.
		detailPresenter.setLoanId(loanId);
		detailPresenter.request(this, new DetailResultListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mark://立即认购
			Analytics.onEvent(this, TrackEvent.SUBSCRIBE);
			// Logs the tap for every user, but only a logged-in user goes on to the certificate
			// check.
			if(isLoggedIn())
			checkCertificate();
			break;
		case R.id.btn_addnotice://添加提醒
			NoticeEntity entity = noticeDbHelper.query(loanId);
			// On removal, the alarm is cancelled before the row is deleted, because setAlarm reads
			// the row's id to rebuild the same PendingIntent.
			if (entity != null && entity.getState().intValue() == 1) {//添加了提醒
				//取消提醒的闹钟
				setAlarm(false);
				noticeDbHelper.delete(loanId);
				addNoticeButton.setText(R.string.add_notification);
				showTip(R.string.tip_notificate_remove);
			} else {
				// On adding, the row is inserted first so that setAlarm can find its id.
				noticeDbHelper.insert(loanId);
				setAlarm(true);
				addNoticeButton.setText(R.string.cancel_notification);
				// The ten seconds shown here match the 10000 ms lead subtracted in setAlarm.
				showTip(String.format(getString(R.string.tip_notificate_add), StringUtils.formatDuration(10*1000)));
			}
			break;
		case R.id.btn_login:
			startActivity(new Intent(this, LoginRegistActivity.class));
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void setAlarm(boolean on) {
		if (alarmManager == null) {
			alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		}
		NoticeEntity entity = noticeDbHelper.query(loanId);
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("loanId", loanId);
		// Using the row id as the request code gives each product its own PendingIntent, so cancel
		// matches the one that was set; a missing row would throw here.
		PendingIntent pendingIntent =
				PendingIntent.getBroadcast(this, entity.getId(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		if (on) {
			// Fires 10 s before opening: with a current time of 1,000,000 ms and a left time of
			// 60,000, time is 1,050,000.
			long time = detail.getLeftTime()+Long.valueOf(detail.getCurrentTime())-10000;//提前10秒
			// From KitKat on, set may be deferred by the system, so setExact keeps the alarm on
			// time; before KitKat, set was already exact.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				alarmManager.set(AlarmManager.RTC_WAKEUP, time,
						pendingIntent);
			} else {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, time,
						pendingIntent);
			}

		} else {
			alarmManager.cancel(pendingIntent);
		}
	}
	
	public void checkCertificate() {
		certPresenter.request(this, new CertResultListener(this));
	}
	
	/**未认证对话框*/
	private void showNotCertificateDialog(final String url){
		// The dialog is built once and reused, so its listener keeps the url from the first call.
		if(confirmDialog == null){
			confirmDialog = new CertificateDialog(this, new CertDialogListener(this,url));
			confirmDialog.setMessage(R.string.dialog_notCertificate_invest);
			confirmDialog.setNegativeText(R.string.cancel);
		}
		confirmDialog.show();
	}
	
	@Override
	public void onDestroy() {
		//销毁倒计时
		countDownView.destroy();
        // Closes the store opened in onCreate; the countdown is stopped and pending requests are
        // cancelled, with the presenters set to null.
        noticeDbHelper.close(false);
		if(certPresenter!= null){
			certPresenter.cancel();
			certPresenter = null;
		}
		if(detailPresenter!= null){
			detailPresenter.cancel();
			detailPresenter = null;
		}
		releaseData();
		super.onDestroy();
	}
	
	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt, int total) {
		//动态调整颜色
		Logger.debug("t = "+t+";total = "+total);
		// Blends the title from white to orange as t goes from 0 to total: halfway down gives the
		// color midway between them.
		int color = (Integer) new ArgbEvaluator().evaluate((float)t/(float)total,Color.WHITE, 0xFFFF6600);
		titleView.getTitleView().setTextColor(color);
		if(t==0){
			titleView.getBackButton().setImageResource(R.drawable.returnback);
			titleView.getTitleView().setText(R.string.finance_product);
		}else if(t==total){
			titleView.getBackButton().setImageResource(R.drawable.returnback_orange);
			titleView.getTitleView().setText(R.string.moredetail);
			// setChecked also fires onCheckedChanged, which logs the intro event and shows the
			// same fragment. proInfoFragment exists here because the detail page becomes visible
			// only after initFragments.
			if(firstShow){
				introRadio.setChecked(true);
				getSupportFragmentManager().beginTransaction().show(proInfoFragment)
				.hide(subInfoFragment)
				.commit();
				firstShow = false;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the other radio also calls this listener, so only the newly checked button
		// acts.
		if(isChecked){
			switch (buttonView.getId()) {
			case R.id.rb_pro_introduction:
				Analytics.onEvent(this, TrackEvent.PRODUCT_INTRODUCTION);
				getSupportFragmentManager().beginTransaction().show(proInfoFragment)
				.hide(subInfoFragment)
				.commit();
				break;
			case R.id.rb_sub_record:
				getSupportFragmentManager().beginTransaction().show(subInfoFragment)
				.hide(proInfoFragment)
				.commit();
				break;
			}
		}
	}

	@Override
	public DragPageView getDragPageView() {
		return dragPageView;
	}
}
