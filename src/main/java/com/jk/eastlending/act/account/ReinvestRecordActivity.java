/*
 * Shows the reinvestment records of one investment, whose id and a profit label arrive as the "id"
 * and "profit" intent extras. onCreate reads them, builds the list and calls onRetry, which sends
 * the id with ReinvestRecordRequest and fills records, the list the adapter shows. onDestroy
 * cancels the request.
 */
package com.jk.eastlending.act.account;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.ReinvestRecordAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.ReinvestRecordResult;
import com.jk.eastlending.request.ReinvestRecordRequest;
import com.jk.eastlending.request.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ReinvestRecordActivity extends BaseActivity {
    private ReinvestRecordRequest recordRequest;
    private ReinvestRecordAdapter recordAdapter;
    /**
     * The adapter's list; onRetry clears and refills it in place rather than reassigning it.
     */
    private List<ReinvestRecordResult> records;
    private String investId;
    private String profitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the investment-record layout, which supplies swipe_container and lv_invest.
        setLoadingContentLayout(R.layout.fragment_tab_investrecord);
        setTitleText(R.string.reinvest_record);
        int color = getResources().getColor(R.color.color_light_blue);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);

        recordRequest = new ReinvestRecordRequest();

        // Both extras are read before initViews, because the adapter is built with profitText and
        // onRetry sends investId.
        investId = getIntent().getStringExtra("id");
        profitText = getIntent().getStringExtra("profit");

        showLoadingState();
        initViews();
        onRetry();
    }

    @Override
    protected void initViews() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        RecyclerView rvInvest = (RecyclerView) findViewById(R.id.lv_invest);
        // Pull-to-refresh in the shared layout is turned off, so reloading happens only through
        // onRetry.
        swipeRefreshLayout.setEnabled(false);

        records = new ArrayList<>();
        recordAdapter = new ReinvestRecordAdapter(this, records, profitText);
        rvInvest.setAdapter(recordAdapter);
        rvInvest.setLayoutManager(new LinearLayoutManager(this));
        rvInvest.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.main_small_margin)
                .build());
    }

    @Override
    public void onRetry() {
        // The id is set on each call, so a retry sends the same investment again.
        recordRequest.setInvestId(investId);
        recordRequest.execute(this, new ResultCallback<CommonListResult<ReinvestRecordResult>>() {
            @Override
            public void onSuccess(String code, String msg, CommonListResult<ReinvestRecordResult> commonListResult) {
                // Only "00" counts as success. An empty result shows the no-data view and leaves
                // records untouched; a non-empty one replaces the shown rows. Other codes and
                // failures go to retryOrError.
                if (code.equals("00")) {
                    final List<ReinvestRecordResult> results = commonListResult.getResults();
                    if (results.size() == 0) {
                        showNoDataView();
                    } else {
                        showContentState();
                        records.clear();
                        records.addAll(results);
                        recordAdapter.notifyDataSetChanged();
                    }
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable t) {
                retryOrError();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recordRequest != null) {
            recordRequest.cancel();
            recordRequest = null;
        }
    }

}
