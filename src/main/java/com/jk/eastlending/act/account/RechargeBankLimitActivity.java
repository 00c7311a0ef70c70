/*
 * Shows a list of bank cards with their limits, loaded once on open into a RecyclerView. onCreate
 * builds the request and the list, then calls onRetry; onRetry fills bankCards, the list the
 * adapter reads, and onDestroy cancels the request.
 */
package com.jk.eastlending.act.account;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.BankLimitAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.request.BankCardLimitRequest;
import com.jk.eastlending.request.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class RechargeBankLimitActivity extends BaseActivity {
    private BankLimitAdapter adapter;
    /**
     * The list given to the adapter, so onRetry clears and refills it in place and never reassigns
     * it.
     */
    private List<BankCardResult> bankCards;
    private BankCardLimitRequest bankCardRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_recharge_bank_limit);
        setTitleText(R.string.bank_limit);
        int color = getResources().getColor(R.color.color_light_blue);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);

        // Created before onRetry below, which executes it; onDestroy cancels it and sets it to
        // null.
        bankCardRequest = new BankCardLimitRequest();

        // initViews must run before onRetry, because the request callback writes into bankCards
        // and notifies adapter.
        initViews();
        showLoadingState();
        onRetry();
    }

    @Override
    protected void initViews() {
        RecyclerView rvData = (RecyclerView) findViewById(R.id.rv_data);

        bankCards = new ArrayList<>();
        adapter = new BankLimitAdapter(this, bankCards);
        rvData.setAdapter(adapter);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.line_grey)
                .build());
    }

    @Override
    public void onRetry() {
        bankCardRequest.execute(this, new ResultCallback<List<BankCardResult>>() {
            @Override
            public void onSuccess(String code, String msg, List<BankCardResult> results) {
                // Only code "00" counts as success; any other code, or a transport failure, goes
                // to retryOrError.
                if ("00".equals(code)) {
                    if (results.size() == 0) {
                        showNoDataView();
                    } else {
                        showContentState();
                    }
                    // The list is replaced even when the result is empty, so rows from an earlier
                    // load do not stay behind the no-data view.
                    bankCards.clear();
                    bankCards.addAll(results);
                    adapter.notifyDataSetChanged();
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
        if (bankCardRequest != null) {
            bankCardRequest.cancel();
            bankCardRequest = null;
        }
    }
}
