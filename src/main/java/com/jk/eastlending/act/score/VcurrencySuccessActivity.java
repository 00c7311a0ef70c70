/*
 * Displays the outcome of joining a points plan, using the HuiScoreSuccessResult passed under
 * "obj" by the plan page. initViews binds the views, reads the extra, fills paired amount, income
 * and mode fields, and formats the join and cash times with formatTime. Each of its two buttons
 * opens another screen and closes this one.
 */
package com.jk.eastlending.act.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.HuiScoreSuccessResult;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VcurrencySuccessActivity extends BaseActivity {

    private TextView titleMessageView, amountView, incomeView, modeView, titleView, statusView,
            joinDateView, cashDateView, investView, profitView, profitFormView, exchangeRecordButton, investDetailButton;

    /**
     * Set only from the intent extra; it stays null when the extra is missing.
     */
    private HuiScoreSuccessResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_vcurrency_success);
        setTitleText(R.string.huiscore_investsuccess);
        initViews();
    }

    @Override
    protected void initViews() {
        titleMessageView = (TextView) findViewById(R.id.tv_titlem);
        amountView = (TextView) findViewById(R.id.tv_amount);
        incomeView = (TextView) findViewById(R.id.tv_income);
        modeView = (TextView) findViewById(R.id.tv_mode);
        titleView = (TextView) findViewById(R.id.tv_title);
        statusView = (TextView) findViewById(R.id.tv_status);
        investView = (TextView) findViewById(R.id.tv_invest);
        profitView = (TextView) findViewById(R.id.tv_profit);
        profitFormView = (TextView) findViewById(R.id.tv_profit_form);
        joinDateView = (TextView) findViewById(R.id.tv_join_date);
        cashDateView = (TextView) findViewById(R.id.tv_cash_date);
        exchangeRecordButton = (TextView) findViewById(R.id.btn1);
        investDetailButton = (TextView) findViewById(R.id.btn2);

        // finish does not end this method, so without the extra the rest of initViews still runs
        // with result null and only the button listeners are attached.
        if (getIntent().getSerializableExtra("obj") == null) {
            finish();
        } else {
            result = (HuiScoreSuccessResult) getIntent().getSerializableExtra("obj");
        }

        showLoadingState();

        // The cash date keeps only the first 10 characters of the formatted time, which is the
        // yyyy-MM-dd part.
        if (result != null) {

            //标题消息内容
            titleMessageView.setText("您已加入" + result.getName());
            //计划名称
            titleView.setText(result.getName());
            //兑换状态
            statusView.setText(result.getStatusStr());
            //汇积分金额
            amountView.setText(result.getVcAmount());
            //汇积分投资金额
            investView.setText(result.getVcAmount());
            //预计收益1
            incomeView.setText(result.getCouponAmount() + result.getUnit());
            //预计收益2
            profitView.setText(result.getCouponAmount() + result.getUnit());
            //兑换方式1
            modeView.setText(result.getIncomeMode());
            //兑换方式2
            profitFormView.setText("兑换" + result.getIncomeMode());
            //加入时间
            joinDateView.setText("加入时间：" + formatTime(result.getInTime()));
            //兑换时间
            cashDateView.setText("兑换日：" + formatTime(result.getOutTime()).substring(0, 10));
        }

        exchangeRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看兑换记录
                startActivity(new Intent(VcurrencySuccessActivity.this, VcurrencyExchangeRecordActivity.class));
                // Closing this page means going back from the record list does not return to the
                // success screen.
                finish();
            }
        });
        investDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看我的投资
                Intent intent = new Intent(VcurrencySuccessActivity.this, InvesterBaseActivity.class);
                // CLEAR_TOP reuses an existing InvesterBaseActivity in the back stack and removes
                // the screens above it. The "jumpTo" value of 1 is passed along for that activity
                // to read.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("jumpTo", 1);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * 简介：格式化时间
     * <p/>
     * 入参：毫秒时间戳
     * <p/>
     * 返回：yyyy-MM-dd HH:mm:ss
     */
    private String formatTime(long inTime) {
        // Treats the value as epoch milliseconds and formats it in the device's default time zone;
        // a new formatter is created on every call.
        Date dateInvest = new Date(inTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return sdf.format(dateInvest);
    }
}
