/*
 * Shows a paged, keyword-filtered list of bank payment limits fetched through BankLimitRequest.
 * onCreate builds the views and sends the first request. Pull-to-refresh and the search button go
 * through reload, which restarts at page 1 and replaces the list. Load-more goes through onLoad,
 * which moves to the next page and appends. All paths share pageIndex, isRefreshing, filterKeyword
 * and the bankCards list the adapter shows. Each successful response compares totalCount with the
 * items held to decide whether more pages remain.
 */
package com.jk.eastlending.act.account;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.request.BankLimitRequest;
import com.jk.eastlending.request.ResultCallback;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行支付限额列表界面，支持按关键字筛选、下拉刷新和加载更多
 */

public class ZhsMorePayLimitActivity extends BaseActivity implements SwipeLoadViewHelper.OnRefreshLoadListener {
    private BankLimitRequest bankCardService;//获取银行卡列表的服务
    private BankLimitMoreAdapter adapter;
    private RecyclerView recyclerView;
    private List<BankCardResult> bankCards;//用于动态显示银行卡列表
    private boolean isRefreshing; // 是否刷新中
    private SwipeLoadViewHelper<RecyclerView> swipeLoader;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Starts at 1. reload resets it to 1, onLoad increments it before requesting, and a failed
     * request steps it back without going below 1.
     */
    private int pageIndex = 1;// 表示页码
    private int totalCount;
    private Button searchButton;
    private EditText filterInput;
    private View emptyView;
    /**
     * Starts empty, so the first request sends an empty keyword.
     */
    private String filterKeyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_more_paylimit);
        setTitleText("更多银行支付限额表");
        int color = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);
        bankCardService = new BankLimitRequest();
        initViews();
        showLoadingState();
        // The first request runs with isRefreshing still false, so its page is appended to the
        // empty list. An empty first page therefore does not switch emptyView on from here.
        onRetry();
    }

    @Override
    protected void initViews() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        filterInput = (EditText) findViewById(R.id.et_filter);
        searchButton = (Button) findViewById(R.id.btn_search);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        emptyView = findViewById(R.id.layout_nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.line_grey).build());
        bankCards = new ArrayList<>();
        // The adapter is given the same bankCards list, so the callback changes that list in place
        // and then notifies the adapter.
        adapter = new BankLimitMoreAdapter(this, bankCards);
        swipeRefresh.setColorSchemeResources(R.color.color_blue);
        swipeRefresh.setProgressViewOffset(false, 40, 140);
        swipeLoader = new SwipeLoadViewHelper<>(swipeRefresh, recyclerView);
        swipeLoader.setAdapter(adapter);
        swipeLoader.setOnRefreshLoadListener(this);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only when the trimmed input differs from the last keyword. Pressing
                // search twice with the same text sends one request.
                if (!filterInput.getText().toString().trim().equals(filterKeyword)) {
                    filterKeyword = filterInput.getText().toString().trim();
                    reload();
                }
            }
        });
    }

    @Override
    public void onRetry() {
        // The request reads pageIndex and filterKeyword at call time, so reload and onLoad set
        // them before calling here.
        bankCardService.setLimitParams(pageIndex, "ALL", filterKeyword);
        bankCardService.execute(this, new ResultCallback<CommonListResult<BankCardResult>>() {
            @Override
            public void onSuccess(String resultCode, String msg, CommonListResult<BankCardResult> resultData) {
                // Only code "00" counts as success. Any other code calls retryOrError without
                // rolling pageIndex back, unlike onFailure.
                if ("00".equals(resultCode)) {
                    showContentState();
                    List<BankCardResult> showItems = resultData.getResults();
                    totalCount = resultData.getTotalSize();
                    if (isRefreshing) {
                        // An empty refresh returns early: bankCards keeps its old items and
                        // swipeLoader.setHasMoreData(boolean) is not called.
                        if (showItems.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            bankCards.clear();
                            bankCards.addAll(showItems);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        bankCards.addAll(showItems);
                        adapter.notifyDataSetChanged();
                    }
                    // For example, with totalCount 25 and 10 items per page, 10 or 20 held items
                    // leave load-more on, and 25 turns it off.
                    if (totalCount <= bankCards.size()) {
                        swipeLoader.setHasMoreData(false);
                    } else {
                        swipeLoader.setHasMoreData(true);
                    }
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String errMsg, Throwable t) {
                // Undoes the increment from onLoad so the next load-more asks for the same page
                // again. A failed page 1 leaves pageIndex at 1.
                if (pageIndex > 1) pageIndex--;
                retryOrError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends both the refresh and the load-more indicators, whichever of them started
                // this request.
                swipeLoader.completeRefresh();
                swipeLoader.completeLoadmore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bankCardService != null) {
            // Cancels any request still in flight and drops the field, so a second onDestroy skips
            // this block.
            bankCardService.cancel();
            bankCardService = null;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        reload();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        // Clears the refresh flag so the response is appended rather than replacing the list.
        isRefreshing = false;
        pageIndex++;
        onRetry();
    }

    public void reload() {
        isRefreshing = true;
        pageIndex = 1;
        // Cleared here and set again from the response's total size before it is compared with the
        // list.
        totalCount = 0;
        onRetry();
    }

}
