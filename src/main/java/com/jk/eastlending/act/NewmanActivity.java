/*
 * Lists newbie projects fetched by NewbieProjectTask in a RecyclerView, and a tap opens
 * P2pInvestActivity with that item's loan id. The screen starts in its loading state, and onCreate
 * calls onRetry for the first fetch. A "00" reply shows either the content or a no-data view and
 * replaces the list. Other codes and failures go to retryOrError. The task is cancelled in
 * onDestroy.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.invest.P2pInvestActivity;
import com.jk.eastlending.adapter.P2pInvestAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.NewbieProjectTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.model.resultdata.P2pListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手标
 */
public class NewmanActivity extends BaseActivity {

    private NewbieProjectTask newmanPresenter;

    /**
     * The same list instance is given to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<P2pListResult> invests;
    private P2pInvestAdapter investAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_newman);
        setTitleText(R.string.newman_invest);

        newmanPresenter = new NewbieProjectTask();
        showLoadingState();
        initViews();
        onRetry();
    }

    @Override
    protected void initViews() {
        RecyclerView investList = (RecyclerView) findViewById(R.id.lv_invest);
        invests = new ArrayList<>();
        investAdapter = new P2pInvestAdapter(this, invests);
        investList.setAdapter(investAdapter);
        investList.setLayoutManager(new LinearLayoutManager(this));
        // Color 0 is fully transparent, so the divider adds only main_small_margin of space
        // between items.
        investList.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).color(0).sizeResId(
                R.dimen.main_small_margin).build());

        investAdapter.setOnItemClickListener(new com.missmess.swipeloadview.recyclerview.HFAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.missmess.swipeloadview.recyclerview.HFAdapter parent, RecyclerView.ViewHolder holder, int position) {
                // The clicked position is used directly as the index into invests.
                Intent intent = new Intent(NewmanActivity.this, P2pInvestActivity.class).putExtra("loanId",
                        invests.get(position).getLoanId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRetry() {
        newmanPresenter.execute(this, new ResultCallback<List<P2pListResult>>() {

            @Override
            public void onSuccess(String code, String msg, List<P2pListResult> result) {
                // Only "00" is treated as data. The list is replaced even when empty, so an empty
                // reply also clears items from an earlier load.
                if ("00".equals(code)) {
                    if (result.size() == 0) {
                        showNoDataView();
                    } else {
                        showContentState();
                    }
                    invests.clear();
                    invests.addAll(result);
                    investAdapter.notifyDataSetChanged();
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String reason, Throwable throwable) {
                retryOrError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the loading indicator is hidden either
                // way.
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newmanPresenter != null) {
            newmanPresenter.cancel();
            newmanPresenter = null;
        }
    }

}
