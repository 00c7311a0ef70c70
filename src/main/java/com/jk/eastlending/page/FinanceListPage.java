package com.jk.eastlending.page;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.FinanceListAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.base.BasePage;
import com.jk.eastlending.db.dao.ListCache;
import com.jk.eastlending.manager.ListManager;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.FinanceListResult;
import com.jk.eastlending.net.FinanceRequest;
import com.jk.eastlending.net.ResponseCallback;
import com.jk.eastlending.state.PageState;
import com.jk.eastlending.util.Logger;
import com.jk.eastlending.view.anim.AnimationAdapter;
import com.jk.eastlending.view.anim.BaseAnimationAdapter;
import com.jk.eastlending.view.refresh.ListRefresher;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class FinanceListPage extends BasePage implements ListRefresher.RefreshListener {
    /**
     * Only a result with this request code and result code 100 triggers a reload in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_FINANCE = 1398;
    boolean refreshing;
    private final int pageSize = 15;
    ListRefresher refresher;

    FinanceListAdapter listAdapter;
    AnimationAdapter adapter;
    List<FinanceListResult> items = new ArrayList<>();
    private ListCache cache;
    int totalCount;
    private boolean firstLoad = true;
    /**
     * Pages are 1-based; every refresh path resets to 1 before requesting.
     */
    private int pageIndex = 1;


    private ListManager listManager;
    private FinanceRequest loader = new FinanceRequest();

    public FinanceListPage(BaseFragment context) {
        super(context);
    }

    @Override
    protected void createView() {
        super.createView();
        View view = View.inflate(getContext(), R.layout.page_investlist_common, null);
        setContentView(view);

        cache = new ListCache(getContext());
        cache.setUseCache(false);

        // onDestroy nulls the loader, so a recreated view builds a new one.
        if (loader == null) {
            loader = new FinanceRequest();
        }

        showLoading();

        initViews(view);
    }

    @Override
    protected void initViews(View view) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        ListView lvInvest = (ListView) view.findViewById(R.id.lv_invest);
        if (items == null) {
            items = new ArrayList<>();
        }
        listAdapter = new FinanceListAdapter(getContext(), items, cache);

        adapter = new BaseAnimationAdapter(listAdapter, 150L, 200L) {
            @Override
            public Animator[] createAnimators(ViewGroup parent, final View view, final int position) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                        "translationY", 50, 0);
                // The item is prepared before its 50px upward slide; onItemAnimated runs only on
                // end, and a cancelled animation does nothing.
                listAdapter.prepareItem(position);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Logger.log("onAnimationEnd", "onAnimationEnd;;;position=" + position);
                        listAdapter.onItemAnimated(view, position);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                return new Animator[]{animator};
            }
        };


        refreshLayout.setColorSchemeResources(R.color.color_finance_fillinfo_orange);
        refreshLayout.setProgressViewOffset(false, 40, 140);

        refresher = new ListRefresher(refreshLayout, lvInvest);
        adapter.attachTo(lvInvest);
        refresher.setAnimationAdapter(adapter);
        refresher.setRefreshListener(this);

        listManager = new ListManager(listAdapter);
    }


    @Override
    public void refresh() {
        refreshing = true;

        // Content reloads quietly and re-arms load-more; NoData or LoadFail show the loading page
        // first; any other state requests only on the first call. Later calls still set refreshing
        // without sending a request.
        if (getPageState() == PageState.Content) {
            refresher.resetLoadMore();
            pageIndex = 1;
            requestPage();
        } else if (getPageState() == PageState.NoData || getPageState() == PageState.LoadFail) {
            showLoading();
            pageIndex = 1;
            requestPage();
        } else if (firstLoad) {
            pageIndex = 1;
            requestPage();
            firstLoad = false;
        }
    }


    @Override
    public void onShow() {
        super.onShow();

        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The manager is emptied on resume only; each received page is added to it afterwards.
        clearManager();
        refresher.startRefreshing();
    }

    @Override
    public void onDestroy() {
        // The pending request is cancelled and the loader dropped.
        cache.setSaveOnExit(false);
        if (loader != null) {
            loader.cancel();
        }
        loader = null;
        super.onDestroy();
    }


    @Override
    public void requestPage() {
        loader.setPageParams(pageIndex, pageSize);
        loader.load(getContext(), new ResponseCallback<CommonListResult<FinanceListResult>>() {
            @Override
            public void onSuccess(String code, String msg, CommonListResult<FinanceListResult> result) {

                // Only code "00" counts as success; null or any other code shows the fail page.
                if (code == null || !code.equals("00")) {
                    showFail();
                } else {
                    showContent();
                    totalCount = result.getTotalSize();
                    List<FinanceListResult> itemsResult = result.getResults();

                    // Each item gets the monotonic time since boot at receipt, as a String, so
                    // wall-clock changes don't affect it.
                    stampCurrentTime(itemsResult);
                    fillManager(itemsResult);

                    // A refresh replaces the list, clearing it even when the result is empty and
                    // the no-data page is shown; load-more appends.
                    if (refreshing) {
                        if (itemsResult.size() == 0) {
                            showNoData();
                        }
                        items.clear();
                        items.addAll(itemsResult);
                        adapter.notifyDataSetChanged();
                    } else {
                        items.addAll(itemsResult);
                        adapter.notifyDataSetChanged();
                    }

                    // With totalCount 32 and 15 per page, 30 items after page 2 keeps more on;
                    // page 3 brings 32 and stops it.
                    if (totalCount <= items.size()) {
                        refresher.setHasMore(false);
                    } else {
                        refresher.setHasMore(true);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable error) {
                showFail();
            }

            @Override
            public void onFinish() {
                // Both indicators stop after every outcome, success or failure.
                refresher.finishRefresh();
                refresher.finishLoadMore();
            }
        });
    }


    private void stampCurrentTime(List<FinanceListResult> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCurrentTime(SystemClock.elapsedRealtime() + "");
        }
    }

    private void fillManager(List<FinanceListResult> list) {
        listManager.addItems(list);
    }

    private void clearManager() {
        listManager.clear();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_FINANCE) {
            if (resultCode == 100) {
                refresh();
            }
        }
    }


    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // The index advances before the request is sent.
        pageIndex++;
        requestPage();
    }

}
