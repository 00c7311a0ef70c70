/*
 * Shows one investment record's detail screen: a summary header, a footer of settlement notes and
 * a list of repayment rows that the request object fills in. The record arrives as a serializable
 * intent extra, and an int "type" (default 2) picks one of two colour schemes and decides which
 * footer content and repayment rows appear. onCreate reads both extras, builds the list with its
 * header and footer, may add a contract link to the title bar, then calls onRetry. onRetry fetches
 * repayments only when the record's status is not "bid", "cancel" or empty, and the same status
 * test also hides the contract link and picks the header's money label.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.ProtocolActivity;
import com.jk.eastlending.adapter.RepayRecordAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.bean.RecordDetailBean;
import com.jk.eastlending.model.resultdata.RepayMentResult;
import com.jk.eastlending.request.InvestRecordDetailRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvestRecordDetailActivity extends BaseActivity implements View.OnClickListener{
    private InvestRecordDetailRequest presenter;

    /**
     * Record passed in through the "detail" extra; onCreate sets it before any view code runs, and
     * every builder below reads it.
     */
    private RecordDetailBean detail;

    /**
     * 2 selects the light scheme and any other value the dark one; the footer also treats 1 and 2
     * separately for pre-repaid records.
     */
    private int                      type;
    /**
     * Theme colour chosen from type in onCreate; it must be set before initViews, because
     * createHeaderView reuses it for the repay-method text or the header background.
     */
    private int                      color;
    /**
     * The same list instance goes to the adapter in initViews, and loadRepayments refills it in
     * place.
     */
    private List<RepayMentResult>    repayments   = new ArrayList();
    private RepayRecordAdapter       repayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_investrecorddetail);

        type = getIntent().getIntExtra("type", 2);

        if (type == 2) {
            color = getResources().getColor(R.color.color_light_blue);
        } else {
            color = Color.parseColor("#DE695F");
        }

        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);

        // Without a record there is nothing to show, so the activity finishes and returns before
        // any code can read a null detail.
        Serializable s = getIntent().getSerializableExtra("detail");
        if (s == null) {
            finish();
            return;
        } else {
            detail = (RecordDetailBean) s;
            setTitleText(detail.getLoanTitle());
        }

        // Created before onRetry, which hands the invest and loan ids to this request object.
        presenter = new InvestRecordDetailRequest(type);
        initViews();
        addContractLink();
        showLoadingState();
        onRetry();
    }

    private void addContractLink() {
        // A record in status "bid" or "cancel", or with no status, gets no contract link; all
        // other statuses get a text button in the title bar.
        if ("bid".equals(detail.getStatus()) || "cancel".equals(detail.getStatus())
            || StringUtils.isEmptyOrNull(detail.getStatus())) {
        } else {
            TextView tvContract = new TextView(this);
            int       padding   = getResources().getDimensionPixelOffset(R.dimen.main_tiny_margin);
            tvContract.setPadding(padding, padding, padding, padding);
            tvContract.setText(R.string.contract);
            // The dimension is read in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            tvContract.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.main_text_size));
            tvContract.setTextColor(getResources().getColor(R.color.color_text_white));
            tvContract.setOnClickListener(this);
            // The id lets onClick tell this view apart from others.
            tvContract.setId(R.id.tv_contract);
            getTitleBar().setRightView(tvContract);
        }
    }

    @Override
    protected void initViews() {
        ListView lvDetail = (ListView) findViewById(R.id.lv_list);
        // Header and footer are added before setAdapter, and both are built once from detail, so
        // later repayment loads refresh only the list rows.
        lvDetail.addHeaderView(createHeaderView());
        lvDetail.addFooterView(createFooterView());
        repayAdapter = new RepayRecordAdapter(this, repayments, type);
        lvDetail.setAdapter(repayAdapter);
    }

    private View createHeaderView() {
        View header = View.inflate(this, R.layout.header_investrecorddetail, null);

        RelativeLayout top = (RelativeLayout) header.findViewById(R.id.rl_top);

        TextView       tvInvestDate  = (TextView) header.findViewById(R.id.tv_invest_date);
        TextView       tvValueDate   = (TextView) header.findViewById(R.id.tv_value_date);
        TextView       tvEarnTip     = (TextView) header.findViewById(R.id.tv_earn_tip);

        TextView       tvExpireDate  = (TextView) header.findViewById(R.id.tv_expire_date);
        TextView       tvExpireDateInfo  = (TextView) header.findViewById(R.id.tv_expire_date_info);
        TextView       tvYearRate    = (TextView) header.findViewById(R.id.tv_year_rate);
        TextView       tvReceiveMoney= (TextView) header.findViewById(R.id.tv_receive_money);
        TextView       tvRepayMethod = (TextView) header.findViewById(R.id.tv_repay_method);
        TextView       tvinterestPayDate  = (TextView) header.findViewById(R.id.tv_yearchangerate_tip);
        TextView       tvReturnplan  = (TextView) header.findViewById(R.id.tv_returnplan);
        View           vLine         = header.findViewById(R.id.v_line);

        // Type 2 uses a pale header with black and theme-coloured text; any other type fills the
        // header with the theme colour and uses white or translucent white text.
        if (type == 2) {
            Drawable drawable = getResources().getDrawable(R.drawable.return_plan_b);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvReturnplan.setCompoundDrawables(drawable, null, null, null);
            top.setBackgroundColor(getResources().getColor(R.color.color_fafafc));
            tvYearRate.setTextColor(getResources().getColor(android.R.color.black));
            tvReceiveMoney.setTextColor(getResources().getColor(android.R.color.black));
            tvRepayMethod.setTextColor(color);
            tvRepayMethod.setBackgroundResource(R.drawable.rectangle_blue_g_round_stroke);
            vLine.setBackgroundColor(getResources().getColor(R.color.color_pdfplugin_bg));
            tvinterestPayDate.setTextColor(getResources().getColor(R.color.color_light_grey_a0));
            tvEarnTip.setTextColor(getResources().getColor(R.color.color_light_grey_a0));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.return_plan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvReturnplan.setCompoundDrawables(drawable, null, null, null);
            top.setBackgroundColor(color);
            tvYearRate.setTextColor(getResources().getColor(android.R.color.white));
            tvReceiveMoney.setTextColor(getResources().getColor(android.R.color.white));
            tvRepayMethod.setTextColor(getResources().getColor(android.R.color.white));
            tvRepayMethod.setBackgroundResource(R.drawable.rectangle_blue_g_round_rb);
            vLine.setBackgroundColor(Color.parseColor("#33ffffff"));
            tvinterestPayDate.setTextColor(Color.parseColor("#a3ffffff"));
            tvEarnTip.setTextColor(Color.parseColor("#a3ffffff"));
        }

        tvInvestDate.setText(detail.getInvestDate());

        String ValueDate=detail.getValueDate();
        // A missing value date shows a fixed placeholder string instead of an empty field.
        tvValueDate.setText(StringUtils.isEmptyOrNull(ValueDate) ? "未起息" : ValueDate);

        String expireDate=detail.getExpireDate();
        tvExpireDate.setText(StringUtils.isEmptyOrNull(expireDate) ? "未起息" : expireDate);
        // These branches can overwrite the text set just above: a pre-repaid record shows its
        // pre-penalty date, a "transfer" record shows its end date, and only the fallback keeps
        // the expire date or placeholder with the normal label.
        if(detail.getPreRepayed() != null&&detail.getPreRepayed() ){
            tvExpireDateInfo.setText(R.string.prerepayed_date);
            tvExpireDate.setText(detail.getPrePenaltyDate());
        }else if("transfer".equals(detail.getStatus()) ){
            tvExpireDateInfo.setText(R.string.end_Date);
            tvExpireDate.setText(detail.getEndDate());
        }else{
            tvExpireDateInfo.setText(R.string.expire_date);
        }



        float rebate = detail.getRebate();
        // With a rebate both rates are shown, e.g. rate 8.5 and rebate 1.2 give "8.50%+1.20%";
        // with no rebate only "8.50%".
        if (rebate != 0) {
            tvYearRate.setText(String.format("%.2f%%+%.2f%%", detail.getRate(), rebate));
        } else {
            tvYearRate.setText(String.format("%.2f%%", detail.getRate()));
        }


        // Same status test as addContractLink and onRetry: records not yet active show an
        // expected-money label, the rest a received-money label.
        if ("bid".equals(detail.getStatus()) || "cancel".equals(detail.getStatus())
            || StringUtils.isEmptyOrNull(detail.getStatus())) {
            tvEarnTip.setText(R.string.expect_money);
        } else {
            tvEarnTip.setText(R.string.receive_money);
        }

        String investAmt = detail.getInvestAmt();
        String expectedRevenue = detail.getExpectedRevenue();
        // A null amount counts as 0. Principal plus expected revenue gives the shown total, e.g.
        // "10000" and "850.5" give "10,850.50" with the default locale's grouping.
        double dInvestAmt = investAmt != null ? Double.valueOf(investAmt) : 0;
        double dExpectedRevenue = expectedRevenue != null ? Double.valueOf(expectedRevenue) : 0;
        double result = dInvestAmt + dExpectedRevenue;
        tvReceiveMoney.setText(String.format("%,.2f", result));

        tvRepayMethod.setText(detail.getRepayMethod());

        return header;
    }

    private View createFooterView() {
        View  footer = View.inflate(this, R.layout.footer_investrecorddetail, null);
        TextView rebateTv=(TextView)footer.findViewById(R.id.tv_rebate_tips);
        View contentll=footer.findViewById(R.id.layout);
        View jiaxill=footer.findViewById(R.id.ll_jiaxi);
        TextView HintTv=(TextView)footer.findViewById(R.id.tv_hint);

        TextView tv1=(TextView)footer.findViewById(R.id.tv1);
        TextView tv2=(TextView)footer.findViewById(R.id.tv2);
        TextView tv3=(TextView)footer.findViewById(R.id.tv3);
        TextView tv4=(TextView)footer.findViewById(R.id.tv4);
        TextView tv5=(TextView)footer.findViewById(R.id.tv5);
        TextView automatetips=(TextView)footer.findViewById(R.id.tv_autobid_tips);
        TextView tvReturnClear = (TextView) footer.findViewById(R.id.tv_returnclear);
        if (type == 2) {
            Drawable drawable = getResources().getDrawable(R.drawable.returnclear_b);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvReturnClear.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.returnclear);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvReturnClear.setCompoundDrawables(drawable, null, null, null);
        }

        float rebate = detail.getRebate();
        float rebateExpectedRevenue=detail.getRebateExpectedRevenue();
        // The rebate note is visible only for type 2 with a non-zero rebate; its text shows the
        // rebate revenue, or a fixed message when that revenue is zero.
        if(rebate!=0){
            if (type == 2) {
                rebateTv.setVisibility(View.VISIBLE);
            }else{
                rebateTv.setVisibility(View.GONE);
            }
            if(rebateExpectedRevenue != 0){
                rebateTv.setText(String.format(getString(R.string.tip_rebate),rebateExpectedRevenue));
            }else{
                rebateTv.setText(R.string.tip_rebate_none);
            }

        }else{
            rebateTv.setVisibility(View.GONE);
        }

        // Pre-repaid type 1 records show the itemised panel: each empty amount becomes "0" before
        // parsing, and all are formatted with two decimals and grouping.
        if(detail.getPreRepayed() != null&&detail.getPreRepayed() &&type==1){
            String yuanzhong=StringUtils.isEmptyOrNull(detail.getCurrentBenjin())?"0":detail.getCurrentBenjin();
            String yueruchouLixi=StringUtils.isEmptyOrNull(detail.getCurrentLixi())?"0":detail.getCurrentLixi();
            String curPanelChos=StringUtils.isEmptyOrNull(detail.getCurrentPC())?"0":detail.getCurrentPC();
            String interestJiaxi=StringUtils.isEmptyOrNull(detail.getCurrentJX())?"0":detail.getCurrentJX();
            tv1.setText(String.format("%,.2f",Double.valueOf(yuanzhong)));
            tv2.setText(String.format("%,.2f",Double.valueOf(yueruchouLixi)));
            tv4.setText(String.format("%,.2f",Double.valueOf(interestJiaxi)));
            tv3.setText(String.format("%,.2f",Double.valueOf(curPanelChos)));

            // Only the exact strings "0" and "0.00" hide the extra-interest row, because the check
            // compares the raw text, not the parsed number.
            if("0".equals(interestJiaxi) || "0.00".equals(interestJiaxi)){
                jiaxill.setVisibility(View.GONE);
            }else{
                jiaxill.setVisibility(View.VISIBLE);
            }
            tv5.setText(detail.getPrePenaltyDate());
            contentll.setVisibility(View.VISIBLE);
            HintTv.setVisibility(View.GONE);


        }else if(detail.getPreRepayed() != null&&detail.getPreRepayed() &&type==2){
            String interests=StringUtils.isEmptyOrNull(detail.getPreInterest())?"0":detail.getPreInterest();
            String yueruchouCompensationinterest=StringUtils.isEmptyOrNull(detail.getPrePenaltyFee())?"0":detail.getPrePenaltyFee();
            BigDecimal bgyuruchouInterest=new BigDecimal(interests);
            BigDecimal bgyuruchouCompensainterest=new BigDecimal(yueruchouCompensationinterest);
            BigDecimal totalMoney=bgyuruchouInterest.add(bgyuruchouCompensainterest);
            HintTv.setText("注："+"本项目已提前结清，实收本金："+String.format("%,.2f",Double.valueOf(detail.getInvestAmt()))+"元，实际收益："+String.format("%,.2f", Double.valueOf(totalMoney.toString()))+"元(实收利息："+String.format("%,.2f",Double.valueOf(interests))+"元，实收赔偿金："+String.format("%,.2f",Double.valueOf(yueruchouCompensationinterest))+"元)。"
                +"结清时间："+detail.getPrePenaltyDate());
            contentll.setVisibility(View.GONE);
            HintTv.setVisibility(View.VISIBLE);
        }else{
            contentll.setVisibility(View.GONE);
            HintTv.setVisibility(View.GONE);
        }

        // The auto-bid note shows only when the bid method is exactly "AUTO".
        if(detail.getBidMethod() != null &&"AUTO".equals(detail.getBidMethod()) ){
            automatetips.setVisibility(View.VISIBLE);
        }else{
            automatetips.setVisibility(View.GONE);
        }

        return footer;
    }

    /**
     * Also the retry entry point; records with no repayment plan skip the request and go straight
     * to the content state.
     */
    @Override
    public void onRetry() {
        if ("bid".equals(detail.getStatus()) || "cancel".equals(detail.getStatus())
            || StringUtils.isEmptyOrNull(detail.getStatus())) {
            showContentState();
            return;
        }
        loadRepayments();
    }
    private void loadRepayments() {
        // The ids must be set before execute, since the request is built from them.
        presenter.setInvestAndLoanId(detail.getInvestId(), detail.getLoanId());
        presenter.execute(this, new ResultCallback<List<RepayMentResult>>() {
            @Override
            public void onSuccess(String code, String msg, List<RepayMentResult> data) {
                // Only code "00" counts as success; any other code, like a transport failure, goes
                // to retryOrError.
                if (code.equals("00")) {
                    showContentState();
                    // Clearing and refilling the field's list keeps the adapter tied to the same
                    // instance, and notifyDataSetChanged then redraws the rows.
                    repayments.clear();
                    repayments.addAll(data);
                    repayAdapter.notifyDataSetChanged();
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable throwable) {
                retryOrError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contract:
                Intent intent = new Intent(this, ProtocolActivity.class);
                // The protocol screen gets the invest id and the same type, so it can load the
                // matching contract.
                intent.putExtra("raw_invest_id", detail.getInvestId());
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running so its callback does not reach this finished activity,
        // then drops the reference.
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
    }


}
