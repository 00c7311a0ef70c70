/*
 * Shows a paged list of historical loans with pull-to-refresh and load-more. page holds the last
 * page that loaded successfully. onRetry requests that page on a refresh, or the page after it on
 * a load-more, and the callback advances page only after a load-more succeeds, so a failed request
 * needs no rollback. isRefreshing decides whether a response replaces the list or is appended to
 * it.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.P2pListAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.P2pListResult;
import com.jk.eastlending.request.InvestListRequest;
import com.jk.eastlending.request.ResultCallback;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史标列表
 */
public class P2pHistoryActivity extends BaseActivity implements SwipeLoadViewHelper.OnRefreshLoadListener {

	List<P2pListResult> records = new ArrayList<P2pListResult>();
	P2pListAdapter adapter;
	int pageCount;
	/**
	 * True for a refresh, where the response replaces the list. False for a load-more, where it is
	 * appended.
	 */
	boolean isRefreshing;
	SwipeLoadViewHelper<RecyclerView> refreshController;

	/**
	 * Last page loaded successfully, starting from 1.
	 */
	private int page = 1;

	private InvestListRequest loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLoadingContentLayout(R.layout.page_investlist_common);

		setTitleText(R.string.history_loan);

		this.loader = new InvestListRequest();

		showLoadingState();
		initViews();
		reload();
	}

	@Override
	protected void initViews() {
		SwipeRefreshLayout swipeView = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
		RecyclerView listView = (RecyclerView)findViewById(R.id.lv_invest);
		listView.setLayoutManager(new LinearLayoutManager(this));
		if (records == null) {
			records = new ArrayList<P2pListResult>();
		}

		this.adapter = new P2pListAdapter(this, records, 0);

		swipeView.setColorSchemeResources(R.color.color_finance_fillinfo_orange);
		swipeView.setProgressViewOffset(false, 40, 140);

		this.refreshController = new SwipeLoadViewHelper<RecyclerView>(swipeView, listView);
		this.refreshController.setAdapter(adapter);
		this.refreshController.setOnRefreshLoadListener(this);
	}

	public void reload() {
		isRefreshing = true;
		// A refresh always restarts from page 1.
		page = 1;
		onRetry();
	}

	@Override
	public void onRetry() {
		loader.setLoanType("history");
		// For example, after three pages page is 3 and a load-more asks for 4. If that succeeds
		// page becomes 4. If it fails page stays 3, so a retry asks for 4 again.
		loader.setPage(isRefreshing ? page : page + 1);
		loader.execute(this, new P2pHistoryLoadCallback(this));
	}

	@Override
	public void onDestroy() {
		// The loader is cancelled before super.onDestroy runs.
		if (loader != null) {
			loader.cancel();
			loader = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		reload();
	}

	@Override
	public void onLoad() {
		isRefreshing = false;
		onRetry();
	}

	/** 历史标列表的回调：刷新时替换列表，加载更多时追加 */
	static class P2pHistoryLoadCallback extends ResultCallback<CommonListResult<P2pListResult>> {
		private final P2pHistoryActivity activity;

		P2pHistoryLoadCallback(P2pHistoryActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String code, String msg, CommonListResult<P2pListResult> data) {
			if (code.equals("00")) {
				if (activity.isRefreshing) {
					activity.records.clear();
				} else {
					// page advances only here, after a load-more succeeds.
					activity.page ++;
				}
				activity.records.addAll(data.getResults());
				if (activity.records.isEmpty()) {
					activity.showNoDataView();
				} else {
					activity.showContentState();
				}
				activity.adapter.notifyDataSetChanged();
				// More pages remain while fewer rows are held than the server total.
				activity.refreshController.setHasMoreData(activity.records.size() < data.getTotalSize());
			} else {
				activity.retryOrError();
			}
		}

		@Override
		public void onFailure(int statusCode, String reason, Throwable throwable) {
			activity.retryOrError();
		}

		@Override
		public void onFinish() {
			// Both spinners are stopped because the callback does not record which gesture started
			// the request.
			activity.refreshController.completeRefresh();
			activity.refreshController.completeLoadmore();
		}
	}

}
