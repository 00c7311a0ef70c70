/*
 * Shows the user's hui score account: the available amount, a link to exchange records enabled by
 * the account status, a rules link opened in a web view, and a list of loans with a footer that
 * opens the usage page. The request runs on every onResume through onRetry, so coming back to the
 * screen reloads it. A success with code "00" and non-null data stores the result and fills the
 * views. Any other answer shows the message and closes the screen after 400 ms.
 */
package com.jk.eastlending.act.score;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.adapter.HuiScoreAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.HuiScoreRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.model.resultdata.HuiScoreResult;
import com.jk.eastlending.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 回币首页
 */
public class HuiScoreMainActivity extends BaseActivity{
    private TextView totalScoreView;
    private TextView chargeRecordView;
    private TextView ruleView;
    private RecyclerView recyclerView;
    private HuiScoreAdapter loanAdapter;

    /**
     * Passed to loanAdapter when it is built; showHuiScore clears and refills this same list
     * object before notifying the adapter.
     */
    private List<HuiScoreResult.LoanList> loanList;
    private HuiScoreRequest huiScoreRequest;
    /**
     * Last successful response, null until the first one arrives; the rule click handler reads it,
     * so taps before loading do nothing.
     */
    private HuiScoreResult huiScoreResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_huiscore);
        setTitleText(R.string.huiscore);

        huiScoreRequest = new HuiScoreRequest();

        showLoadingState();
        // No request is made here because onResume, which follows onCreate, calls onRetry.
        initViews();
    }

    @Override
    protected void initViews() {
        totalScoreView = (TextView) findViewById(R.id.tv_totalscore);
        chargeRecordView = (TextView) findViewById(R.id.tv_chargerecord);
        ruleView = (TextView) findViewById(R.id.tv_rule);
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rule page only after a result with an account and a non-empty rule URL
                // has arrived.
                if(huiScoreResult != null && huiScoreResult.getVAccount() != null
                        && !StringUtils.isEmptyOrNull(huiScoreResult.getVAccount().getRule())){
                    Intent ruleIntent = new Intent(HuiScoreMainActivity.this, WebviewActivity.class);
                    ruleIntent.putExtra("title", getResources().getString(R.string.huiscore_rule));
                    ruleIntent.putExtra("url", huiScoreResult.getVAccount().getRule());
                    startActivity(ruleIntent);
                }
            }
        });

        loanList = new ArrayList<>();
        loanAdapter = new HuiScoreAdapter(this, this, loanList);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_bottom_grey_bg)
                .sizeResId(R.dimen.line_grey).build());
        recyclerView.setAdapter(loanAdapter);

        loanAdapter.addFooter(this.createFooterView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRetry();
    }

    @Override
    public void onRetry() {
        huiScoreRequest.execute(this, new ResultCallback<HuiScoreResult>() {
            @Override
            public void onSuccess(String statusCode, String content, final HuiScoreResult data) {
                if (statusCode.equals("00") && data != null) {
                    showContentState();

                    huiScoreResult = data;
                    showHuiScore();
                } else {
                    // The toast and finish run 400 ms later through the activity's handler.
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToast(content);
                            finish();
                        }
                    },400);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                retryOrError();
            }
        });

    }

    private void showHuiScore(){
        if (huiScoreResult != null) {
            // Formats with no decimals and with grouping, e.g. 12345.6 shows as "12,346" in an
            // English locale.
            totalScoreView.setText(String.format("%,.0f", huiScoreResult.getVAccount().getAvailableAmount()));
            // The status only enables or disables the record link; the click handler is attached
            // either way.
            if(huiScoreResult.getVAccount().getStatus()){
                chargeRecordView.setEnabled(true);
            }else{
                chargeRecordView.setEnabled(false);
            }
            chargeRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(HuiScoreMainActivity.this, VcurrencyExchangeRecordActivity.class));
                }
            });

            // Clearing before addAll replaces the old loans, so repeated onResume reloads do not
            // duplicate rows.
            loanList.clear();
            loanList.addAll(huiScoreResult.getLoanList());
            loanAdapter.notifyDataSetChanged();
        }
    }

    private View createFooterView(){
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_huiscoremain, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HuiScoreMainActivity.this, VcurrencyUseageActivity.class));
            }
        });
        return footerView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(huiScoreRequest != null) {
            huiScoreRequest.cancel();
            huiScoreRequest = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 1000 and result code 211 closes this screen as well; any
        // other result is ignored.
        if(requestCode == 1000 && resultCode == 211){
            this.finish();
        }
    }
}
