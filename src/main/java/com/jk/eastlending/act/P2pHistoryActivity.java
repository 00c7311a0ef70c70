package com.jk.eastlending.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.P2pHistoryAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.P2pListResult;
import com.jk.eastlending.request.P2pHistoryLoader;
import com.jk.eastlending.view.refresh.ListRefresher;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史标列表
 */
public class P2pHistoryActivity extends BaseActivity implements ListRefresher.RefreshListener {

	List<P2pListResult> records = new ArrayList<P2pListResult>();
	P2pHistoryAdapter adapter;
	int pageCount;
	boolean isRefreshing;
	ListRefresher refreshController;

	private int page = 1;

	private P2pHistoryLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatefulContentView(R.layout.page_investlist_common);

		setTitleRes(R.string.history_loan);

		this.loader = new P2pHistoryLoader();

		// Order: loading view, list wiring, then the first page request.
		showLoadingView();
		initViews();
		reload();
	}

	@Override
	protected void initViews() {
		SwipeRefreshLayout swipeView = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
		ListView listView = (ListView)findViewById(R.id.lv_invest);
		if (records == null) {
			records = new ArrayList<P2pListResult>();
		}

		this.adapter = new P2pHistoryAdapter(this, records, null);

		swipeView.setColorSchemeResources(R.color.color_finance_fillinfo_orange);
		swipeView.setProgressViewOffset(false, 40, 140);

		this.refreshController = new ListRefresher(swipeView, listView);
		this.refreshController.setAdapter(adapter);
		this.refreshController.setRefreshListener(this);
	}

	/**
	 * A reload always restarts at page 1 and marks the load as a refresh.
	 */
	public void reload() {
		isRefreshing = true;
		page = 1;
		loadData();
	}

	@Override
	public void loadData() {
		// The type is set again on every load, so each page requests the "history" list.
		loader.setType("history");
		loader.setPage(page);
		loader.execute(this, new P2pHistoryLoadCallback(this));
	}

	@Override
	public void onDestroy() {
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
	public void onLoadMore() {
		// Clearing isRefreshing marks this load as a next page rather than a refresh.
		isRefreshing = false;
		page ++;
		loadData();
	}

}
