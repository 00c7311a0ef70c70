/*
 * Shows a paged list of fund records, grouped by month, in an expandable list that keeps every
 * group open. The "type" argument picks the loader: a non-zero type pages by page number through
 * FundRecordRequest, while zero uses FundRecordTask, which pages by the record ids of the last
 * date already shown. The first show, pull-to-refresh and load-more all end in onRetry, and one
 * shared callback merges each response into records and groups. The fields page, isRefresh, hfIds
 * and czbIds are set by reload or onLoad before a request and are read again by the callback.
 */
package com.jk.eastlending.fra.invester;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.FundRecordAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.FundRecordTask;
import com.jk.eastlending.request.FundRecordRequest;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.FundRecordResult;
import com.jk.eastlending.model.resultdata.FundResult;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FundRecordFragment extends BaseFragment implements SwipeLoadViewHelper.OnRefreshLoadListener{

    private ExpandableListView listView;
    /**
     * Flat list of loaded records in arrival order. onLoad indexes into it by page offsets, so it
     * expects each earlier page to have added pageSize entries.
     */
    private List<FundRecordResult> records;
    /**
     * The adapter is given this same list instance, so clearing or appending here changes what is
     * shown once the adapter is notified.
     */
    private List<FundResult> groups;
    private FundRecordAdapter adapter;
    private FundRecordRequest recordLoader;
    private FundRecordTask fundLoader;
    private SwipeLoadViewHelper<ExpandableListView> loadView2;

    /**
     * True for a reload and false for load-more. It decides whether results replace or extend the
     * lists, and whether a failure steps page back.
     */
    private boolean isRefresh;
    private final int pageSize = 30;
    private int page = 1;
    private int recordType;
    /**
     * Comma-joined ids from the last date on the previous page, used only by the type-0 loader.
     * reload sets both back to null.
     */
    private String hfIds, czbIds;
    // 第一次加载标识
    private boolean firstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_fundrecord, null);
        View view = createContentView(inflater, rootView);
        // Without arguments the type stays 0. Exactly one of the two loaders is created, and
        // onRetry relies on that.
        recordType = 0;
        if (getArguments() != null)
            recordType = getArguments().getInt("type");
        if (recordType != 0) {
            recordLoader = new FundRecordRequest(recordType, pageSize);
        } else {
            fundLoader = new FundRecordTask(pageSize);
        }
        // Reset here so that a rebuilt view loads again on its next show.
        firstLoad = true;
        showLoadingState();
        initView(rootView);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        listView = (ExpandableListView) rootView.findViewById(R.id.lv_list);
        records = new ArrayList<>();
        groups = new ArrayList<>();
        adapter = new FundRecordAdapter(host, groups);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the click stops groups from collapsing, so they stay expanded.
                return true;
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.color_blue);
        swipeRefreshLayout.setProgressViewOffset(false, 40, 140);
        swipeRefreshLayout.setEnabled(false);
        loadView2 = new SwipeLoadViewHelper<ExpandableListView>(swipeRefreshLayout, listView);
        loadView2.setAdapter(adapter);
        loadView2.setOnRefreshLoadListener(this);
    }

    @Override
    protected void dispatchShow() {
        super.dispatchShow();
        lazyLoad();
    }

    public void lazyLoad() {
        // Only the first show after the view is built starts a load; later shows keep the current
        // data.
        if (firstLoad) {
            reload();
            firstLoad = false;
        }
    }

    /**
     * Resets the page and the id cursors before sending, so a refresh starts from the beginning
     * for either loader.
     */
    private void reload() {
        isRefresh = true;
        page = 1;
        hfIds = null;
        czbIds = null;
        onRetry();
    }

    @Override
    public void onRetry() {
        if (recordLoader != null) {
            recordLoader.setPage(page);
            recordLoader.execute(this, callback);
        } else {
            fundLoader.setIds(hfIds,czbIds);
            fundLoader.execute(this, callback);
        }
    }

    private ResultCallback<CommonListResult<FundRecordResult>> callback = new ResultCallback<CommonListResult<FundRecordResult>>() {

        @Override
        public void onSuccess(String errorCode, String msg, CommonListResult<FundRecordResult> vo) {
            // Only code "00" is treated as data; any other code is handled like a failure.
            if (errorCode.equals("00")) {
                List<FundRecordResult> result = vo.getResults();
                if (isRefresh) {
                    records.clear();
                    records.addAll(result);
                    groups.clear();
                    appendGroups(result);
                    // A refresh replaces the whole data set, so the adapter is invalidated rather
                    // than just told the data changed.
                    adapter.notifyDataSetInvalidated();
                } else {
                    records.addAll(result);
                    appendGroups(result);
                    adapter.notifyDataSetChanged();
                }
                // Expands every group, including ones just added, because group clicks are
                // consumed and cannot expand them.
                for (int i = 0; i < groups.size(); i++) {
                    listView.expandGroup(i);
                }

                // A short page ends paging. For example, 12 results against a pageSize of 30 turns
                // load-more off.
                if (result.size() < pageSize) {
                    loadView2.setHasMoreData(false);
                } else {
                    loadView2.setHasMoreData(true);
                }
                if(groups.size()==0)
                    showNoData();
                else
                    showContent();
            } else {
                showLoadFailed();
                if (!isRefresh) {
                    // Undoes the increment done in onLoad, so the next retry asks for the same
                    // page.
                    page--;
                }
            }
        }

        @Override
        public void onFailure(int errorType, String msg, Throwable e) {
            showLoadFailed();
            if (!isRefresh) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Both are called whichever action started the request, so any spinner that is showing
            // stops.
            loadView2.completeRefresh();
            loadView2.completeLoadmore();
        }
    };

    /**
     * Appends children in order, adding a record to the last group when its month label matches. A
     * month split across two pages therefore continues in one group, but a month that comes back
     * after a different one opens a new group.
     */
    private void appendGroups(List<FundRecordResult> results) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat dbSdf = new SimpleDateFormat("yyyy年MM月");
        try {
            for (int i = 0; i < results.size(); i++) {
                FundResult group = null;
                if (groups.size() != 0) {
                    group = groups.get(groups.size() - 1);
                }
                FundRecordResult child = results.get(i);
                // Dates must parse as yyyy.MM.dd. A ParseException stops the rest of this batch,
                // but the records added before it stay.
                String month = dbSdf.format(sdf.parse(child.getDate()));
                if (group != null && month.equals(group.getMonth())) {
                    group.getResult().add(child);
                } else {
                    group = new FundResult();
                    group.setMonth(month);
                    List<FundRecordResult> list = new ArrayList<>();
                    list.add(child);
                    group.setResult(list);
                    groups.add(group);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoad() {
        String hfStartDate = null;
        boolean isHfEnd = false;
        boolean isCzbEnd = false;
        isRefresh = false;

        if (recordType == 0) {
            String czbStartDate = null;
            // For example, with page 2 and pageSize 30, the scan runs backwards from index 59 to
            // 30, which is the last loaded page.
            int fromIndex = (page - 1) * pageSize;
            int index = page * pageSize - 1;
            // 从本页末尾倒序收集同一日期的CZB和HF记录id，作为下一页的查询条件
            while (index >= fromIndex && (!isCzbEnd || !isHfEnd)) {
                FundRecordResult record = records.get(index);
                // The first CZB record met, which has the latest date in the page, sets the date.
                // Later CZB records on that date add their ids, and one on a different date ends
                // CZB collection.
                if (record.getType().equals("CZB")) {
                    if (czbStartDate == null) {
                        czbStartDate = record.getDate();
                        czbIds = record.getId();
                    } else if (record.getDate().equals(czbStartDate)) {
                        czbIds += "," + record.getId();
                    } else {
                        isCzbEnd = true;
                    }
                }
                // HF ids are gathered the same way as CZB ids, but with their own date and end
                // flag.
                if (record.getType().equals("HF")) {
                    if (hfStartDate == null) {
                        hfStartDate = record.getDate();
                        hfIds = record.getId();
                    } else if (record.getDate().equals(hfStartDate)) {
                        hfIds += "," + record.getId();
                    } else {
                        isHfEnd = true;
                    }
                }
                index--;
            }
        }
        // page goes up before the request is sent, so a failed or refused load-more steps it
        // back.
        page++;
        // The type-0 loader reads only the id cursors set above, not page.
        onRetry();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running and drops the loaders, so they cannot be used again
        // after destroy.
        if (recordLoader != null) {
            recordLoader.cancel();
            recordLoader = null;
        }
        if (fundLoader != null) {
            fundLoader.cancel();
            fundLoader = null;
        }
    }
}
