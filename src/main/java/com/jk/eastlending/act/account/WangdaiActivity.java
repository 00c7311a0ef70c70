/*
 * Account overview that first shows the cached account result, then refreshes it from the server
 * on every resume and on swipe-to-refresh. Amounts are shown or masked according to a stored
 * preference that the checkbox toggles. Scrolling the content fades the title bar and status-bar
 * strip from transparent to a fixed color. Each action button opens a sub-screen only while the
 * user is logged in and account data is present.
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
import android.widget.ImageView;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.BindCardDialog;
import com.jk.eastlending.model.resultdata.ZhsAccountResult;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.ZhsAccountRequest;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.PreferenceUtil;
import com.jk.eastlending.util.StatusBarUtil;
import com.jk.eastlending.view.TitleViewWithBack;
import com.jk.eastlending.view.countmoney.CountMoneyView;
import com.nineoldandroids.animation.IntEvaluator;

public class WangdaiActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
                                                             View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TitleViewWithBack titleView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The total is not fetched; showMoneyValues computes it from the other four amounts.
     */
    private CountMoneyView totalMoneyView, frozenMoneyView, availMoneyView, dueInMoneyView, dueInProfitView;
    /**
     * These views and the recharge/withdraw bar are hidden when the account reports isZhsBank().
     */
    private View availMoneyLayout, stuffView;
    private View rwBarView, topView;
    private ZhsAccountRequest accountPresenter;
    private ImageView fastBidIcon;
    private BaseDialog tipDialog;
    /**
     * Comes from the disk cache or the latest successful request; it is null when neither exists,
     * which makes canOperate return false.
     */
    private ZhsAccountResult accountResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wangdai);
        // With the status bar hidden through the helper, topView below fills its space so the
        // fading color also covers it.
        getStatusBarHelper().setStatusBarVisible(false);
        accountPresenter = new ZhsAccountRequest();
        initViews();
    }

    @Override
    protected void initViews() {
        final NestedScrollView scrollView = (NestedScrollView)findViewById(R.id.sv_content);
        topView = findViewById(R.id.view_top);
        // sized to the status bar height
        topView.getLayoutParams().height = getStatusBarHelper().getConfig().getStatusBarHeight();
        titleView = (TitleViewWithBack)findViewById(R.id.tvwb_title);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.srl_container);

        totalMoneyView = (CountMoneyView)findViewById(R.id.tv_totalmoney);
        dueInMoneyView = (CountMoneyView)findViewById(R.id.tv_due_in_money);
        availMoneyLayout = findViewById(R.id.ll_avail_money);
        fastBidIcon = (ImageView)findViewById(R.id.iv_fastbid_ind);
        stuffView = findViewById(R.id.v_stuff);

        availMoneyView = (CountMoneyView)findViewById(R.id.tv_avail_money);
        dueInProfitView = (CountMoneyView)findViewById(R.id.tv_due_in_profit);
        frozenMoneyView = (CountMoneyView)findViewById(R.id.tv_freeze_money);
        rwBarView = findViewById(R.id.ll_rw_bar);

        CheckBox hideMoneyBox = (CheckBox)findViewById(R.id.cb_show_money);
        View reChargeBtn = findViewById(R.id.tv_recharge);
        View withDrawBtn = findViewById(R.id.tv_withdraw);
        View fundManageBtn = findViewById(R.id.ll_fundManage);
        View returnDetailBtn = findViewById(R.id.ll_returndetail);
        View fastInvestBtn = findViewById(R.id.ll_fast_invest);
        View investRecordBtn = findViewById(R.id.ll_invest_record);
        View redPaperBtn = findViewById(R.id.ll_redpaper);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The float total makes scrollY/total a fraction of the scrollable range. With
                // content 3000 tall and a viewport of 2000, total is 1000, and scrollY 500 gives
                // 0.5, which IntEvaluator turns into alpha 127.
                float total = v.getChildAt(0).getHeight() - v.getHeight();
                LogUtils.logWarn("scroll_color", "scrollY=" + scrollY + ";total=" + total);
                int argb = new IntEvaluator().evaluate(scrollY / total, 0, 255);
                // Fixed RGB with the computed alpha is applied to both the title and the top
                // strip, so they always match.
                int color = Color.argb(argb, 0xdd, 0x66, 0x5c);
                titleView.setBackgroundColor(color);
                topView.setBackgroundColor(color);
            }
        });

        reChargeBtn.setOnClickListener(this);
        withDrawBtn.setOnClickListener(this);
        fundManageBtn.setOnClickListener(this);
        returnDetailBtn.setOnClickListener(this);
        investRecordBtn.setOnClickListener(this);
        redPaperBtn.setOnClickListener(this);
        fastInvestBtn.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        // The default is true, so amounts are shown until the user unchecks the box. A checked box
        // means visible, despite the variable's name.
        boolean currentShow = PreferenceUtil.getWithDefault("zhs_account_show_money", true, Boolean.class);
        hideMoneyBox.setChecked(currentShow);
        // The listener is attached after setChecked, so restoring the stored value does not fire
        // onCheckedChanged and rewrite the preference.
        hideMoneyBox.setOnCheckedChangeListener(this);

        refreshLayout.setColorSchemeResources(R.color.color_blue);
        int toffset = getResources().getDimensionPixelSize(R.dimen.title_height);
        // Moves the refresh spinner below the title bar: it starts 40 px and ends 140 px under the
        // title height.
        refreshLayout.setProgressViewOffset(false, toffset + 40, toffset + 140);

        // adjust top margin if translucent
        StatusBarUtil helper = getStatusBarHelper();
        boolean translucent = helper.isTranslucent();
        int statusHeight = helper.getConfig().getStatusBarHeight();

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)titleView.getLayoutParams();
        // Adds the status bar height to the layout's own margin only when the bar is translucent.
        // initViews runs once, so the addition does not accumulate.
        lp.topMargin += translucent ? statusHeight : 0;
        lp = (ViewGroup.MarginLayoutParams)totalMoneyView.getLayoutParams();
        lp.topMargin += translucent ? statusHeight : 0;

        // The cached object is keyed by the request URL. Showing it first fills the screen before
        // the network call; a null cache leaves the views untouched.
        DiskCache dc = DiskCache.open(this, DiskCache.CacheMode.OBJECT);
        accountResult = (ZhsAccountResult)dc.get(accountPresenter.getRequestUrl());
        updateAccountView(accountResult);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user is sent away on every return to this screen. Otherwise a refresh
        // starts unless one is already running, which avoids duplicate requests.
        if (!LoginSession.isLoggedIn()) {
            finish();
        } else if (!refreshLayout.isRefreshing()) {
            // Calling setRefreshing(true) from code does not fire onRefresh, so onRetry is called
            // directly.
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
        accountPresenter.execute(this, new ResultCallback<ZhsAccountResult>() {
            @Override
            public void onSuccess(String status, String msg, ZhsAccountResult t) {
                if(status.equals("00")) {
                    // Only a "00" response replaces the held data. Error statuses and failures
                    // keep the previous result and just show a toast.
                    accountResult = t;
                    updateAccountView(accountResult);
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int status, String msg, Throwable e) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner stays for 800 ms after the request ends, so a fast response still
                // shows a visible refresh.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 800);
            }
        });
    }

    private void updateAccountView(ZhsAccountResult profile) {
        if (profile != null) {
            // isZhsBank accounts get no recharge/withdraw bar and no available-money row.
            if (profile.isZhsBank()) {
                rwBarView.setVisibility(View.GONE);
                availMoneyLayout.setVisibility(View.GONE);
                stuffView.setVisibility(View.GONE);
            } else {
                rwBarView.setVisibility(View.VISIBLE);
                availMoneyLayout.setVisibility(View.VISIBLE);
                stuffView.setVisibility(View.VISIBLE);
            }
            // The preference is re-read on every update, so data arriving from the cache or server
            // respects the current mask setting.
            boolean currentShow = PreferenceUtil.getWithDefault("zhs_account_show_money", true, Boolean.class);

            if (currentShow) {
                showMoneyValues(profile);
            } else {
                hideMoneyValues();
            }

            fastBidIcon.setImageResource(profile.isHasOpen() ? R.drawable.ic_fb_open : R.drawable.ic_fb_not_open);
        }
    }

    private void showMoneyValues(@NonNull ZhsAccountResult profile) {
        double dueInPrincipal = profile.getDueInPrincipal();
        dueInMoneyView.setValue(dueInPrincipal, false);

        // Available money is counted as 0 for isZhsBank accounts, matching the hidden row. With
        // principal 1000, interest 50 and frozen 200, the total is 1550 when 300 is available, or
        // 1250 for such an account.
        double availableAmount = profile.isZhsBank() ? 0 : profile.getAvailableAmount();
        availMoneyView.setValue(availableAmount, false);

        double dueInInt = profile.getDueInterest();
        dueInProfitView.setValue(dueInInt, false);

        double frozen = profile.getFrozenAmount();
        frozenMoneyView.setValue(frozen, false);

        totalMoneyView.setValue(availableAmount + dueInPrincipal + dueInInt + frozen, false);
    }

    private void hideMoneyValues() {
        // Masking writes text straight into each view and does not keep the amounts; showing them
        // again needs accountResult.
        dueInMoneyView.setText("****");
        availMoneyView.setText("****");
        dueInProfitView.setText("****");
        frozenMoneyView.setText("****");
        totalMoneyView.setText("****");
    }

    @Override
    public void onClick(View v) {
        // Every branch reads this same snapshot of the account data.
        ZhsAccountResult profile = accountResult;
        switch (v.getId()) {
            case R.id.ll_invest_record:
                // Every action first checks canOperate, so nothing opens before account data
                // exists or after logout.
                if (canOperate()) {
                    Intent intent = new Intent(this, ZhsInvestRecordActivity.class);
                    intent.putExtra("profile", profile);
                    startActivity(intent);
                }
                break;

            case R.id.ll_fundManage:
                if (canOperate()) {
                    Intent intent = new Intent(this, FundManageActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;

            case R.id.ll_returndetail:
                if (canOperate()) {
                    AnalyticsWrapper.onEvent(this, EventIds.mineDetailsOfReturnOfMoney);
                    Intent intent = new Intent(this, ReturnDetailActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;

            case R.id.ll_redpaper:
                if (canOperate()) {
                    Intent intent = new Intent(this, CouponActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;

            case R.id.tv_recharge:
                if (canOperate()) {
                    AnalyticsWrapper.onEvent(this, EventIds.mineDeposit);
                    Intent intent = new Intent(this, ZhsRechargeActivity.class);
                    intent.putExtra("profile", profile);
                    startActivity(intent);
                }
                break;

            case R.id.tv_withdraw:
                if (canOperate()) {
                    AnalyticsWrapper.onEvent(this, EventIds.mineWithdraw);
                    // Withdrawal goes ahead only when the account has a bank card; otherwise the
                    // bind-card dialog appears.
                    if (profile.isBankCard()) {
                        Intent intent = new Intent(this, ZhsWithDrawActivity.class);
                        intent.putExtra("profile", profile);
                        startActivity(intent);
                    } else {
                        showBindCardDialog();
                    }
                }
                break;

            case R.id.ll_fast_invest:
                if (canOperate()) {
                    Intent intent = new Intent(this, ZhsFastBidActivity.class);
                    // Passes the current quick-bid open state, the same flag that picks the
                    // quick-bid icon.
                    intent.putExtra("check", profile.isHasOpen());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accountPresenter != null) {
            accountPresenter.cancel();
            accountPresenter = null;
        }
    }

    private void showBindCardDialog() {
        // The dialog is built lazily once and reused on later taps.
        if (tipDialog == null) {
            tipDialog = new BindCardDialog(this);
        }
        tipDialog.show();
    }

    private boolean canOperate() {
        // Requires both a live login and loaded account data. The profile-based branches in
        // onClick depend on the second condition.
        return LoginSession.isLoggedIn() && accountResult != null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_show_money) {
            // Checking the box redraws the amounts only if data exists; unchecking masks them at
            // once.
            if (isChecked) {
                if (accountResult != null) {
                    showMoneyValues(accountResult);
                }
            } else {
                hideMoneyValues();
            }

            // Saved even when no data is loaded, so updateAccountView and later launches follow
            // the user's last choice.
            PreferenceUtil.put("zhs_account_show_money", isChecked);
        }
    }
}
