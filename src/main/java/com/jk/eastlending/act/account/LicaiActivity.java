/*
 * Shows the user's lending account balances on a scrolling screen whose title bar fades in as the
 * content scrolls. On creation it fills the five amount views from an account object cached on
 * disk under the account request's URL. Each onResume that finds the user logged in and no refresh
 * running sends the request again, and a "00" status replaces the held account and redraws the
 * amounts. The show/hide checkbox and showAccount read the same preference key, so the masked
 * "****" state survives restarts. Clicks on the entry views open other screens only when
 * canOperate passes, that is, when logged in with an account loaded.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nineoldandroids.animation.IntEvaluator;
import com.jk.eastlending.R;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.BindCardDialog;
import com.jk.eastlending.model.resultdata.HuifuAccountResult;
import com.jk.eastlending.request.HuifuAccountRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.PreferenceUtil;
import com.jk.eastlending.util.StatusBarUtil;
import com.jk.eastlending.view.TitleViewWithBack;
import com.jk.eastlending.view.countmoney.CountMoneyView;

/**
 * The activity is its own refresh, click and checkbox listener, so all three callbacks share the
 * fields below.
 */
public class LicaiActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TitleViewWithBack titleView;
    private SwipeRefreshLayout refreshLayout;

    private CountMoneyView availMoneyView;//理财账户余额
    private CountMoneyView freezeMoneyView;//出借中金额
    private CountMoneyView dueInPrincipalView;//待收本金
    private CountMoneyView dueInProfitView;//待收收益
    /**
     * Shows the sum of the four amounts above, as computed in showAmounts.
     */
    private CountMoneyView totalMoneyView;

    private View topView;

    private BaseDialog serviceDialog;
    /**
     * Created on the first call to showBindCardDialog and reused after that.
     */
    private BaseDialog bindCardDialog;
    private BaseDialog cardHintDialog;
    /**
     * One request object is reused for every refresh, and its request URL also keys the disk cache
     * read in initViews; onDestroy cancels it and sets it to null.
     */
    private HuifuAccountRequest accountService;
    /**
     * Last account loaded from the cache or the network; it stays null until one arrives, and
     * canOperate and onCheckedChanged depend on it.
     */
    private HuifuAccountResult account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licai);
        getStatusBarHelper().setStatusBarVisible(false);
        // Must exist before initViews, which reads its request URL as the cache key.
        accountService= new HuifuAccountRequest();
        initViews();
    }


    @Override
    protected void initViews() {
        final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.sv_content);
        topView = findViewById(R.id.view_top);
        // The top view is made exactly as tall as the status bar, so it covers that strip and is
        // coloured together with the title in the scroll listener below.
        topView.getLayoutParams().height = getStatusBarHelper().getConfig().getStatusBarHeight();
        titleView = (TitleViewWithBack) findViewById(R.id.tvwb_title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_container);
        totalMoneyView = (CountMoneyView) findViewById(R.id.tv_totalmoney);
        dueInPrincipalView = (CountMoneyView) findViewById(R.id.tv_due_in_money);
        availMoneyView = (CountMoneyView) findViewById(R.id.tv_avail_money);
        dueInProfitView = (CountMoneyView) findViewById(R.id.tv_due_in_profit);
        freezeMoneyView = (CountMoneyView) findViewById(R.id.tv_freeze_money);

        View rechargeView = findViewById(R.id.tv_recharge);
        View withdrawView = findViewById(R.id.tv_withdraw);
        View fundManageView = findViewById(R.id.ll_fundManage);
        View returnDetailView = findViewById(R.id.ll_returndetail);
        View debentureRealizeView = findViewById(R.id.ll_debentureRealize);
        View investRecordView = findViewById(R.id.ll_invest_record);
        View redPaperView = findViewById(R.id.ll_redpaper);
        View reinvestView = findViewById(R.id.ll_reinvest);
        CheckBox showMoneyBox = (CheckBox) findViewById(R.id.cb_show_money);

        //滚动改变标题栏透明度
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View child = v.getChildAt(0);
                // How far the content can scroll: the child's height minus the viewport's height.
                float total = child.getHeight() - v.getHeight();
                LogUtils.logWarn("scroll_color","scrollY="+scrollY+";total="+total);
                // Scroll progress maps linearly to alpha; with total 600 and scrollY 300 the
                // fraction is 0.5 and IntEvaluator gives (int)(0 + 0.5 * 255) = 127.
                float fraction = scrollY / total;
                IntEvaluator evaluator = new IntEvaluator();
                int alpha = evaluator.evaluate(fraction, 0, 255);
                // Only the alpha changes with scrolling; the RGB stays fixed, so the bar goes from
                // transparent at the top to opaque at full scroll.
                int color= Color.argb(alpha,60,71,105);
                titleView.setBackgroundColor(color);
                topView.setBackgroundColor(color);
            }
        });

        rechargeView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
        fundManageView.setOnClickListener(this);
        returnDetailView.setOnClickListener(this);
        debentureRealizeView.setOnClickListener(this);
        investRecordView.setOnClickListener(this);
        redPaperView.setOnClickListener(this);
        reinvestView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The saved state is applied before the listener is attached, so this setChecked does not
        // reach onCheckedChanged and does not rewrite the preference.
        showMoneyBox.setChecked(PreferenceUtil.getWithDefault("huifu_account_show_money",true,Boolean.class));
        showMoneyBox.setOnCheckedChangeListener(this);

        refreshLayout.setColorSchemeResources(R.color.color_blue);
        int titleHeight= getResources().getDimensionPixelSize(R.dimen.title_height);
        // Both spinner offsets sit below the title height; with a 48 px title the spinner moves
        // from 88 to 188 px.
        refreshLayout.setProgressViewOffset(false, titleHeight+40, titleHeight+140);
        StatusBarUtil statusBarUtil = getStatusBarHelper();
        // When the status bar is translucent the layout draws beneath it, so the title and the
        // total view are pushed down by its height; otherwise their margins stay as they are.
        boolean hasSbTr = statusBarUtil.isTranslucent();
        int h = statusBarUtil.getConfig().getStatusBarHeight();
        ViewGroup.MarginLayoutParams params= (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        params.topMargin=(hasSbTr?h:0)+params.topMargin;
        params= (ViewGroup.MarginLayoutParams) totalMoneyView.getLayoutParams();
        params.topMargin+=hasSbTr?h:0;

        // The cached account is shown at once, before any network reply; a null cache result
        // leaves the views untouched because showAccount ignores null.
        account= (HuifuAccountResult) DiskCache.open(this, DiskCache.CacheMode.OBJECT).get(accountService.getRequestUrl());
        showAccount(account);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user is sent away from this screen instead of loading account data.
        if (!com.jk.eastlending.data.LoginSession.isLoggedIn()) {
            LicaiActivity.this.finish();
        } else if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
            onRetry();
        }
    }



    @Override
    public void onRefresh() {
        onRetry();
    }

    @Override
    public void onRetry() {
        accountService.execute(this, new ResultCallback<HuifuAccountResult>() {

            @Override
            public void onSuccess(String status, String msg, HuifuAccountResult result) {
                // Only "00" replaces the account; any other status shows the server message and
                // keeps the old account and figures.
                if (status.equals("00")) {
                    account = result;
                    showAccount(account);
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Throwable t) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Whatever the outcome, the spinner is turned off 800 ms after the request
                // finishes.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 800);
            }
        });
    }



    private void showAccount(HuifuAccountResult account) {
        if(account!=null) {
            // Nothing is drawn for a null account; otherwise the saved preference chooses real
            // figures or the mask.
            boolean isVisible=PreferenceUtil.getWithDefault("huifu_account_show_money",true,Boolean.class);
            if (isVisible) {
                showAmounts(account);
            } else {
                hideAmounts();
            }
        }
    }

    private void showAmounts(@NonNull HuifuAccountResult account){
        double amount1 = account.getDueInPrincipal();
        dueInPrincipalView.setValue(amount1,false);

        double amount2 = account.getAvailableAmount();
        availMoneyView.setValue(amount2,false);

        double amount3 = account.getDueInterest();
        dueInProfitView.setValue(amount3,false);

        double amount4 = account.getFrozenAmount();
        freezeMoneyView.setValue(amount4,false);

        // The total is the plain sum of the four parts; for example 1000 principal + 200 available
        // + 50 interest + 300 frozen gives 1550.
        double total = amount1 + amount2 + amount3 + amount4;
        totalMoneyView.setValue(total,false);
    }


    /**
     * Every amount, the total included, is replaced by the same fixed mask.
     */
    private void hideAmounts() {
        dueInPrincipalView.setText("****");
        availMoneyView.setText("****");
        dueInProfitView.setText("****");
        freezeMoneyView.setText("****");
        totalMoneyView.setText("****");
    }


    @Override
    public void onClick(View v) {
        // A snapshot of the current account; canOperate makes sure it is not null before any
        // branch uses it.
        HuifuAccountResult profile = account;
        switch (v.getId()) {
            case R.id.ll_invest_record:
                if (canOperate()) {
                    Intent intent = new Intent(this, InvestRecordActivity.class);
                    // The account is passed as "profile"; RechargeActivity reads this extra and so
                    // skips its own account request.
                    intent.putExtra("profile", profile);
                    startActivity(intent);
                }
                break;
            case R.id.ll_fundManage:
                if (canOperate()) {
                    Intent intent = new Intent(this, FundManageActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.ll_reinvest:
                if (canOperate()) {
                    Intent intent = new Intent(this, ReinvestActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_debentureRealize:
                if (canOperate()) {
                    AnalyticsWrapper.onEvent(this, EventIds.mineLiquidate);
                    Intent intent = new Intent(this, DebentureRealizeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_returndetail:
                if (canOperate()) {
                    AnalyticsWrapper.onEvent(this, EventIds.mineDetailsOfReturnOfMoney);
                    Intent intent = new Intent(this, ReturnDetailActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.ll_redpaper:
                Intent intent = null;
                if (canOperate()) {
                    intent = new Intent(this, CouponActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.tv_recharge:
                if (canOperate()) {
                    AnalyticsWrapper.onEvent(this, EventIds.mineDeposit);
                    Intent it4 = new Intent(this, RechargeActivity.class);
                    it4.putExtra("profile", profile);
                    startActivity(it4);
                }
                break;
            case R.id.tv_withdraw:
                if (canOperate()) {
                    AnalyticsWrapper.onEvent(this, EventIds.mineWithdraw);
                    //判断是否绑定银行卡
                    if (profile.isBankCard()) {
                        Intent it5 = new Intent(this, WithDrawActivity.class);
                        it5.putExtra("profile", profile);
                        startActivity(it5);
                    } else {
                        showBindCardDialog();
                    }
                }
                break;
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running so its callbacks do not update a destroyed screen.
        if (accountService != null) {
            accountService.cancel();
            accountService = null;
        }
    }


    //提现时提示绑定银行卡
    private void showBindCardDialog() {
        if (bindCardDialog == null){
            bindCardDialog = new BindCardDialog(this);
        }
        bindCardDialog.show();
    }


    //判断是否登录
    private boolean canOperate(){
        // Both checks are needed: the account is null until the cache or a successful request
        // supplies one.
        return LoginSession.isLoggedIn() && account != null;
    }


    /**
     * 监听隐藏金额显示设置
     * **/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        // Only the show-money checkbox is handled here.
        if(buttonView.getId()==R.id.cb_show_money){
            // Turning display on with no account loaded leaves the views as they are; turning it
            // off masks them at once.
            if(b){
                if(account!=null) {
                    showAmounts(account);
                }
            }else {
                hideAmounts();
            }
            // Saved so that showAccount and the next initViews use the same choice.
            PreferenceUtil.put("huifu_account_show_money",b);
        }
    }
}
