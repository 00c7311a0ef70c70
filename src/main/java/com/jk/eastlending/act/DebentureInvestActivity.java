/*
 * Shows one transferable debt claim and lets the user start investing in it. Each onResume calls
 * refresh, which shows the swipe spinner and asks DebentureDetailLoader for the claim named by the
 * "debentureId" extra, handing the result to a DetailLoadCallback. showDetail reads the
 * detailResult and status fields, so both must be set before it runs. It fills the texts and then
 * uses FloatPanelAdjuster to pick the invest, tip or login panel at the bottom. Tapping invest
 * passes validateInput into a reused ConfirmDialog, and trackAndReload then loads the account
 * through CertPresenter; the recharge dialogs are built on first use and kept.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseDialog;
import com.jk.eastlending.base.PanelSwitcher;
import com.jk.eastlending.dialog.CertificateDialog;
import com.jk.eastlending.dialog.ConfirmDialog;
import com.jk.eastlending.dialog.InputDialog;
import com.jk.eastlending.model.resultdata.DebentureDetailResult;
import com.jk.eastlending.request.CertPresenter;
import com.jk.eastlending.request.DebentureDetailLoader;
import com.jk.eastlending.session.AppConfig;
import com.jk.eastlending.tracking.Analytics;
import com.jk.eastlending.tracking.TrackEvent;
import com.jk.eastlending.util.AmountFormatter;
import com.jk.eastlending.util.MoneyFormatter;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.TitleViewWithBack;

import java.text.DecimalFormat;

public class DebentureInvestActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private TitleViewWithBack titleView;
    TextView investMoneyText;//标的总额

    private Button tipsButton;

    private TextView productNameText;//债权编号

    private TextView yearRateText;//年化率

    private TextView returnTypeText;//还款方式

    private TextView limitTimeText;//剩余期限或者投资周期

    private TextView limitTimeUnitText;//剩余期限单位

    private TextView principalText;//原始债权总额、本金

    private TextView floatPriceTipText;//是否溢价

    private TextView floatPriceText;//是否溢价

    private TextView transferPriceText;//债权转让价格

    private View expectPriceLayout;//预期金额

    private TextView expectPriceText;//预期金额

    private TextView deadlineTipText;//到期还款时间

    private TextView deadlineText;//到期还款时间

    private TextView expectProfitText;//预期收益

    SwipeRefreshLayout refreshLayout;
    /**
     * Starts true and is recomputed only in the OPENED branch of showDetail, from whether
     * AppConfig.token is empty.
     */
    private boolean loggedIn = true;
    private CertPresenter investLoader;
    private DebentureDetailLoader detailLoader;
    private BaseDialog rechargeConfirmDialog;
    InputDialog inputDialog;
    private BaseDialog certificateDialog;
    private boolean firstLoad = true;
    private FloatPanelAdjuster floatPanelAdjuster;
    /**
     * Keys under which bindViews registers each bottom panel with floatPanelAdjuster; showDetail
     * passes the same keys to switchPanel, so the three must stay distinct.
     */
    private final int investPanelId = 2;
    private final int unloginPanelId = 3;
    private final int tipPanelId = 4;

    EditText rechargeInput;
    DebentureDetailResult detailResult;

    /**
     * showDetail compares this with "OPENED" by calling status.equals, so it must be non-null
     * before the detail is shown.
     */
    String status;//标的状态状态
    String debentureId;//标的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_debenturedetail2 );
        getTitleBar().setBackEnabled( false );
        // The same id goes to the detail loader on every request and to ProtocolActivity when the
        // contract link is tapped.
        debentureId = getIntent().getStringExtra( "debentureId" );
        investLoader = new CertPresenter();
        detailLoader = new DebentureDetailLoader();
        bindViews();
        // Reads layout params of views found in bindViews, so it must run after bindViews.
        initLayoutMargins();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the foreground, so the panel choice picks up a login made
        // in LoginRegistActivity, which onClick starts.
        refresh();
    }

    @Override
    protected void bindViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById( R.id.srl_container );
        titleView = (TitleViewWithBack) findViewById( R.id.tvwb_title );
        Button mark = (Button) findViewById( R.id.btn_mark );
        Button login = (Button) findViewById( R.id.btn_login );
        investMoneyText = (TextView) findViewById( R.id.tv_investmoney );
        ViewGroup floatPanel = (ViewGroup) findViewById( R.id.fl_floatPanel );
        ViewGroup investPanelLayout = (ViewGroup) findViewById( R.id.ll_invest );
        ViewGroup tipPanelLayout = (ViewGroup) findViewById( R.id.ll_tip );
        ViewGroup unloginPanelLayout = (ViewGroup) findViewById( R.id.ll_unlogin );
        tipsButton = (Button) findViewById( R.id.btn_tips );
        productNameText = (TextView) findViewById( R.id.tv_productname );
        yearRateText = (TextView) findViewById( R.id.tv_yearchangerate );
        returnTypeText = (TextView) findViewById( R.id.tv_returntype );
        limitTimeText = (TextView) findViewById( R.id.tv_limittime );
        limitTimeUnitText = (TextView) findViewById( R.id.tv_limittime_unit );
        principalText = (TextView) findViewById( R.id.tv_principal );
        floatPriceTipText = (TextView) findViewById( R.id.tv_float_price_tip );
        floatPriceText = (TextView) findViewById( R.id.tv_float_price );
        transferPriceText = (TextView) findViewById( R.id.tv_transferprice );
        expectPriceLayout = findViewById( R.id.rl_expectPrice );
        expectPriceText = (TextView) findViewById( R.id.tv_expectprice );
        deadlineTipText = (TextView) findViewById( R.id.tv_deadline_tip );
        deadlineText = (TextView) findViewById( R.id.tv_deadline );
        TextView contracts = (TextView) findViewById( R.id.tv_contracts );
        expectProfitText = (TextView) findViewById( R.id.tv_expect_profit );
        contracts.setOnClickListener( this );
        mark.setOnClickListener( this );
        login.setOnClickListener( this );

        refreshLayout.setOnRefreshListener( this );
        // Each registered panel lives inside fl_floatPanel; switchPanel later shows one of them by
        // its id.
        floatPanelAdjuster = new FloatPanelAdjuster( floatPanel, this );
        floatPanelAdjuster.registerPanel( investPanelId, investPanelLayout );
        floatPanelAdjuster.registerPanel( tipPanelId, tipPanelLayout );
        floatPanelAdjuster.registerPanel( unloginPanelId, unloginPanelLayout );
    }

    /**
     * Places the header and title according to title bar translucency and sets two margins as
     * fixed fractions of screen width. With a 24 px status bar and a translucent bar, the base
     * info top margin is 0 and the title is pushed down 24; otherwise the base info gets -24 and
     * slides up under the status bar while the title keeps 0. On a 720 px screen the rate margin
     * is (int) 103.5 = 103 and the unit margin is (int) 119.25 = 119.
     */
    private void initLayoutMargins() {
        int screenWidth = AmountFormatter.getScreenWidth( this );
        int statusBarHeight = AmountFormatter.getStatusBarHeight( getResources() );
        boolean translucent = getTitleBar().isTranslucent();
        refreshLayout.setColorSchemeResources( R.color.color_finance_fillinfo_orange );
        // Moves the spinner's start and end offsets to 40 and 140 px, with scale off.
        refreshLayout.setProgressViewOffset( false, 40, 140 );
        View baseInfoView = findViewById( R.id.vg_base_info );
        ViewGroup.MarginLayoutParams baseInfoLp = (ViewGroup.MarginLayoutParams) baseInfoView.getLayoutParams();
        baseInfoLp.topMargin = translucent ? 0 : - statusBarHeight;
        baseInfoView.setLayoutParams( baseInfoLp );

        ViewGroup.MarginLayoutParams titleViewLp = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        titleViewLp.topMargin = translucent ? statusBarHeight : 0;
        titleView.setLayoutParams( titleViewLp );

        ViewGroup.MarginLayoutParams yearRateTextLp = (ViewGroup.MarginLayoutParams) yearRateText.getLayoutParams();
        yearRateTextLp.leftMargin = (int) (0.14375f * screenWidth);
        yearRateText.setLayoutParams( yearRateTextLp );

        ViewGroup.MarginLayoutParams limitTimeUnitLp = (ViewGroup.MarginLayoutParams) limitTimeUnitText.getLayoutParams();
        limitTimeUnitLp.rightMargin = (int) (0.165625f * screenWidth);
        limitTimeUnitText.setLayoutParams( limitTimeUnitLp );
    }

    final void showDetail() {
        productNameText.setText( detailResult.getCreditAssignmentTitle() );
        // Float.valueOf throws NumberFormatException on a non-numeric rate string; "%.2f" pads to
        // two decimals, so "8.1" shows as "8.10".
        yearRateText.setText( String.format( "%.2f", Float.valueOf( detailResult.getTransferRate() ) ) );
        returnTypeText.setText( detailResult.getRepayMethod() );
        limitTimeText.setText( detailResult.getInvestTimeLeftAd() );
        limitTimeUnitText.setText( detailResult.getUnit() );
        principalText.setText( String.format( "%s元", MoneyFormatter.format( detailResult.getAmount() ) ) );//原始债权总额 本金
        transferPriceText.setText( String.format( "%s元", MoneyFormatter.format( detailResult.getTransferPrice() ) ) );//转让价格

        // Both amounts arrive as strings and are parsed here. With amount 10000 and transfer price
        // 10050, profitPrice is 50 and shows as a premium of 50.00; with 9980 it is -20 and shows
        // as a discount of 20.00.
        double capital = Double.valueOf( detailResult.getAmount() );//债权总额即为投资本金
        double transferPrice = Double.valueOf( detailResult.getTransferPrice() );//项目转让金额
        double profitPrice = transferPrice - capital;//转让项目的价格-债权总额   若大于0则为溢价，否则为折价

        // "#0.00" always prints at least one integer digit and exactly two decimals, so 0.5
        // becomes "0.50" before MoneyFormatter gets it.
        DecimalFormat df = new DecimalFormat( "#0.00" );//要求保留与小数第二位
        // Only a strictly positive difference counts as premium; an equal price falls into the
        // discount branch and shows 0.00.
        if (profitPrice > 0) {//溢价
            floatPriceTipText.setText( R.string.bargain );
            floatPriceText.setText( String.format( "%s元", MoneyFormatter.format( df.format( profitPrice ) ) ) );
            floatPriceText.setTextColor( getResources().getColor( R.color.color_finance_fillinfo_orange ) );
        } else {//折价
            floatPriceTipText.setText( R.string.discount );
            floatPriceText.setText( String.format( "%s元", MoneyFormatter.format( df.format( Math.abs( profitPrice ) ) ) ) );
            floatPriceText.setTextColor( getResources().getColor( R.color.color_finance_fillinfo_green ) );
        }
        // showInvestDialog reads this text back as the amount to invest, so it must hold the
        // formatted transfer price.
        investMoneyText.setText( MoneyFormatter.format( detailResult.getTransferPrice() ) );
        // Any status other than "OPENED", including an unknown one, is treated as finished and
        // shows the tip panel.
        if (status.equals( "OPENED" )) {//投标中
            expectPriceLayout.setVisibility( View.GONE );//隐藏预期金额
            expectProfitText.setText( MoneyFormatter.format( detailResult.getExpectedRevenue() ) );
            loggedIn = !StringUtils.isEmpty( AppConfig.token );
            if (loggedIn) {
                // If the signed-in user's id equals the "belongUser" extra, the user is the
                // seller, so the tip panel with the transferring label replaces the invest panel.
                if (AppConfig.getUserId().equals( getIntent().getStringExtra( "belongUser" ) )) {//若为转让方则仍为投标中状态
                    floatPanelAdjuster.switchPanel( tipPanelId, 0 );
                    tipsButton.setText( R.string.transfering );
                } else {
                    floatPanelAdjuster.switchPanel( investPanelId, 0 );
                }
            } else {
                floatPanelAdjuster.switchPanel( unloginPanelId, 0 );
            }

            deadlineTipText.setText( R.string.deadTime );
            deadlineText.setText( detailResult.getTimeFinished() );
        } else {
            expectPriceLayout.setVisibility( View.VISIBLE );//显示预期收益
            expectPriceText.setText( String.format( "%s元", MoneyFormatter.format( detailResult.getExpectedRevenue() ) ) );
            floatPanelAdjuster.switchPanel( tipPanelId, 0 );
            tipsButton.setText( R.string.finished );
            deadlineTipText.setText( R.string.dealTime );
            deadlineText.setText( detailResult.getTimeFinished() );
        }
    }

    public void refresh() {
        // Only this path turns the spinner on by hand; a pull gesture shows it already and goes
        // straight to onRefresh.
        refreshLayout.setRefreshing( true );
        sendRequest();
    }

    @Override
    public void sendRequest() {
        detailLoader.setDebentureId( debentureId );
        detailLoader.load( this, new DetailLoadCallback( this ) );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each loader is released and nulled once; later requests must not reach a released
        // loader.
        if (investLoader != null) {
            investLoader.release();
            investLoader = null;
        }
        if (detailLoader != null) {
            detailLoader.release();
            detailLoader = null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_contracts:
                Analytics.trackEvent(this, TrackEvent.VIEW_CONTRACT);
                intent = new Intent(this, ProtocolActivity.class);
                // The claim id is sent under this key exactly as spelled.
                intent.putExtra("creditAssignmengId", debentureId);
                startActivity(intent);
                break;
            case R.id.btn_mark:
                //标的详情页面的马上投资
                showInvestDialog();
                break;
            case R.id.btn_login:
                //启动登录注册页面
                intent = new Intent( this, LoginRegistActivity.class );
                startActivity( intent );
                break;
            default:
                break;
        }
    }

    /**
     * Built on the first invest tap and kept; its callback and dismiss listener are attached only
     * then.
     */
    ConfirmDialog investDialog = null;

    private void showInvestDialog() {
        // If validateInput returns false, no dialog appears.
        if (!validateInput())
            return;
        if (investDialog == null) {
            investDialog = new ConfirmDialog( this, 0.8f, new InvestCallback( this ) );
            investDialog.setOnDismissListener( new InvestDismissListener( this ) );
        }
        // The content text and issue row are updated after show() on every call, so the message
        // always carries the amount currently displayed.
        investDialog.show();
        TextView content = (TextView) investDialog.findViewById( R.id.tv_content );
        content.setGravity( Gravity.CENTER );
        // Strips grouping commas, so "10,050.00" becomes "10050.00"; empty text becomes "0" so the
        // message never holds a blank amount.
        String moneyStr = investMoneyText.getText().toString().replace( ",", "" ).trim();
        if (moneyStr.equals( "" )) {
            moneyStr = "0";
        }
        String messageContent = String.format( getResources().getString( R.string.totalinvest ), moneyStr );
        content.setText( messageContent );
        LinearLayout linearLayout = (LinearLayout) investDialog.findViewById( R.id.ll_issue );
        linearLayout.setVisibility( View.GONE );
    }

    /**
     * Records the confirm and submit events, shows the loading view, then starts the account
     * request.
     */
    final void trackAndReload() {
        Analytics.trackEvent(this, TrackEvent.INVEST_CONFIRM);
        Analytics.trackEvent(this, TrackEvent.INVEST_SUBMIT);
        showLoading();
        loadInvestAccount();
    }

    private void loadInvestAccount() {
        // investLoader is null after onDestroy, so this must only run while the activity is alive.
        investLoader.load(this, new AccountCallback(this));
    }

    /**
     * The message and both button texts are set only when the dialog is first built; later calls
     * just show it again.
     */
    final void showRechargeConfirm() {
        if (rechargeConfirmDialog == null) {
            rechargeConfirmDialog = new ConfirmDialog(this, 0.8f, new RechargeConfirmCallback(this));
            rechargeConfirmDialog.setMessage(R.string.isrecharge);
            rechargeConfirmDialog.setPositiveText(R.string.dialog_now_recharge);
            rechargeConfirmDialog.setNegativeText(R.string.dialog_not_recharge);
        }
        rechargeConfirmDialog.show();
    }

    /**
     * The decimal filter is put on the dialog's own input view, which is kept in rechargeInput so
     * the entered amount can be read later.
     */
    final void showRechargeDialog() {
        if (inputDialog == null) {
            inputDialog = new InputDialog(this, new RechargeInputCallback(this));
            rechargeInput = inputDialog.getInputView();
            AmountFormatter.setDecimalFilter(rechargeInput);
            inputDialog.setTitleText(R.string.recharge);
            rechargeInput.setHint(R.string.dialog_input_recharge_money);
            inputDialog.setOnDismissListener(new RechargeDismissListener(this));
        }
        inputDialog.show();
    }

    private void showCertificateDialog(final String investMoney) {
        if (certificateDialog == null) {
            certificateDialog = new CertificateDialog(this, new CertificateCallback(this, investMoney));
            certificateDialog.setTitleText(R.string.dialog_notCertificate_invest);
            certificateDialog.setNegativeText(R.string.cancel);
        }
        certificateDialog.show();
    }

    @Override
    public void onRefresh() {
        sendRequest();
    }

    /**
     * Hooks of PanelSwitcher that move the scrolling content relative to the bottom panel. The
     * casts need refreshLayout to sit in a RelativeLayout.
     */
    class FloatPanelAdjuster extends PanelSwitcher {

        /**
         * @param panelContainer 存放所有面板的Layout.
         */
        public FloatPanelAdjuster(ViewGroup panelContainer, BaseActivity activity) {
            super( panelContainer, activity );
        }

        @Override
        protected void clearAboveRule() {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            // An anchor of 0 drops the ABOVE rule, so the content can stretch to the bottom edge.
            lp.addRule( RelativeLayout.ABOVE, 0 );
            refreshLayout.setLayoutParams( lp );
        }

        @Override
        protected void alignAboveFloatPanel() {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            // Keeps the scrolling content above fl_floatPanel so the visible panel never covers
            // it.
            lp.addRule( RelativeLayout.ABOVE, R.id.fl_floatPanel );
            refreshLayout.setLayoutParams( lp );
        }
    }

}
