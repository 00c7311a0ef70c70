/*
 * Shows the logged-in investor's account page: a title bar that darkens as the page scrolls, money
 * totals for two payment channels, an identity hint bar and a grid of shortcut entries. Cached
 * account data is bound first in initView, then each time the page is shown or resumed
 * checkLoginAndLoad either clears the page for a logged-out user or starts a network load through
 * onRetry. Every result goes through bindAccount, which picks between real, masked or zeroed
 * values using the login state and the saved show-money preference. The accountResult field holds
 * the latest account and gates every shortcut click through isLoggedInWithAccount.
 */
package com.jk.eastlending.fra.invester;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.IntEvaluator;
import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.AccountSettingActivity;
import com.jk.eastlending.act.account.CertificationActivity;
import com.jk.eastlending.act.account.InviteActivity;
import com.jk.eastlending.act.account.LicaiActivity;
import com.jk.eastlending.act.account.MainFundRecordActivity;
import com.jk.eastlending.act.account.MainReturnActivity;
import com.jk.eastlending.act.account.WangdaiActivity;
import com.jk.eastlending.act.account.ZhsOpenAccountActivity;
import com.jk.eastlending.act.score.HuiScoreMainActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.MainAccountTask;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.CertificationDialog;
import com.jk.eastlending.dialog.ThirdPartyPayDialog;
import com.jk.eastlending.dialog.ImportantEventDialog;
import com.jk.eastlending.model.resultdata.MainAccountResult;
import com.jk.eastlending.util.PreferenceUtil;
import com.jk.eastlending.util.StatusBarUtil;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.view.TitleViewWithBack;
import com.jk.eastlending.view.countmoney.CountMoneyView;

/**
 * 我的 - 首页
 */
public class MyPageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Enabled only while logged in; its spinner also acts as the "load in progress" flag that
     * checkLoginAndLoad checks.
     */
    private SwipeRefreshLayout refreshLayout;
    private TitleViewWithBack titleView;
    /**
     * Headline figures, each the sum of the matching value from both channels; see
     * updateMoneyValues.
     */
    private CountMoneyView totalMoney, dueInMoney, availMoney, dueInProfit, freezeMoney;
    /**
     * Per-channel subtotals, which show a "not opened" label instead of a number when that channel
     * has no payment account.
     */
    private CountMoneyView huifuMoney, zhsMoney;
    private TextView hintText;

    /**
     * Shown and animated only when the account's white-user flag is "true"; kept INVISIBLE
     * otherwise, so it still takes its layout space.
     */
    private ImageView whiteUserIcon;
    /**
     * 登录 按钮
     */
    private View loginView;
    /**
     * 提示条
     */
    private View hintBar;
    /**
     * Strip behind the status bar; its height is set to the status bar height and its colour
     * follows the scroll position.
     */
    private View topView;
    /**
     * 理财 视图
     */
    private View financeView;

    /**
     * Request task for the account data; its request URL is also the disk-cache key for the last
     * stored result.
     */
    private MainAccountTask accountPresenter;

    /**
     * Latest account, from the disk cache at start and replaced after each successful load; null
     * means nothing is loaded yet.
     */
    private MainAccountResult accountResult;

    /**
     * 身份未完善 提示对话框
     */
    private BaseDialog messageDialog;

    /**
     * Builds the request task before initView, because initView reads the cache by that task's
     * URL.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mypage, null);

        accountPresenter = new MainAccountTask();
        initView(rootView);
        return rootView;
    }

    /**
     * When isVisible() holds, the load runs with showLoginOnFail cleared. So a logged-out user is sent to
     * tab 0 instead of being pushed to the login screen.
     */
    @Override
    public void onResume() {
        // isVisible() is false while the fragment is hidden, so hidden resumes do nothing and
        // onHiddenChanged handles the load when it is shown.
        super.onResume();
        if (isVisible()) {
            showLoginOnFail = false;
            checkLoginAndLoad();
        }
    }

    /**
     * Chooses what checkLoginAndLoad does for a logged-out user: true opens the login screen,
     * false switches the host to tab 0.
     */
    private boolean showLoginOnFail = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page becomes visible it reloads with the login screen allowed, and hides
        // the status bar so the page draws its own top strip.
        if (!hidden) {
            showLoginOnFail = true;
            checkLoginAndLoad();

            host.getStatusBarHelper().setStatusBarVisible(false);
        } else {
            //停止刷新
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                // Stops the spinner on hide; otherwise a still-running refresh would keep
                // isRefreshing() true and checkLoginAndLoad would skip the next load.
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        NestedScrollView scrollView = rootView.findViewById(R.id.sv_content);
        topView = rootView.findViewById(R.id.view_top);
        // The params object is changed in place, before the first layout pass, so the new height
        // applies without calling setLayoutParams.
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        params.height = host.getStatusBarHelper().getConfig().getStatusBarHeight();

        titleView = rootView.findViewById(R.id.tvwb_title);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_container);
        totalMoney = (CountMoneyView) rootView.findViewById(R.id.tv_totalmoney);
        dueInMoney = (CountMoneyView) rootView.findViewById(R.id.tv_due_in_money);
        availMoney = (CountMoneyView) rootView.findViewById(R.id.tv_avail_money);
        dueInProfit = (CountMoneyView) rootView.findViewById(R.id.tv_due_in_profit);
        freezeMoney = (CountMoneyView) rootView.findViewById(R.id.tv_freeze_money);

        zhsMoney = rootView.findViewById(R.id.tv_zhs_money);
        huifuMoney = rootView.findViewById(R.id.tv_huifu_money);

        CheckBox showCbx = (CheckBox) rootView.findViewById(R.id.cb_show_money);
        View setting = rootView.findViewById(R.id.iv_setting);
        hintBar = rootView.findViewById(R.id.ll_hint_bar);
        View hintClose = rootView.findViewById(R.id.iv_hint_close);
        hintText = (TextView) rootView.findViewById(R.id.tv_hint_bar);

        //快捷菜单
        View fundManage = rootView.findViewById(R.id.ll_fundManage);
        View returndetail = rootView.findViewById(R.id.ll_returndetail);
        View invite = rootView.findViewById(R.id.ll_invite);
        View huiscore = rootView.findViewById(R.id.ll_huiscore);
        View wangdai = rootView.findViewById(R.id.ll_wangdai);
        financeView = rootView.findViewById(R.id.ll_finance);

        View gongyi = rootView.findViewById(R.id.ll_gongyi);
        loginView = rootView.findViewById(R.id.iv_login);
        whiteUserIcon = rootView.findViewById(R.id.tv_hyh);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Full scroll range: content height minus viewport height.
                float total = v.getChildAt(0).getHeight() - v.getHeight();
                LogUtils.logWarn("scroll_color", "scrollY=" + scrollY + ";total=" + total);
                // Alpha grows linearly with scroll. For a range of 600 px, scrollY 300 gives a
                // fraction of 0.5 and alpha 127; at scrollY 0 the bar is transparent.
                int bgColor = Color.argb(new IntEvaluator().evaluate(scrollY / total, 0, 255), 46, 39, 61);

                titleView.setBackgroundColor(bgColor);
                topView.setBackgroundColor(bgColor);
            }
        });
        setting.setOnClickListener(this);
        fundManage.setOnClickListener(this);
        returndetail.setOnClickListener(this);
        invite.setOnClickListener(this);
        huiscore.setOnClickListener(this);
        gongyi.setOnClickListener(this);
        wangdai.setOnClickListener(this);
        financeView.setOnClickListener(this);
        hintClose.setOnClickListener(this);
        loginView.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);

        // The show-money choice is saved and defaults to shown; the listener is attached after
        // setChecked so restoring the saved state does not fire onCheckedChanged.
        boolean showMoney = PreferenceUtil.getWithDefault("main_account_show_money", true, Boolean.class);
        showCbx.setChecked(showMoney);
        showCbx.setOnCheckedChangeListener(this);


        refreshLayout.setColorSchemeResources(R.color.color_blue);
        // Both values below are offsets from the title height, e.g. a 48 px title gives 88 and 188.
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        refreshLayout.setProgressViewOffset(false, titleHeight + 40, titleHeight + 140);


        StatusBarUtil statusBarHelper = host.getStatusBarHelper();
        boolean translucent = statusBarHelper.isTranslucent();
        int statusBarPx = statusBarHelper.getConfig().getStatusBarHeight();

        // With a translucent status bar the content draws under it, so the title and the
        // total-money view are pushed down by its height; otherwise their margins stay as laid
        // out.
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        titleParams.topMargin += (translucent ? statusBarPx : 0);

        ViewGroup.MarginLayoutParams moneyParams = (ViewGroup.MarginLayoutParams) totalMoney.getLayoutParams();
        moneyParams.topMargin += (translucent ? statusBarPx : 0);

        //初始化账户信息
        accountResult = (MainAccountResult) DiskCache.open(host, DiskCache.CacheMode.OBJECT).get(accountPresenter.getRequestUrl());
        // instant is true here, so cached values appear at once without the count animation; if
        // nothing is cached the page shows the logged-out layout.
        bindAccount(accountResult, true);
    }

    /**
     * 是否检查登录后，加载对象
     */
    private void checkLoginAndLoad() {
        // Logged out: pull-to-refresh is turned off and every figure is reset to 0 before
        // redirecting.
        if (!LoginSession.isLoggedIn()) {//未登录
            refreshLayout.setEnabled(false);

            // Passing null forces the logged-out branch of bindAccount.
            bindAccount(null, false);

            if (showLoginOnFail) {
                Intent intent = new Intent(host, LoginRegistActivity.class);
                host.startActivity(intent);
            } else {
                ((InvesterBaseActivity) host).selectTab(0);
            }
        } else {
            refreshLayout.setEnabled(true);
            // A load starts only when refreshLayout.isRefreshing() is false, and the refresh indicator is set
            // first. onRetry clears that indicator when the request finishes.
            if (!refreshLayout.isRefreshing()) {//没有在刷新状态
                //显示刷新状态，真实加载
                refreshLayout.setRefreshing(true);
                onRetry();
            }
        }
    }

    /**
     * 根据用户信息，自动显示和设置页面的控件
     */
    private void bindAccount(MainAccountResult userAccount, boolean instant) {
        // Both a session and an account are needed; a logged-in user with no account yet gets the
        // same layout as a logged-out one.
        if (LoginSession.isLoggedIn() && userAccount != null) {
            loginView.setVisibility(View.GONE);

            //自动设置：提示条显示 与消失
            boolean isCLosed = PreferenceUtil.get("my_bar_close", Boolean.class);
            if (isCLosed) {
                hintBar.setVisibility(View.GONE);
            } else {
                updateHintBar(userAccount);
            }

            //设置 荣誉会员标志
            if ("true".equalsIgnoreCase(userAccount.getWhiteUser())) {
                whiteUserIcon.setVisibility(View.VISIBLE);
                // The icon drawable must be an AnimationDrawable, or this cast fails.
                AnimationDrawable animDrawable = (AnimationDrawable) whiteUserIcon.getDrawable();
                animDrawable.start();
            } else {
                whiteUserIcon.setVisibility(View.INVISIBLE);
            }

            //用户名
            String userName = LoginSession.getUsername();
            titleView.setTitleText(userName);

            // Reads the same preference the checkbox writes, so a reload keeps values masked if
            // the user hid them.
            boolean showMoney = PreferenceUtil.getWithDefault("main_account_show_money", true, Boolean.class);
            if (showMoney) {
                // animate is the inverse of instant: cached binds set values directly, network
                // binds animate them.
                updateMoneyValues(userAccount, !instant);
            } else {
                showMaskedValues(userAccount);
            }
        } else {//未登录
            loginView.setVisibility(View.VISIBLE);
            //提示条不显示
            hintBar.setVisibility(View.GONE);
            //用户名不显示
            titleView.setTitleText(host.getString(R.string.mypage));

            // No animation when clearing, so the zeros appear at once.
            dueInMoney.setValue(0, false);
            availMoney.setValue(0, false);
            dueInProfit.setValue(0, false);
            freezeMoney.setValue(0, false);
            totalMoney.setValue(0, false);

            huifuMoney.setValue(0, false);
            zhsMoney.setValue(0, false);
        }
    }

    /**
     * The a values come from one channel and the b values (the ZCB getters) from the other. Each
     * headline figure adds the two; for example, due-in principal 1000 and ZCB due-in principal
     * 500 show 1500.
     */
    private void updateMoneyValues(@NonNull MainAccountResult userAccount, boolean animate) {
        double a0 = userAccount.getDueInPrincipal();
        double b0 = userAccount.getZCBdueInPrincipal();
        dueInMoney.setValue(a0 + b0, animate);

        double a1 = userAccount.getAvailableAmount();
        // For a ZHS-bank account the ZCB available amount is left out, and because b1 is then 0 it
        // is also left out of the total and the ZHS subtotal.
        double b1 = userAccount.isZhsBank() ? 0 : userAccount.getZCBavailableAmount();
        availMoney.setValue(a1 + b1, animate);

        double a2 = userAccount.getDueInterest();
        double b2 = userAccount.getZCBdueInterest();
        dueInProfit.setValue(a2 + b2, animate);

        double a3 = userAccount.getFrozenAmount();
        double b3 = userAccount.getZCBfrozenAmount();
        freezeMoney.setValue(a3 + b3, animate);

        // Total assets are the sum of all eight parts, so it equals the due-in, available, profit
        // and frozen figures added together.
        double total = a0 + b0 + a1 + b1 + a2 + b2 + a3 + b3;
        totalMoney.setValue(total, animate);

        double hfTotal = 0.0;
        if (userAccount.isHfHasPayment()) {
            // The Huifu subtotal uses only the a values, and the ZHS subtotal below uses only the
            // b values; the two subtotals together also equal the total.
            hfTotal = a0 + a1 + a2 + a3;
            huifuMoney.setValue(hfTotal, animate);
        } else {
            huifuMoney.setText(getString(R.string.not_opened));
        }

        double zhsTotal = 0.0;
        if (userAccount.isZhsHasPayment()) {
            zhsTotal = b1 + b0 + b2 + b3;
            zhsMoney.setValue(zhsTotal, animate);
        } else {
            zhsMoney.setText(getString(R.string.not_opened));
        }
    }

    /**
     * 提示条
     */
    private void updateHintBar(MainAccountResult userAccount) {
        // The bar is shown only for accounts without real-name verification; it opens
        // certification with the confirm dialog turned off.
        if (!userAccount.isRealName()) {
            hintBar.setVisibility(View.VISIBLE);
            hintText.setText(R.string.certificate_hint);

            // The click listener is set again on every bind; each new listener replaces the old
            // one.
            hintBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(host, CertificationActivity.class);
                    intent.putExtra("showConfirmDialog", false);
                    MyPageFragment.this.startActivity(intent);
                }
            });
        } else {
            hintBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the first load, the pull gesture and the view's retry; it does not check the login
     * state itself.
     */
    @Override
    public void onRetry() {
        //加载账户信息
        accountPresenter.execute(this, new ResultCallback<MainAccountResult>() {
            @Override
            public void onSuccess(String code, String message, MainAccountResult result) {
                // Only code "00" counts as success; any other code shows the server's message and
                // keeps the current figures.
                if (code.equals("00")) {
                    MyPageFragment.this.accountResult = result;
                    bindAccount(accountResult, false);

                    // Runs after every successful load, so the status check happens again on each
                    // refresh.
                    showAccountStatusDialog();
                } else {
                    showMessage(message);
                }
            }

            @Override
            public void onFailure(int errorCode, String message, Throwable t) {
                // Network failures show a generic disconnect message and keep what is on screen.
                showMessage(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is cleared 800 ms after the request ends, on success or failure.
                // checkLoginAndLoad will not start a new load until this runs.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 800);
            }
        });
    }

    /**
     * 根据开户、投资与实名状态显示提示对话框
     */
    private void showAccountStatusDialog() {
        // Passes the ZS open, ZS invest and real-name flags of the latest account to the helper,
        // which decides what to show.
        new ImportantEventDialog.RewardDialogHelper(getContext(), accountResult.isZsOpen(), accountResult.isZsInvest(), accountResult.isRealName()).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the request task and drops the reference when the fragment is destroyed.
        if (accountPresenter != null) {
            accountPresenter.cancel();
            accountPresenter = null;
        }
    }

    @Override
    public void onClick(View view) {
        //检验登录与否？  是-》检验身份完善？ 是-》检验 开户？
        MainAccountResult account = accountResult;
        switch (view.getId()) {
            case R.id.iv_setting://设置
                // Passes the loaded account to settings as the "profile" extra.
                if (isLoggedInWithAccount()) {
                    Intent settingIntent = new Intent(host, AccountSettingActivity.class);
                    settingIntent.putExtra("profile", account);
                    startActivity(settingIntent);
                }

                break;
            case R.id.iv_login:
                // Available without any check, since this button is shown only while logged out.
                Intent intent = new Intent(host, LoginRegistActivity.class);
                host.startActivity(intent);
                break;
            case R.id.ll_fundManage://资金记录
                if (isLoggedInWithAccount()) {
                    startActivity(new Intent(host, MainFundRecordActivity.class));
                }
                break;
            case R.id.ll_returndetail://回款明细
                if (isLoggedInWithAccount()) {
                    startActivity(new Intent(host, MainReturnActivity.class));
                }
                break;
            case R.id.ll_wangdai://网贷
                // Order of checks: real-name first, then the ZHS payment account; without one the
                // user is sent to open an account.
                if (isLoggedInWithAccount()) {
                    if (!account.isRealName()) {
                        showMessageDialog(R.string.dialog_notCertificate);
                    } else if (account.isZhsHasPayment()) {
                        Intent wangdaiIntent = new Intent(host, WangdaiActivity.class);
                        startActivity(wangdaiIntent);
                    } else {
                        startActivity(new Intent(host, ZhsOpenAccountActivity.class));
                    }
                }
                break;
            case R.id.ll_finance://理财
                // Same order for the finance entry, but it depends on the Huifu payment account
                // and opens the third-party pay page when that is missing.
                if (isLoggedInWithAccount()) {
                    if (!account.isRealName()) {
                        showMessageDialog(R.string.dialog_notCertificate);
                    } else if (account.isHfHasPayment()) {
                        startActivity(new Intent(host, LicaiActivity.class));
                    } else {
                        ThirdPartyPayDialog.openPayPage(host);
                    }
                }
                break;
            case R.id.ll_invite://邀请好友
                if (isLoggedInWithAccount()) {
                    startActivity(new Intent(host, InviteActivity.class));
                }
                break;
            case R.id.ll_huiscore://汇积分
                if (isLoggedInWithAccount()) {
                    startActivity(new Intent(host, HuiScoreMainActivity.class));
                }
                break;
            case R.id.ll_gongyi://公益
                if (isLoggedInWithAccount()) {
                    Intent mapIntent = new Intent(host, WebviewActivity.class);
                    mapIntent.putExtra("url", Url.WELFARE);
                    mapIntent.putExtra("title", getString(R.string.publicservice));
                    mapIntent.putExtra("enable_close", true);
                    startActivity(mapIntent);
                }

                break;
            case R.id.iv_hint_close:
                // Saves the choice before hiding, so bindAccount keeps the bar hidden on later
                // loads and launches.
                PreferenceUtil.put("my_bar_close", true);
                Animation slideOutAnim = AnimationUtils.loadAnimation(host, R.anim.slide_out_to_top);
                hintBar.startAnimation(slideOutAnim);
                // Visibility is set at once while the slide-out animation plays over the now
                // hidden view.
                hintBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shortcut entries need both a session and loaded account data; while either is missing, taps
     * on them do nothing.
     */
    private boolean isLoggedInWithAccount() {
        return LoginSession.isLoggedIn() && accountResult != null;
    }

    @Override
    public void onRefresh() {
        // Called by the pull gesture, which already shows the spinner, so it goes straight to the
        // load.
        onRetry();
    }

    private void showMessageDialog(int messageId) {
        // Created once and reused; each call swaps in new text before showing.
        if (messageDialog == null) {
            messageDialog = new CertificationDialog(host);
            messageDialog.setCancelText(R.string.cancel);
        }
        messageDialog.setContent(messageId);
        messageDialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.cb_show_money://是否显示资金数值
                // While logged out or with no account data nothing is redrawn, but the preference is
                // still saved. The views keep whatever they showed before.
                if (checked) {
                    if (isLoggedInWithAccount()) {
                        updateMoneyValues(accountResult, false);
                    }
                } else if (isLoggedInWithAccount()) {
                    showMaskedValues(accountResult);
                }
                PreferenceUtil.put("main_account_show_money", checked);
                break;
        }
    }

    /**
     * Hides every figure behind asterisks, but a channel with no payment account still shows "not
     * opened", as in updateMoneyValues.
     */
    private void showMaskedValues(MainAccountResult userAccount) {
        dueInMoney.setText("****");
        availMoney.setText("****");
        dueInProfit.setText("****");
        freezeMoney.setText("****");
        totalMoney.setText("****");

        if (userAccount.isHfHasPayment()) {
            huifuMoney.setText("****");
        } else {
            huifuMoney.setText(getString(R.string.not_opened));
        }

        if (userAccount.isZhsHasPayment()) {
            zhsMoney.setText("****");
        } else {
            zhsMoney.setText(getString(R.string.not_opened));
        }
    }
}
