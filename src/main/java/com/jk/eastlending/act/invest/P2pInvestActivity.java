/*
 * Shows the details of one loan project, named by the "loanId" extra, and picks the action panel
 * at the bottom of the screen. Every onResume calls refreshData, which calls onRetry; its
 * P2pDetailTask callback stores loanDetail and calls renderDetail. renderDetail fills the views
 * and, for SCHEDULED or OPENED projects with a logged-in user, calls loadAccount, whose
 * MainAccountTask callback sets mainAccount and chooses the panel and the invest button label. The
 * "listtype" extra (1, or 2 by default) is read once in onCreate and then selects the theme,
 * colours, detail task variant, info URL and which payment account is checked. Two tabs switch
 * between a web info fragment and a bank limit fragment that share one container.
 */
package com.jk.eastlending.act.invest;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.ZhsOpenAccountActivity;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.JkCheckBox;
import com.jk.eastlending.base.PageSwitcher;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.dialog.CertificationDialog;
import com.jk.eastlending.fra.WebViewFragment;
import com.jk.eastlending.fra.invester.BankLimitFragment;
import com.jk.eastlending.model.resultdata.MainAccountResult;
import com.jk.eastlending.model.resultdata.P2pDetailResult;
import com.jk.eastlending.model.resultdata.P2pSign;
import com.jk.eastlending.request.MainAccountTask;
import com.jk.eastlending.request.P2pDetailTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.SignUtil;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.indicator.CommonNavigator;
import com.jk.eastlending.view.indicator.MagicIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the swipe-refresh, click, protocol-checkbox and tab listeners itself, so the dispatch
 * for each lives in the matching callback below.
 */
public class P2pInvestActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, MagicIndicator.OnTabSelectedListener {
    /**
     * 可以进行投资的按钮的请求码
     */
    private final int investRequestCode = 3214;
    /**
     * Project id from the launching intent; onRetry passes it to detailService before each
     * request.
     */
    private String loanId;
    /**
     * Created in onCreate with 1 or 2 according to listType, and cancelled and nulled in
     * onDestroy.
     */
    private P2pDetailTask detailService;
    private MainAccountTask mainAccountTask;
    /**
     * The most recent successful detail response, replaced on each refresh; renderDetail and
     * onClick read it.
     */
    private P2pDetailResult loanDetail;
    /**
     * Stays null until a loadAccount call succeeds; the invest button handler dereferences it.
     */
    private MainAccountResult mainAccount;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Maps the four panel keys below to their view groups inside the float panel and shows one at
     * a time.
     */
    private PageSwitcher panelSwitcher;
    /**
     * Reset to 0 at the start of each renderDetail and passed to every showWithDelay call.
     */
    private int stateIndex;
    /**
     * Keys registered with panelSwitcher in initViews; they only need to differ from one another.
     */
    private final int unloginPanel = 3, tipPanel = 4, immeInvestPanel = 5, newmanPanel = 6;
    private LinearLayout tags1Layout;
    private LinearLayout tags2Layout;
    private View midView;
    private LinearLayout tagsLayout;
    private TextView commonTextView;
    /**
     * Copy of the project's signs plus locally added tags, sorted; built by renderDetail and
     * reread by the bottom sheet on the more icon.
     */
    private List<P2pSign> signs;
    private ImageView moreImageView;
    private View lineRaiseView, lineTagsView;
    private View raiseInfoView;
    private Button investButton;
    private TextView yearRateView;
    private TextView returnTypeView;
    private TextView limitTimeView;
    private TextView limitTimeUnitView;
    private TextView remainView;
    private TextView startMoneyView;
    private TextView startMoneyProgressView;
    private ProgressBar investProgressBar;
    private View progressIndicator;
    /**
     * Created lazily on the first invest click by a user without real-name status, then reused.
     */
    private CertificationDialog notCertificateDialog;
    private TextView raiseDateView;

    private TextView carryDateView;

    private TextView dueDateView;
    private Button tipsButton;
    private TextView limitTimeTitleView;
    private TextView hintInfoView;
    private TextView hintInfo2View;
    private View hintPanel;
    private View hintIconView;
    private View valueDateView;
    private LinearLayout tags1TitleLayout;
    private LinearLayout protocolLayout;
    /**
     * One dialog kept across clicks; it gets a freshly inflated content view each time it opens.
     */
    private BottomSheetDialog bottomSheetDialog;
    private MagicIndicator magicIndicator;
    private WebViewFragment infoFragment;
    private BankLimitFragment limitFragment;
    /**
     * 1 or 2, taken from the "listtype" extra; any other value keeps the default theme and colours
     * but still uses detail task variant 2 and the non-2 URL.
     */
    private int listType = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read after super.onCreate, but the theme is applied before any layout is
        // inflated.
        super.onCreate(savedInstanceState);
        //设置页面主题
        listType = getIntent().getIntExtra("listtype", 2);
        if (listType == 1) {
            // setTheme has to run before setContentLayout inflates the layout, or the theme does not
            // apply to it.
            setTheme(R.style.detailszhs);
        } else if (listType == 2) {
            setTheme(R.style.detailshf);
        }
        // Inflates the detail layout only after the theme has been set.
        setContentLayout(R.layout.activity_p2pdetail);
        setTitleText("");
        // A missing extra leaves loanId null; it is still passed to the task on every retry.
        loanId = getIntent().getStringExtra("loanId");
        // Only listType 1 selects task variant 1; every other value selects variant 2.
        if (listType == 1) {
            detailService = new P2pDetailTask(1); //创建获取项目详情的服务
        } else {
            detailService = new P2pDetailTask(2); //创建获取项目详情的服务
        }
        mainAccountTask = new MainAccountTask(); //创建获取用户信息的服务
        // initViews must run before initRefresh, because initRefresh uses the refreshLayout that
        // initViews assigns. No data is requested here; the first request comes from onResume.
        initViews();
        initRefresh();
        setupFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume lets the panel catch up after the user logs in, opens an
        // account or comes back from investing.
        refreshData();
    }

    @Override
    protected void initViews() {
        // Looks up the views and wires listeners once per activity; later refreshes only change
        // their content and visibility.
        scrollView = (NestedScrollView) findViewById(R.id.ns_top);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pageOne);
        ViewGroup floatPanel = (ViewGroup) findViewById(R.id.fl_floatPanel);
        ViewGroup unloginGroup = (ViewGroup) findViewById(R.id.ll_unlogin);
        ViewGroup tipGroup = (ViewGroup) findViewById(R.id.ll_tip);
        ViewGroup contentPanel = (ViewGroup) findViewById(R.id.ll_immeinvest);
        ViewGroup newmanGroup = (ViewGroup) findViewById(R.id.ll_newman);
        Button loginBtn = (Button) findViewById(R.id.btn_login);
        magicIndicator = (MagicIndicator) findViewById(R.id.tab_info);
        // The indicator must be initialised before highlightTab, which reads children 0 and 1 of
        // the navigator's title container.
        magicIndicator.init();
        highlightTab(0);
        investButton = (Button) findViewById(R.id.btn_immeinvest);
        tagsLayout = (LinearLayout) findViewById(R.id.ll_tags);
        tags1Layout = (LinearLayout) findViewById(R.id.ll_tags1);
        tags1TitleLayout = (LinearLayout) findViewById(R.id.ll_tags1_t);
        tags2Layout = (LinearLayout) findViewById(R.id.ll_tags2);
        midView = findViewById(R.id.view_mid);
        commonTextView = (TextView) findViewById(R.id.tv_common);
        moreImageView = (ImageView) findViewById(R.id.iv_more);
        moreImageView.setOnClickListener(this);
        lineTagsView = findViewById(R.id.v_line_tags);
        raiseInfoView = findViewById(R.id.v_raise_info);
        lineRaiseView = findViewById(R.id.v_line_raise);
        raiseDateView = (TextView) findViewById(R.id.tv_raise_date);
        carryDateView = (TextView) findViewById(R.id.tv_carry_date);
        dueDateView = (TextView) findViewById(R.id.tv_due_date);
        startMoneyView = (TextView) findViewById(R.id.tv_startMoney);
        investProgressBar = (ProgressBar) findViewById(R.id.pb_invest);
        progressIndicator = findViewById(R.id.pb_indicator);
        hintPanel = findViewById(R.id.ll_hint_panel);
        hintInfoView = (TextView) findViewById(R.id.tv_hint_info);
        hintIconView = findViewById(R.id.iv_hint);
        hintInfo2View= (TextView) findViewById(R.id.tv_hint_info2);
        valueDateView = findViewById(R.id.v_value_date);
        protocolLayout = (LinearLayout) findViewById(R.id.ll_protocol);
        JkCheckBox jkCheckBox = ((JkCheckBox) findViewById(R.id.cb_agree_protocal));
        jkCheckBox.setOnCheckedChangeListener(this);
        TextView tv_risk = (TextView) findViewById(R.id.tv_risk);
        TextView tv_join = (TextView) findViewById(R.id.tv_join);
        tv_risk.setOnClickListener(this);
        tv_join.setOnClickListener(this);
        yearRateView = (TextView) findViewById(R.id.tv_yearchangerate);
        returnTypeView = (TextView) findViewById(R.id.tv_returntype);
        limitTimeTitleView = (TextView) findViewById(R.id.tv_limittime_title);
        limitTimeView = (TextView) findViewById(R.id.tv_limittime);
        limitTimeUnitView = (TextView) findViewById(R.id.tv_limittime_unit);
        remainView = (TextView) findViewById(R.id.tv_remain);
        startMoneyProgressView = (TextView) findViewById(R.id.tv_startmoneyprogress);
        tipsButton = (Button) findViewById(R.id.btn_tips);

        loginBtn.setOnClickListener(this);
        investButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        magicIndicator.setOnTabSelectedListener(this);

        //配置各种状态的面板及其容器
        panelSwitcher = new PageSwitcher(floatPanel, this);
        panelSwitcher.onViewBound(tipPanel, tipGroup);
        panelSwitcher.onViewBound(this.unloginPanel, unloginGroup);
        panelSwitcher.onViewBound(immeInvestPanel, contentPanel);
        panelSwitcher.onViewBound(this.newmanPanel, newmanGroup);
        // The title bar and status bar colours follow listType; other values leave the theme
        // defaults.
        if (listType == 1) {
            getTitleBar().setBackgroundColor(Color.parseColor("#ea6458"));
            getStatusBarHelper().setStatusBarColor(Color.parseColor("#ea6458"));
        } else if (listType == 2) {
            getTitleBar().setBackgroundColor(Color.parseColor("#548ede"));
            getStatusBarHelper().setStatusBarColor(Color.parseColor("#548ede"));
        }
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeResources(R.color.color_blue);
        // The spinner starts at a 40 px offset and is pulled to 140 px, not scaled.
        refreshLayout.setProgressViewOffset(false, 40, 140);
    }

    /**
     * 生成标签，渲染界面
     */
    private void renderDetail() {
        // Renders every part of the screen from loanDetail, then decides the bottom panel by
        // status. It can run many times, so each view section is reset before it is filled.
        stateIndex = 0;

        setTitleText(loanDetail.getLoanTitle());
        // The rate is shown with two decimals, and a nonzero rebate is appended with a plus sign.
        // For example, rate "8" and rebate "1.5" give "8.00+1.50"; rebate "0" gives "8.00".
        String pre = String.format(Locale.getDefault(), "%.2f", Float.valueOf(loanDetail.getRate()));
        String last = Double.valueOf(loanDetail.getRebate()) != 0 ? String.format(Locale.getDefault(), "+%.2f", Double.valueOf(loanDetail.getRebate())) : "";
        yearRateView.setText(pre + last);

        returnTypeView.setText(loanDetail.getRepayMethod());
        limitTimeView.setText(loanDetail.getInvestDays());
        limitTimeUnitView.setText("(" + loanDetail.getInvestDaysUnit() + ")");
        // The unit "个月" is shortened to "(月)", replacing the text set just above.
        if (loanDetail.getInvestDaysUnit().equals("个月")) {
            limitTimeUnitView.setText("(月)");
        }
        if (loanDetail.getLoanRequestExtendinfos() != null) {
            P2pDetailResult.ExtendInfos extendInfos = loanDetail.getLoanRequestExtendinfos();
            // When the extended info has a non-empty duration, it replaces the title above the
            // term.
            if (!StringUtils.isEmptyOrNull(extendInfos.getDuration())) {
                limitTimeTitleView.setText(String.format("%s", extendInfos.getDuration()));
            }
        }
        String rate = loanDetail.getBalance();
        // The local named rate holds the balance. It is shown with grouping and two decimals plus
        // the 元 suffix, so "12345.6" becomes "12,345.60元".
        remainView.setText(String.format(Locale.getDefault(), "%,.2f元", Double.valueOf(rate)));
        startMoneyView.setText(String.format("%,.2f", Double.valueOf(loanDetail.getMinAmount())));

        // investPercent is a fraction. "0.456" gives 45.6, which the label shows as "45%" and the
        // progress bar as 45; the cast truncates rather than rounds.
        double ip = Double.valueOf(loanDetail.getInvestPercent()) * 100;
        startMoneyProgressView.setText((int)ip + "%");
        investProgressBar.setProgress((int) ip);

        int width = CommonUtils.getScreenWidth(this);
        ViewGroup.MarginLayoutParams params0 = (ViewGroup.MarginLayoutParams) progressIndicator.getLayoutParams();
        // The indicator sits at the progress point and is clamped to between 0 and the screen
        // width minus its own width. With width 1080 and ip 45.6 the margin is 492; at 100 it
        // would be 1080 and is clamped back.
        params0.leftMargin = (int) (width * ip / 100) - 0;
        if (params0.leftMargin < 0) {
            params0.leftMargin = 0;
        } else if (params0.leftMargin > width - params0.width) {
            params0.leftMargin = width - params0.width;
        }
        progressIndicator.setLayoutParams(params0);
        GradientDrawable gd = (GradientDrawable) progressIndicator.getBackground();
        if (gd != null) {
            // mutate gives this view its own drawable state, so recolouring it does not change
            // other views that share the same background resource.
            gd.mutate();
            if (listType == 2) {
                gd.setColor(Color.parseColor("#548ede"));
            } else {
                gd.setColor(Color.parseColor("#ea6458"));
            }
        }

        params0 = (ViewGroup.MarginLayoutParams) startMoneyProgressView.getLayoutParams();
        int textWidth = getResources().getDimensionPixelSize(R.dimen.inv_progress_width);
        // The percent label is centred on the progress point, offset by the small margin and
        // clamped to stay on screen. With width 1080, ip 45.6, margin 16 and text width 120 the
        // margin is 492 + 16 − 60 = 448.
        params0.leftMargin = (int) (width * ip / 100) + getResources().getDimensionPixelSize(R.dimen.main_small_margin) - textWidth / 2;
        if (params0.leftMargin < 0) {
            params0.leftMargin = 0;
        } else if (params0.leftMargin + textWidth > width) {
            params0.leftMargin = width - textWidth;
        }
        startMoneyProgressView.setLayoutParams(params0);


        List<P2pSign> srcSigns = loanDetail.getSigns();
        if (srcSigns == null) {
            srcSigns = new ArrayList<>();
        }
        // Copying keeps the tags added below out of the list held by loanDetail, so repeated
        // renders do not pile up extra tags.
        signs = new ArrayList<>(srcSigns);
        //生成标签
        tagsLayout.setVisibility(View.GONE);
        tags1Layout.setVisibility(View.GONE);
        tags2Layout.setVisibility(View.GONE);
        lineTagsView.setVisibility(View.GONE);
        tags1TitleLayout.removeAllViews();
        tags2Layout.removeAllViews();
        // Locally made tags are inserted at the front with a colour string built from a colour
        // resource. When both apply, the rookie tag is inserted last and ends up first before
        // sorting.
        if (loanDetail.isCanAutoBid()) {
            String com = "#" + Integer.toHexString(getResources().getColor(R.color.color_tag_green));
            String name = getString(R.string.principal_reinvest);
            signs.add(0, new P2pSign(name, com));
        }
        if (loanDetail.isRookieLoan()) {
            String com = "#" + Integer.toHexString(getResources().getColor(R.color.color_finance_fillinfo_orange));
            String name = getString(R.string.newman);
            signs.add(0, new P2pSign(name, com));
        }
        signs = SignUtil.sortSigns(signs);
        // True when any sign in the sorted list has a non-empty comment, not only the first.
        boolean hasCommentedSign = false;
        for (P2pSign sign : signs) {
            if (sign.getComment() != null && !"".equals(sign.getComment())) {
                hasCommentedSign = true;
                break;
            }
        }
        // Multi-sign mode is on with two or more signs, or with at least one sign when none has a
        // comment. One commented sign alone gives commented=true and multi=false, so only the
        // title row appears.
        boolean hasMultiSigns = signs.size() > 1 || (!hasCommentedSign && signs.size() > 0);
        if (signs.size() != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            int rightm = getResources().getDimensionPixelSize(R.dimen.main_tiny_margin);
            params.rightMargin = rightm;
            // Disabled signs are skipped but keep their index, and that index is passed to
            // createSignView.
            for (int i = 0; i < signs.size(); i++) {
                P2pSign sign = signs.get(i);
                if (sign.isEnabled()) {
                    TextView signView = SignUtil.createSignView(this, loanDetail.getStatusId(), i);
                    signView.setText(sign.getSignName());
                    int padL = getResources().getDimensionPixelSize(R.dimen.invest_tag_padL);
                    int padT = getResources().getDimensionPixelSize(R.dimen.risk_indicate_margin);
                    int padB = padT;
                    signView.setPadding(padL, padT, padL, padB);
                    // When any sign has a comment, the sign at index 0 goes to the title row and
                    // its comment fills commonTextView; the other enabled signs go to the second
                    // row only in multi-sign mode.
                    if (hasCommentedSign && i == 0) {
                        tags1TitleLayout.addView(signView, 0);
                        commonTextView.setText(sign.getComment());
                    } else if (hasMultiSigns) {
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        int rightmargin = getResources().getDimensionPixelSize(R.dimen.main_rows_margin);
                        params1.rightMargin = rightmargin;
                        tags2Layout.addView(signView, params1);
                    }
                }
                // Checked after each sign, so the two rows together hold at most five tag views.
                if (tags1TitleLayout.getChildCount() + tags2Layout.getChildCount() >= 5)
                    //避免占位太多
                    break;
            }
            // Each row is shown only if its mode is on, and the middle divider only when both rows
            // are shown.
            if (hasCommentedSign || hasMultiSigns) {
                tagsLayout.setVisibility(View.VISIBLE);
                lineTagsView.setVisibility(View.VISIBLE);
            }
            if (hasCommentedSign) {

                tags1Layout.setVisibility(View.VISIBLE);
            }
            if (hasMultiSigns) {

                tags2Layout.setVisibility(View.VISIBLE);
            }
            if (hasCommentedSign && hasMultiSigns) {
                midView.setVisibility(View.VISIBLE);
            } else {
                midView.setVisibility(View.GONE);
            }
        }


        // A finished time means fundraising is over, so the raise, start and end dates replace the
        // value-date placeholder; otherwise the placeholder is shown and the date rows are hidden.
        if (!StringUtils.isEmptyOrNull(loanDetail.getFinishedTime())) {
            raiseInfoView.setVisibility(View.VISIBLE);
            lineRaiseView.setVisibility(View.VISIBLE);
            raiseDateView.setText(loanDetail.getFinishedTime());
            carryDateView.setText(loanDetail.getStartTime());
            dueDateView.setText(loanDetail.getEndTime());
            valueDateView.setVisibility(View.GONE);
        } else {
            valueDateView.setVisibility(View.VISIBLE);
            raiseInfoView.setVisibility(View.GONE);
            lineRaiseView.setVisibility(View.GONE);
        }
        // The protocol checkbox row appears only for the TIANJINSUO_LOAN series with tjStatus set
        // and status OPENED or SCHEDULED; onCheckedChanged then gates the invest button.
        if (("TIANJINSUO_LOAN".equals(loanDetail.getSeries())) && loanDetail.isTjStatus() && (
                ("OPENED").equals(loanDetail.getStatusId()) || "SCHEDULED".equals(loanDetail.getStatusId()))
                ) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        //提示信息
        String tips = null;
        // The risk hint needs isRisk equal to 1 and a non-empty level string. The level text is
        // coloured at its first occurrence inside the formatted resource string.
        String riskLevels = loanDetail.getRiskLevels();
        if (loanDetail.getIsRisk() == 1 && !StringUtils.isEmptyOrNull(riskLevels)) {
            tips = getString(R.string.loan_fit_risk, riskLevels);
            SpannableStringBuilder ssb = new SpannableStringBuilder(tips);
            int start = tips.indexOf(riskLevels);
            int end = riskLevels.length() + start;
            if (listType == 2) {
                ssb.setSpan(new ForegroundColorSpan(0xff548ede), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.setSpan(new ForegroundColorSpan(0xffea6458), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            hintInfoView.setText(ssb);
            hintInfoView.setVisibility(View.VISIBLE);
            hintIconView.setVisibility(View.VISIBLE);
        } else {
            hintIconView.setVisibility(View.GONE);
            hintInfoView.setVisibility(View.GONE);
        }
        if (loanDetail.isPreRepay()) {
            hintInfo2View.setVisibility(View.VISIBLE);
        } else {
            hintInfo2View.setVisibility(View.GONE);
        }
        // The hint panel is shown when either the risk line or the early-repayment line is
        // visible.
        if (tips != null || loanDetail.isPreRepay()) {
            hintPanel.setVisibility(View.VISIBLE);
        } else {
            hintPanel.setVisibility(View.GONE);
        }
        // SCHEDULED and OPENED projects need login state and, when logged in, the account.
        // loadAccount then picks the panel and stops the spinner in its onFinish, so the spinner
        // is not stopped here on that path.
        boolean isLoggedIn = LoginSession.isLoggedIn();
        String status = loanDetail.getStatusId();
        switch (status) {
            case("SCHEDULED"):
            case("OPENED"):
                if (isLoggedIn) {
                    loadAccount();
                } else {
                    panelSwitcher.showWithDelay(unloginPanel, stateIndex);
                    stopRefreshDelayed();
                }
                break;
            default:
                // Every other status shows the tip panel with a finished label chosen by series.
                panelSwitcher.showWithDelay(tipPanel, stateIndex);
                stopRefreshDelayed();
                if ("TIANJINSUO_LOAN".equals(loanDetail.getSeries())) {
                    tipsButton.setText(R.string.finished_tian);
                } else {
                    tipsButton.setText(R.string.finished);
                }
                break;
        }

        // setupFragments runs in onCreate, so the info fragment exists here; it loads the base URL
        // for the listType followed by "/" and the loan id.
        if (infoFragment != null) {
            if (listType == 2) {
                infoFragment.loadUrl(String.format("%s/%s", Url.PROJECT_MOREINFO_URL, loanDetail.
                        getLoanId()));
            } else {
                infoFragment.loadUrl(String.format("%s/%s", Url.PROJECT_MOREINFO_ZHS_URL, loanDetail.
                        getLoanId()));
            }
        }
    }

    private void setupFragments() {
        // Both fragments go into the same container with the info fragment shown, which matches
        // highlightTab(0) in initViews; commitAllowingStateLoss avoids an exception if the state
        // was already saved.
        Bundle bundle = new Bundle();
        infoFragment = new WebViewFragment();
        limitFragment = new BankLimitFragment();
        bundle.putString("desc", "项目简介");
        infoFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, infoFragment).add(R.id.fl_container, limitFragment).show(infoFragment).hide(limitFragment).commitAllowingStateLoss();
    }

    /**
     * 显示刷新状态并重新查询项目详情
     */
    public void refreshData() {
        // Used for programmatic refreshes; a swipe goes straight to onRetry because the layout
        // already shows its own spinner.
        refreshLayout.setRefreshing(true);
        onRetry();
    }

    @Override
    public void onRetry() {
        // The project id is set before each execute, so every retry requests the same loan.
        detailService.setProjectId(loanId);
        detailService.execute(this, new ResultCallback<P2pDetailResult>() {
            @Override
            public void onSuccess(String code, String message, P2pDetailResult baseData) {
                // Only code "00" with a non-null body is treated as success; anything else shows
                // the server message and ends the spinner.
                if (code.equals("00") && baseData != null) {
                    loanDetail = baseData;
                    // Stores the elapsed-realtime clock at receipt, next to the server's
                    // timeBeforeOpen value.
                    loanDetail.setCurrentTime(SystemClock.elapsedRealtime());
                    // A SCHEDULED project whose opening time has already passed is treated locally
                    // as OPENED, so it gets the invest flow.
                    if ("SCHEDULED".equals(loanDetail.getStatusId()) && loanDetail.getTimeBeforeOpen() < 0) {
                        loanDetail.setStatusId("OPENED");
                    }
                    // A project still scheduled shows 0% progress and the full total amount as its
                    // remaining balance, whatever the server sent.
                    if (loanDetail.getStatusId().equals("SCHEDULED")) {
                        loanDetail.setInvestPercent("0");
                        loanDetail.setBalance(loanDetail.getTotalAmt());
                    }
                    renderDetail(); //渲染界面
                } else {
                    showToast(message);
                    //刷新按钮消失
                    stopRefreshDelayed();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, Throwable throwable) {
                showToast(R.string.error_disconnect);
                stopRefreshDelayed();
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void loadAccount() {
        // Only reached from renderDetail for SCHEDULED or OPENED projects when logged in; its
        // success path is the only place that shows the invest or newman panel.
        mainAccountTask.execute(this, new ResultCallback<MainAccountResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String code, String message, MainAccountResult baseData) {
                // Any code other than "00" shows a toast and leaves the current panel as it is;
                // onFinish still stops the spinner.
                if (code.equals("00")) {
                    mainAccount = baseData;
                    //第三方支付账户未开通-汇付-显示跳转链接
                    if (listType == 2) {
                        if (!mainAccount.isHfHasPayment()) {
                            investButton.setText("开通汇付账户");
                            panelSwitcher.showWithDelay(immeInvestPanel, stateIndex);
                            return;
                        }
                    } else if (listType == 1) {
                        if (!mainAccount.isZhsHasPayment()) {
                            investButton.setText("开通浙商账户");
                            panelSwitcher.showWithDelay(immeInvestPanel, stateIndex);
                            return;
                        }
                    }

                    // Default label, which every branch below replaces except the newman branch,
                    // where the button is not shown.
                    investButton.setText("立即投资");
                    if (loanDetail.isRookieLoan()) {
                        // A rookie-only loan viewed by a non-rookie user shows the newman notice
                        // instead of the invest button.
                        if (!mainAccount.isRookie()) {
                            //显示新手届满提示
                            panelSwitcher.showWithDelay(P2pInvestActivity.this.newmanPanel, stateIndex);
                        } else {//已满如果是预约，按钮显示预约，否则显示马上抢标
                            if ("SCHEDULED".equals(loanDetail.getStatusId())) {
                                investButton.setText(R.string.scheduled);
                            } else {
                                investButton.setText(R.string.grab_mark);
                            }
                            panelSwitcher.showWithDelay(immeInvestPanel, stateIndex);
                        }
                    } else {
                        if ("SCHEDULED".equals(loanDetail.getStatusId())) {
                            investButton.setText(R.string.scheduled);
                        } else {
                            investButton.setText(R.string.grab_mark);
                        }
                        panelSwitcher.showWithDelay(immeInvestPanel, stateIndex);
                    }
                } else {
                    showToast(message);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg, Throwable throwable) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                stopRefreshDelayed();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_login:
                Intent intent = new Intent(this, LoginRegistActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_immeinvest:
                // mainAccount is set before loadAccount shows the invest panel. The checks run in
                // order: real-name first, then the payment account for the current listType, then
                // investing.
                if (!mainAccount.isRealName()) {
                    showCertificateDialog(); //显示实名认证
                } else if (listType == 2 && !mainAccount.isHfHasPayment()) {
                    openThirdPartyPayment();
                } else if (listType == 1 && !mainAccount.isZhsHasPayment()) {
                    //开通浙商账户
                    openZhsAccount();
                } else {
                    // Records the analytics event, then hands the detail, account and listType to
                    // the invest screen; start and end times are passed only when both are
                    // present.
                    AnalyticsWrapper.onEvent(this, EventIds.investP2pObjectContesting);
                    Intent investIntent = new Intent(this, P2pImmeInvestActivity.class);
                    investIntent.putExtra("loanDetail", loanDetail);
                    investIntent.putExtra("profile", mainAccount);
                    investIntent.putExtra("listtype", listType);
                    if (loanDetail.getStartTime() != null && loanDetail.getEndTime() != null) {
                        investIntent.putExtra("starttime", loanDetail.getStartTime());
                        investIntent.putExtra("endtime", loanDetail.getEndTime());
                    }
                    startActivityForResult(investIntent, investRequestCode); //进入立即投资界面
                }
                break;
            case R.id.iv_more:
                // A new content view is inflated on each tap, while the dialog itself is created
                // once and reused.
                final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottomtag, null, false);
                if (bottomSheetDialog == null) {
                    bottomSheetDialog = new BottomSheetDialog(this);
                }
                // Posting waits for layout, so the content height is known; the peek height is set
                // to that full height, so the sheet opens showing all of its content.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) (contentView.getParent()));
                        behavior.setPeekHeight(contentView.getHeight());
                    }
                });
                LinearLayout ll_tag1 = (LinearLayout) contentView.findViewById(R.id.ll_tag1);
                LinearLayout ll_tag2 = (LinearLayout) contentView.findViewById(R.id.ll_tag2);
                LinearLayout ll_tag3 = (LinearLayout) contentView.findViewById(R.id.ll_tag3);
                LinearLayout ll_tag4 = (LinearLayout) contentView.findViewById(R.id.ll_tag4);
                LinearLayout ll_tag5 = (LinearLayout) contentView.findViewById(R.id.ll_tag5);
                TextView signTv1 = (TextView) contentView.findViewById(R.id.tv1);
                TextView signTv2 = (TextView) contentView.findViewById(R.id.tv2);
                TextView signTv3 = (TextView) contentView.findViewById(R.id.tv3);
                TextView signTv4 = (TextView) contentView.findViewById(R.id.tv4);
                TextView commTv1 = (TextView) contentView.findViewById(R.id.tvcom1);
                TextView commTv2 = (TextView) contentView.findViewById(R.id.tvcom2);
                TextView commTv3 = (TextView) contentView.findViewById(R.id.tvcom3);
                TextView commTv4 = (TextView) contentView.findViewById(R.id.tvcom4);

                // All rows are hidden and the free-tag row cleared before the rows are filled from
                // signs.
                ll_tag1.setVisibility(View.GONE);
                ll_tag2.setVisibility(View.GONE);
                ll_tag3.setVisibility(View.GONE);
                ll_tag4.setVisibility(View.GONE);
                ll_tag5.setVisibility(View.GONE);
                ll_tag5.removeAllViews();
                //生成标签
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int rightm = getResources().getDimensionPixelSize(R.dimen.invest_tag_padL);
                params.rightMargin = rightm;
                // Commented signs at indices 0 to 3 fill fixed rows 1 to 4; commented signs at
                // index 4 or later are dropped; every sign without a comment is appended to the
                // fifth row as a tag view.
                for (int ji = 0; ji < signs.size(); ji++) {
                    P2pSign sign = signs.get(ji);
                    if (sign.getComment() != null && !"".equals(sign.getComment()) && ji == 0) {
                        ll_tag1.setVisibility(View.VISIBLE);
                        signTv1.setText(sign.getSignName());
                        SignUtil.applySignStyle(this, signTv1, ji);
                        commTv1.setText(sign.getComment());
                    } else if (sign.getComment() != null && !"".equals(sign.getComment()
                    ) && ji == 1) {
                        ll_tag2.setVisibility(View.VISIBLE);
                        signTv2.setText(sign.getSignName());
                        SignUtil.applySignStyle(this, signTv2, ji);
                        commTv2.setText(sign.getComment());
                    } else if (sign.getComment() != null && !"".equals(sign.getComment()) && ji == 2) {
                        ll_tag3.setVisibility(View.VISIBLE);
                        signTv3.setText(sign.getSignName());
                        SignUtil.applySignStyle(this, signTv3, ji);
                        commTv3.setText(sign.getComment());
                    } else if (sign.getComment() != null && !"".equals(sign.getComment()) && ji == 3) {
                        ll_tag4.setVisibility(View.VISIBLE);
                        signTv4.setText(sign.getSignName());
                        SignUtil.applySignStyle(this, signTv4, ji);
                        commTv4.setText(sign.getComment());
                    } else {
                        if (sign.getComment() != null && !"".equals(sign.getComment())) {
                            continue;
                        }
                        ll_tag5.setVisibility(View.VISIBLE);
                        TextView signView = SignUtil.createSignView(this, loanDetail.getStatusId(), ji);

                        signView.setText(sign.getSignName());
                        ll_tag5.addView(signView, params);
                    }
                }
                Button but_close = (Button) contentView.findViewById(R.id.btn_close);
                if (listType == 1) {
                    but_close.setBackgroundResource(R.drawable.selector_btn_red);
                } else if (listType == 2) {
                    but_close.setBackgroundResource(R.drawable.selector_btn_blue);
                }
                // The close button dismisses the shared dialog field, which is the dialog showing
                // this content.
                but_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.dismiss();
                    }
                });
                bottomSheetDialog.setContentView(contentView);
                bottomSheetDialog.show();
                break;
            // Both protocol links open the same protocol screen and differ only in the title
            // string passed.
            case R.id.tv_risk:
                Intent riskIntent = new Intent(this, TjProtocolActivity.class);
                riskIntent.putExtra("title", getString(R.string.tjs_risk));
                startActivity(riskIntent);
                break;
            case R.id.tv_join:
                Intent joinIntent = new Intent(this, TjProtocolActivity.class);
                joinIntent.putExtra("title", getString(R.string.tjs_join));
                startActivity(joinIntent);
                break;
        }
    }

    /**
     * 延迟结束刷新动画
     */
    private void stopRefreshDelayed() {
        // Stops the spinner after an 800 ms delay rather than at once.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 800);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending requests and nulls the tasks before the activity is torn down.
        if (detailService != null) {
            detailService.cancel();
            detailService = null;
        }
        if (mainAccountTask != null) {
            mainAccountTask.cancel();
            mainAccountTask = null;
        }
        super.onDestroy();
    }

    private void showCertificateDialog() {
        //未认证的dialog
        if (notCertificateDialog == null) {
            // Content and cancel text are set only when the dialog is first created.
            notCertificateDialog = new CertificationDialog(this);
            notCertificateDialog.setContent(R.string.dialog_notCertificate);
            notCertificateDialog.setCancelText(R.string.cancel);
        }
        notCertificateDialog.show();
    }

    private void openThirdPartyPayment() {
        String url = "";
        try {
            // The URL is the recharge base, then "0/", then the URL-encoded login token. UTF-8 is
            // a charset every Java platform must support, so the catch is not expected to run; if
            // it did, url would stay empty.
            url = Url.RECHARGE_URL + 0 + "/" + URLEncoder.encode(LoginSession.getToken(),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title", getResources().getString(R.string.thridPartyPayment));
        intent.putExtra("url", url);
        intent.putExtra("showhotline", true);
        startActivity(intent);
    }

    private void openZhsAccount() {
        Intent intent = new Intent(this, ZhsOpenAccountActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 1000 triggers an explicit refresh here; onResume also refreshes
        // whenever this activity comes back to the front.
        if (requestCode == 1000) {
            refreshData();
        }
    }

    @Override
    public void onRefresh() {
        onRetry();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox gates the button only while its label is the grab-mark text; for any other
        // label the toggle is ignored and the enabled state is left alone.
        if (!investButton.getText().equals(getResources().getString(R.string.grab_mark))) {
            return;
        }
        if (isChecked) {
            investButton.setEnabled(true);
        } else {
            investButton.setEnabled(false);
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Tab 0 shows the info fragment; any other position shows the limit fragment and asks it
        // to load for the current listType every time it is selected.
        highlightTab(position);
        if (position == 0) {
            getSupportFragmentManager().beginTransaction().show(infoFragment).hide(limitFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(limitFragment).hide(infoFragment).commitAllowingStateLoss();
            limitFragment.loadByType(listType);
        }
        scrollView.smoothScrollTo(0, scrollView.getScrollY());
    }


    private void highlightTab(int position) {
        // The selected tab is painted white and the other tab gets the listType tint; positions
        // other than 0 and 1 change nothing. The navigator must have at least two title children.
        int color = listType == 2 ? Color.parseColor("#eaf1fb") : Color.parseColor("#fceceb");
        if (position == 0) {
            ((CommonNavigator) magicIndicator.getNavigator()).getTitleContainer().getChildAt(0).
                    setBackgroundColor(Color.parseColor("#ffffff"));
            ((CommonNavigator) magicIndicator.getNavigator()).getTitleContainer().getChildAt(1).
                    setBackgroundColor(color);
        } else if (position == 1) {
            ((CommonNavigator) magicIndicator.getNavigator()).getTitleContainer().getChildAt(1).
                    setBackgroundColor(Color.parseColor("#ffffff"));
            ((CommonNavigator) magicIndicator.getNavigator()).getTitleContainer().getChildAt(0).
                    setBackgroundColor(color);
        }
    }
}
