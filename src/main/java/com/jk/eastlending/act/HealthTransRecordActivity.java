/*
 * Shows a paged list of coin transfer records with pull-to-refresh and load-more. onResume calls
 * refreshData, which acts according to the current load state, and onRetry sends the current page
 * to the shared loader together with a fresh callback. The callback reads isRefreshing to decide
 * whether the response replaces the list or is appended to it. A load-more raises page before the
 * request and the callback lowers it again when that request fails. A row's return action opens an
 * amount dialog.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.HealthTransferRecordAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.dialog.AmountDialog;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.HealthTransferRecordResult;
import com.jk.eastlending.request.HealthTransferRecordLoader;
import com.jk.eastlending.request.ResultCallback;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

public class HealthTransRecordActivity extends BaseActivity implements
		SwipeLoadViewHelper.OnRefreshLoadListener {

	List<HealthTransferRecordResult> records;
	HealthTransferRecordAdapter adapter;
	int pageCount;
	/**
	 * True means the next successful response replaces the list, and false means it is appended.
	 * refreshData sets it and onLoad clears it.
	 */
	boolean isRefreshing;
	SwipeLoadViewHelper<ListView> refreshController;

	/**
	 * One-based page number sent with each request. onLoad raises it before requesting, and a
	 * failed load-more lowers it again so a retry asks for the same page.
	 */
	private int page = 1;

	/**
	 * While the screen is still in its first loading state, only the first refreshData call sends
	 * a request. Later resumes during that load send nothing more.
	 */
	private boolean firstLoad = true;
	private HealthTransferRecordLoader loader;
	private AmountDialog amountDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setLoadingContentLayout(R.layout.activity_health_transferrecord);

		setTitleText(R.string.transferCoin_record);

		if (loader == null) {
			loader = new HealthTransferRecordLoader();
		}

		initViews();
		showLoadingState();
	}

	@Override
	protected void initViews() {
		SwipeRefreshLayout swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		ListView listView = (ListView) findViewById(R.id.lv_list);
		records = new ArrayList<HealthTransferRecordResult>();

		this.adapter = new HealthTransferRecordAdapter(this, records);

		swipeView.setColorSchemeResources(R.color.color_finance_fillinfo_orange);
		swipeView.setProgressViewOffset(false, 40, 140);

		this.refreshController = new SwipeLoadViewHelper<ListView>(swipeView, listView);
		this.refreshController.setAdapter(adapter);
		this.refreshController.setOnRefreshLoadListener(this);
		this.adapter.setOnProjectClickListener(new HealthTransferRecordAdapter.OnProjectClickListener() {

			@Override
			public void onProjectClick(HealthTransferRecordResult record) {
				// A transfer record opens nothing on click
			}

			@Override
			public void onReturnClick(HealthTransferRecordResult record) {
				// The amount string is parsed at tap time, so a non-numeric value throws
				// NumberFormatException here.
				showAmountDialog(Double.parseDouble(record.get_amount()), record.getPos_serial_fee());

			}

		});
	}


	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

	public void refreshData() {
		isRefreshing = true;
		// If content is already shown, the swipe spinner is animated over it. If the screen shows
		// no-data or an error, it switches back to the loading view first. Either way the request
		// restarts from page 1.
		if (getStateType() == LoadState.Content) {
			refreshController.animRefresh();
			page = 1;
			onRetry();
		} else if (getStateType() == LoadState.NoData || getStateType() == LoadState.LoadFail) {
			showLoadingState();
			page = 1;
			onRetry();
		} else {
			if (firstLoad) {
				page = 1;
				onRetry();
				firstLoad = false;
			}
		}
	}

	@Override
	public void onRetry() {
		// The same loader instance is reused, so the page must be set before every execute.
		this.loader.setPage(page);
		this.loader.execute(this, new HealthTransRecordLoadCallback(this));
	}

	private void showAmountDialog(double amount, String tax) {
		// The dialog is created on first use and reused after that. Only its amount and fee change
		// between taps.
		if (amountDialog == null) {
			amountDialog = new AmountDialog(this);
		}
		amountDialog.setAmount(amount, tax);
		amountDialog.showDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loader != null) {
			loader.cancel();
			loader = null;
		}
	}

	@Override
	public void onRefresh() {
		refreshData();
	}

	@Override
	public void onLoad() {
		isRefreshing = false;
		// Page 2 is requested after page 1. If that request fails, the callback brings page back
		// to 1.
		page++;
		onRetry();
	}

	/** 转让记录的回调：刷新时替换列表，加载更多时追加 */
	static class HealthTransRecordLoadCallback extends ResultCallback<CommonListResult<HealthTransferRecordResult>> {
		private final HealthTransRecordActivity activity;

		HealthTransRecordLoadCallback(HealthTransRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String code, String msg, CommonListResult<HealthTransferRecordResult> data) {
			if (code.equals("00")) {
				if (activity.isRefreshing) {
					// Only a refresh clears the list; a load-more keeps the rows already shown.
					activity.records.clear();
				}
				activity.records.addAll(data.getResults());
				if (activity.records.isEmpty()) {
					activity.showNoDataView();
				} else {
					activity.showContentState();
				}
				activity.adapter.notifyDataSetChanged();
				// More pages remain while fewer rows are held than the server total. For example,
				// 20 of 35 gives true and 35 of 35 gives false.
				activity.refreshController.setHasMoreData(activity.records.size() < data.getTotalSize());
			} else {
				if (!activity.isRefreshing) {
					// This undoes onLoad's increment. A refresh needs no rollback because it
					// already reset page to 1.
					activity.page--;
				}
				activity.retryOrError();
			}
		}

		@Override
		public void onFailure(int statusCode, String reason, Throwable throwable) {
			if (!activity.isRefreshing) {
				activity.page--;
			}
			activity.retryOrError();
		}

		@Override
		public void onFinish() {
			// Both spinners are stopped because the callback does not record whether a refresh or
			// a load-more started it.
			activity.refreshController.completeRefresh();
			activity.refreshController.completeLoadmore();
		}
	}

}
