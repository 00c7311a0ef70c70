/*
 * Shows one loan's investment details. onResume requests the loan by the id taken from the
 * launching intent, and updateDetailViews reads the result held in loanDetail to fill the header,
 * rate, rebate, term, amounts, progress ball and up to four tags. The loan status then picks a
 * bottom panel through panelSwitcher. Open or scheduled loans show the login panel, or call
 * loadRecommend when a token exists; every other status shows the tip panel with a status label.
 * The introduction and investor-record fragments are created on the first detail update and
 * revealed by dragging; scrolling the drag page recolors and retitles the title bar.
 */
package com.jk.eastlending.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.base.PanelSwitcher;
import com.jk.eastlending.dialog.CertificateDialog;
import com.jk.eastlending.fra.invester.InvesterRecordFragment;
import com.jk.eastlending.fra.invester.WebProInfoFragment;
import com.jk.eastlending.model.resultdata.P2pDetailResult;
import com.jk.eastlending.model.resultdata.P2pSign;
import com.jk.eastlending.model.resultdata.UserProfileResult;
import com.jk.eastlending.request.CertPresenter;
import com.jk.eastlending.request.LoanDetailRequest;
import com.jk.eastlending.session.ApiUrls;
import com.jk.eastlending.session.AppConfig;
import com.jk.eastlending.tracking.Analytics;
import com.jk.eastlending.tracking.TrackEvent;
import com.jk.eastlending.util.AmountFormatter;
import com.jk.eastlending.util.Logger;
import com.jk.eastlending.util.MoneyFormatter;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.TitleViewWithBack;
import com.jk.eastlending.view.WavesBallView;
import com.jk.eastlending.view.dragview.DragPageActivity;
import com.jk.eastlending.view.dragview.DragPageView;

import java.util.List;

/**
 * 投资
 */
public class P2pInvestActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, DragPageView.OnScrollChangedListener,
        DragPageActivity {

    private TextView productName;
    private TextView yearRate;
    private TextView repayType;
    private TextView limitTime;
    private TextView limitTimeUnit;
    private TextView remain;
    private TextView total;
    private TextView startMoney;
    private WavesBallView wavesBall;
    private LinearLayout tagsLayout;
    private RadioButton introRadio;
    private RadioButton recordRadio;
    private View newmanTag;
    private Button tipsButton;
    private DragPageView dragPageView;
    private ViewGroup baseInfoView;
    private ViewGroup detailInfoView;
    private View dragTipView;
    private View rebateLayout;
    private TextView rebateText;
    private TextView limitTimeTitle;
    private TitleViewWithBack titleView;
    SwipeRefreshLayout swipeRefresh;

    private BaseFragment introFragment;
    private InvesterRecordFragment recordFragment;

    Button immeInvestButton;
    /**
     * initViews registers one layout per panel state constant with it, and updateDetailViews asks
     * it to show the panel that matches the loan status.
     */
    PanelSwitcher panelSwitcher;
    private LoanDetailRequest detailLoader;
    private CertPresenter recommendLoader;

    private CertificateDialog certificateDialog;

    /** 用户信息 */
    UserProfileResult userProfile;

    private String loanId;
    P2pDetailResult loanDetail;

    /**
     * Reset to 0 at the start of each updateDetailViews and passed as the second argument of every
     * showPanel call there.
     */
    int panelState;

    private final int requestCode = 3214;
    /**
     * Keys under which initViews registers the float-panel layouts with panelSwitcher.
     */
    private final int loginPanelState = 3;// 未登录状态
    private final int schedulePanelState = 4;// 提示状态
    private final int immeInvestPanelState = 5;// 直投模式
    private final int newmanPanelState = 6;// 新手标
    /**
     * onCreate overwrites this with the intent's "type" extra, which is null when the launching
     * intent has no such extra.
     */
    private String type = "SMALL_LOAN_RECOMMEND";

    /**
     * Guards the one-time selection of the introduction tab in onScrollChanged, the first time the
     * drag page reaches its bottom.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2pdetail);
        getStatusBarHelper().setTintEnabled(false);

        // Kept for every later loadDetail call, including refreshes.
        loanId = getIntent().getStringExtra("loanId");
        type = getIntent().getStringExtra("type");

        detailLoader = new LoanDetailRequest();
        recommendLoader = new CertPresenter();

        // initViews must run first, because adjustLayout measures immeInvestButton and resizes
        // views that initViews looks up.
        initViews();

        adjustLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from login or the invest screen re-evaluates the
        // loan status and the login token.
        refreshData();
    }

    @Override
    protected void initViews() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_container);
        dragPageView = (DragPageView) findViewById(R.id.dpv_content);
        titleView = (TitleViewWithBack) findViewById(R.id.tvwb_title);
        baseInfoView = (ViewGroup) findViewById(R.id.vg_base_info);
        detailInfoView = (ViewGroup) findViewById(R.id.vg_detail_info);
        ViewGroup floatPanel = (ViewGroup) findViewById(R.id.fl_floatPanel);
        ViewGroup unloginLayout = (ViewGroup) findViewById(R.id.ll_unlogin);
        ViewGroup scheduleLayout = (ViewGroup) findViewById(R.id.ll_schedualed);
        ViewGroup tipLayout = (ViewGroup) findViewById(R.id.ll_tip);
        ViewGroup immeInvestLayout = (ViewGroup) findViewById(R.id.ll_immeinvest);
        ViewGroup newmanLayout = (ViewGroup) findViewById(R.id.ll_newman);
        Button loginButton = (Button) findViewById(R.id.btn_login);
        immeInvestButton = (Button) findViewById(R.id.btn_immeinvest);

        tagsLayout = (LinearLayout) findViewById(R.id.ll_tags);
        productName = (TextView) findViewById(R.id.tv_productname);
        yearRate = (TextView) findViewById(R.id.tv_yearchangerate);
        rebateLayout = findViewById(R.id.ll_rebate);
        rebateText = (TextView) findViewById(R.id.tv_rebate);
        repayType = (TextView) findViewById(R.id.tv_returntype);
        limitTimeTitle = (TextView) findViewById(R.id.tv_limittime_title);
        limitTime = (TextView) findViewById(R.id.tv_limittime);
        limitTimeUnit = (TextView) findViewById(R.id.tv_limittime_unit);
        remain = (TextView) findViewById(R.id.tv_remain);
        total = (TextView) findViewById(R.id.tv_total);
        startMoney = (TextView) findViewById(R.id.tv_startmoney);
        wavesBall = (WavesBallView) findViewById(R.id.wbv_progress);
        tipsButton = (Button) findViewById(R.id.btn_tips);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_detail_tabs);
        // The tab group stays hidden, but the radio buttons are still wired up, so
        // introRadio.setChecked in onScrollChanged still reaches onCheckedChanged.
        radioGroup.setVisibility(View.GONE);
        introRadio = (RadioButton) findViewById(R.id.rb_pro_introduction);
        recordRadio = (RadioButton) findViewById(R.id.rb_invester_record);
        newmanTag = findViewById(R.id.tv_newmanproduct);
        dragTipView = findViewById(R.id.rl_drag_tip);

        loginButton.setOnClickListener(this);
        immeInvestButton.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
        dragPageView.setOnScrollChangedListeneer(this);
        introRadio.setOnCheckedChangeListener(this);
        recordRadio.setOnCheckedChangeListener(this);

        // Each layout is registered under its state key so that updateDetailViews can pick one by
        // loan status.
        panelSwitcher = new PanelSwitcher(floatPanel, this);
        panelSwitcher.addPanel(schedulePanelState, tipLayout);
        panelSwitcher.addPanel(loginPanelState, unloginLayout);
        panelSwitcher.addPanel(immeInvestPanelState, immeInvestLayout);
        panelSwitcher.addPanel(newmanPanelState, newmanLayout);

        // Both pages hand their touches to a listener owned by dragPageView.
        baseInfoView.setOnTouchListener(dragPageView.new DragTouchListener(0));
        detailInfoView.setOnTouchListener(dragPageView.new DragTouchListener(0));

        // Hidden until the first detail update creates the fragments that fill the detail page.
        detailInfoView.setVisibility(View.GONE);
        dragTipView.setVisibility(View.GONE);
    }

    /**
     * Sizes the pages from the screen height, the status bar and the title height so the base page
     * fills the screen and the detail page fills what the title leaves.
     */
    private void adjustLayout() {
        final int screenHeight = AmountFormatter
                .getScreenHeight(this);
        final int screenWidth = AmountFormatter
                .getScreenWidth(this);
        final int statusBarHeight = AmountFormatter
                .getStatusBarHeight(getResources());
        final boolean immersive = getStatusBarHelper().isTranslucentStatus();

        // With a translucent status bar the title is pushed down by the bar's height (see its
        // topMargin below), so that height is added; e.g. a 144px title plus a 72px bar gives
        // 216px.
        final int titleAppendHeight = immersive ? statusBarHeight : 0;
        final int titleHeight = getResources().getDimensionPixelSize(
                R.dimen.title_height) + titleAppendHeight;

        // Measures the invest button with no constraints before layout; its natural height becomes
        // the detail page's bottom padding and part of the drag tip's offset.
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        immeInvestButton.measure(spec, spec);
        int dragTipPad = immeInvestButton.getMeasuredHeight();

        swipeRefresh
                .setColorSchemeResources(R.color.color_finance_fillinfo_orange);
        // The spinner's start and end offsets are raw pixels, not dp.
        swipeRefresh.setProgressViewOffset(false, 40, 140);

        ImageView infoBg = (ImageView) findViewById(R.id.iv_info_bg);
        ViewGroup.MarginLayoutParams infoBgParams = (ViewGroup.MarginLayoutParams) infoBg
                .getLayoutParams();
        // Without a translucent status bar, the background image is pulled up by the status bar
        // height.
        infoBgParams.topMargin = immersive ? 0 : -statusBarHeight;
        infoBg.setLayoutParams(infoBgParams);

        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleView
                .getLayoutParams();
        titleParams.topMargin = immersive ? statusBarHeight : 0;
        titleView.setLayoutParams(titleParams);

        // The base page takes the full screen height in immersive mode, and otherwise the screen
        // minus the status bar; e.g. 1920 - 72 = 1848px.
        final int baseheight = screenHeight - (immersive ? 0 : statusBarHeight);
        ViewGroup.LayoutParams baseInfoParams = baseInfoView.getLayoutParams();
        baseInfoParams.height = baseheight;
        baseInfoView.setLayoutParams(baseInfoParams);

        ViewGroup.LayoutParams detailParams = detailInfoView.getLayoutParams();
        // The detail page excludes the title so it fits beneath it. The same value is also the
        // drag-down distance; e.g. 1848 - 144 = 1704px.
        detailParams.height = baseheight - titleHeight;
        detailInfoView.setLayoutParams(detailParams);

        detailInfoView.setPadding(0, 0, 0, dragTipPad);

        dragPageView.setDragDownHeight(baseheight - titleHeight);

        // 调整预期年华率位置
        ViewGroup.MarginLayoutParams yearRateParams = (ViewGroup.MarginLayoutParams) yearRate
                .getLayoutParams();
        // The margin is a fixed fraction of the screen width; 0.14375 of 720px is 103.5, which is
        // truncated to 103px.
        yearRateParams.leftMargin = (int) (screenWidth * 0.14375f);
        yearRate.setLayoutParams(yearRateParams);

        // 调整期限单位位置
        ViewGroup.MarginLayoutParams limitTimeUnitParams = (ViewGroup.MarginLayoutParams) limitTimeUnit
                .getLayoutParams();
        // 0.165625 of a 720px width is 119.25, which is truncated to 119px.
        limitTimeUnitParams.rightMargin = (int) (screenWidth * 0.165625f);
        limitTimeUnit.setLayoutParams(limitTimeUnitParams);

        final int mediumGap = getResources().getDimensionPixelSize(
                R.dimen.main_tiny_margin);
        ViewGroup.MarginLayoutParams dragTipParams = (ViewGroup.MarginLayoutParams) dragTipView
                .getLayoutParams();
        // Keeps the tip above the larger of two values, the button height plus a small gap or the
        // title height; e.g. a 120px button, an 8px gap and a 144px title give 144px.
        dragTipParams.bottomMargin = Math.max(mediumGap + dragTipPad,
                titleHeight);
        dragTipView.setLayoutParams(dragTipParams);
    }

    /**
     * Requires a non-null loanDetail. It runs on every detail load, so each view is set again
     * rather than appended to, and the fragments are created only on the first call.
     */
    final void updateDetailViews() {
        panelState = 0x0;

        productName.setText(loanDetail.getLoanTitle());
        // The rate string is parsed and shown with two decimals, so "8.5" becomes "8.50"; a string
        // that cannot be parsed throws NumberFormatException.
        yearRate.setText(String.format("%.2f", Float.valueOf(loanDetail.getRate())));
        // The rebate row shows only when the rebate parses to a nonzero value; e.g. "1.5" is shown
        // as "+1.50".
        if ((Double.valueOf(loanDetail.getRebate()) != 0)) {
            rebateLayout.setVisibility(View.VISIBLE);
            rebateText
                    .setText(String.format("+%.2f", Double.valueOf(loanDetail.getRebate())));
        } else {
            rebateLayout.setVisibility(View.GONE);
        }
        repayType.setText(loanDetail.getRepayMethod());
        limitTime.setText(loanDetail.getInvestDays());
        limitTimeUnit.setText(loanDetail.getInvestDaysUnit());

        // The term title is replaced only when extend info exists and its duration is not empty;
        // otherwise the layout's title stays.
        if ((loanDetail.getLoanRequestExtendinfos() != null)) {
            P2pDetailResult.ExtendInfos extend = loanDetail.getLoanRequestExtendinfos();
            if (!StringUtils.isEmpty(extend.getDuration())) {
                limitTimeTitle.setText(String.format("%s",extend.getDuration()));
            }
        }
        String balanceString = loanDetail.getBalance();
        // The remaining balance is shown with locale grouping and rounded to whole units, so
        // "1234567.8" becomes "1,234,568".
        remain.setText(String.format("%,.0f",Double.valueOf(balanceString)));
        total.setText(String.format("%s\u5143",MoneyFormatter.formatMoney(loanDetail.getTotalAmt())));
        // Multiplying by 100 turns a fraction such as "0.35" into 35 for the waves ball.
        final float percent = (Float.valueOf(loanDetail.getInvestPercent()))* 100;

        wavesBall.setWavepercent(percent);

        String minInvestMent = loanDetail.getMinAmount();
        startMoney.setText(MoneyFormatter.formatMoney( minInvestMent));

        if (loanDetail.isRookieLoan()) {
            newmanTag.setVisibility(View.VISIBLE);
        } else {
            newmanTag.setVisibility(View.GONE);
        }
        // 加载标签
        List<P2pSign> tags = loanDetail.getSigns();
        // The old tags are cleared first, because each refresh rebuilds them.
        tagsLayout.removeAllViews();
        if (tags == null || tags.size() == 0) {
        } else {
            for (P2pSign tag : tags) {
                final boolean enabled = tag.isEnabled();
                if (enabled) {
                    final String colorStr = tag.getColor();
                    TextView textView = (TextView) createTagView(this,
                            AmountFormatter.normalizeColor(colorStr));
                    String name = tag.getSignName();
                    // Names longer than four characters are cut to their first four plus "...".
                    if (name.length() > 4) {
                        name = String.format("%s...", name.substring(0, 4));
                    }
                    textView.setText(name);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = getResources().getDimensionPixelSize(
                            R.dimen.invest_tag_padL);
                    tagsLayout.addView(textView, params);
                    // Stops after four tag views; disabled tags are skipped and do not count
                    // toward the four.
                    if (tagsLayout.getChildCount() >= 4) {
                        break;
                    }
                }
            }
        }

        // Login is judged only by a non-empty token in AppConfig.
        final boolean loggedIn = !StringUtils.isEmpty(AppConfig.token);

        // SCHEDULED and OPENED lead to the login panel, or to loadRecommend when there is a token;
        // every other status shows the tip panel.
        switch (loanDetail.getStatusId()) {
            case "SCHEDULED":
            case "OPENED":
                if (loggedIn) {
                    loadRecommend();
                } else {
                    panelSwitcher.showPanel(loginPanelState, panelState);
                }

                break;
            default:
                panelSwitcher.showPanel(schedulePanelState, panelState);
                String status = loanDetail.getStatusId();
                int index;
                // The status maps to an index and the index to a label: SETTLED gives repaying,
                // CLEARED gives repaid, and anything else gives finished.
                switch (status) {
                    case "SETTLED":
                        index = 0;
                        break;
                    case "CLEARED":
                        index = 1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                switch (index) {
                    case 0:
                        tipsButton.setText(R.string.repaying);
                        break;
                    case 1:
                        tipsButton.setText(R.string.repaid);
                        break;
                    default:
                        tipsButton.setText(R.string.finished);
                        break;
                }
                break;
        }
        // The fragments are set up at most once and never while finishing; only then do the detail
        // page and drag tip become visible.
        if (!isFinishing()) {
            if (introFragment == null || recordFragment == null) {
                initFragments();
                detailInfoView.setVisibility(View.VISIBLE);
                dragTipView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The tag's text and its 1dp border both take the tag color; a color string that cannot be
     * parsed falls back to opaque black.
     */
    private View createTagView(Context context, String colorStr) {
        Logger.debug("colorStr=====" + colorStr);
        int tagColor;
        try {
            tagColor = Color.parseColor(colorStr);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            tagColor = 0xff000000;
        }
        TextView tagView = (TextView) View.inflate(context,
                R.layout.view_p2ptag, null);
        GradientDrawable background = (GradientDrawable) tagView.getBackground();
        if (background != null) {
            // mutate() keeps the stroke change on this tag's drawable, so other tags inflated from
            // the same layout are not recolored.
            background.mutate();
            background.setStroke(AmountFormatter.dpToPx(context, 1.f), tagColor);
        }
        tagView.setTextColor(tagColor);
        return tagView;
    }

    /**
     * The introduction bundle's url is PRODUCT_INFO_URL, a slash and the loan id; the record
     * bundle carries only the loan id.
     */
    private void initFragments() {
        Bundle introArgs = new Bundle();
        Bundle recordArgs = new Bundle();
        introFragment = new WebProInfoFragment();
        introArgs.putString("url",
                String.format("%s/%s", ApiUrls.PRODUCT_INFO_URL,
                        loanDetail.getLoanId()));
        recordFragment = new InvesterRecordFragment();
        recordArgs.putString("loanId", loanDetail.getLoanId());

        introFragment.g(introArgs);
        recordFragment.g(recordArgs);

        j().a().a(R.id.fl_container, introFragment)
                .a( R.id.fl_container, recordFragment)
                .b(introFragment).b(recordFragment).i();
    }

    /**
     * Turns the spinner on itself, because this load starts from onResume rather than from a pull.
     */
    public void refreshData() {
        swipeRefresh.setRefreshing(true);
        loadDetail();
    }

    /**
     * 获取标详情
     */
    @Override
    public void loadDetail() {
        detailLoader.setLoanId(loanId);
        // Each call reuses the same request object with the current loan id and wraps this
        // activity in a new callback.
        detailLoader.execute(this, new LoanDetailCallback(this));
    }

    /**
     * updateDetailViews calls this for a SCHEDULED or OPENED loan when a token exists.
     */
    public void loadRecommend() {
        recommendLoader.execute(this,new RecommendCallback(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_login:// 登录
                intent = new Intent(this, LoginRegistActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_immeinvest:// 前往投资
                // A real-name profile opens the invest screen with the loan and profile as extras
                // and requestCode; otherwise the certificate dialog opens with the profile's
                // mobile.
                if (userProfile.isRealName()) {
                    Analytics.onEvent(this, TrackEvent.INVEST_NOW);
                    intent = new Intent(this, P2pImmeInvestActivity.class);
                    intent.putExtra("loanDetail", loanDetail);
                    intent.putExtra("profile",userProfile);
                    startActivityForResult(intent, requestCode);
                } else {
                    showCertificateDialog(userProfile.getMobile());
                }
                break;

            default:
                break;
        }
    }

    /**
     * 延迟刷新
     */
    final void delayRefresh() {
        // Posting through the view runs the refresh task on the UI thread after 800 ms.
        swipeRefresh.postDelayed(new DelayedRefreshTask(this), 800);
    }

    @Override
    public void onDestroy() {
        // Both requests are cancelled and cleared before the base class teardown.
        if (detailLoader != null) {
            detailLoader.cancel();
            detailLoader = null;
        }
        if (recommendLoader != null) {
            recommendLoader.cancel();
            recommendLoader = null;
        }
        super.onDestroy();
    }

    /**
     * 显示未认证对话框
     */
    private void showCertificateDialog(String mobile) {
        // The dialog is built once and reused, so its callback keeps the mobile number from the
        // first call.
        if (certificateDialog == null) {
            certificateDialog = new CertificateDialog(this, new CertificateCallback(this,mobile));
            certificateDialog.setContentText(R.string.dialog_notCertificate_invest);
            certificateDialog.setRightButtonText(R.string.cancel);
        }
        certificateDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

    }

    @Override
    public void onRefresh() {
        // A pull already shows the spinner, so only the request is started.
        loadDetail();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, int total) {
        Logger.verbose("t = " + t + ";total = " + total);
        // The fraction t/total (e.g. 500 of 1000 gives 0.5) is passed to the converter along with
        // white and orange, and its result colors the title text.
        float percent = (float) t / total;
        com.d.a.f converter = new com.d.a.f();
        int color = (Integer) converter.a(percent, 0xffffffff,
                0xffff6600);
        titleView.getTitleView().setTextColor(color);
        // At t == 0 the returnback icon and p2pinvest title are set; at t == total the orange icon
        // and moredetail title are set.
        if (t == 0) {
            titleView.getBackButton().setImageResource(
                    R.drawable.returnback);
            titleView.getTitleView()
                    .setText(R.string.p2pinvest);
        } else if (t == total) {
            titleView.getBackButton().setImageResource(
                    R.drawable.returnback_orange);
            titleView.getTitleView()
                    .setText(R.string.moredetail);
            // Runs once. Checking introRadio also fires onCheckedChanged, which tracks the
            // introduction event.
            if (firstLoad) {
                introRadio.setChecked(true);
                j().a().c(introFragment)
                        .b(recordFragment).i();
                firstLoad = false;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts, because unchecking the other button also calls this
        // listener.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_pro_introduction:
                    Analytics.onEvent(this,TrackEvent.PRODUCT_INTRODUCTION);
                    j().a().c(introFragment)
                            .b(recordFragment).i();
                    break;
                case R.id.rb_invester_record:
                    j().a().c(recordFragment)
                            .b(introFragment).i();
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public DragPageView getDragPageView() {
        return dragPageView;
    }

}
