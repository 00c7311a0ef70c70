/*
 * Shows the user's paged list of wealth-product investments and loads the first page while the
 * view is being created. refresh() and onLoad() set pageIndex and the refreshing flag before
 * onRetry() sends the request. The reply then replaces or extends the records list that the
 * adapter shares. Tapping a row opens the product screen for a result, and result code 100 makes
 * the list refresh.
 */
package com.jk.eastlending.fra.invester;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.jk.eastlending.R;
import com.jk.eastlending.act.invest.FinanceInvestActivity;
import com.jk.eastlending.adapter.FinanceRecordAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.FinanceRecordResult;
import com.jk.eastlending.request.FinanceRecordRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.status.LoadingViewProvider;
import com.jk.eastlending.status.ScrollableLoadingViewProvider;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财投资记录列表
 * 
 */

public class FinanceRecordTabFragment extends BaseFragment implements
        com.missmess.swipeloadview.recyclerview.HFAdapter.OnItemClickListener,
        SwipeLoadViewHelper.OnRefreshLoadListener {

    /**
     * Identifies the product screen's result in onActivityResult.
     */
    public static final int REQUEST_CODE_DETAIL = 1096;

	private int pageIndex = 1;
	private int totalSize;

	/**
	 * Works with refresh(): its branch fires only when the load state is none of Content, NoData
	 * or LoadFail.
	 */
	private boolean firstLoad = true;
    /**
     * True for refresh() and false for onLoad(). The callback reads it on reply to decide replace
     * or append, and whether to roll back pageIndex.
     */
    private boolean refreshing;
	private List<FinanceRecordResult> records;

	private SwipeLoadViewHelper<RecyclerView> swipeLoadView;
	private FinanceRecordAdapter adapter;
	
	/**
	 * Stays null until onCreateView, and onDestroy() nulls it again.
	 */
	private FinanceRecordRequest repository;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tab_investrecord, null);
		View contentView = createContentView(inflater, rootView,
				new ScrollableLoadingViewProvider(host));

		// A new request is created for each view, because onDestroy() cancels and nulls it.
		repository = new FinanceRecordRequest();

		configureDecoration();
		showLoadingState();
		initView(rootView);
        // Set after initView and right before refresh(), so the call made here can reach the
        // firstLoad branch.
        firstLoad = true;
        refresh();

		return contentView;
	}

	private void configureDecoration() {
		int padding = host.getResources()
				.getDimensionPixelOffset(R.dimen.main_big_margin);
		((LoadingViewProvider) getLoadViewFactory()).setPadding(padding);
		((LoadingViewProvider) getLoadViewFactory()).setEmptyText(R.string.no_invest_data_tip);
	}

	@Override
	protected void initView(View view) {
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		RecyclerView lv = (RecyclerView) view.findViewById(R.id.lv_invest);

		records = new ArrayList<>();
		adapter = new FinanceRecordAdapter(host, records);

		lv.setLayoutManager(new LinearLayoutManager(host));
		lv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(host)
				.colorResId(R.color.color_investlist_divider)
				.sizeResId(R.dimen.main_small_margin).build());

		swipeRefreshLayout.setEnabled(false);
		swipeRefreshLayout.setColorSchemeResources(R.color.color_blue);
		swipeRefreshLayout.setProgressViewOffset(false, 40,
				140);
        
		
		swipeLoadView = new SwipeLoadViewHelper<>(swipeRefreshLayout, lv);
		swipeLoadView.setAdapter(adapter);
		swipeLoadView.setOnRefreshLoadListener(this);
		adapter.setOnItemClickListener(this);
	}

    /**
     * Content is checked first, so a refresh with rows shown animates the spinner. NoData or
     * LoadFail redisplays the loading state. The first-load case comes last.
     */
    public void refresh(){
        refreshing = true;
		if (getLoadState() == LoadState.Content) {
			swipeLoadView.animRefresh();
			pageIndex = 1;
			onRetry();
		} else if (getLoadState() == LoadState.NoData || getLoadState() == LoadState.LoadFail) {
			showLoadingState();
			pageIndex = 1;
			onRetry();
		} else if (firstLoad) {
			pageIndex = 1;
			onRetry();
			firstLoad = false;
		}
    }

	@Override
	public void onRetry() {
		// Only the page is sent; this request takes no status.
		repository.setPage(pageIndex);
		repository.execute(this,
				new ResultCallback<CommonListResult<FinanceRecordResult>>() {
					@SuppressWarnings("unchecked")
                    @Override
					public void onSuccess(String retcode, String bizCode,
                                          CommonListResult<FinanceRecordResult> response) {
						if (retcode.equals("00")) {
							totalSize = response.getTotalSize();
							List<FinanceRecordResult> list = response.getResults();
                            if (refreshing) {
                                // An empty first page shows NoData and returns before clearing
                                // records or updating has-more.
                                if (list.size() == 0) {
                                    showNoData();
                                    return;
                                } else {
                                    showContent();
                                }
                                records.clear();
                                records.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                showContent();
                                records.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            // For example, with totalSize 25 and 20 rows held, load-more stays on;
                            // once 25 are held it turns off.
                            if (totalSize <= records.size()) {
                                swipeLoadView.setHasMoreData(false);
                            } else {
                                swipeLoadView.setHasMoreData(true);
                            }

						} else {
                            // A reply code other than "00" is treated as a failure. A failed
                            // load-more decrements pageIndex so the same page is asked for again.
                            if (!refreshing) {
                                pageIndex--;
                            }
                            showLoadFailed();
						}
                    }
					@Override
					public void onFailure(int retcode, String bizCode,
                                          Throwable response) {
                        if (!refreshing) {
                            pageIndex--;
                        }
                        showLoadFailed();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Both indicators are ended on every reply, whichever one started.
						swipeLoadView.completeRefresh();
						swipeLoadView.completeLoadmore();
					}
				});
	}

    @Override
    public void onItemClick(com.missmess.swipeloadview.recyclerview.HFAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        FinanceRecordResult result = records.get(position);
        // Started from the fragment itself, so the result comes back to this class's
        // onActivityResult.
        startActivityForResult(new Intent(host, FinanceInvestActivity.class)
                .putExtra("loanId", result.getProductId()), REQUEST_CODE_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 100 from the product screen reloads the list from page 1; other results are
        // ignored.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == 100) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
		if (repository != null) {
			repository.cancel();
			repository = null;
		}
	}

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoad() {
        // Sets append mode before moving to the next page, so the reply is added below the current
        // rows.
        refreshing = false;
        pageIndex++;
        onRetry();
    }
}
