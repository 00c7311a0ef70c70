/*
 * Shows one points-conversion plan fetched from the server, pre-fills the amount field with the
 * largest allowed amount, shows an income estimate, and submits a join request. onCreate creates
 * both requests and applies the "id" extra before calling initViews, which binds the views and
 * listeners and then calls onRetry to load details. The details callback stores detailsResult. The
 * join click, the text watcher and the link click all read it and do nothing useful while it is
 * still null. joinPlan runs only after the click handler's amount checks pass, and onDestroy
 * cancels both requests.
 */
package com.jk.eastlending.act.score;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.VcurrencyExchangeRequest;
import com.jk.eastlending.request.HuiScorePlanRequest;
import com.jk.eastlending.model.resultdata.HuiScoreDetailsResult;
import com.jk.eastlending.model.resultdata.HuiScoreSuccessResult;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.ClearableEditText;

/**
 * 简介： 活动页面
 */
public class VcurrencyPageActivity extends BaseActivity {

    /**
     * Loads the plan details; a plan id is applied only when the starting intent carries an "id"
     * extra.
     */
    private HuiScorePlanRequest detailsPresenter;
    private VcurrencyExchangeRequest convertPresenter;
    /**
     * Stays null until a details response arrives with status "00" and a body, so every handler
     * below checks it before reading limits or units.
     */
    private HuiScoreDetailsResult detailsResult;

    private TextView titleView, rateView, dayView, startMoneyView, incomeModeView, joinNumView,
            avaAmountView, stepView, incomeView, subtitleView, planView, urlView, joinButton, noticeView;
    private ClearableEditText moneyInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        setLoadingContentLayout(R.layout.activity_vcurrencypage);
        //设置标题
        setTitleText(R.string.huiscore_convert);
        //获取数据
        String planId = getIntent().getStringExtra("id");
        detailsPresenter = new HuiScorePlanRequest();
        convertPresenter = new VcurrencyExchangeRequest();

        // When the extra is absent, setPlanId is skipped and the request is still executed later
        // by onRetry.
        if (planId != null) {
            //设置计划Id
            detailsPresenter.setPlanId(planId);
        }
        //初始化view
        initViews();
    }

    /**
     * 初始化view
     */
    @Override
    protected void initViews() {
        //加载内容布局
        showLoadingState();
        //活动标题
        titleView = (TextView) findViewById(R.id.tv_title);
        //年化汇积分比例
        rateView = (TextView) findViewById(R.id.tv_yearchangerate);
        //转换天数
        dayView = (TextView) findViewById(R.id.tv_day);
        //起投
        startMoneyView = (TextView) findViewById(R.id.tv_startmoney);
        //收利方式
        incomeModeView = (TextView) findViewById(R.id.tv_incomemode);
        //参加人次
        joinNumView = (TextView) findViewById(R.id.tv_joinnum);
        //可选汇积分
        avaAmountView = (TextView) findViewById(R.id.tv_avaamount);
        //递增数
        stepView = (TextView) findViewById(R.id.tv_step);
        //收益
        incomeView = (TextView) findViewById(R.id.tv_income);
        //活动说明的副标题
        subtitleView = (TextView) findViewById(R.id.tv_titlesub);
        //活动说明
        planView = (TextView) findViewById(R.id.tv_plan);
        //活动相关链接
        urlView = (TextView) findViewById(R.id.tv_url);
        //点击参加
        joinButton = (TextView) findViewById(R.id.btn_join);
        //注意事项
        noticeView = (TextView) findViewById(R.id.tv_notice);
        //输入汇积分的文本框
        moneyInput = (ClearableEditText) findViewById(R.id.et_money);

        // Checks run in a fixed order: empty input, more than the available points, below the
        // minimum bid, and then step alignment counted from the minimum. The first check that
        // fails shows its toast and stops the join.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入兑换
                if (detailsResult != null) {
                    if (StringUtils.isEmptyOrNull(moneyInput.getText().toString())) {
                        showToast("请输入积分");
                    } else {
                        if (Double.valueOf(moneyInput.getText().toString()) > detailsResult.getAvaAmount()) {
                            showToast("可用积分不足");
                        } else if (Double.valueOf(moneyInput.getText().toString()) < detailsResult.getMinBid()) {
                            showToast(detailsResult.getMinBid() + "起投，" + detailsResult.getStepBid() + "递增");
                        } else if ((Double.valueOf(moneyInput.getText().toString())
                                - detailsResult.getMinBid()) % detailsResult.getStepBid() == 0) {
                            // Example with minimum 1000 and step 500: 2500 gives (2500 - 1000) %
                            // 500 = 0 and joins, while 2300 leaves 300 and shows the "起投/递增" toast
                            // instead.
                            joinPlan();
                        } else {
                            showToast(detailsResult.getMinBid() + "起投，" + detailsResult.getStepBid() + "递增");
                        }
                    }
                }
            }
        });
        //金额输入
        moneyInput.addTextChangedListener(new TextWatcher() {
            // Kept as a field of the watcher; empty text is treated as 0 rather than parsed.
            double amount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String amountS = s.toString();
                if (StringUtils.isEmptyOrNull(amountS)) {
                    amount = 0;
                } else {
                    amount = Double.valueOf(amountS);
                }
                //详情未加载时无法计算收益
                if (detailsResult == null) {
                    return;
                }
                // "%.0f" rounds the quotient, so 7000 / 3000 = 2.33 prints "2" and 8000 / 3000 =
                // 2.67 prints "3", followed by the plan's unit and income mode.
                incomeView.setText(String.format("%.0f", amount / 3000) + detailsResult.getUnit() + detailsResult.getIncomeMode());
            }
        });
        //活动相关连接
        urlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details page opens only when both the link URL and its name are non-empty;
                // the window title is fixed and not taken from the response.
                if (detailsResult != null && !StringUtils.isEmptyOrNull(detailsResult.getH5Url()) && !StringUtils.isEmptyOrNull(detailsResult.getH5UrlName())) {
                    Intent intent = new Intent(VcurrencyPageActivity.this, WebviewActivity.class);
                    intent.putExtra("title", "活动详情");
                    intent.putExtra("url", detailsResult.getH5Url());
                    startActivity(intent);
                }
            }
        });
        // The first details load starts only after every view and listener is set up, so the
        // callback can fill the views and the watcher is already attached when the amount is
        // pre-filled.
        onRetry();
    }

    /**
     * 重新加载
     */
    @Override
    public void onRetry() {
        detailsPresenter.execute(this,
                new ResultCallback<HuiScoreDetailsResult>() {

                    @Override
                    public void onSuccess(String status, String message,
                                          HuiScoreDetailsResult object) {
                        // Any other status or a null body falls through to retryOrError, which
                        // leaves detailsResult unchanged.
                        if (status.equals("00") && object != null) {
                            showContentState();
                            // Assigned before the fields are filled, so the text watcher fired by
                            // moneyInput.setText below already sees the loaded plan.
                            detailsResult = object;
                            //活动标题
                            titleView.setText(object.getTitle());
                            //收益比例
                            rateView.setText(object.getRate() + "%");
                            //转换的时间
                            String time = object.getTime();
                            String t = time;
                            // Only the month unit is rewritten, so 3 with "月" displays as "3个月";
                            // any other unit is appended unchanged.
                            if (time.equals("月")) {
                                t = "个月";
                            }
                            dayView.setText(object.getDays() + t);
                            //起投数量
                            startMoneyView.setText(object.getMinBid() + "汇积分");
                            //收取的方式
                            incomeModeView.setText(object.getIncomeMode());
                            //参与人次
                            joinNumView.setText(String.format("%,d", object.getNum()));
                            //剩余可用的汇积分
                            avaAmountView.setText(String.format("%,.0f", object.getAvaAmount()));
                            //递增
                            stepView.setText(object.getMinBid() + "起投，" + object.getStepBid() + "递增");
                            //活动说明标题
                            subtitleView.setText(object.getTitle() + "说明");
                            //活动说明
                            planView.setText(object.getInstruction());
                            //注意事项
                            noticeView.setText(object.getNotice());
                            //活动链接
                            urlView.setText(object.getSports());
                            //汇积分输入框提示
                            moneyInput.setHint(detailsResult.getMinBid() + "起投，" + detailsResult.getStepBid() + "递增");
                            // When the available points are below the minimum bid, no valid amount
                            // exists, so the field is cleared and the income reads 0.
                            if (object.getAvaAmount() < object.getMinBid()) {
                                moneyInput.setText("");
                                incomeView.setText("0" + object.getUnit() + object.getIncomeMode());
                            } else {
                                //智能转换
                                double amount = object.getAvaAmount() - (object.getAvaAmount() - object.getMinBid()) % object.getStepBid();
                                // Rounds the available points down to the nearest amount the join
                                // check accepts. Example: available 5300, minimum 1000, step 500
                                // gives 5300 - (4300 % 500) = 5000. setText also fires the
                                // watcher, which computes the same income as the next line.
                                moneyInput.setText("" + String.format("%.0f", amount));
                                incomeView.setText(String.format("%.0f", amount / 3000) + object.getUnit() + object.getIncomeMode());
                            }

                        } else {
                            retryOrError();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg,
                                          Throwable t) {
                        retryOrError();

                    }
                }
        );
    }


    /**
     * Sends the trimmed field text as the amount. Status "00" with a body opens the success page
     * with the result under "obj" and closes this one. "02" shows a success toast and closes
     * without the result page. "01" and every other status keep the page open with a failure
     * toast.
     */
    private void joinPlan() {
        String value = moneyInput.getText().toString().trim();
        convertPresenter.setAmount(value);
        convertPresenter.execute(this, new ResultCallback<HuiScoreSuccessResult>() {
            @Override
            public void onSuccess(String status, String message, HuiScoreSuccessResult object) {
                if (status != null && status.equals("00") && object != null) {
                    Intent intent = new Intent(VcurrencyPageActivity.this, VcurrencySuccessActivity.class);
                    intent.putExtra("obj", object);
                    startActivity(intent);
                    finish();
                } else {
                    if (status != null && status.equals("01")) {
                        showToast("加入计划失败！");
                    } else if (status != null && status.equals("02")) {
                        showToast("加入计划成功！");
                        finish();
                    } else{
                        showToast("加入计划失败！");
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
                // Only a toast is shown here; the entered amount stays in place so the user can
                // tap join again.
                showToast(R.string.error_disconnect);
            }
        });

    }

    /**
     * {关闭释放请求}
     */
    @Override
    protected void onDestroy() {
        // Cancels any request still in flight and drops both references so their callbacks no
        // longer have a request object to reuse.
        super.onDestroy();
        if (detailsPresenter != null) {
            detailsPresenter.cancel();
            detailsPresenter = null;
        }
        if (convertPresenter != null) {
            convertPresenter.cancel();
            convertPresenter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1000, result 211 returns to InvesterBaseActivity with CLEAR_TOP and
        // closes this page. Result 100 reloads the plan details. Any other result is ignored.
        if (requestCode == 1000) {
            if (resultCode == 211) {
                Intent intent = new Intent(VcurrencyPageActivity.this, InvesterBaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if (resultCode == 100) {
                onRetry();
            }
        }
    }

}
