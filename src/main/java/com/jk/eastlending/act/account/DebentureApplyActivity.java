/*
 * Lets the user set a transfer price for one investment and submit it as a transfer application.
 * onCreate reads the investment from intent extras and calls onRetry, which loads the price limits
 * and interest figures into detailResult. bindDetail then fills the screen and seeds the amount
 * field with the highest allowed price. Every edit of the amount goes through the text watcher,
 * which clamps it to the maximum, trims it to two decimals and calls refreshFeeAndRates to
 * recompute the fee, the net receipt and both annual rates. Losing focus or pressing apply raises
 * the amount to the minimum. Confirming the dialog then calls submitTransfer, which sends the
 * price difference and the months held.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.jk.eastlending.R;
import com.jk.eastlending.act.ProtocolActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.ApplyConfirmDialog;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.LongTextDialog;
import com.jk.eastlending.model.resultdata.DebentureApplyDetailResult;
import com.jk.eastlending.request.DebentureApplyDetailRequest;
import com.jk.eastlending.request.DebentureApplyTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.ClearableEditText;

import java.text.DecimalFormat;

public class DebentureApplyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout contentsLayout;
    private TextView productNameText, investMoneyText;
    private ClearableEditText amountInput;
    private TextView highestMoneyText, lowestMoneyText, actualReceiveText, feeText;
    private ImageView detailIcon;
    private ViewGroup moreInfosLayout;
    private TextView investYearRateText, transferYearRateText;
    private TextView principalRecText, interestText;
    private TextView floatPriceTipText, floatPriceText;
    /**
     * These are intent extras. timeLimit and alreadyReceive must parse as numbers because they go
     * through Double.parseDouble when the figures are computed and the transfer is submitted.
     */
    private String loanTitle, investId, alreadyReceive, timeLimit;

    /**
     * Null until the detail request succeeds with code 00. The text watcher, refreshFeeAndRates,
     * enforceMinAmount and submitTransfer all read it.
     */
    private DebentureApplyDetailResult detailResult;
    /**
     * Flipped on each tap of the more-detail row, and decides whether the info panel opens or
     * closes.
     */
    private boolean moreDetailShown = false;
    /**
     * Both requests are cancelled and set to null in onDestroy.
     */
    private DebentureApplyDetailRequest applyService;
    private DebentureApplyTask transferService;
    private BaseDialog rulesDialog;
    private ApplyConfirmDialog applyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_debentureapply);
        setTitleText(R.string.debentureTransferApply);
        int themeColor = getResources().getColor(R.color.color_light_blue);
        getStatusBarHelper().setStatusBarColor(themeColor);
        getTitleBar().setBackgroundColor(themeColor);

        investId = getIntent().getStringExtra("investId");
        loanTitle = getIntent().getStringExtra("loanTitle");
        alreadyReceive = getIntent().getStringExtra("alreadyReceive");
        timeLimit = getIntent().getStringExtra("timeLimit");

        applyService = new DebentureApplyDetailRequest();
        transferService = new DebentureApplyTask();
        addHelpInfoButton();
        initViews();
        showLoadingState();

        // The loading state stays until bindDetail calls showContentState or retryOrError takes
        // over.
        onRetry();
    }

    /**
     * 添加一个帮助问号按钮*
     */
    private void addHelpInfoButton() {
        ImageView functionButton = new ImageView(this);
        functionButton.setImageResource(R.drawable.icon_information);
        functionButton.setOnClickListener(this);
        // The id lets onClick recognise this button, which is built in code rather than taken from
        // the layout.
        functionButton.setId(R.id.iv_helpinfo);
        getTitleBar().setRightView(functionButton);
    }

    @Override
    protected void initViews() {
        contentsLayout = (LinearLayout) findViewById(R.id.ll_contents);
        productNameText = (TextView) findViewById(R.id.tv_productname);
        investMoneyText = (TextView) findViewById(R.id.tv_invest_money);
        amountInput = (ClearableEditText) findViewById(R.id.et_transfermoney);
        highestMoneyText = (TextView) findViewById(R.id.tv_highestmoney);
        lowestMoneyText = (TextView) findViewById(R.id.tv_lowestmoney);
        actualReceiveText = (TextView) findViewById(R.id.tv_actualReceive);
        feeText = (TextView) findViewById(R.id.tv_fee);
        View moreDetail = findViewById(R.id.ll_more_detail);
        detailIcon = (ImageView) findViewById(R.id.iv_detail_icon);
        moreInfosLayout = (ViewGroup) findViewById(R.id.ll_more_infos);
        investYearRateText = (TextView) findViewById(R.id.tv_investYearRate);
        transferYearRateText = (TextView) findViewById(R.id.tv_transferYearRate);
        principalRecText = (TextView) findViewById(R.id.tv_principalRec);
        interestText = (TextView) findViewById(R.id.tv_interest);
        floatPriceTipText = (TextView) findViewById(R.id.tv_float_price_tip);
        floatPriceText = (TextView) findViewById(R.id.tv_float_price);
        TextView contracts = (TextView) findViewById(R.id.tv_contracts);

        Button applyButton = (Button) findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(this);
        moreDetail.setOnClickListener(this);
        contracts.setOnClickListener(this);

        // Rewrites each edit in place. Every setText below is wrapped in removing and re-adding
        // this listener, so the rewrite does not call it again.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor position is saved before any rewrite so it can be restored at the
                // end, clamped to the new length.
                int selectIndex = amountInput.getSelectionStart();
                String originalStr = s.toString();
                // A leading plus is stripped and the cursor is moved to the end. This pass returns
                // early, so no clamping or fee refresh happens for it.
                if (originalStr.startsWith("+")) {
                    amountInput.removeTextChangedListener(this);
                    String str = originalStr.substring(1);
                    amountInput.setText(str);
                    amountInput.setSelection(str.length());
                    amountInput.addTextChangedListener(this);
                    return;
                }
                double value;
                // Partial inputs count as 0 instead of being parsed: empty text, text starting
                // with a point, a bare minus, or minus-point.
                if (StringUtils.isEmptyOrNull(originalStr) || originalStr.startsWith(".") || originalStr.equals("-") || originalStr.equals("-."))
                    value = 0;
                else value = Double.valueOf(originalStr);
                // Entries above principal plus maxPrice are replaced by the maximum; for example,
                // principal 1000 and maxPrice 50 turn 2000 into "1050.0". Values in range are
                // passed on unchanged, and refreshFeeAndRates itself ignores values below the
                // minimum.
                double maxValue = detailResult.getAmountPrincipal()+detailResult.getMaxPrice();
                if(value>maxValue) {
                    originalStr = String.valueOf(maxValue);
                    refreshFeeAndRates(maxValue);
                } else {
                    refreshFeeAndRates(value);
                }
                //对于手动输入的特殊处理：保留符号和整数部分，截取小数部分，并处理光标位置
                int flag = 0;
                StringBuffer sbBuffer = new StringBuffer();
                // A leading minus is kept, and flag shifts the integer part past it.
                if (originalStr.startsWith("-")) {
                    flag = 1;
                    sbBuffer.append("-");
                }
                // Without a point, the whole text after the sign is the integer part.
                int pointIndex;
                if (originalStr.contains(".")) {
                    pointIndex = originalStr.indexOf(".");
                } else {
                    pointIndex = originalStr.length();
                }
                //最多保留两位小数
                String intStr = originalStr.substring(flag, pointIndex);
                int intLength = intStr.length();
                sbBuffer.insert(flag, intStr.substring(0, intLength));
                // The point plus at most two digits is kept. For "123.456", pointIndex is 3 and
                // the tail ".456" is longer than 3, so ".45" is appended, giving "123.45". With an
                // empty integer part nothing after the sign is kept, so ".5" clears the field and
                // "-" stays "-".
                if (intLength == 0) {
                    sbBuffer.append("");
                } else if (originalStr.substring(pointIndex, originalStr.length()).length() > 3) {
                    sbBuffer.append(originalStr.substring(pointIndex, pointIndex + 3));
                } else {
                    sbBuffer.append(originalStr.substring(pointIndex, originalStr.length()));
                }
                amountInput.removeTextChangedListener(this);
                amountInput.setText(sbBuffer.toString());
                // The saved cursor is clamped into the range 0 to the new length, since trimming
                // may have shortened the text.
                amountInput.setSelection(Math.max(0, Math.min(selectIndex, sbBuffer.length())));
                amountInput.addTextChangedListener(this);
            }
        });

        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus loss is handled here.
                if (hasFocus) return;
                String transferText = amountInput.getText().toString();
                enforceMinAmount(transferText);
            }
        });

        //用来收起键盘
        contentsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the layout is focusable, taking focus here pulls it away from the amount
                // field, which runs the minimum check in the focus listener. Returning false lets
                // the touch event go on being processed.
                contentsLayout.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Recomputes the displayed fee, net receipt, investor and transfer annual rates, and the
     * premium or discount for a candidate price. Prices outside the range from principal plus
     * minPrice to principal plus maxPrice leave the display as it was. Each string value from
     * detailResult and the intent is parsed with Double.parseDouble, so a non-numeric value throws
     * NumberFormatException.
     */
    protected void refreshFeeAndRates(double value) {
        double principalRec = detailResult.getAmountPrincipal();
        if (value > detailResult.getMaxPrice() + principalRec || value < detailResult.getMinPrice() + principalRec) {
            return;
        }
        double finalPrice = value;
        double principal = detailResult.getInvestAmount();
        // The fee is price times rate: a price of 1000 at rate 0.002 shows a fee of 2.00 and a net
        // receipt of 998.00.
        double fee = finalPrice * Double.parseDouble(detailResult.getTransferFeeRate());
        double remainingMonths = Double.parseDouble(detailResult.getInvestTimeLeftAd());
        double totalInvestedMonths = Double.parseDouble(timeLimit);
        double receView = Double.parseDouble(detailResult.getAmountInterest());
        double quoteExp = Double.parseDouble(alreadyReceive);
        // Annual return over the months already held. An invest amount of 1000, 30 already
        // received, a price of 1000, 12 months in total and 6 remaining give 30 / 1000 / 6 * 12 *
        // 100 = 6.00. Equal total and remaining months divide a double by zero, giving Infinity or
        // NaN rather than an exception.
        double investRate = (quoteExp + finalPrice - principal) / principal / (totalInvestedMonths - remainingMonths) * 12 * 100;
        double floatPrice = finalPrice - principalRec;
        DecimalFormat df = new DecimalFormat("0.00");
        String strFee = df.format(fee);
        feeText.setText(StringUtils.formatThousands(strFee) + "元");
        String strActual = df.format(finalPrice - fee);
        actualReceiveText.setText(StringUtils.formatThousands(strActual) + "元");
        String investRateStr = df.format(investRate);
        investYearRateText.setText(investRateStr);
        // Annual yield for the buyer: amount principal plus interest, minus the price, divided by
        // the price and by the remaining months, then scaled to a yearly percentage.
        String strRate = df.format((principalRec + receView - finalPrice) / finalPrice / remainingMonths * 12 * 100);
        transferYearRateText.setText(strRate);
        // A non-negative difference from amount principal selects bargain_unit, and a negative one
        // selects discount_unit. The amount itself is shown without its sign.
        if (floatPrice >= 0) floatPriceTipText.setText(R.string.bargain_unit);
        else floatPriceTipText.setText(R.string.discount_unit);
        floatPriceText.setText(StringUtils.formatThousands(df.format(Math.abs(floatPrice))));
    }

    @Override
    public void onRetry() {
        applyService.setDebentureId(investId);
        applyService.execute(this, new ResultCallback<DebentureApplyDetailResult>() {
            @Override
            public void onSuccess(String code, String msg, DebentureApplyDetailResult entity) {
                // detailResult is assigned before bindDetail because setting the amount text
                // fires the watcher, which reads it.
                if (code.equals("00")) {
                    detailResult = entity;
                    bindDetail();
                } else if (code.equals("02")) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.tip_notRealizable);
                            finish();
                        }
                    }, 500);
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, Throwable t) {
                retryOrError();
            }
        });
    }

    /**
     * Fills the screen from detailResult and shows the content. Setting the amount text fires the
     * watcher, which already refreshes the figures, and the explicit refreshFeeAndRates call then
     * runs again for the same top price.
     */
    public void bindDetail() {
        productNameText.setText(loanTitle);
        Double principal = detailResult.getAmountPrincipal();
        double topPrice = principal + detailResult.getMaxPrice();
        double lowPrice = principal + detailResult.getMinPrice();
        investMoneyText.setText(StringUtils.formatThousands(String.valueOf(principal)));
        principalRecText.setText(StringUtils.formatThousands(String.valueOf(detailResult.getInvestAmount()))+ "元");
        interestText.setText(StringUtils.formatThousands(detailResult.getAmountInterest()) + "元");
        highestMoneyText.setText(StringUtils.formatThousands(String.valueOf(topPrice)));
        lowestMoneyText.setText(StringUtils.formatThousands(String.valueOf(lowPrice)));
        // String.valueOf on a double gives text such as "1050.0". The watcher keeps it as is,
        // since the tail stays within two decimals.
        amountInput.setText(String.valueOf(topPrice));
        refreshFeeAndRates(topPrice);
        showContentState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests are cancelled when the screen is destroyed.
        if (applyService != null) {
            applyService.cancel();
            applyService = null;
        }
        if (transferService != null) {
            transferService.cancel();
            transferService = null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_helpinfo:
                showRulesDialog();
                break;
            case R.id.tv_contracts:
                // The protocol screen receives the same investId.
                intent = new Intent(this, ProtocolActivity.class);
                intent.putExtra("investId", investId);
                startActivity(intent);
                break;
            case R.id.btn_apply:
                // The confirm dialog opens only when the amount field is not empty. validateInput
                // may first raise the amount to the minimum.
                if (validateInput()) showConfirmDialog();
                break;
            case R.id.ll_more_detail:
                // Each tap flips the state, so the panel alternates between opening and closing.
                moreDetailShown = !moreDetailShown;
                animateMoreDetail(moreDetailShown);
                break;
        }
    }

    /**
     * Plays rotate_0_to_90 or rotate_90_to_0 on the arrow icon while the panel resizes.
     */
    private void animateMoreDetail(boolean show) {
        Animation animation;
        if (show) {
            animation = AnimationUtils.loadAnimation(this, R.anim.rotate_0_to_90);
            detailIcon.startAnimation(animation);
            animateInfoPanel(true);
        } else {
            animation = AnimationUtils.loadAnimation(this, R.anim.rotate_90_to_0);
            detailIcon.startAnimation(animation);
            animateInfoPanel(false);
        }
    }

    /**
     * Animates the panel height between 0 and its natural height. It uses ObjectAnimator on the
     * layoutParams property, which applies a new LayoutParams on each frame.
     */
    private void animateInfoPanel(boolean show) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the full content height even when the panel is
        // currently collapsed to 0.
        moreInfosLayout.measure(w, h);
        ViewGroup.LayoutParams startParams = moreInfosLayout.getLayoutParams();
        final ViewGroup.LayoutParams paramsStart = new ViewGroup.LayoutParams(startParams.width, 0);
        final ViewGroup.LayoutParams paramsDest = new ViewGroup.LayoutParams(startParams.width, moreInfosLayout.getMeasuredHeight());
        TypeEvaluator<ViewGroup.LayoutParams> evaluator;
        BaseInterpolator interpolator;
        int delay;
        if (show) {
            evaluator = new TypeEvaluator<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams evaluate(float fraction, ViewGroup.LayoutParams startValue, ViewGroup.LayoutParams endValue) {
                    // Opening interpolates from 0 to the measured height; at fraction 0.5 with a
                    // height of 300, this gives 150.
                    float height = (endValue.height - startValue.height) * fraction + startValue.height;
                    return new LinearLayout.LayoutParams(startValue.width, (int) height);
                }
            };
            interpolator = new AccelerateInterpolator(2.5f);
            // Opening starts after 100 ms and accelerates. Closing starts at once and decelerates.
            // Both last 800 ms.
            delay = 100;
        } else {
            evaluator = new TypeEvaluator<ViewGroup.LayoutParams>() {
                @Override
                public ViewGroup.LayoutParams evaluate(float fraction, ViewGroup.LayoutParams startValue, ViewGroup.LayoutParams endValue) {
                    // Closing runs the same start and end values backwards: a height of 300 at
                    // fraction 0.25 gives 225, and the panel ends at 0.
                    float height = endValue.height - (endValue.height - startValue.height) * fraction;
                    return new LinearLayout.LayoutParams(startValue.width, (int) height);
                }
            };
            interpolator = new DecelerateInterpolator(2.5f);
            delay = 0;
        }
        ObjectAnimator animator = ObjectAnimator.ofObject(moreInfosLayout, "layoutParams", evaluator, paramsStart, paramsDest);
        animator.setInterpolator(interpolator);
        animator.setStartDelay((long) delay);
        animator.setDuration(800);
        animator.start();
    }

    /**
     * Runs from the confirm dialog after showLoading, and onFinish hides that loading indicator.
     */
    public void submitTransfer() {
        String transferMoney = amountInput.getText().toString().trim();
        // Double.valueOf needs a numeric string; validateInput has already turned empty text away.
        Double transferPrice = Double.valueOf(transferMoney);
        DecimalFormat df = new DecimalFormat("#0.00");
        // The request carries the difference from amount principal, not the price itself: 1050
        // against 1000 sends "50.00", and 980 sends "-20.00".
        String transfer = df.format(transferPrice - detailResult.getAmountPrincipal());
        double remainingMonths = Double.parseDouble(detailResult.getInvestTimeLeftAd());
        double totalInvestedMonths = Double.parseDouble(timeLimit);
        // Months held, as a double in string form; for example, 12 and 6 give "6.0".
        String strWeeks = String.valueOf(totalInvestedMonths - remainingMonths);
        transferService.setParams(investId, transfer, strWeeks);
        transferService.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String code, String msg, String data) {
                if (code.equals("00")) {
                    showToast(R.string.tip_realizeSuccess);
                    // Result code 9 is what DebentureRealizeActivity checks before switching to
                    // its second tab.
                    setResult(9);
                    finish();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, Throwable t) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    public boolean validateInput() {
        boolean isMoneyValid;
        String transferMoney = amountInput.getText().toString().trim();
        if (transferMoney.equals("")) {
            showMessage(R.string.pls_input_transfer_money);
            amountInput.requestFocus();
            isMoneyValid = false;
        } else {
            // A non-empty amount always passes, after being raised to the minimum if it is below
            // it. The maximum is already enforced by the watcher.
            enforceMinAmount(transferMoney);
            isMoneyValid = true;
        }
        return isMoneyValid;
    }

    private void enforceMinAmount(String transferText) {
        // Empty text or a lone minus sign counts as 0 and so is raised to the minimum.
        if(StringUtils.isEmptyOrNull(transferText) || transferText.equals("-")) transferText="0";
        double value = Double.valueOf(transferText);
        // For example, principal 1000 and minPrice -30 give 970, so 900 is replaced by "970.0".
        // The new text runs through the watcher, which refreshes the fee.
        double minValue = detailResult.getAmountPrincipal() + detailResult.getMinPrice();
        if (value < minValue) {
            amountInput.setText(String.valueOf(detailResult.getAmountPrincipal() + detailResult.getMinPrice()));
        }
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused. The fee and receipt are copied from the displayed
        // text each time it opens.
        if (applyDialog == null) {
            applyDialog = new ApplyConfirmDialog(this, new BaseDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    showLoading();
                    submitTransfer();
                }
                @Override
                public void onCancel() {
                }
            });
        }
        applyDialog.setFee(String.format("￥%s", feeText.getText()));
        applyDialog.setReceive(String.format("￥%s", actualReceiveText.getText()));
        applyDialog.show();
    }

    private void showRulesDialog() {
        // Built once with its text and reused on later taps.
        if (rulesDialog == null) {
            rulesDialog = new LongTextDialog(this);
            rulesDialog.setContent(R.string.debentureRulesDetail);
        }
        rulesDialog.show();
    }
}
