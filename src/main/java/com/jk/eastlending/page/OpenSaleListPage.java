/*
 * Shows one filtered list of items on sale, with P2P loans, debentures and finance products mixed,
 * in a swipe-to-refresh RecyclerView, and opens the matching invest screen on tap. newInstance
 * stores a filter and a list type in the arguments; onCreate reads them and picks the request
 * task, and initView wires the adapter, footer and status timers. Each onResume or pull calls
 * reload, which sends the request through onRetry. The callback parses raw JSON strings into typed
 * objects with parseItems, schedules status timers for them, then keeps only those whose term fits
 * the filter via filterByInvestDays. The adapter is built on items, so results are copied into
 * that list and followed by notifyDataSetChanged.
 */
package com.jk.eastlending.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.jk.eastlending.R;
import com.jk.eastlending.act.invest.DebentureInvestActivity;
import com.jk.eastlending.act.invest.FinanceInvestActivity;
import com.jk.eastlending.act.invest.InvestHistoryActivity;
import com.jk.eastlending.act.invest.P2pInvestActivity;
import com.jk.eastlending.adapter.InvestListAdapter;
import com.jk.eastlending.base.BasePage;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.DebentureListResult;
import com.jk.eastlending.model.resultdata.FinanceListResult;
import com.jk.eastlending.model.resultdata.P2pListResult;
import com.jk.eastlending.request.OnSaleListTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.status.FinanceStatusTimer;
import com.jk.eastlending.status.P2pStatusTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 热销中 开放中 界面
 */
public class OpenSaleListPage extends BasePage implements SwipeRefreshLayout.OnRefreshListener {

    public static final String KEY_LIST_TYPE = "listtype";
    public static final String FILTER_ALL = "all";
    public static final String FILTER_BELOW_90 = "below90";
    public static final String FILTER_BELOW_180 = "below180";
    public static final String FILTER_AFTER_181 = "after181";
    private static final String KEY_FILTER = "filter";

    private InvestListAdapter adapter;
    private OnSaleListTask loader;
    private SwipeRefreshLayout refreshLayout;
    // 查看全部更多历史标
    private View footerView;
    private FinanceStatusTimer financeTimer;
    private P2pStatusTimer p2pTimer;

    private List<Object> items = new ArrayList<>();
    private List<Object> filteredItems = new ArrayList<>();
    // 列表类型
    private int listType = 0;
    // 区分每个列表的过滤条件
    private String filter;

    /**
     * Private so pages are created through newInstance, which supplies the arguments that onCreate
     * depends on.
     */
    private OpenSaleListPage() {
    }

    public static OpenSaleListPage newInstance(String filter, int listType) {
        OpenSaleListPage page = new OpenSaleListPage();
        Bundle arg = new Bundle();
        arg.putString(KEY_FILTER, filter);
        arg.putInt(KEY_LIST_TYPE, listType);
        page.setArguments(arg);
        return page;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View pageView = View.inflate(getHost(), R.layout.page_investlist_common, null);
        initLoadView(pageView);

        // filter must be present: initView and filterByInvestDays call methods on it, so a missing
        // KEY_FILTER argument throws NullPointerException there.
        filter = getArguments().getString(KEY_FILTER);
        listType = getArguments().getInt(KEY_LIST_TYPE);
        // Only list types 1 and 2 create a loader, which onRetry uses without a null check, so the
        // page expects one of these two types.
        if (listType == 1) {
            loader = new OnSaleListTask(1);
        } else if (listType == 2) {
            loader = new OnSaleListTask(2);
        }
        showLoading();
        initView(pageView);
    }

    @Override
    protected void initView(View convertView) {
        refreshLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_container);
        RecyclerView lvInvest = (RecyclerView) convertView.findViewById(R.id.lv_invest);
        if (items == null) {
            items = new ArrayList<>();
            filteredItems = new ArrayList<>();
        }
        // The adapter is handed items and listType; onRetry refills that same list rather than
        // reassigning it.
        adapter = new InvestListAdapter(getHost(), items, listType);
        footerView = View.inflate(getHost(), R.layout.footer_invest_history, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHost(), InvestHistoryActivity.class);
                // The history screen receives the same listType this page was created with.
                intent.putExtra("type", listType);
                getHost().startActivity(intent);
            }
        });

        refreshLayout.setColorSchemeResources(R.color.color_blue);
        refreshLayout.setProgressViewOffset(false, 40, 140);
        lvInvest.setLayoutManager(new LinearLayoutManager(getHost()));
        lvInvest.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getHost())
                .colorResId(R.color.color_investlist_divider).sizeResId(R.dimen.main_asmall_margin).build());
        lvInvest.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);

        // Both timers take the adapter and receive P2P and finance items from parseItems on each
        // successful load; stopTimers cancels them on pause.
        p2pTimer = new P2pStatusTimer(adapter);
        financeTimer = new FinanceStatusTimer(adapter);

        adapter.setOnItemClickListener(new com.missmess.swipeloadview.recyclerview.HFAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.missmess.swipeloadview.recyclerview.HFAdapter baseAdapter, RecyclerView.ViewHolder holder, int position) {
                // Ignores taps when the page is detached or before any data has loaded, since
                // position is used as an index into items.
                if (getHost() == null || items.size() == 0) return;

                Object obj = items.get(position);
                // p2p标
                Intent intent;
                // Dispatches on the parsed item's class. Each type opens its own activity with the
                // id that activity reads, and a finance product's productId travels under the
                // "loanId" key.
                if (obj instanceof P2pListResult) {
                    P2pListResult result = (P2pListResult) obj;
                    intent = new Intent(getHost(), P2pInvestActivity.class)
                            .putExtra("loanId", result.getLoanId())
                            .putExtra("type", result.getSeries())
                            .putExtra("listtype", listType);
                    getHost().startActivity(intent);
                } else if (obj instanceof DebentureListResult)// 债券
                {
                    DebentureListResult result = (DebentureListResult) obj;
                    String creditAssignmentId = result.getCreditAssignmentId();
                    String creditAssignmentTitle = result.getCreditAssignmentTitle();

                    intent = new Intent(getHost(), DebentureInvestActivity.class)
                            .putExtra("debentureId", creditAssignmentId)
                            .putExtra("title", creditAssignmentTitle)
                            .putExtra("belongUser", result.getUserLoginName());
                    getHost().startActivity(intent);
                } else if (obj instanceof FinanceListResult) {
                    FinanceListResult result = (FinanceListResult) obj;
                    intent = new Intent(getHost(), FinanceInvestActivity.class)
                            .putExtra("loanId", result.getProductId());
                    getHost().startActivity(intent);
                }
            }
        });

        // The footer is hidden for filtered lists, but onRetry still adds it to the adapter, where
        // it stays GONE.
        if (filter.equals(FILTER_ALL)) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list through reload, which picks the loading indicator
        // from the current state.
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimers();
        // Clears a spinner that reload may have started, so it is not left spinning when the page
        // returns.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    public void reload() {
        // With content on screen, only the pull spinner shows over the existing rows. After no
        // data or a failure, the full loading view replaces them. In any other state the request
        // is simply sent with no indicator change.
        if (getLoadState() == LoadState.Content) {
            refreshLayout.setRefreshing(true);
            onRetry();
        } else if (getLoadState() == LoadState.NoData || getLoadState() == LoadState.LoadFail) {
            showLoading();
            onRetry();
        } else {
            onRetry();
        }
    }

    @Override
    public void onRetry() {
        // The parent fragment is passed as the request owner, not this page.
        loader.execute(getParentFragment(), new ResultCallback<CommonListResult<String>>() {
            @Override
            public void onSuccess(String errCode, String msg, CommonListResult<String> result) {
                // Only "00" counts as success; every other code shows the load-failed view.
                if (errCode.equals("00")) {
                    showContent();
                    if (result.getResults() != null) {
                        // The loop that follows strips every null entry, because
                        // List.remove(Object) removes only the first match and returns true while
                        // one was found; parseItems calls contains on each string and needs it
                        // non-null.
                        List<String> rawItems = result.getResults();
                        while (rawItems.remove(null));
                        // 解析items
                        filteredItems = parseItems(rawItems);
                        // 判断是否显示“查看更多历史标”
                        if (rawItems != null && rawItems.size() == 0) {
                            // A list that is empty once nulls are removed drops the footer; any
                            // data adds it back.
                            adapter.removeFooter(footerView);
                        } else {
                            adapter.addFooter(footerView);
                        }
                    }
                    // Runs even when the results list is null, in which case items are rebuilt
                    // from the filteredItems of the previous successful load.
                    items.clear();
                    items.addAll(filterByInvestDays(filteredItems));
                    adapter.notifyDataSetChanged();
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable t) {
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the spinner 800 ms after each request ends, successful or not, using the
                // host activity's handler.
                getHost().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 800);
            }
        });
    }

    private List<Object> parseItems(List<String> rawItems) {
        List<Object> li = new ArrayList<>();
        boolean isFound = false;
        Object o;
        // 解析数据
        for (int i = 0; i < rawItems.size(); i++) {
            String json = rawItems.get(i);
            // The type is guessed from which key name appears in the raw JSON, checked in this
            // order, so a string containing several of these keys takes the first matching branch;
            // strings with none are skipped.
            if (json.contains("loanId")) {// p2p标
                // The time stamp set after parsing uses elapsedRealtime, which counts from boot
                // and is unaffected by changes to the wall clock.
                o = JSONObject.parseObject(json, P2pListResult.class);
                ((P2pListResult) o).setCurrentTime(SystemClock.elapsedRealtime());
                // 已到开放时间的预订标改为开放中
                if ("SCHEDULED".equals(((P2pListResult) o).getStatusId())) {
                    // Scheduled items whose open time has passed are switched to OPENED before the
                    // first-item check below, so the isFirst flag lands on the first item that is
                    // still scheduled.
                    if (((P2pListResult) o).getTimeBeforeOpen() <= 0) {
                        ((P2pListResult) o).setStatusId("OPENED");
                    }
                }
                // 标记第一个预订中的标
                if ("SCHEDULED".equals(((P2pListResult) o).getStatusId()) && !isFound) {
                    ((P2pListResult) o).isFirst = true;
                    // isFound ensures only the first still-scheduled P2P item in this batch gets
                    // isFirst.
                    isFound = true;
                }
                // 添加定时任务
                p2pTimer.schedule((P2pListResult) o);
            } else if (json.contains("creditAssignmentId")) {// 债券
                // Debentures get no time stamp or timer.
                o = JSONObject.parseObject(json, DebentureListResult.class);
            } else if (json.contains("productId")) {// 理财产品
                o = JSONObject.parseObject(json, FinanceListResult.class);
                ((FinanceListResult) o).setCurrentTime(SystemClock.elapsedRealtime());
                // 添加定时
                financeTimer.schedule((FinanceListResult) o);
            } else {
                // Unrecognised strings are dropped, so li can be shorter than rawItems.
                continue;
            }

            li.add(o);
        }

        return li;
    }

    // 根据上面定义的3种区间来过滤列表数据
    private List<Object> filterByInvestDays(List<Object> data) {
        // min and max are inclusive day bounds; an unknown filter keeps 0 and Integer.MAX_VALUE
        // and so passes every item, though only after converting its term.
        int min = 0;
        int max = Integer.MAX_VALUE;
        switch (filter) {
            case FILTER_ALL:
                // Returns the same list object without copying it or checking any term.
                return data;
            case FILTER_BELOW_90:
                min = 1;
                max = 90;
                break;
            case FILTER_BELOW_180:
                min = 91;
                max = 180;
                break;
            case FILTER_AFTER_181:
                min = 181;
                max = Integer.MAX_VALUE;
                break;
        }
        List<Object> li = new ArrayList<>();
        for (Object obj : data) {
            int investDays;
            String investDaysUnit;
            if (obj instanceof P2pListResult) {
                P2pListResult p2p = (P2pListResult) obj;
                investDaysUnit = p2p.getInvestDaysUnit();
                // Terms are parsed with Integer.valueOf, so a term that is not a plain integer
                // throws NumberFormatException out of the success callback.
                investDays = Integer.valueOf(p2p.getInvestDays());
            } else if (obj instanceof DebentureListResult) {
                DebentureListResult debenture = (DebentureListResult) obj;
                investDaysUnit = debenture.getUnit();
                investDays = Integer.valueOf(debenture.getInvestTimeLeftAd());
            } else {
                // Anything that is not P2P or a debenture is cast as a finance product, which
                // holds because parseItems creates only these three types.
                FinanceListResult finance = (FinanceListResult) obj;
                investDaysUnit = finance.getDueTimeType();
                investDays = Integer.valueOf(finance.getDueTime());
            }
            // Units are matched by substring in English or Chinese: days count as is, months as 30
            // days, and any other unit is multiplied by 365. For example, 3 MONTH becomes 90 and
            // falls in FILTER_BELOW_90, 6 MONTH becomes 180 and falls in FILTER_BELOW_180, and 1
            // YEAR becomes 365 and falls in FILTER_AFTER_181.
            if (investDaysUnit.contains("DAY") || investDaysUnit.contains("天")) {
                // 单位为天，无需换算
            } else if (investDaysUnit.contains("MONTH") || investDaysUnit.contains("月")) {
                investDays *= 30;
            } else {
                investDays *= 365;
            }
            // A 0-day term fails every filtered range, since FILTER_BELOW_90 starts at 1.
            if (investDays < min || investDays > max) {
                continue;
            }
            li.add(obj);
        }

        return li;
    }

    private void stopTimers() {
        // Called from onPause; onRetry schedules items again on the next load.
        p2pTimer.cancel();
        financeTimer.cancel();
    }

    @Override
    public void onRefresh() {
        // A pull goes through reload, which normally finds Content and only keeps the spinner
        // showing.
        reload();
    }
}
