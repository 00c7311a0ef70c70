/*
 * Shows a pull-to-refresh, paged list of P2P loan items and opens the detail screen for a tapped
 * item. The view is built in onCreateView and initView, and the first load fires from onResume
 * through refresh, which resets to page 1 and calls onRetry. Swipe-up loading goes through onLoad,
 * which advances pageNo before calling onRetry. The callback in onRetry either replaces or appends
 * to the shared items list, which the adapter reads directly. The refreshing flag is set by
 * refresh and cleared by onLoad, and it tells the callback which of the two requests it is
 * answering.
 */
package com.jk.eastlending.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.act.invest.P2pInvestActivity;
import com.jk.eastlending.adapter.P2pListAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.InvestListRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.status.ScrollableLoadingViewProvider;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.P2pListResult;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

public class P2pInvestListPage extends BaseFragment implements SwipeLoadViewHelper.OnRefreshLoadListener{
    private SwipeLoadViewHelper<RecyclerView> swipeLoader;
    /**
     * Backing list handed to the adapter by reference, so it is changed in place and each change
     * is followed by notifyDataSetChanged.
     */
    private List<P2pListResult> items = new ArrayList<>();
    private P2pListAdapter adapter;
    /**
     * 1-based page to request; onLoad bumps it before loading and a failed page load steps it
     * back, so the next load asks for the same page again.
     */
    private int pageNo = 1;
    /**
     * Read from the "type" argument. A value of 2 selects one loan type for the request and any
     * other value selects the other; the value is also passed to the adapter and to the detail
     * screen.
     */
    private int listType = 0;
    private InvestListRequest loader;

    /**
     * Makes the first automatic load run once per view rather than on every resume; onDestroyView
     * resets it.
     */
    private boolean loaded = false;
    private boolean refreshing;
    /**
     * Total count reported by the server, compared with items.size() to decide whether more pages
     * exist.
     */
    private int totalSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = View.inflate(getContext(), R.layout.page_investlist_common, null);
        final View content = createContentView(inflater, layout, new ScrollableLoadingViewProvider(host));
        listType = getArguments().getInt("type");
        loader = new InvestListRequest();
        // The loading state stays until the first response calls showContent, showNoData or
        // showLoadFailed.
        showLoadingState();
        initView(layout);
        return content;
    }

    @Override
    protected void initView(View layout) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_container);
        RecyclerView listContainer = (RecyclerView) layout.findViewById(R.id.lv_invest);
        if (items == null) {
            items = new ArrayList<>();
        }
        adapter = new P2pListAdapter(getContext(), items, listType);
        refreshLayout.setColorSchemeResources(R.color.color_blue);
        refreshLayout.setProgressViewOffset(false, 40, 140);

        swipeLoader = new SwipeLoadViewHelper<>(refreshLayout, listContainer);
        swipeLoader.setAdapter(adapter);
        listContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        listContainer.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.main_small_margin).build());

        swipeLoader.setOnRefreshLoadListener(this);

        adapter.setOnItemClickListener(new com.missmess.swipeloadview.recyclerview.HFAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.missmess.swipeloadview.recyclerview.HFAdapter adapter, RecyclerView.ViewHolder vh, int pos) {
                if (getContext() != null) {
                    P2pListResult item = items.get(pos);
                    Intent intent = new Intent(getContext(), P2pInvestActivity.class)
                            .putExtra("loanId", item.getLoanId())
                            .putExtra("listtype", listType);
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Called by onResume and by pull-to-refresh; setting refreshing makes the response replace the
     * list rather than append to it.
     */
    public void refresh() {
        refreshing = true;
        pageNo = 1;
        onRetry();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            refresh();
            loaded = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        swipeLoader.clearAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
        // Cancels any request in flight and drops it; onCreateView creates a new request object if
        // the view is rebuilt.
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    @Override
    public void onRetry() {
        // Builds the request from the current pageNo and the loan type chosen by listType, so
        // calling it again repeats the same page.
        if (listType == 2) {
            loader.setLoanType("historyhf");
        } else {
            loader.setLoanType("historyzhf");
        }
        loader.setPage(pageNo);
        loader.execute(this, new ResultCallback<CommonListResult<P2pListResult>>() {
            @Override
            public void onSuccess(String statusCode, String errMsg, CommonListResult<P2pListResult> result) {
                // Only status "00" counts as success; any other code is handled like a network
                // failure.
                if (statusCode.equals("00")) {
                    showContent();
                    List<P2pListResult> results = result.getResults();
                    totalSize = result.getTotalSize();
                    // On refresh, an empty first page shows the no-data state and returns before
                    // hasMoreData is touched, while a non-empty page replaces the list. A
                    // load-more page is appended as it is, even when it is empty.
                    if (refreshing) {
                        if (results.size() == 0) {
                            showNoData();
                            return;
                        } else {
                            items.clear();
                            items.addAll(results);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        items.addAll(results);
                        adapter.notifyDataSetChanged();
                    }
                    // For example, totalSize 25 with 20 items held leaves more to fetch; once 25
                    // or more items are held, load-more is switched off.
                    if (totalSize <= items.size()) {
                        swipeLoader.setHasMoreData(false);
                    } else {
                        swipeLoader.setHasMoreData(true);
                    }
                } else {
                    // A failed load-more undoes the increment from onLoad. For example, a failure
                    // on page 3 returns pageNo to 2, so the next onLoad asks for page 3 again.
                    if (!refreshing) {
                        pageNo--;
                    }
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, String errMsg, Throwable t) {
                if (!refreshing) {
                    pageNo--;
                }
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                // Both completion calls run here, so whichever indicator was started, the refresh
                // spinner or the load-more footer, is stopped.
                super.onFinish();
                swipeLoader.completeRefresh();
                swipeLoader.completeLoadmore();
            }
        });
    }

    // pull-to-refresh
    @Override
    public void onRefresh() {
        refresh();
    }

    // load the next page
    @Override
    public void onLoad() {
        refreshing = false;
        ++pageNo;
        onRetry();
    }
}
