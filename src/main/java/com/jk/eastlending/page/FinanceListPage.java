/*
 * Shows a paged list of finance items with pull-to-refresh and load-more. Both gestures arrive
 * through onRefresh and onLoad and end in onRetry, which requests page pageIndex. On a "00" reply,
 * onRetry stamps each item with the time since boot and mirrors the page into a ListManager. It
 * then either replaces or extends the shared items list behind the animated adapter. The
 * refreshing flag, set by refresh and cleared by onLoad, decides between replacing and appending
 * and whether a failed page is rolled back. initView must run before any refresh, because
 * refresher and listManager are created there.
 */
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
import com.jk.eastlending.db.DatabaseManager;
import com.jk.eastlending.db.RemindRepository;
import com.jk.eastlending.manager.ListManager;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.FinanceListResult;
import com.jk.eastlending.request.FinanceListRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.view.anim.BaseAnimationAdapter;
import com.missmess.swipeloadview.SwipeLoadViewHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class FinanceListPage extends BasePage implements SwipeLoadViewHelper.OnRefreshLoadListener {
    /**
     * Matched in onActivityResult; a refresh happens only when this code comes back together with
     * result code 100.
     */
    public static final int REQUEST_CODE_FINANCE = 1398;
    /**
     * True for a first-page reload and false for load-more; the response callback reads it when
     * the reply arrives, so it reflects the most recent call.
     */
    boolean refreshing;
    private final int pageSize = 15;
    SwipeLoadViewHelper<ListView> refresher;

    FinanceListAdapter listAdapter;
    BaseAnimationAdapter adapter;
    List<FinanceListResult> items = new ArrayList<>();
    private RemindRepository cache;
    int totalCount;
    /**
     * Consulted only when the load state is none of Content, NoData or LoadFail, and cleared after
     * the first such load.
     */
    private boolean firstLoad = true;
    /**
     * Page number sent with the next request, starting at 1. refresh resets it to 1, onLoad
     * increments it, and a failed load-more decrements it again.
     */
    private int pageIndex = 1;


    private ListManager listManager;
    private FinanceListRequest loader = new FinanceListRequest();

    public FinanceListPage(BaseFragment context) {
        setParentFragment(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = View.inflate(getHost(), R.layout.page_investlist_common, null);
        initLoadView(view);

        cache = DatabaseManager.getRepository();

        // onDestroy sets loader to null, so a later onCreate rebuilds it before any request is
        // sent.
        if (loader == null) {
            loader = new FinanceListRequest();
        }

        showLoading();

        initView(view);
    }

    @Override
    protected void initView(View view) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        ListView lvInvest = (ListView) view.findViewById(R.id.lv_invest);
        if (items == null) {
            items = new ArrayList<>();
        }
        listAdapter = new FinanceListAdapter(getHost(), items, cache);

        // Wraps listAdapter so each row slides into place; prepareItem runs before the animation
        // and onItemAnimated runs when it ends.
        adapter = new BaseAnimationAdapter(listAdapter, 150L, 200L) {
            @Override
            public Animator[] createAnimators(ViewGroup parent, final View view, final int position) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view,
                        "translationY", 50, 0);
                listAdapter.prepareItem(position);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LogUtils.logInfo("onAnimationEnd", "onAnimationEnd;;;position=" + position);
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

        refresher = new SwipeLoadViewHelper<ListView>(refreshLayout, lvInvest);
        adapter.attachTo(lvInvest);
        refresher.setAdapter(adapter);
        refresher.setOnRefreshLoadListener(this);

        // Built from listAdapter, and clearManager and fillManager both rely on it.
        listManager = new ListManager(listAdapter);
    }


    /**
     * Chooses the reload path by load state. Content keeps the list visible and re-enables
     * load-more; an empty or failed page shows the loading view first. Any other state loads only
     * the first time, and after that such calls set refreshing but request nothing.
     */
    public void refresh() {
        refreshing = true;

        if (getLoadState() == LoadState.Content) {
            refresher.setHasMoreData(true);
            pageIndex = 1;
            onRetry();
        } else if (getLoadState() == LoadState.NoData || getLoadState() == LoadState.LoadFail) {
            showLoading();
            pageIndex = 1;
            onRetry();
        } else if (firstLoad) {
            pageIndex = 1;
            onRetry();
            firstLoad = false;
        }
    }


    public void onShow() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The manager is emptied on resume and on each refresh; each received page is added to it afterwards.
        clearManager();
        refresher.animRefresh();
    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            loader.cancel();
        }
        loader = null;
        super.onDestroy();
    }


    @Override
    public void onRetry() {
        loader.setPage(pageIndex);
        loader.execute(getParentFragment(), new ResultCallback<CommonListResult<FinanceListResult>>() {
            @Override
            public void onSuccess(String code, String msg, CommonListResult<FinanceListResult> result) {

                // A code other than "00" counts as a failure. A failed load-more undoes its step,
                // so the next onLoad asks for the same page: page 3 fails, pageIndex returns to 2,
                // and the next onLoad requests 3 again.
                if (code == null || !code.equals("00")) {
                    if (!refreshing) {
                        pageIndex--;
                    }
                    showLoadFailed();
                } else {
                    showContent();
                    totalCount = result.getTotalSize();
                    List<FinanceListResult> itemsResult = result.getResults();

                    // Each item gets the monotonic time since boot at receipt, so
                    // wall-clock changes don't affect it.
                    stampCurrentTime(itemsResult);
                    // A refresh empties the manager before adding the new first page, so the
                    // manager holds only the reloaded items.
                    if (refreshing) {
                        clearManager();
                    }
                    fillManager(itemsResult);

                    if (refreshing) {
                        // An empty first page shows the no-data view but still clears the old
                        // items below.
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

                    // Example: with totalCount 30 and pages of 15, load-more stays on after the
                    // first page and turns off once items reaches 30.
                    if (totalCount <= items.size()) {
                        refresher.setHasMoreData(false);
                    } else {
                        refresher.setHasMoreData(true);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable error) {
                // Same rollback as a non-"00" reply: only a load-more undoes its page step.
                if (!refreshing) {
                    pageIndex--;
                }
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, ending whichever of the two spinners the
                // request was started from.
                refresher.completeRefresh();
                refresher.completeLoadmore();
            }
        });
    }


    /**
     * Each item reads the clock separately, so stamps within one page may differ slightly.
     */
    private void stampCurrentTime(List<FinanceListResult> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCurrentTime(SystemClock.elapsedRealtime());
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

        // Other request codes and result codes are ignored.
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
    public void onLoad() {
        // Cleared before the request so the callback appends the page, or rolls pageIndex back if
        // the request fails.
        refreshing = false;
        pageIndex++;
        onRetry();
    }

}
