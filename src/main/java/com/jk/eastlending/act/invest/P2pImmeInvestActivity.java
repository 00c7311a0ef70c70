/*
 * Lets a user enter an amount for one P2P loan and invest it, either through a Huifu web page
 * (listType 2, the default) or through a direct Zhs invest request (listType 1). Each onResume
 * loads the account that matches listType. The first successful account load goes straight to the
 * red packet list; later ones reload the loan detail first and close the page if the loan has
 * ended. A successful red packet load then calls refreshViews to fill the balances, hint,
 * countdown and input lock. The amount watcher keeps the amount within the loan balance, selects
 * or clears all red packets as the usable coupon total is crossed, and posts a profit and payable
 * update. The invest button runs validateInput and then startInvest, which checks risk level, real
 * name, payment setup and rookie status before either path runs; the Huifu path reports back
 * through onActivityResult.
 */
package com.jk.eastlending.act.invest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.ProtocolActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.ZhsRechargeActivity;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.analytics.InvestTracker;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.CertificationDialog;
import com.jk.eastlending.dialog.EditableDialog;
import com.jk.eastlending.dialog.ImportantEventDialog;
import com.jk.eastlending.dialog.LongTextDialog;
import com.jk.eastlending.dialog.RechargeDialog;
import com.jk.eastlending.dialog.RiskTestDialog;
import com.jk.eastlending.dialog.ThirdPartyPayDialog;
import com.jk.eastlending.dialog.VerifyCodeDialog;
import com.jk.eastlending.model.bean.InvestSuccessBean;
import com.jk.eastlending.model.bean.P2pReinvestDataBean;
import com.jk.eastlending.model.resultdata.HuifuAccountResult;
import com.jk.eastlending.model.resultdata.MainAccountResult;
import com.jk.eastlending.model.resultdata.P2pDetailResult;
import com.jk.eastlending.model.resultdata.PersonRiskInfoAndCommitResult;
import com.jk.eastlending.model.resultdata.RedPaperListResult;
import com.jk.eastlending.model.resultdata.RedPaperResult;
import com.jk.eastlending.model.resultdata.ZhsAccountResult;
import com.jk.eastlending.model.resultdata.ZhsInvestResult;
import com.jk.eastlending.popup.RedPaperPopup;
import com.jk.eastlending.request.HuifuAccountRequest;
import com.jk.eastlending.request.P2pDetailTask;
import com.jk.eastlending.request.RedPaperListRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.SendSmsRequest;
import com.jk.eastlending.request.ZhsAccountRequest;
import com.jk.eastlending.request.ZhsInvestRequest;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.CountDownView;
import com.missmess.swipeloadview.ProgressWheel;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * P2P项目立即投资页面
 */

public class P2pImmeInvestActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private TextView remainText;// 项目剩余
    private TextView availMoneyText;// 账户余额
    private TextView availMoneyZhsText;// 浙商账户余额
    /**
     * Label in front of availMoneyText; refreshViews switches its wording between the Zhs and
     * Huifu account types.
     */
    private TextView availMoneyTipText;
    private EditText investMoneyInput;// 投资金额输入框
    private TextView profitText;// 项目收益
    private TextView rebateText;// 贴息收益
    private TextView rebateYText;// 贴息收益（元）
    private ImageView rebateIcon;// 贴息收益icon
    private TextView redpaperUseText;// 选用的红包提示
    private TextView payMoneyText;// 应付金额
    private TextView paymentModeText;// 支付方式提示
    private View cardMoneyLayout;// 银行卡余额提示
    private View accountMoneyLayout;// 账户余额提示
    private TextView placeholderText;
    private ProgressWheel progressWheel;// 投标时的进度
    private ImageView redpaperIcon;// 红包icon
    /**
     * Yellow tip shown by refreshViews only when the loan balance is below the minimum amount and
     * the input is locked.
     */
    private View tipsLayout;
    private View investButton;// 投标按钮
    /**
     * Fills the largest allowed amount through fillAllInvest; hidden while the input is locked to
     * the remaining balance.
     */
    private Button allInvestButton;
    private Button countDownButton;// 倒计时按钮
    /**
     * Visible while the loan is SCHEDULED; its ticks write HH:MM:SS into countDownButton, and on
     * finish it hands its place back to investButton.
     */
    private CountDownView countDownView;
    /**
     * Hidden for EqualInstallment loans by updateProfitViews.
     */
    private View profitLayout;

    /**
     * Comes from the "profile" intent extra; the recharge, invest and reward dialog paths read its
     * real-name, payment and rookie flags from it.
     */
    private MainAccountResult mainAccount;
    /**
     * Starts as the "loanDetail" intent extra and is replaced by each successful P2pDetailTask
     * result, which loadLoanDetail stamps with elapsedRealtime for the countdown.
     */
    private P2pDetailResult loanDetail;
    private P2pDetailTask p2pDetailService;
    private RedPaperListRequest redpaperListRequest;
    /**
     * Null until the first red packet load; after that the same list object is cleared and
     * refilled, so the reference handed to RedPaperPopup stays the one this class reads.
     */
    private List<RedPaperResult> redpapers;// 标的可用红包列表
    /**
     * Zero means no usable red packets: the label says so and the popup does not open. Otherwise
     * it is the amount at which the watcher selects every packet.
     */
    private double couponAmountUsable;// 标的可用总红包额度
    private ZhsAccountRequest zhsAccountService;
    /**
     * Only one of the two accounts is loaded, chosen by listType in loadAccounts.
     */
    private ZhsAccountResult zhsAccount;// 浙商账户
    private HuifuAccountRequest huifuAccountService;
    private HuifuAccountResult huifuAccount;// 汇付账户
    private ZhsInvestRequest zhsInvestService;
    /**
     * Created lazily in showFrozenInvestDialog; submitZhsInvest cancels it or shows a failure in
     * it when the Zhs account is not opened.
     */
    private VerifyCodeDialog frozenProgressDialog;// 浙商未开户投标弹窗

    private BaseDialog confirmDialog;// 提示认证
    private RedPaperPopup redpaperDialog;
    private LongTextDialog profitRebateDialog;
    private EditableDialog rechargeDialog;
    private ThirdPartyPayDialog openAccountDialog;// 第三方支付充值弹窗
    private RiskTestDialog riskDialog;

    /**
     * Request code for the WebviewActivity started by investHuifu. onActivityResult has a
     * parameter with the same name, so it compares against this.requestCode.
     */
    private final int requestCode = 3215;
    /**
     * Positions in redpapers, rebuilt by refreshRedpaperSelection; the invest paths turn them back
     * into coupon ids, so they only hold while the list keeps its current order.
     */
    private List<Integer> selectedRedpaperIndexes = new ArrayList<>();// 当前选中的红包索引
    /**
     * Sum of the selected packet amounts; it is subtracted from the input amount for the payable
     * text and for both balance checks.
     */
    private double selectedRedpaperAmount;// 当前选用的红包额度
    /**
     * Set once the popup's use button is clicked; after that the amount watcher no longer selects
     * or clears packets on its own.
     */
    private boolean userUsedRedpaper;// 用户是否主动点选過红包
    /**
     * The first account success calls onRetry directly, and later ones go through loadLoanDetail;
     * onResume also shows the title progress only after the first load.
     */
    private boolean firstLoad = true;// 初次载入
    /**
     * Makes updateProfitViews run on the first refreshViews only, so later refreshes do not reset
     * the profit text to 0.00.
     */
    private boolean feeInfoShown = false;// 标志位，标示是否已经展示过待收收益以及贴息收益
    /**
     * Branches differ for other values: P2pDetailTask gets 2 for anything other than 1, while
     * startInvest takes the Zhs path for anything other than 2.
     */
    private int listType = 2;// 1 => ZsOrder, 2 => HfOrder
    /**
     * Keeps the red packet icon pulse to the first successful list load.
     */
    private boolean redpaperAnimated = false;// 标记红包icon是否已經触发過动画

    /**
     * Reads listType and the extras first, because the theme must be set before
     * setLoadingContentLayout inflates the layout. No network call starts here; loading begins in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra the page behaves as the Huifu (2) variant.
        listType = getIntent().getIntExtra("listtype",2);
        Serializable model = getIntent().getSerializableExtra("profile");
        if (model!=null) {
            mainAccount = (MainAccountResult) model;
        }
        if (listType==1) {
            this.setTheme(R.style.investzhs);
        }else if (listType==2) {
            this.setTheme(R.style.investhf);
        }
        setLoadingContentLayout(R.layout.activity_p2pimmeinvest);
        setTitleText(R.string.grab_mark);
        if (listType==1) {
            getTitleBar().setBackgroundColor(Color.parseColor("#ea6458"));
            getStatusBarHelper().setStatusBarColor(Color.parseColor("#ea6458"));
        }else if (listType==2) {
            getTitleBar().setBackgroundColor(Color.parseColor("#548ede"));
            getStatusBarHelper().setStatusBarColor(Color.parseColor("#548ede"));
        }
        // Most later methods read loanDetail without a null check, so the extra is expected to be
        // present.
        Serializable serializable = getIntent().getSerializableExtra("loanDetail");
        if (serializable != null) loanDetail = (P2pDetailResult) serializable;

        zhsAccountService = new ZhsAccountRequest();
        huifuAccountService = new HuifuAccountRequest();
        redpaperListRequest = new RedPaperListRequest();
        zhsInvestService = new ZhsInvestRequest();
        // The task's constructor argument follows listType, with 2 for every value other than 1.
        if (listType==1) {
            p2pDetailService = new P2pDetailTask(1);
        }else{
            p2pDetailService = new P2pDetailTask(2);
        }
        if (selectedRedpaperIndexes == null) {
            selectedRedpaperIndexes = new ArrayList<>();
        }

        showContentState();
        initViews();
        // The listener is bound before refreshViews can call countDownView.start.
        bindCountDownListener();

        //弹窗
        if (listType==2) {
            // Only the Huifu variant shows the reward helper, fed with the Zs-related flags of
            // mainAccount.
            showZsOpenDialog();
        }
    }

    /**
     * Reads three flags from mainAccount, so the "profile" extra must be present when listType is
     * 2.
     */
    private void showZsOpenDialog(){
        ImportantEventDialog.RewardDialogHelper helper = new ImportantEventDialog.RewardDialogHelper(this,mainAccount.isZsOpen(),mainAccount.isZsInvest(),mainAccount.isRealName());
        helper.setExtraValue("open_zs_extra");
        helper.show();
    }

    /**
     * Finds the views, wires the click listeners and installs the amount watcher. tv_use_redpaper
     * is not wired here; RedPaperPopup receives this activity as its click listener, and onClick
     * handles that id.
     */
    @Override
    protected void initViews() {
        remainText = (TextView) findViewById(R.id.tv_remain);
        availMoneyText = (TextView) findViewById(R.id.tv_avail_money);
        availMoneyTipText = (TextView)findViewById(R.id.tv_avail_money_tip);
        availMoneyZhsText = (TextView) findViewById(R.id.tv_avail_money_zhs);
        View rechargeButton = findViewById(R.id.btn_recharge);
        investMoneyInput = (EditText) findViewById(R.id.et_investmoney);
        profitLayout = findViewById(R.id.ll_profit);
        profitText = (TextView) findViewById(R.id.tv_profit);
        rebateText = (TextView)findViewById(R.id.tv_profit_rebate);
        rebateYText = (TextView)findViewById(R.id.tv_profit_rebate_y);
        rebateIcon = (ImageView)findViewById(R.id.iv_profit_rebate_ic);
        View redpaperLayout = findViewById(R.id.ll_redpaper);
        redpaperUseText = (TextView) findViewById(R.id.tv_redpaper_use);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
        paymentModeText = (TextView) findViewById(R.id.tv_paymentmode);
        countDownView = (CountDownView)findViewById(R.id.cdv_countdown_toopen);
        countDownButton = (Button)findViewById(R.id.btn_countdown);
        allInvestButton = (Button)findViewById(R.id.btn_allinvest);
        CheckBox agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree_protocal);
        TextView contractsText = (TextView) findViewById(R.id.tv_contracts);
        cardMoneyLayout = findViewById(R.id.ll_card_money);
        accountMoneyLayout = findViewById(R.id.rl_account_money);
        progressWheel = (ProgressWheel) findViewById(R.id.img_progress);
        redpaperIcon = (ImageView)findViewById(R.id.iv_redp);
        tipsLayout = findViewById(R.id.ll_tips_yel);
        investButton = findViewById(R.id.btn_invest);

        rechargeButton.setOnClickListener(this);
        redpaperLayout.setOnClickListener(this);
        contractsText.setOnClickListener(this);
        investButton.setOnClickListener(this);
        rebateIcon.setOnClickListener(this);
        allInvestButton.setOnClickListener(this);
        // The invest button's enabled state follows the agreement checkbox.
        agreeCheckBox.setOnCheckedChangeListener(this);
        payMoneyText.setText("0.00元");
        // This runs before the watcher is added, so it triggers no update.
        investMoneyInput.setText("");
        investMoneyInput.addTextChangedListener(new TextWatcher() {
            // Records whether the watcher itself selected every packet, so selection flips only
            // when the amount crosses couponAmountUsable, not on every keystroke.
            private boolean allSelected = false;
            private double amount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Removes the pending update from the previous edit, so a quick run of edits
                // leaves only one update queued.
                getHandler().removeCallbacks(updateRunnable);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text, and text starting with ".", count as 0: ".5" gives 0 rather than
                // 0.5.
                if(!StringUtils.isEmptyOrNull(text) && !text.startsWith(".")) {
                    amount = Double.valueOf(text);
                } else {
                    amount = 0d;
                }
                if(loanDetail != null) {
                    String balance = loanDetail.getBalance();
                    // An amount above the remaining balance is replaced by the balance. setText
                    // fires this watcher again, so amount ends up equal to the balance. The
                    // balance is parsed as a double, as in validateInput.
                    if(amount > Double.valueOf(balance)) {
                        investMoneyInput.setText(balance);
                        investMoneyInput.setSelection(balance.length());
                    }
                }

                // Nothing is posted until the red packets have loaded, so the profit and payable
                // texts keep their first values until then.
                if (redpapers != null) {
                    // 用户尚未点选使用过红包
                    if(!userUsedRedpaper) {
                        // 若用户输入金额达到了可使用红包额度
                        if(amount >= couponAmountUsable && !allSelected) {
                            for (RedPaperResult redpaper : redpapers) {
                                redpaper.setSelected(true);
                            }
                            refreshRedpaperSelection();
                            allSelected = true;
                        }

                        // 若金额减少到红包额度一下，且又未选定用户的手动操作，则取消所有选中的红包
                        if(amount < couponAmountUsable && allSelected) {
                            for (RedPaperResult redpaper : redpapers) {
                                redpaper.setSelected(false);
                            }
                            refreshRedpaperSelection();
                            allSelected = false;
                        }
                    }
                    // Posting lets the update run after this edit and any setText it caused have
                    // settled.
                    getHandler().post(updateRunnable);
                }
            }

            // Reads the amount field when it runs, so it uses the latest value. The payable is
            // amount minus the selected packets, floored at 0: an amount of 100 with 120 selected
            // shows 0.00元.
            Runnable updateRunnable = new Runnable() {
                @Override
                public void run() {
                    showExpectedProfit(amount);
                    payMoneyText.setText(String.format("%,.2f元",Math.max(0d, amount - selectedRedpaperAmount)));
                }
            };
        });
    }

    /**
     * Formats each tick as hours, minutes and seconds, with days folded into hours. On finish it
     * swaps the countdown for the invest button.
     */
    private void bindCountDownListener(){

        countDownView.setOnCountListener(new CountDownView.CountDownListener() {
            @Override
            public void onCountStart(CountDownView countDownView, long totalTime) {
                LogUtils.logInfo("cdv_countdown_toopen", "totalTime=" + totalTime + ",now=" + SystemClock.elapsedRealtime());
            }

            @Override
            public void onCountTick(CountDownView countDownView, long totalTime, int day, int hour, int minute, int second) {
                LogUtils.logInfo("cdv_countdown_toopen", "--倒计时中--" + totalTime);
                // 1 day, 2 hours, 3 minutes and 4 seconds gives 26 hours and the text "26:03:04".
                int hours = day * 24 + hour;
                String hstr = String.format("%02d:", hours);
                String mstr = String.format("%02d:", minute);
                String sstr = String.format("%02d", second);
                countDownButton.setText(String.format("%s%s%s", hstr, mstr, sstr));
            }

            @Override
            public void onCountFinish(CountDownView countDownView) {
                LogUtils.logInfo("cdv_countdown_toopen", "end,now=" + SystemClock.elapsedRealtime());
                investButton.setVisibility(View.VISIBLE);
                P2pImmeInvestActivity.this.countDownView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The base class's retry hook reloads only the red packets, which in turn call refreshViews;
     * the accounts are not reloaded here.
     */
    @Override
    public void onRetry() {
        loadRedpapers();
    }

    /**
     * Requests unused packets with a coupon type equal to listType for 1 and 2; for any other
     * value the request keeps its earlier settings.
     */
    private void loadRedpapers() {
        if (listType==1) {
            redpaperListRequest.setStatus("unused");
            redpaperListRequest.setCouponType(1);
        }else if (listType==2) {
            redpaperListRequest.setStatus("unused");
            redpaperListRequest.setCouponType(2);
        }
        redpaperListRequest.execute(this, new ResultCallback<RedPaperListResult>() {
            @Override
            public void onSuccess(String code, String msg, RedPaperListResult result) {
                // "00" is the success code; any other code only shows the server message.
                if (code.equals("00")) {
                    couponAmountUsable = result.getCouponAmountUsable();
                    if(!redpaperAnimated) {
                        playPulseAnimation(redpaperIcon, 0.9f, 1.1f, 10.0f, 1000);
                        redpaperAnimated = true;
                    }
                    List<RedPaperResult> pager = result.getCoupons().getResults();
                    // On later loads, each new item takes the selected flag of the old item at the
                    // same position, but only when both lists have the same size. For example, 3
                    // old items with the second selected and 3 new items leave the second
                    // selected; 4 new items keep the server's flags.
                    if(redpapers == null) {
                        redpapers = new ArrayList<>();
                        redpapers.addAll(pager);
                    } else {
                        if(redpapers.size() == pager.size()) {
                            for(int i = 0; i < redpapers.size(); i++) {
                                RedPaperResult r1 = redpapers.get(i);
                                RedPaperResult r2 = pager.get(i);
                                if(r2 != null) {
                                    r2.setSelected(r1.isSelected());
                                }
                            }
                        }
                        // Clearing and refilling keeps the same list object; the indexes are
                        // rebuilt when refreshViews calls refreshRedpaperSelection.
                        redpapers.clear();
                        redpapers.addAll(pager);
                    }
                    // refreshViews needs both the red packet list and loanDetail, so it runs only
                    // after the list arrives.
                    refreshViews();
                }else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int errCode, String msg, Throwable e) {
                // Network failures only toast, and refreshViews does not run.
                showToast(R.string.error_disconnect);
            }
        });
    }

    /**
     * 查询具体项目
     */
    public void loadLoanDetail() {
        // Fetches the current detail for the same loanId. An ended loan closes the page; otherwise
        // the flow continues into onRetry and refreshViews.
        p2pDetailService.setProjectId(loanDetail.getLoanId());
        p2pDetailService.execute(this, new ResultCallback<P2pDetailResult>() {
            @Override
            public void onSuccess(String code, String msg, P2pDetailResult result) {
                if (code.equals("00")) {
                    loanDetail = result;
                    // The stamp lets refreshViews subtract the time that has passed since this
                    // response from getTimeBeforeOpen.
                    loanDetail.setCurrentTime(SystemClock.elapsedRealtime());
                    if (loanDetail.getStatusId().equals("SCHEDULED")) {
                        long timer = loanDetail.getTimeBeforeOpen();
                        // A negative time means the opening moment has passed, so the status is
                        // set to OPENED locally and refreshViews shows the invest button instead
                        // of a countdown.
                        if (timer < 0) {
                            loanDetail.setStatusId("OPENED");
                        }
                    }

                    // CLEARED, SETTLED and FINISHED all end the page with a toast.
                    if("CLEARED".equals(loanDetail.getStatusId()) || "SETTLED".equals(loanDetail.getStatusId()) || "FINISHED".equals(loanDetail.getStatusId())) {
                        showToast(R.string.tip_finished);
                        finish();
                    } else {
                        onRetry();
                    }
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int errCode, String msg, Throwable e) {
                showToast(R.string.error_disconnect);
            }
        });
    }

    /**
     * Runs only after a successful red packet load. It needs both redpapers
     * (refreshRedpaperSelection walks it) and loanDetail to be non-null.
     */
    private void refreshViews() {
        refreshRedpaperSelection();
        // Zhs in bank-card mode shows the last four characters of getZhsPaymentAccount, so that
        // value must be at least four long; a value ending in 1234 shows "尾号1234". Otherwise the
        // account balance row is used.
        if (listType==1 && zhsAccount != null) {
            availMoneyZhsText.setText(String.format("%,.2f元", zhsAccount.getAvailableAmount()));
            if (zhsAccount.isZhsBank()) {
                int length = mainAccount.getZhsPaymentAccount().length();
                String cardNum = mainAccount.getZhsPaymentAccount().substring(length-4);
                paymentModeText.setText("浙商银行储蓄卡(尾号"+cardNum+")");
                cardMoneyLayout.setVisibility(View.VISIBLE);
                accountMoneyLayout.setVisibility(View.GONE);
            }else{
                availMoneyText.setText(String.format("%,.2f元", zhsAccount.getAvailableAmount()));
                paymentModeText.setText("网贷账户余额支付");
                availMoneyTipText.setText("网贷账户余额：");
                cardMoneyLayout.setVisibility(View.GONE);
                accountMoneyLayout.setVisibility(View.VISIBLE);
            }
        }else if (listType==2 && huifuAccount != null) {
            cardMoneyLayout.setVisibility(View.GONE);
            accountMoneyLayout.setVisibility(View.VISIBLE);
            paymentModeText.setText("投资账户余额支付");
            availMoneyTipText.setText("投资账户余额：");
            availMoneyText.setText(String.format("%,.2f元", huifuAccount.getAvailableAmount()));
        }
        // The balance string is shown with grouping and two decimals: "12345.5" becomes
        // "12,345.50元".
        remainText.setText(String.format("%,.2f元", Double.parseDouble(loanDetail.getBalance())));
        String minAmount = loanDetail.getMinAmount();// 起投金额
        investMoneyInput.setHint(minAmount + "元起投，"
                + loanDetail.getStepAmount() + "元递增");

        // 标是否已经开放
        if("SCHEDULED".equals(loanDetail.getStatusId())) {
            long timer = loanDetail.getTimeBeforeOpen();
            long ct = loanDetail.getCurrentTime();
            long timer2 = timer - (SystemClock.elapsedRealtime() - ct);
            countDownView.setVisibility(View.VISIBLE);
            investButton.setVisibility(View.GONE);
            countDownView.start(timer2);
        } else {
            countDownView.setVisibility(View.GONE);
            investButton.setVisibility(View.VISIBLE);
        }

        if(!feeInfoShown) {
            updateProfitViews();
            feeInfoShown = true;
        }

        String balance = loanDetail.getBalance();// 满标
        // When less than the minimum remains, the whole balance is the only allowed amount. The
        // input is filled and locked, and the all-in button is hidden. Both strings are parsed as
        // doubles, as in validateInput.
        if (Double.valueOf(balance) < Double.valueOf(minAmount)) {
            // setText runs the amount watcher, which caps the value at the balance and posts the
            // profit and payable update.
            investMoneyInput.setText(balance);
            investMoneyInput.setEnabled(false);
            tipsLayout.setVisibility(View.VISIBLE);
            allInvestButton.setVisibility(View.GONE);
        }else{
            investMoneyInput.setEnabled(true);
            tipsLayout.setVisibility(View.GONE);
            allInvestButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EqualInstallment hides the profit block. Otherwise the profit text is reset to 0.00, and the
     * rebate row is shown only when getRebate parses to a non-zero number, so "0" and "0.00" both
     * hide it.
     */
    private void updateProfitViews() {
        // 等额本息不展示收益
        if(!"EqualInstallment".equals(loanDetail.getRepayMethodId())) {
            profitLayout.setVisibility(View.VISIBLE);
            profitText.setText("0.00");// 收益
            if(Float.valueOf(loanDetail.getRebate()) != 0) {
                rebateText.setVisibility(View.VISIBLE);
                rebateYText.setVisibility(View.VISIBLE);
                rebateText.setText("");
                rebateYText.setText("");
                rebateIcon.setVisibility(View.VISIBLE);
            } else {
                rebateText.setVisibility(View.GONE);
                rebateYText.setVisibility(View.GONE);
                rebateIcon.setVisibility(View.GONE);
            }
        } else {
            profitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every branch that needs a check shows its own dialog or toast and stops there.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge://充值
                // Recharge first needs real-name status, then payment setup for the active type.
                // Zhs then opens ZhsRechargeActivity with zhsAccount, and Huifu opens the recharge
                // dialog.
                if (!mainAccount.isRealName()) {
                    showWaitDialog(R.string.dialog_notCertificate_recharge);
                } else {
                    // && binds tighter than ||, so this reads as (type 1 without Zhs payment) or
                    // (type 2 without Hf payment).
                    if (listType==1 && !mainAccount.isZhsHasPayment() || listType==2 && !mainAccount.isHfHasPayment()) {
                        showRechargeDialog2();
                    } else{
                        if (listType==1){
                            Intent intent = new Intent(this,ZhsRechargeActivity.class);
                            intent.putExtra("profile",zhsAccount);
                            startActivity(intent);
                        }else {
                            showRechargeDialog(false);
                        }
                    }
                }
                break;
            case R.id.tv_contracts:
                AnalyticsWrapper.onEvent(this, EventIds.investP2pContracts);
                Intent intent = new Intent(P2pImmeInvestActivity.this, ProtocolActivity.class);
                intent.putExtra("loanId", loanDetail.getLoanId());
                intent.putExtra("type", listType);
                startActivity(intent);
                break;
            case R.id.btn_invest:
                // validateInput shows its own toast when it returns false.
                if (validateInput()) {
                    AnalyticsWrapper.onEvent(this, EventIds.investP2pInvestmentConfirm);
                    startInvest();
                }
                break;
            case R.id.ll_redpaper:
                // A usable total of 0 shows a toast instead of opening the popup.
                if (couponAmountUsable != 0) {
                    showRedpaperDialog();
                }
                else {
                    showToast(R.string.tip_redpaper_none);
                }
                break;
            case R.id.iv_profit_rebate_ic:
                showProfitRebateDialog();
                break;
            case R.id.btn_allinvest:
                fillAllInvest();
                break;
            // Comes from the popup, which has this activity as its listener. It marks the choice
            // as manual so the watcher stops toggling, then rereads the isSelected flags from the
            // shared list.
            case R.id.tv_use_redpaper:
                userUsedRedpaper = true;
                refreshRedpaperSelection();
                break;
            default:
                break;
        }
    }

    // 刷新红包选择，selectedRedpaperIndexes存储被选中的项索引；selectedRedpaperAmount存储选中红包额度
    // 根据选中的红包额度更新应付金额
    private void refreshRedpaperSelection() {
        // Rebuilt from scratch on each call because the list contents may have been replaced.
        // Amounts 10, 20 and 5 with the first and third selected give indexes [0, 2] and a sum of
        // 15.
        selectedRedpaperIndexes.clear();
        double sum = 0d;
        for (int i = 0; i < redpapers.size(); i++) {
            if(redpapers.get(i).isSelected()) {
                selectedRedpaperIndexes.add(i);
                sum += redpapers.get(i).getAmount();
            }
        }
        selectedRedpaperAmount = sum;
        // The label has three states: no usable packets, an available total with none chosen, or
        // the chosen total in red.
        if (couponAmountUsable == 0) {
            redpaperUseText.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack6));
            redpaperUseText.setText("无可用红包");
        } else {
            if(selectedRedpaperIndexes.size() == 0) {
                redpaperUseText.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack6));
                redpaperUseText.setText(String.format("%.0f元可用", couponAmountUsable));
            } else {
                redpaperUseText.setText(String.format("已用红包%.0f元", selectedRedpaperAmount));
                if (listType==1){
                    redpaperUseText.setTextColor(Color.parseColor("#f63046"));
                }else{
                    redpaperUseText.setTextColor(Color.parseColor("#f63046"));
                }
            }
        }

        // 刷新应付金额
        String payment = investMoneyInput.getText().toString().replace(",", "").trim();
        double investAmount = Double.valueOf(payment.equals("") ? "0" : payment);
        payMoneyText.setText(String.format("%,.2f元", Math.max(0d, investAmount - selectedRedpaperAmount)));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_agree_protocal:// 自投协议checkbox
                // The button can be pressed only while the agreement box is checked.
                investButton.setEnabled(isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the formula from getInvestMethod: MONTH uses the installment formula with 12 periods,
     * DAY_365 and DAY365 use simple interest over 365, DAY_360 and DAY360 over 360, and anything
     * else shows 0.00. getInvestMethod must not be null, since a switch on a String throws on
     * null. EqualInstallment writes nothing.
     */
    private void showExpectedProfit(double amount) {
        // 待收取收益（元）
        int money_limit_min = Integer.valueOf(loanDetail.getInvestDays());// 投资期限
        String repayMethodId = loanDetail.getRepayMethodId();// 还款方式
        String investMethodId = loanDetail.getInvestMethod();
        // Both rates are percent strings, so "8.5" becomes 0.085. Dividing by 100 always
        // terminates, so divide without a scale does not throw.
        BigDecimal rate = new BigDecimal(loanDetail.getRate()).divide(new BigDecimal("100"));// 基础利率
        BigDecimal subsidy = new BigDecimal(loanDetail.getRebate()).divide(new BigDecimal("100"));// 贴息利率
        boolean isJinKou = false;
        // The isJinKou flag is true for these two series and is passed only to the simple-interest
        // formula.
        if ("TIANJINSUO_LOAN".equals(loanDetail.getSeries()) || "WUJINSUO_LOAN".equals(loanDetail.getSeries())) {
            isJinKou = true;
        }

        if (!"EqualInstallment".equals(repayMethodId)) {// 非等额本息按月还款
            String earning;     // 投资收益
            String subsidyEarning;  // 投资贴息
            char investType;    // 年化收益计息方法 M 月化，C 日化
            int netdays;
            switch (investMethodId) {
                case "DAY_365"://按天计息  按照365天计算
                    investType = 'C';
                    netdays = 365;
                    break;
                case "DAY365"://按天计息  按照365天计算
                    investType = 'C';
                    netdays = 365;
                    break;
                case "MONTH"://按月计息
                    investType = 'M';
                    netdays = 12;
                    break;
                case "DAY_360"://按天计息  按照360天计算
                    investType = 'C';
                    netdays = 360;
                    break;
                case "DAY360"://按天计息  按照360天计算
                    investType = 'C';
                    netdays = 360;
                    break;
                default:
                    investType = ' ';
                    netdays = 0;
                    break;
            }
            switch (investType) {
                case 'M':   // 月化
                    earning = CommonUtils.calculateInstallmentAmount(amount, rate.doubleValue(), money_limit_min, netdays);
                    // The subsidy formula runs only for a non-zero rate; otherwise the subsidy
                    // stays "0.00".
                    subsidyEarning = subsidy.doubleValue() != 0 ? CommonUtils.calculateInstallmentAmount(amount, subsidy.doubleValue(), money_limit_min, netdays) : "0.00";
                    break;
                case 'C':   // 日化
                    earning = CommonUtils.calculateSimpleInterest(amount, rate.doubleValue(), money_limit_min, netdays, isJinKou);
                    subsidyEarning = subsidy.doubleValue() != 0 ? CommonUtils.calculateSimpleInterest(amount, subsidy.doubleValue(), money_limit_min, netdays, isJinKou) : "0.00";
                    break;
                default:
                    earning = "0.00";
                    subsidyEarning = "0.00";
                    break;
            }
            profitText.setText(String.format("%1$s", earning));
            // Rebate text is written only when the subsidy is non-zero, matching the visibility
            // that updateProfitViews set.
            if(subsidy.doubleValue() != 0) {
                rebateText.setText(String.format(" + %1$s", subsidyEarning));
                rebateYText.setText("元");
            }
        }
    }

    /**
     * 汇付投资
     */
    private void investHuifu(double available) {
        // Builds P2P_WEB_URL followed by loanId/amount/encodedToken/ids and opens it in
        // WebviewActivity for a result.
        String payment = investMoneyInput.getText().toString().replace(",","").trim();
        double investAmount = Double.valueOf(payment.equals("") ? "0" : payment);
        //投资金额大于账户可用余额时弹出充值对话框
        if(available < (investAmount - selectedRedpaperAmount)) {
            showRechargeDialog(true);
        } else {
            StringBuilder sb = new StringBuilder(Url.P2P_WEB_URL);
            try {
                sb.append(loanDetail.getLoanId());
                sb.append("/");
                // String.valueOf on a double keeps a decimal, so 1000 is sent as "1000.0".
                sb.append(String.valueOf(investAmount));
                sb.append("/");
                // UTF-8 is a charset every Java platform supports, so the catch block does not run
                // for this call.
                sb.append(URLEncoder.encode(LoginSession.getToken(), "UTF-8"));
                sb.append("/");
                // Each id is followed by a comma, so ids 7 and 9 give "7,9,"; with none selected
                // the URL ends in "/".
                for (Integer index : selectedRedpaperIndexes) {
                    RedPaperResult redpaper = redpapers.get(index);
                    sb.append(redpaper.getId());
                    sb.append(",");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("title", getResources().getString(R.string.p2pinvest));
            intent.putExtra("url", sb.toString());
            intent.putExtra("type",listType);
            // The outcome comes back through onActivityResult using the 212, 213 and 214 result
            // codes.
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 浙商投资，未开户时先弹出验证码对话框
     * @param available 账户可用余额
     */
    private void investZhs(double available) {
        // Same amount parsing as investHuifu, but a shortfall only toasts here instead of opening
        // the recharge dialog.
        String payment = investMoneyInput.getText().toString().replace(",","").trim();
        double investAmount = Double.valueOf(payment.equals("") ? "0" : payment);
        //判断金额
        if(available < (investAmount - selectedRedpaperAmount)) {
            showToast("余额不足");
        }else{
            //红包id
            StringBuffer buffer = new StringBuffer();
            for (Integer index : selectedRedpaperIndexes) {
                buffer.append(redpapers.get(index).getId());
                buffer.append(",");
            }
            final String couponIdString = buffer.toString();
            // An account that is not opened goes through the SMS code dialog. Otherwise, including
            // when zhsAccount is null, the button shows progress, is disabled, and the request is
            // sent after 1000 ms with an empty confirm code.
            if(zhsAccount!=null && !zhsAccount .isHasOpen()){
                showFrozenInvestDialog(investAmount, couponIdString);
            }else{
                progressWheel.setVisibility(View.VISIBLE);
                ((Button) investButton).setText("投标中");
                investButton.setEnabled(false);
                progressWheel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitZhsInvest(investAmount, "", couponIdString);
                    }
                }, 1000);
            }
        }
    }

    /**
     * 点击投标按钮
     */
    public void startInvest() {

        //开启风险评测
        String riskLevels = loanDetail.getRiskLevels();
        // The risk check comes first. A cached "personrisk" result from DiskCache takes priority
        // over mainAccount's, and a failed level match opens RiskTestDialog and stops.
        if (loanDetail.getIsRisk() == 1 && !StringUtils.isEmptyOrNull(riskLevels)) {
            DiskCache diskCache= DiskCache.open(this, DiskCache.CacheMode.OBJECT);
            PersonRiskInfoAndCommitResult resultRisk =null;
            if(diskCache!=null){
                resultRisk =(PersonRiskInfoAndCommitResult) diskCache.get("personrisk");
            }
            if(resultRisk==null){
                resultRisk = mainAccount.getRiskResult();
            }
            boolean ispass = RiskTestDialog.isPassed(resultRisk,riskLevels);
            if (!ispass) {
                showRiskDialog(resultRisk,riskLevels);
                return;
            }
        }

        //判断是否实名认证
        if (!mainAccount.isRealName()) {
            showWaitDialog(R.string.dialog_notCertificate_invest);
        } else {

            // After the risk check the order is real name, then payment setup for the active type,
            // then rookie status.
            if (listType==1 && !mainAccount.isZhsHasPayment() || listType==2 && !mainAccount.isHfHasPayment()) {
                showRechargeDialog2();
            } else{
                // A rookie-only loan opened by a non-rookie toasts and closes the whole page.
                if (loanDetail.isRookieLoan()) {
                    if(!mainAccount.isRookie()) {
                        showToast(R.string.tip_newman_only);
                        finish();
                    } else {
                        if (listType==2){
                            // The balance passed in is that of the loaded account, so the matching
                            // account request must have succeeded first.
                            investHuifu(huifuAccount.getAvailableAmount());
                        }else {
                            investZhs(zhsAccount.getAvailableAmount());
                        }
                    }
                } else {
                    if (listType==2){
                        investHuifu(huifuAccount.getAvailableAmount());
                    }else {
                        investZhs(zhsAccount.getAvailableAmount());
                    }
                }
            }
        }
    }

    /**
     * 账户信息：银行卡余额
     */
    private void loadAccounts() {
        // Values other than 1 and 2 load no account, so no red packets or refreshViews follow.
        if (listType==1){
            loadZhsAccount();
        }else if (listType==2){
            loadHuifuAccount();
        }
    }

    // 汇付「账户余额」需要加载
    private void loadHuifuAccount() {
        // The first success moves on to the red packets. Later successes reload the loan detail,
        // which leads to the same place. onFinish hides the title progress that onResume shows on
        // later loads.
        huifuAccountService.execute(this, new ResultCallback<HuifuAccountResult>() {
            @Override
            public void onSuccess(String code, String msg, HuifuAccountResult result) {
                if (code.equals("00")) {
                    huifuAccount = result;
                    if (firstLoad) {
                        onRetry();
                        firstLoad = false;
                    }else {
                        loadLoanDetail();
                    }
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int errCode, String msg, Throwable e) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getTitleBar().hideProgress();
            }
        });
    }

    // 浙商「银行卡余额」需要加载
    private void loadZhsAccount() {
        // Same sequence as loadHuifuAccount, but for the Zhs account.
        zhsAccountService.execute(this, new ResultCallback<ZhsAccountResult>() {
            @Override
            public void onSuccess(String code, String msg, ZhsAccountResult result) {
                if (code.equals("00")) {
                    zhsAccount = result;
                    if (firstLoad) {
                        onRetry();
                        firstLoad = false;
                    }else {
                        loadLoanDetail();
                    }
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int errCode, String msg, Throwable e) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getTitleBar().hideProgress();
            }
        });
    }

    // 展示红包选择弹窗
    private void showRedpaperDialog() {
        // Created once with the shared list, this activity as click listener and listType; each
        // later open only passes in the current selected indexes.
        if(redpaperDialog == null) {
            redpaperDialog = new RedPaperPopup(P2pImmeInvestActivity.this, redpapers, P2pImmeInvestActivity.this,listType);
        }

        redpaperDialog.setSelectedIndexes(selectedRedpaperIndexes);
    }

    /**
     * isRecharge true comes from the Huifu shortfall check and uses the isrecharge title; the
     * recharge button passes false.
     */
    private void showRechargeDialog(boolean isRecharge) {
        if(rechargeDialog == null) {
            rechargeDialog = new RechargeDialog(this);
        }

        if (isRecharge) {
            rechargeDialog.setTitle(R.string.isrecharge);
        } else {
            rechargeDialog.setTitle(R.string.recharge);
        }
        rechargeDialog.show();
    }

    /**
     * One CertificationDialog is reused, and its title is switched between the recharge and invest
     * messages.
     */
    private void showWaitDialog(int str) {
        if(confirmDialog == null) {
            confirmDialog = new CertificationDialog(this);
            confirmDialog.setCancelText(R.string.cancel);
        }
        confirmDialog.setTitle(str);

        confirmDialog.show();
    }

    /**
     * Shown when the active account type has no payment set up.
     */
    private void showRechargeDialog2() {
        if (openAccountDialog == null) {
            openAccountDialog = new ThirdPartyPayDialog(this);
        }
        openAccountDialog.show();
    }

    /**
     * Reuses one RiskTestDialog and fills it with the user's result and the loan's required levels
     * before showing it.
     */
    private void showRiskDialog(PersonRiskInfoAndCommitResult resultRisk,String riskStr) {
        if (riskDialog == null) {
            riskDialog = new RiskTestDialog(this);
        }
        riskDialog.showResult(resultRisk,riskStr);
        riskDialog.show();
    }

    /**
     * Checks run in order and the first failure toasts and returns false. With a minimum of 100, a
     * step of 50, a balance of 10000 and a maximum of 5000: 175 fails on the step (75 % 50 = 25),
     * 6000 fails on the maximum, and 250 passes.
     */
    @Override
    public boolean validateInput() {
        String amount = investMoneyInput.getText().toString().replace(",", "").trim();
        // 当前投资金额
        double investAmount = Double.valueOf((amount.equals("") ? "0" : amount));
        double minAmount = Double.valueOf(loanDetail.getMinAmount());// 起投金额
        double balance = Double.valueOf(loanDetail.getBalance());// 项目结余
        double maxAmount = Double.valueOf(loanDetail.getMaxAmount());// 最大投资额度
        double stepAmount = Double.valueOf(loanDetail.getStepAmount());// 投资递增
        boolean result = true;

        // 项目满标，剩余可投额不足起投金额，不须要检查投资额度
        if(balance < minAmount) {

        }
        // 项目剩余可投额 > 起投金额
        else {
            // 投资金额 < 起投金额
            if(investAmount < minAmount) {
                showToast("起投金额为" + loanDetail.getMinAmount() + "元");
                result = false;
            }
            // 投资金额 > 项目结余
            else if(investAmount > balance) {
                showToast("投资金额需小于等于项目剩余金额");
                result = false;
            }
            // 投资金额 > 最大投资额度
            else if(investAmount > maxAmount) {
                showToast("单笔最大投资金额为" + loanDetail.getMaxAmount() + "元");
                result = false;
            }
            // (投资金额 - 起投金额) % 递增金额 ≠ 0
            else if((investAmount - minAmount) % stepAmount != 0) {
                showToast("投资金额不正确！"
                        + loanDetail.getMinAmount() + "元起投，"
                        + loanDetail.getStepAmount() + "元递增");
                result = false;
            }
            // 选用红包总额 > 投资金额
            else if(investAmount < selectedRedpaperAmount) {
                showToast("已选红包金额不能大于投资金额");
                result = false;
            } else if(listType==1){
                if (investAmount==selectedRedpaperAmount){
                    showToast("投资金额必须大于红包使用金额");
                    result = false;
                }else{
                    result = true;
                }
            }
        }
        return result;
    }

    private void showProfitRebateDialog() {
        if(profitRebateDialog == null) {
            profitRebateDialog = new LongTextDialog(this);
        }
        // Rebate help text appears only when the rebate row is visible; otherwise the content id
        // is 0.
        int content = rebateText.getVisibility() == View.VISIBLE ? R.string.profit_rebate_tip : 0;
        profitRebateDialog.setContent(content);
        profitRebateDialog.show();
    }

    @Override
    public void onDestroy() {
        // The countdown is stopped and the pending account, red packet and detail requests are
        // cancelled and cleared.
        super.onDestroy();
        countDownView.stop();
        if (huifuAccountService != null) {
            huifuAccountService.cancel();
            huifuAccountService = null;
        }
        if (zhsAccountService != null) {
            zhsAccountService.cancel();
            zhsAccountService = null;
        }
        if (redpaperListRequest != null) {
            redpaperListRequest.cancel();
            redpaperListRequest = null;
        }
        if (p2pDetailService != null) {
            p2pDetailService.cancel();
            p2pDetailService = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the account, so balances refresh after returning from recharge; the
        // title progress is shown only after the first load.
        if (firstLoad) {
            loadAccounts();
        } else {
            getTitleBar().showProgress();
            loadAccounts();
        }
    }

    /**
     * Request code 1000 closes this page. For the web invest code, 212 sets the same result and
     * closes, 214 opens the reinvest page, and 213 is only tracked, so the page stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1000) {
            P2pImmeInvestActivity.this.finish();
        }
        else if(requestCode == this.requestCode) {
            // 213 => 失败; 212 => 成功; 214 => 成功并进入续投页
            if(resultCode == 213) {
                InvestTracker.trackInvestFailure(this);
            } else if(resultCode == 212 ) {
                InvestTracker.trackInvestSuccess(this, investMoneyInput.getText().toString().replace(",", "").trim(), loanDetail.getInvestDays() + loanDetail.getInvestDaysUnit());
                P2pImmeInvestActivity.this.setResult(212);
                P2pImmeInvestActivity.this.finish();
            } else if(resultCode == 214) {
                InvestTracker.trackInvestSuccess(this, investMoneyInput.getText().toString().replace(",", "").trim(), loanDetail.getInvestDays() + loanDetail.getInvestDaysUnit());
                String invid = data.getStringExtra("investId");
                // Without an investId the success is tracked but the page stays open.
                if (invid != null) {
                    Intent pintent = new Intent(this, P2pReinvestActivity.class);
                    P2pReinvestDataBean dbean = buildReinvestBean(invid);
                    pintent.putExtra("bean", dbean);
                    startActivity(pintent);
                    finish();
                }
            }
        }
    }

    /**
     * Copies the loan fields and the amount shown here into the reinvest bean. Expected revenue is
     * the profit text plus the rebate text when that is visible: "12.34" and " + 1.20" give
     * "12.34+ 1.20".
     */
    private P2pReinvestDataBean buildReinvestBean(String invid) {
        P2pReinvestDataBean dbean = new P2pReinvestDataBean();
        dbean.setInvestId(invid);
        dbean.setLoanTitle(loanDetail.getLoanTitle());
        dbean.setRate(Float.valueOf(loanDetail.getRate()));
        dbean.setRebate(Float.valueOf(loanDetail.getRebate()));
        dbean.setExpectedRevenue(String.format("%s%s", profitText.getText().toString().trim().replace("元", ""), rebateText.getVisibility() == View.VISIBLE ? rebateText.getText().toString().trim().replace("元", "") : ""));
        // The input must hold a number here; it is parsed without the empty-text fallback used
        // elsewhere.
        dbean.setInvestAmt(Double.valueOf(investMoneyInput.getText().toString().replace(",", "").trim()));
        dbean.setInvestDays(loanDetail.getInvestDays());
        dbean.setInvestDaysUnit(loanDetail.getInvestDaysUnit());
        dbean.setRepayMethod(loanDetail.getRepayMethod());
        // The submit date uses the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String submitDate = formatter.format(new Date());
        dbean.setSubmitDate(submitDate);
        // The auto-bid flag comes only from the Huifu account; a Zhs bean leaves it at the bean's
        // default.
        if(huifuAccount != null) {
            dbean.setAuthed(huifuAccount.isAutoBid());
        }
        return dbean;
    }

    /**
     * 全投按钮：按可用余额和项目限额填入可投金额
     */
    private void fillAllInvest() {
        // Rounds the smaller of available funds and loan balance down to minAmount plus a whole
        // number of steps, capped at the largest on-grid amount not above maxAmount. The account
        // for listType must have loaded.
        Double myAvailable = 0.0;
        double minAmount = Double.valueOf(loanDetail.getMinAmount());// 起投金额
        double balance = Double.valueOf(loanDetail.getBalance());// 项目结余
        double maxAmount = Double.valueOf(loanDetail.getMaxAmount());// 最大投资额度
        double stepAmount = Double.valueOf(loanDetail.getStepAmount());// 投资递增

        if (listType==1){
            myAvailable = zhsAccount.getAvailableAmount();
        }else if (listType==2){
            myAvailable = huifuAccount.getAvailableAmount();
        }
        if(balance > minAmount) {
            if(myAvailable < balance) {
                // With a minimum of 100, a step of 50, a maximum of 5000 and 1234 available:
                // (1234-100) % 50 = 34, so 1200 is filled.
                if(myAvailable >= minAmount) {
                    Double remd = (myAvailable - minAmount) % stepAmount;
                    if((myAvailable - remd) > maxAmount) {
                        // The cap is moved onto the grid: 8000 available with the numbers above
                        // gives 5000 - (4900 % 50) = 5000.
                        investMoneyInput.setText(String.format("%.0f", maxAmount - (maxAmount - minAmount) % stepAmount));
                    } else {
                        investMoneyInput.setText(String.format("%.0f", myAvailable - remd));
                    }
                } else {
                    // Funds below the minimum fill nothing and toast.
                    showToast("余额不足");
                }
            } else {
                // Funds at least equal to the balance use the balance on the same grid and the
                // same cap.
                Double remd = (balance - minAmount) % stepAmount;
                if((balance - remd) > maxAmount) {
                    investMoneyInput.setText(String.format("%.0f", maxAmount - (maxAmount - minAmount) % stepAmount));
                } else {
                    investMoneyInput.setText(String.format("%.0f", balance - remd));
                }
            }
        } else if(myAvailable > balance) {
            investMoneyInput.setText(String.format("%.0f", balance));
        } else {
            investMoneyInput.setText(String.format("%.0f", myAvailable));
        }

    }

    /**
     * 浙商未开户用户投标时，弹出验证码对话框
     */
    private void showFrozenInvestDialog(final double amount, final String couponIdString) {
        // The dialog is built once with the FROZEN SMS type. Its listener is set again on each
        // call so it captures the latest amount and coupon ids, and the entered code is sent to
        // submitZhsInvest.
        if (frozenProgressDialog==null) {
            frozenProgressDialog = new VerifyCodeDialog(this, SendSmsRequest.SmsType.FROZEN);
        }
        frozenProgressDialog.setLoadText("投标中");
        frozenProgressDialog.setCodeListener(new VerifyCodeDialog.CodeInputListener() {
            @Override
            public void onCodeInput(String code) {
                submitZhsInvest(amount, code, couponIdString);
            }
        });
        frozenProgressDialog.show();
    }

    private void submitZhsInvest(final double amount, String confirmNo, String couponIdString){
        // The amount is sent as String.valueOf(double), so 1000 becomes "1000.0".
        zhsInvestService.setInvestParams(loanDetail.getLoanId(), String.valueOf(amount), confirmNo, couponIdString);
        zhsInvestService.execute(this, new ResultCallback<ZhsInvestResult>() {
            @Override
            public void onSuccess(String code, String msg, ZhsInvestResult result) {
                // A null zhsAccount, or a "00" code with no result, only toasts, and the page
                // stays.
                if (zhsAccount==null || (code.equals("00") && result==null)) {
                    showToast("投标失败");
                    return;
                }
                if (code.equals("00")) {
                    // Not-opened accounts went through the code dialog, so that dialog is closed
                    // here; opened accounts move straight on.
                    if (!zhsAccount.isHasOpen()) {
                        frozenProgressDialog.cancel();
                    }
                    finish();
                    Intent intent = new Intent(P2pImmeInvestActivity.this, P2pInvestSuccessActivity.class);
                    InvestSuccessBean investSuccessBean = new InvestSuccessBean();
                    investSuccessBean.setId(loanDetail.getLoanTitle());
                    investSuccessBean.setInvestall(amount);
                    investSuccessBean.setInvestactual(result.getRealAmount());
                    // The success page gets the full amount, the server's real amount and the
                    // selected packet total.
                    investSuccessBean.setCoup(selectedRedpaperAmount);
                    // Start and end times are passed through from this page's own intent extras.
                    investSuccessBean.setStarttime(getIntent().getStringExtra("starttime"));
                    investSuccessBean.setEndtime(getIntent().getStringExtra("endtime"));
                    investSuccessBean.setHasEvent(result.isStatus());
                    intent.putExtra("result", investSuccessBean);
                    startActivity(intent);
                }else{
                    // A failure code closes the dialog or restores the button, then closes this
                    // page and opens the failure page with the server message.
                    if (!zhsAccount.isHasOpen()) {
                        frozenProgressDialog.cancel();
                    }else {
                        ((Button) investButton).setText("确认投资");
                        investButton.setEnabled(true);
                        progressWheel.setVisibility(View.GONE);
                    }
                    finish();
                    Intent intent = new Intent(P2pImmeInvestActivity.this, P2pInvestFailActivity.class);
                    intent.putExtra("msg", msg);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int errCode, String msg, Throwable e) {
                // When the account is not opened, the dialog path created frozenProgressDialog, so
                // the error shows in it if it is still open; otherwise the button is restored and
                // a toast is shown.
                if (!zhsAccount.isHasOpen() && frozenProgressDialog.isShowing()) {
                    frozenProgressDialog.showFail("投标失败", getString(R.string.error_disconnect));
                } else {
                    ((Button) investButton).setText("确认投资");
                    investButton.setEnabled(true);
                    progressWheel.clearAnimation();
                    progressWheel.setVisibility(View.GONE);
                    showToast(R.string.error_disconnect);
                }
            }
        });
    }

    /**
     * Scales from s0 to s1 over the whole duration while rocking between -rotate and +rotate about
     * the centre. The rotation lasts duration/10 per run and runs 11 times in total, reversing
     * each time. With 0.9, 1.1, 10 and 1000 that is 100 ms swings over about 1.1 s. Without
     * fillAfter the view returns to its normal size at the end.
     */
    private void playPulseAnimation(View v, float s0, float s1, float rotate, long duration) {
        if (v != null) {
            Animation animationPlus = new ScaleAnimation(s0, s1, s0, s1);
            Animation animationRotate = new RotateAnimation(-rotate, rotate, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            animationPlus.setDuration(duration);
            animationRotate.setDuration(duration / 10);
            animationRotate.setRepeatMode(Animation.REVERSE);
            animationRotate.setRepeatCount(10);

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(animationPlus);
            animationSet.addAnimation(animationRotate);
            v.startAnimation(animationSet);
        }
    }

}
