/*
 * Lists the user's score exchange records page by page. refreshData resets to page 1 and replaces
 * the list, while onLoad moves to the next page and appends. Both go through onRetry, whose
 * callback reads the isRefreshing flag to choose between replacing and appending. After each
 * success, the server's total count is compared with the number of records held to decide whether
 * more pages can be loaded. The pull gesture on the layout is turned off, so the only refresh
 * happens in onCreate, while loading more comes from the helper.
 */
package com.jk.eastlending.act.score;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.VcurrencyRecordAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.HuiScoreRecordRequest;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.VcurrencyRecordResult;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 回币兑换记录详情界面
 */
public class VcurrencyExchangeRecordActivity extends BaseActivity implements SwipeLoadViewHelper.OnRefreshLoadListener{
    private SwipeLoadViewHelper swipeLoader;

    private HuiScoreRecordRequest recordRequest;
    private VcurrencyRecordAdapter recordAdapter;
    private List<VcurrencyRecordResult> records;

    /**
     * Set by refreshData and cleared by onLoad. onRetry's callbacks use it to replace or append
     * rows and to decide whether to undo a page step on failure.
     */
    private boolean isRefreshing;
    /**
     * Page requested by the next onRetry, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Total number of records reported by the last successful response.
     */
    private int totalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.fragment_tab_investrecord);
        setTitleText(R.string.huiscore_convertreport);

        recordRequest = new HuiScoreRecordRequest();

        showLoadingState();
        initViews();
        refreshData();
    }

    @Override
    protected void initViews() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lv_invest);

        // false不启用下拉重置功能
        swipeRefreshLayout.setEnabled(false);

        records = new ArrayList<>();
        recordAdapter = new VcurrencyRecordAdapter(this, records);

        recyclerView.setAdapter(recordAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.main_small_margin).build());

        swipeLoader = new SwipeLoadViewHelper<>(swipeRefreshLayout, recyclerView);
        swipeLoader.setAdapter(recordAdapter);
        swipeLoader.setOnRefreshLoadListener(this);
    }

    @Override
    public void onRetry() {
        recordRequest.setPage(pageIndex);
        recordRequest.execute(this, new ResultCallback<CommonListResult<VcurrencyRecordResult>>() {
            @Override
            public void onSuccess(String code, String info, CommonListResult<VcurrencyRecordResult> data) {
                if (code.equals("00")) {
                    totalSize = data.getTotalSize();
                    List<VcurrencyRecordResult> temp = data.getResults();

                    if (isRefreshing) {
                        // An empty first page shows the no-data view and returns before the
                        // has-more check.
                        if (temp.size() == 0) {
                            showNoDataView();
                            return;
                        }
                        showContentState();
                        records.clear();
                        records.addAll(temp);
                        recordAdapter.notifyDataSetChanged();
                    } else {
                        records.addAll(temp);
                        recordAdapter.notifyDataSetChanged();
                    }

                    // More data is offered while the server total exceeds the records held. For
                    // example, a total of 25 with 20 loaded leaves more, and 25 loaded ends it.
                    if(totalSize <= records.size()){
                        swipeLoader.setHasMoreData(false);
                    }else{
                        swipeLoader.setHasMoreData(true);
                    }
                } else {
                    // A failed load-more steps pageIndex back, e.g. from 3 to 2, so the next
                    // onLoad asks for page 3 again; a failed refresh keeps page 1.
                    if (!isRefreshing) {
                        pageIndex--;
                    }
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (!isRefreshing) {
                    pageIndex--;
                }
                retryOrError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeLoader.completeRefresh();
                swipeLoader.completeLoadmore();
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

    /**
     * 下拉刷新数据
     */
    public void refreshData() {
        isRefreshing = true;
        this.pageIndex = 1;
        onRetry();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        this.refreshData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoad() {
        isRefreshing = false;
        pageIndex++;
        onRetry();
    }
}
