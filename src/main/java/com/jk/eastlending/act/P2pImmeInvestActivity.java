/*
 * Drives the page where a user invests in one loan listing: it takes the loan and user profile
 * passed in the intent, loads health coin or profile data, fills the form, and checks the entered
 * amount before sending the invest request. The first onResume calls loadData and later ones call
 * loadLoanDetail; the callback classes these requests receive are expected to refresh the shared
 * fields (loanDetail, profile, healthCoin, redPapers) and call refreshUi. Red packet selection,
 * the optional health coin toggle and the entered amount together set the shown pay amount and the
 * expected profit. Investing ends by opening a web page, whose result code 212 closes this page
 * too.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseDialog;
import com.jk.eastlending.dialog.CertificateDialog;
import com.jk.eastlending.dialog.ConfirmDialog;
import com.jk.eastlending.dialog.InputDialog;
import com.jk.eastlending.dialog.ProtocolDialog;
import com.jk.eastlending.model.bean.JsDataBean;
import com.jk.eastlending.model.resultdata.HealthCoinResult;
import com.jk.eastlending.model.resultdata.P2pDetailResult;
import com.jk.eastlending.model.resultdata.RedPaperResult;
import com.jk.eastlending.model.resultdata.UserProfileResult;
import com.jk.eastlending.popup.RedPaperDialog;
import com.jk.eastlending.request.CertPresenter;
import com.jk.eastlending.request.CouponRequest;
import com.jk.eastlending.request.HealthCoinPresenter;
import com.jk.eastlending.request.LoanDetailRequest;
import com.jk.eastlending.session.ApiUrls;
import com.jk.eastlending.session.AppConfig;
import com.jk.eastlending.tracking.Analytics;
import com.jk.eastlending.tracking.TrackEvent;
import com.jk.eastlending.util.AmountFormatter;
import com.jk.eastlending.view.CountDownView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：散标预约投资/立即投资页面
 */
public class P2pImmeInvestActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Loan being invested in; most methods read its amount, rate and repayment fields, so it must
     * be set before refreshUi, validateInvestAmount or any click runs.
     */
    P2pDetailResult loanDetail;
    UserProfileResult profile;
    HealthCoinResult healthCoin;
    List<RedPaperResult> redPapers;
    /**
     * redPaperAmount is the total shown as available and decides whether the red packet row opens
     * a dialog; redPaperTotal is the sum of the packets currently marked selected, rebuilt by
     * updateRedPaperDisplay and subtracted from the entered amount.
     */
    double redPaperAmount, redPaperTotal;
    private HealthCoinPresenter healthCoinRequest;
    private CertPresenter investRequest;
    private CouponRequest profileRequest;
    private LoanDetailRequest loanDetailRequest;
    /**
     * Request code for the invest web page; onActivityResult matches it to pass result 212 back to
     * the caller.
     */
    private final int requestCode = 3215;

    private RedPaperDialog redPaperDialog;
    private ProtocolDialog tipDialog;
    InputDialog rechargeDialog;
    private BaseDialog rechargeConfirmDialog, passwordDialog;

    CountDownView countDownView;
    Button countDownButton;
    TextView payMoneyView;
    private TextView remainView, availMoneyView, profitView, rebateProfitView, healthProfitView, redPaperUseView,
            healthCoinUseView;
    private ImageView infoIcon;
    EditText rechargeInput;
    private EditText investInput;
    private CheckBox healthToggle;
    View investButton;
    private View profitLayout, healthLayout, healthTipView;
    /**
     * Positions in redPapers of the selected packets, cleared and refilled on every
     * updateRedPaperDisplay call and read when building the invest URL.
     */
    private List<Integer> selectedRedPaperIndexes = new ArrayList<>();
    boolean useRedPaper = false;
    /**
     * True until the first onResume, so the full load runs once and later resumes only reload the
     * loan detail.
     */
    private boolean firstResume = true;
    /**
     * Gate for every health coin path: loading, the health row, the health profit line and the
     * toggle's use in the invest URL.
     */
    private boolean vcurrencyEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_p2pimmeinvest);
        setTitleText(R.string.grab_mark);
        // Both extras are optional here; if one is missing the field stays null and the later
        // reads of loanDetail or profile will fail.
        Serializable loanDetailExtra = getIntent().getSerializableExtra("loanDetail");
        if (loanDetailExtra != null) {
            loanDetail = (P2pDetailResult) loanDetailExtra;
        }
        Serializable profileExtra = getIntent().getSerializableExtra("profile");
        if (profileExtra != null) {
            profile = (UserProfileResult) profileExtra;
        }
        healthCoinRequest = new HealthCoinPresenter();
        investRequest = new CertPresenter();
        profileRequest = new CouponRequest();
        loanDetailRequest = new LoanDetailRequest();
        if (selectedRedPaperIndexes == null){
            selectedRedPaperIndexes = new ArrayList<>();
        }
        // initViews runs before bindCountDown because bindCountDown needs countDownView to be
        // looked up.
        initData();
        initViews();
        bindCountDown();
    }

    @Override
    protected void initViews() {
        remainView = (TextView) findViewById(R.id.tv_remain);
        availMoneyView = (TextView) findViewById(R.id.tv_avail_money);
        View rechargeButton = findViewById(R.id.btn_recharge);
        investInput = (EditText) findViewById(R.id.et_investmoney);
        profitLayout = findViewById(R.id.ll_profit);
        profitView = (TextView) findViewById(R.id.tv_profit);
        rebateProfitView = (TextView) findViewById(R.id.tv_profit_rebate);
        infoIcon = (ImageView) findViewById(R.id.iv_info);
        View redPaperLayout = findViewById(R.id.ll_redpaper);
        redPaperUseView = (TextView) findViewById(R.id.tv_redpaper_use);
        payMoneyView = (TextView) findViewById(R.id.tv_pay_money);
        countDownView = (CountDownView) findViewById(R.id.cdv_countdown_toopen);
        countDownButton = (Button) findViewById(R.id.btn_countdown);
        CheckBox agreeCheck = (CheckBox) findViewById(R.id.cb_agree_protocal);
        TextView contractsView = (TextView) findViewById(R.id.tv_contracts);

        healthLayout = findViewById(R.id.ll_health);
        healthCoinUseView = (TextView) findViewById(R.id.tv_healthcoin_use);
        healthToggle = (CheckBox) findViewById(R.id.cb_toggle_health);
        healthProfitView = (TextView) findViewById(R.id.tv_profit_health);
        healthTipView = findViewById(R.id.tv_health_tip);

        investButton = findViewById(R.id.btn_invest);
        rechargeButton.setOnClickListener(this);
        redPaperLayout.setOnClickListener(this);
        contractsView.setOnClickListener(this);
        investButton.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
        agreeCheck.setOnCheckedChangeListener(this);
        healthToggle.setOnCheckedChangeListener(this);

        // Starts at zero; updateRedPaperDisplay rewrites it from the entered amount minus the
        // selected red packets.
        payMoneyView.setText("0.00");

        investInput.setText("");
        // The watcher gets this activity so it can react to each edit of the amount.
        investInput.addTextChangedListener(new PriceTextWatcher(this));
    }

    private void bindCountDown() {

        countDownView.setOnCountListener(new CountDownListener(this));
    }

    @Override
    public void loadData() {
        // Health coin data is loaded only when the feature is on and the loan accepts it;
        // otherwise only the profile request runs.
        if (vcurrencyEnabled && loanDetail.isCanUseVcurrency()) {
            loadHealthCoin();
        } else {
            loadProfile();
        }
    }

    private void loadHealthCoin() {
        healthCoinRequest.send(this, new HealthCoinCallback(this));
    }

    final void loadProfile() {
        // Asks only for coupons with status "unused".
        profileRequest.setStatus("unused");
        profileRequest.send(this, new ProfileCallback(this));
    }

    public void loadLoanDetail() {
        // Reloads by the id of the loan already held, so loanDetail must be non-null here.
        loanDetailRequest.setLoanId(loanDetail.getLoanId());
        loanDetailRequest.send(this, new LoanDetailCallback(this));
    }

    /**
     * Rewrites the whole form from loanDetail, profile, redPapers and, when the health row is on,
     * healthCoin; each of these must be loaded before the call.
     */
    final void refreshUi() {
        updateRedPaperDisplay();
        if (vcurrencyEnabled && loanDetail.isCanUseVcurrency()) {
            healthLayout.setVisibility(View.VISIBLE);
            healthTipView.setVisibility(View.VISIBLE);
            updateHealthCoinDisplay();
        } else {
            healthLayout.setVisibility(View.GONE);
            healthTipView.setVisibility(View.GONE);
        }
        availMoneyView.setText(String.format("%,.2f", profile.getAvailableAmount()));
        // Balance is a string from the loan; a non-numeric value would make parseDouble throw.
        remainView.setText(String.format("%,.2f", Double.parseDouble(loanDetail.getBalance())));
        String minAmount = loanDetail.getMinAmount();
        investInput.setHint(minAmount + "元起投，" + loanDetail.getStepAmount() + "元递增");
        // A loan not yet open shows a countdown instead of the invest button.
        if ("SCHEDULED".equals(loanDetail.getStatusId())) {
            long timeBeforeOpen = loanDetail.getTimeBeforeOpen();
            long currentTime = loanDetail.getCurrentTime();
            // The elapsed time since currentTime is taken off the time left, so currentTime is
            // treated as an elapsedRealtime reading. Example: timeBeforeOpen 60000 ms, currentTime
            // 1000000, elapsedRealtime now 1010000 gives 60000 - 10000 = 50000 ms.
            long remaining = timeBeforeOpen - (SystemClock.elapsedRealtime() - currentTime);
            countDownView.setVisibility(View.VISIBLE);
            countDownView.start(remaining);
            investButton.setVisibility(View.GONE);
        } else {
            countDownView.setVisibility(View.GONE);
            investButton.setVisibility(View.VISIBLE);
        }
        updateProfitDisplay();
        String balance = loanDetail.getBalance();
        // When the remaining balance is below the minimum investment, the input is locked to the
        // whole balance. validateInvestAmount skips its checks in the same case. Both strings are
        // parsed as doubles here, as in validateInvestAmount.
        if (Double.valueOf(balance) < Double.valueOf(minAmount)) {
            investInput.setText(balance);
            investInput.setEnabled(false);
        } else {
            investInput.setEnabled(true);
        }
    }

    /**
     * Resets the profit rows to zero and decides which extra rows and the info icon appear;
     * equal-installment loans show no profit row at all.
     */
    private void updateProfitDisplay() {
        if ("EqualInstallment".equals(loanDetail.getRepayMethodId())) {
            profitLayout.setVisibility(View.GONE);
        } else {
            profitLayout.setVisibility(View.VISIBLE);
            profitView.setText("0.00元");
            infoIcon.setVisibility(View.GONE);
            // The info icon becomes visible only when a rebate or health profit row is shown,
            // which showProfitTip relies on to pick its message.
            if (Float.valueOf(loanDetail.getRebate()) != 0) {
                rebateProfitView.setVisibility(View.VISIBLE);
                rebateProfitView.setText("+0.00元");
                infoIcon.setVisibility(View.VISIBLE);
            } else {
                rebateProfitView.setVisibility(View.GONE);
            }
            // healthCoin is dereferenced only after both flags pass, so it may be null when the
            // health coin feature is off.
            if (vcurrencyEnabled && loanDetail.isCanUseVcurrency() && healthCoin.getAvailableAmount() != 0D) {
                healthProfitView.setVisibility(View.VISIBLE);
                healthProfitView.setText("+0.00元");
                infoIcon.setVisibility(View.VISIBLE);
            } else {
                healthProfitView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contracts:// 合同
                Analytics.onEvent(this, TrackEvent.CLICK_CONTRACTS);
                Intent intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("loanId", loanDetail.getLoanId());
                startActivity(intent);
                break;
            case R.id.btn_recharge:
                // Recharge needs verified real-name status; otherwise the certificate dialog is
                // shown with the user's mobile.
                if (profile.isRealName()) {
                    showRechargeDialog();
                } else {
                    //没实名认证的时候弹框提示
                    showPasswordDialog(profile.getMobile(), R.string.dialog_notCertificate_recharge);
                }
                break;
            case R.id.ll_redpaper:
                // redPaperAmount of zero means nothing to choose, so a toast is shown instead of
                // the dialog.
                if (redPaperAmount != 0) {
                    showRedPaperDialog();
                } else {
                    showToast(R.string.tip_redpaper_none);
                }
                break;
            case R.id.iv_info:
                showProfitTip();
                break;
            case R.id.btn_invest:
                // The invest request is sent only after every amount rule in validateInvestAmount
                // passes; the click is tracked only in that case.
                if (validateInvestAmount()) {
                    Analytics.onEvent(this, TrackEvent.CLICK_INVEST);
                    invest();
                }
                break;
            // Clicks from the red packet dialog reach here because showRedPaperDialog passes this
            // activity as the listener.
            case R.id.tv_use_redpaper:
                useRedPaper = true;
                updateRedPaperDisplay();
                break;
            default:
                break;
        }
    }

    /**
     * Derives the selection from each packet's isSelected flag rather than from a stored list, so
     * the dialog only needs to flip those flags. redPapers must be non-null.
     */
    final void updateRedPaperDisplay() {
        selectedRedPaperIndexes.clear();
        double total = 0D;
        for (int i = 0; i < redPapers.size(); i++) {
            if (redPapers.get(i).isSelected()) {
                selectedRedPaperIndexes.add(i);
                total += redPapers.get(i).getAmount();
            }
        }
        redPaperTotal = total;
        // Three states for the label: none available, available but none chosen, or the chosen
        // total in orange.
        if (redPaperAmount == 0D) {
            redPaperUseView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack6));
            redPaperUseView.setText("无可用红包");
        } else if (selectedRedPaperIndexes.size() == 0) {
            redPaperUseView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack6));
            redPaperUseView.setText(String.format("%.0f元可用", redPaperAmount));
        } else {
            redPaperUseView.setText(String.format("已用红包%.0f元", redPaperTotal));
            redPaperUseView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_orange));
        }
        // Commas are stripped so a grouped amount such as "1,000" parses; an empty field counts as
        // zero.
        String text = investInput.getText().toString().replace(",", "").trim();
        double amount = Double.valueOf(text.equals("") ? "0" : text);
        // Pay amount never goes below zero. Example: input 1,000 with 30 in packets selected shows
        // 970.00; input 20 with 30 selected shows 0.00.
        payMoneyView.setText(String.format("%,.2f", Math.max(0D, amount - redPaperTotal)));
    }

    /**
     * With no health coin the toggle is disabled; otherwise the label shows the full available
     * health coin as used or as available, following the toggle state.
     */
    private void updateHealthCoinDisplay() {
        if (healthCoin.getAvailableAmount() == 0D) {
            healthCoinUseView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack6));
            healthCoinUseView.setText("无可用");
            healthToggle.setEnabled(false);
        } else {
            healthToggle.setEnabled(true);
            if (healthToggle.isChecked()) {
                healthCoinUseView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_orange));
                healthCoinUseView.setText(String.format("已用%,.0f元", healthCoin.getAvailableAmount()));
            } else {
                healthCoinUseView.setTextColor(getResources().getColor(R.color.color_finance_fillinfo_darkblack6));
                healthCoinUseView.setText(String.format("%,.0f元可用", healthCoin.getAvailableAmount()));
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_toggle_health:
                // The label is refreshed first, then the health profit line is either computed or
                // reset to zero.
                updateHealthCoinDisplay();
                if (isChecked) {
                    updateHealthProfit();
                } else {
                    healthProfitView.setText("+0.00元");
                }
                break;
            case R.id.cb_agree_protocal:
                // Investing is allowed only while the protocol box is ticked.
                investButton.setEnabled(isChecked);
                break;
        }
    }

    /**
     * Computes base and rebate profit for an entered amount and writes them to the profit rows;
     * equal-installment loans are skipped, matching updateProfitDisplay hiding that row.
     */
    private void updateProfitTexts(double amount) {
        String profit = "0.00";
        String rebateProfit = "0.00";
        int investDays = Integer.valueOf(loanDetail.getInvestDays());
        String repayMethodId = loanDetail.getRepayMethodId();
        String investMethod = loanDetail.getInvestMethod();
        // Rates are percentages. Dividing by 100 as BigDecimal always ends in a finite decimal, so
        // divide without a scale does not throw. Example: rate "9.6" gives 0.096.
        BigDecimal divisor = new BigDecimal("100");
        BigDecimal rate = new BigDecimal(loanDetail.getRate()).divide(divisor);
        BigDecimal rebate = new BigDecimal(loanDetail.getRebate()).divide(divisor);

        if (!"EqualInstallment".equals(repayMethodId)) {
            // The last argument is periods per year: 12 months for MONTH, 360 or 365 days for the
            // day methods. Any other investMethod leaves both profits at "0.00"; a null one makes
            // the switch throw.
            switch (investMethod) {
                case "MONTH":
                    profit = AmountFormatter.profitByMonth(amount, rate.doubleValue(), investDays, 12);
                    if (rebate.doubleValue() != 0D) {
                        rebateProfit = AmountFormatter.profitByMonth(amount, rebate.doubleValue(), investDays, 12);
                    }
                    break;
                case "DAY360":
                    profit = AmountFormatter.profitByDay(amount, rate.doubleValue(), investDays, 360);
                    if (rebate.doubleValue() != 0D) {
                        rebateProfit = AmountFormatter.profitByDay(amount, rebate.doubleValue(), investDays, 360);
                    }
                    break;
                case "DAY365":
                    profit = AmountFormatter.profitByDay(amount, rate.doubleValue(), investDays, 365);
                    if (rebate.doubleValue() != 0D) {
                        rebateProfit = AmountFormatter.profitByDay(amount, rebate.doubleValue(), investDays, 365);
                    }
                    break;
            }
            profitView.setText(String.format("%1$s元", profit));
            // The rebate row is written only when the rebate is non-zero, the same case in which
            // updateProfitDisplay shows it.
            if (rebate.doubleValue() != 0D) {
                rebateProfitView.setText(String.format("+%1$s元", rebateProfit));
            }
        }
    }

    /**
     * Health coin profit uses the whole available health coin as principal and the loan's base
     * rate only, with no rebate, on the same period rules as updateProfitTexts.
     */
    private void updateHealthProfit() {
        String profit = "0.00";
        int investDays = Integer.valueOf(loanDetail.getInvestDays());
        double amount = healthCoin.getAvailableAmount();
        String investMethod = loanDetail.getInvestMethod();
        BigDecimal divisor = new BigDecimal("100");
        double rate = new BigDecimal(loanDetail.getRate()).divide(divisor).doubleValue();
        switch (investMethod) {
            case "MONTH":
                profit = AmountFormatter.profitByMonth(amount, rate, investDays, 12);
                break;
            case "DAY360":
                profit = AmountFormatter.profitByDay(amount, rate, investDays, 360);
                break;
            case "DAY365":
                profit = AmountFormatter.profitByDay(amount, rate, investDays, 365);
                break;
        }
        healthProfitView.setText(String.format("+%1$s元", profit));
    }

    /**
     * The parameter is the money the user has available; investing proceeds only if it covers the
     * entered amount minus the selected red packets. Example: available 500, amount 1000, packets
     * 300 needs 700, so the recharge prompt appears.
     */
    private void openInvestWebPage(double amount) {
        String text = investInput.getText().toString().replace(",", "").trim();
        double investAmount = Double.valueOf(text.equals("") ? "0" : text);
        if (amount < investAmount - redPaperTotal) {
            showRechargeConfirm();
        } else {
            // Path segments follow the base URL in order: loan id, amount, URL-encoded token, then
            // the health coin amount only when the toggle is on, then each selected packet id
            // followed by a comma.
            StringBuilder url = new StringBuilder(ApiUrls.P2P_INVEST_URL);
            try {

                url.append(loanDetail.getLoanId());
                url.append("/");
                // String.valueOf on a double keeps a decimal part, so 1000 becomes "1000.0" in the
                // URL.
                url.append(String.valueOf(investAmount));
                url.append("/");
                url.append(URLEncoder.encode(AppConfig.token, "UTF-8"));
                url.append("/");
                if (healthToggle.isChecked()) {
                    url.append(healthCoin.getAvailableAmount());
                    url.append("/");
                }
                for (Integer i : selectedRedPaperIndexes) {
                    url.append(redPapers.get(i).getId());
                    url.append(",");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(P2pImmeInvestActivity.this, WebviewActivity.class);
            intent.putExtra("title", getResources().getString(R.string.p2pinvest));
            intent.putExtra("url", url.toString());
            // Amount and term are also handed to the web page as a separate bean alongside the
            // URL.
            JsDataBean bean = new JsDataBean();
            bean.setInvestMoney(String.valueOf(investAmount));
            bean.setInvestTotalTime(loanDetail.getInvestDays() + loanDetail.getInvestDaysUnit());
            intent.putExtra("js_data", bean);
            P2pImmeInvestActivity.this.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 立即投资的功能
     */
    public void invest() {
        // The callback receives this activity and handles the result of the request.
        investRequest.send(this, new InvestCallback(this));
    }

    /**
     * The dialog is built once with the list held at that time and reused; each show passes the
     * current selection.
     */
    private void showRedPaperDialog() {
        if (redPaperDialog == null) {
            redPaperDialog = new RedPaperDialog(this, redPapers, this);
        }
        redPaperDialog.showSelected(selectedRedPaperIndexes);
    }

    /**
     * Built once and reused; the listener decides what the recharge and skip buttons do.
     */
    private void showRechargeConfirm() {
        if (rechargeConfirmDialog == null) {
            rechargeConfirmDialog = new ConfirmDialog(this, 0.8f, new RechargeConfirmListener(this));
            rechargeConfirmDialog.setContent(R.string.isrecharge);
            rechargeConfirmDialog.setPositiveText(R.string.dialog_now_recharge);
            rechargeConfirmDialog.setNegativeText(R.string.dialog_not_recharge);
        }
        rechargeConfirmDialog.show();
    }

    /**
     * Built once; the amount filter, hint and dismiss listener are set only at creation, and
     * rechargeInput keeps the dialog's field for later reads.
     */
    final void showRechargeDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = new InputDialog(this, new RechargeInputCallback(this));
            rechargeInput = rechargeDialog.getEditText();
            AmountFormatter.applyAmountFilter(rechargeInput);
            rechargeDialog.setMessage(R.string.recharge);
            rechargeInput.setHint(R.string.dialog_input_recharge_money);
            rechargeDialog.setOnDismissListener(new RechargeDismissListener(this));
        }
        rechargeDialog.show();
    }

    /**
     * Created on the first call only, so the mobile and message given then stay in use for later
     * calls.
     */
    private void showPasswordDialog(String mobile, int message) {
        if (passwordDialog == null) {
            passwordDialog = new CertificateDialog(this, new PasswordCallback(this, mobile));
            passwordDialog.setMessage(message);
            passwordDialog.setNegativeText(R.string.cancel);
        }
        passwordDialog.show();
    }

    @Override
    public boolean validateInvestAmount() {
        boolean valid;
        String text = investInput.getText().toString().replace(",", "").trim();
        double amount = Double.valueOf(text.equals("") ? "0" : text);
        double minAmount = Double.valueOf(loanDetail.getMinAmount());
        double balance = Double.valueOf(loanDetail.getBalance());
        double maxAmount = Double.valueOf(loanDetail.getMaxAmount());
        double stepAmount = Double.valueOf(loanDetail.getStepAmount());
        if (balance < minAmount) { // 剩余金额不足起投金额时不再校验
            valid = true;
        } else if (amount < minAmount) {
            showMessage("起投金额为" + loanDetail.getMinAmount() + "元");
            valid = false;
        } else if (amount > balance) {
            showMessage("投资金额需小于等于项目剩余金额");
            valid = false;
        } else if (amount > maxAmount) {
            showMessage("单笔最大投资金额为" + loanDetail.getMaxAmount() + "元");
            valid = false;
        } else if ((amount - minAmount) % stepAmount != 0) {
            showMessage("投资金额不正确！" + loanDetail.getMinAmount() + "元起投，" + loanDetail.getStepAmount() + "元递增");
            valid = false;
        } else if (amount < redPaperTotal) {
            showMessage("已选红包金额不能大于投资金额");
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Picks the tip by which extra profit rows are visible: both, health only, or rebate only.
     */
    private void showProfitTip() {
        if (tipDialog == null) {
            tipDialog = new ProtocolDialog(this);
        }
        boolean rebateVisible = rebateProfitView.getVisibility() == View.VISIBLE;
        boolean healthVisible = healthProfitView.getVisibility() == View.VISIBLE;
        int message = 0;
        if (healthVisible && rebateVisible) {
            message = R.string.profit_health_rebate_tip;
        } else if (healthVisible) {
            message = R.string.profit_health_tip;
        } else if (rebateVisible) {
            message = R.string.profit_rebate_tip;
        }
        tipDialog.setContent(message);
        tipDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each request still alive is cancelled and dropped so no late callback reaches a
        // destroyed page.
        if (investRequest != null) {
            investRequest.cancel();
            investRequest = null;
        }
        if (profileRequest != null) {
            profileRequest.cancel();
            profileRequest = null;
        }
        if (healthCoinRequest != null) {
            healthCoinRequest.cancel();
            healthCoinRequest = null;
        }
        if (loanDetailRequest != null) {
            loanDetailRequest.cancel();
            loanDetailRequest = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First resume does the full load; later resumes, such as after a recharge or the web
        // page, reload only the loan detail.
        if (firstResume) {
            loadData();
            firstResume = false;
        } else {
            loadLoanDetail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 211 for request 1000 closes this page; result 212 from the invest page is passed
        // back to the caller before closing.
        if (requestCode == 1000 && resultCode == 211) {
            finish();
        } else if (requestCode == this.requestCode && resultCode == 212) {
            setResult(212);
            finish();
        }
    }

}
