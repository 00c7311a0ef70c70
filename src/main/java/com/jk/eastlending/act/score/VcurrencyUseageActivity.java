/*
 * Shows a paged list of points usage records in a RecyclerView, with load-more driven by
 * SwipeLoadViewHelper. refreshList sets refreshing and page 1, onLoad clears refreshing and moves
 * to the next page, and both call onRetry. onRetry sends the current pageIndex, and its callback
 * uses refreshing to decide whether to replace or append rows. Failed load-more requests step
 * pageIndex back so the same page is asked for again. The pull gesture is disabled in initViews,
 * and onCreate starts the first load.
 */
package com.jk.eastlending.act.score;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.VcurrencyUseageAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.HuiScoreDetailRequest;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.VcurrencyUseageResult;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 简介： 汇积分明细
 */
public class VcurrencyUseageActivity extends BaseActivity implements SwipeLoadViewHelper.OnRefreshLoadListener {
    private HuiScoreDetailRequest listPresenter;
    private SwipeLoadViewHelper swipeLoadView;

    /**
     * True for a page-1 reload and false for load-more; the response callback reads it to choose
     * between replacing and appending rows, and to decide whether a failure rolls back pageIndex.
     */
    private boolean refreshing;
    /**
     * Page numbers start at 1 and are reset to 1 by every refresh.
     */
    private int pageIndex = 1;
    /**
     * Compared with items.size() after each successful response.
     */
    private int totalSize;
    private List<VcurrencyUseageResult> items;
    private VcurrencyUseageAdapter adapter;

    /**
     * 创建Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建视图
        setLoadingContentLayout(R.layout.view_recyclerview);
        //创建标题
        setTitleText(R.string.huiscore_details);
        // Created before initViews and refreshList because onRetry reads it straight away.
        listPresenter = new HuiScoreDetailRequest();
        showLoadingState();
        initViews();
        refreshList();
    }

    @Override
    protected void initViews() {
        //加载布局
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        //汇积分明细列表
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lv_invest);
        // The refresh layout's pull gesture is turned off, so in the shown code refreshList runs
        // from onCreate and from onRefresh only.
        swipeRefreshLayout.setEnabled(false);
        //集合
        items = new ArrayList<>();
        //适配器
        adapter = new VcurrencyUseageAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_investlist_divider).sizeResId(R.dimen.line_grey).build());
        //更新加载
        swipeLoadView = new SwipeLoadViewHelper<>(swipeRefreshLayout, recyclerView);
        // The helper shares the adapter backed by items and reports refresh and load-more events
        // to this activity.
        swipeLoadView.setAdapter(adapter);
        swipeLoadView.setOnRefreshLoadListener(VcurrencyUseageActivity.this);
    }

    /**
     * 重新加载
     */
    @Override
    public void onRetry() {
        //更新状态
        listPresenter.setPage(pageIndex);
        //请求
        listPresenter.execute(VcurrencyUseageActivity.this, new ResultCallback<CommonListResult<VcurrencyUseageResult>>() {
            @Override
            public void onSuccess(String status, String message, CommonListResult<VcurrencyUseageResult> object) {
                //更新状态
                if (status.equals("00")) {
                    // totalSize is the full count reported by the response. Below, swipeLoadView.setHasMoreData
                    // gets true while items.size() is smaller, e.g. 20 of 25, and false once all
                    // 25 are held.
                    totalSize = object.getTotalSize();
                    //获取数组
                    List<VcurrencyUseageResult> array = object.getResults();
                    // An empty first page shows the no-data view and returns before hasMoreData is
                    // updated; rows already in items are neither cleared nor redrawn.
                    if (refreshing) {
                        if (array.size() == 0) {
                            showNoDataView();
                            return;
                        }
                        //显示加载
                        showContentState();
                        //清除内容
                        items.clear();
                        //添加内容
                        items.addAll(array);
                        //更新
                        adapter.notifyDataSetChanged();
                    } else {
                        //添加内容
                        items.addAll(array);
                        //更新
                        adapter.notifyDataSetChanged();
                    }
                    //判断是否还有更多数据
                    if (totalSize <= items.size()) {
                        swipeLoadView.setHasMoreData(false);
                    } else {
                        swipeLoadView.setHasMoreData(true);
                    }
                } else {
                    if (!refreshing) {
                        // Undoes the increment made in onLoad. Example: a failed request for page
                        // 3 leaves pageIndex at 2, so the next onLoad asks for page 3 again.
                        pageIndex--;
                    }
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
                //更新状态
                if (!refreshing) {
                    pageIndex--;
                }
                retryOrError();
            }

            @Override
            public void onFinish() {
                // Both indicators are ended whichever operation started the request, so one
                // handler serves refresh and load-more.
                super.onFinish();
                //全部更新完成
                swipeLoadView.completeRefresh();
                swipeLoadView.completeLoadmore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listPresenter != null) {
            // Cancels a page request still in flight when the screen goes away.
            listPresenter.cancel();
            listPresenter = null;
        }
    }

    /**
     * Sets the refresh flag and page before calling onRetry, which reads both.
     */
    public void refreshList() {
        refreshing = true;
        pageIndex = 1;
        onRetry();
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public void onLoad() {
        // Increments pageIndex before the request; the failure paths in onRetry reverse this step.
        refreshing = false;
        pageIndex++;
        onRetry();
    }
}
