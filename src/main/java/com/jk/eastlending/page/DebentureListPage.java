/*
 * Shows the paged list of transferable debentures in a swipe-to-refresh RecyclerView and opens
 * DebentureInvestActivity for a tapped row. onCreateView builds the loader and views, and the
 * first showPage calls refresh. After that, onRefresh restarts from page 1 and onLoad asks for the
 * next page; both go through onRetry, which sends the request. The fields refreshing, page and
 * totalCount are shared between those entry points and the request callback, which uses refreshing
 * to decide whether to replace or append items. The adapter is built on the same items list, so
 * the callback changes items and then calls notifyDataSetChanged.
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
import com.jk.eastlending.act.invest.DebentureInvestActivity;
import com.jk.eastlending.adapter.DebentureListAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.DebentureListResult;
import com.jk.eastlending.request.DebentureListRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.status.ScrollableLoadingViewProvider;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 债券列表界面
 */
public class DebentureListPage extends BaseFragment implements SwipeLoadViewHelper.OnRefreshLoadListener {

    private DebentureListAdapter adapter;                  //数据适配器
    private SwipeLoadViewHelper<RecyclerView> swipeLoadView;          //合并了swipe+recycle的view
    private DebentureListRequest loader;                   //加载数据的类
    private List<DebentureListResult> items = new ArrayList<>();         //投资列表结果集
    private boolean refreshing;                            //是否正在刷新
    private int totalCount;                                //服务器返回的列表总数量
    private int page = 1;                                  //页数
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pageView = View.inflate(getActivity(), R.layout.page_investlist_common, null);
        View contentView = createContentView(inflater, pageView, new ScrollableLoadingViewProvider(host));
        // The loader is reused if the fragment rebuilds its view, and it is cancelled and released
        // in onDestroy.
        if (loader == null) {
            loader = new DebentureListRequest();
        }
        // Resetting loaded here makes the next showPage fetch again for the freshly built view.
        loaded = false;
        showLoadingState();
        initView(pageView);
        return contentView;
    }

    @Override
    public void showPage() {
        super.showPage();
        // loaded limits the automatic fetch to the first show after the view is built. Later
        // reloads come only from refresh or load-more.
        if (!loaded) {
            refresh();
            loaded = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    @Override
    protected void initView(View convertView) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_container);
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.lv_invest);
        if (items == null) {
            items = new ArrayList<>();
        }
        // The adapter is handed the items list; onRetry only clears and adds to that same list
        // before notifyDataSetChanged, never reassigning it.
        adapter = new DebentureListAdapter(getActivity(), items);

        swipe.setColorSchemeResources(R.color.color_blue);
        // The spinner starts at offset 40 and settles at 140 pixels from the top; false means it
        // does not scale while appearing.
        swipe.setProgressViewOffset(false, 40, 140);
        swipeLoadView = new SwipeLoadViewHelper<>(swipe, recyclerView);
        swipeLoadView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.main_small_margin).build());
        swipeLoadView.setOnRefreshLoadListener(this);

        adapter.setOnItemClickListener(new com.missmess.swipeloadview.recyclerview.HFAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.missmess.swipeloadview.recyclerview.HFAdapter baseAdapter, RecyclerView.ViewHolder holder, int position) {
                // getActivity() can be null once the page is detached; leave before building the Intent.
                if (getActivity()==null) return;

                // position indexes items directly, so it must match the row order the adapter
                // shows.
                DebentureListResult result = items.get(position);
                String creditAssignmentId = result.getCreditAssignmentId();

                Intent intent = new Intent(getActivity(), DebentureInvestActivity.class)
                        .putExtra("title", result.getCreditAssignmentTitle())
                        .putExtra("debentureId", creditAssignmentId)
                        .putExtra("belongUser", result.getUserLoginName());
                getActivity().startActivity(intent);
            }
        });
    }

    public void refresh() {
        this.refreshing = true;
        // Any refresh restarts at page 1 and sets refreshing, so the callback replaces items
        // instead of appending.
        page = 1;
        onRetry();
    }

    @Override
    public void hidePage() {
        super.hidePage();
        swipeLoadView.clearAnimation();
    }

    @Override
    public void onRetry() {
        // The page is copied into the request before execute, so callers must set page first;
        // refresh and onLoad both do.
        loader.setPage(page);
        loader.execute(this, new ResultCallback<CommonListResult<DebentureListResult>>() {
            @Override
            public void onSuccess(String statusCode, String msg, CommonListResult<DebentureListResult> result) {
                // "00" is the only success code; any other code, including null, takes the
                // load-failed branch.
                if (statusCode != null && statusCode.equals("00")) {
                    showContent();
                    // totalCount is the server total less the OPENED items removed here, so it
                    // only counts rows that reach items.
                    List<DebentureListResult> lists = removeOpened(result.getResults());
                    // Example: a refresh reports 50 in total and returns 10 rows, 2 of them
                    // OPENED, so removed is 2 and totalCount becomes 48 with 8 items. A load-more
                    // that then returns 10 rows with 1 OPENED gives 47 against 17 items, so more
                    // data is still offered.
                    int removed = result.getResults().size() - lists.size();
                    totalCount = (refreshing ? result.getTotalSize() : totalCount) - removed;
                    if (refreshing) {
                        // An empty first page shows the no-data state and returns, leaving items
                        // and the has-more flag untouched.
                        if (lists.size() == 0) {
                            showNoData();
                            return;
                        }
                        items.clear();
                        items.addAll(lists);
                        adapter.notifyDataSetChanged();
                    } else {
                        items.addAll(lists);
                        adapter.notifyDataSetChanged();
                    }
                    // 设置是否显示底部加载更多
                    if (totalCount <= items.size()) {
                        swipeLoadView.setHasMoreData(false);
                    } else {
                        swipeLoadView.setHasMoreData(true);
                    }
                } else {
                    if (!refreshing) {
                        // Undoes the increment from onLoad so the next load-more asks for the same
                        // page again; a failed refresh keeps page at 1.
                        page--;
                    }
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable t) {
                if (!refreshing) {
                    page--;
                }
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                // Stops both the refresh and the load-more indicators, whichever one started this
                // request.
                swipeLoadView.completeRefresh();
                swipeLoadView.completeLoadmore();
            }

            /**
             * 移除状态为“已打开”的列表项
             */
            private List<DebentureListResult> removeOpened(List<DebentureListResult> results){
                // Builds a new list and leaves results unchanged, so the caller can subtract the
                // two sizes to count what was dropped.
                List<DebentureListResult> li = new ArrayList<>();
                for (DebentureListResult t : results) {
                    if (!t.getStatusId().equals("OPENED")) {
                        li.add(t);
                    }
                }
                return li;
            }
        });
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoad() {
        // Load-more clears refreshing so the next page is appended. page grows here, steps back
        // when a load-more fails, and is reset by refresh.
        refreshing = false;
        page++;
        onRetry();
    }
}
