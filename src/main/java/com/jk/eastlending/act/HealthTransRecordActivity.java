package com.jk.eastlending.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.HealthTransferRecordAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.AmountDialog;
import com.jk.eastlending.model.resultdata.HealthTransferRecordResult;
import com.jk.eastlending.request.HealthTransferRecordLoader;
import com.jk.eastlending.session.PageState;
import com.jk.eastlending.view.refresh.ListRefresher;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer-record list loaded a page at a time. A refresh resets to page 1, and load-more moves to
 * the next page.
 */
public class HealthTransRecordActivity extends BaseActivity implements
		ListRefresher.RefreshListener {

	List<HealthTransferRecordResult> records;
	HealthTransferRecordAdapter adapter;
	int pageCount;
	boolean isRefreshing;
	ListRefresher refreshController;

	private int page = 1;

	private boolean firstLoad = true;
	private HealthTransferRecordLoader loader;
	private AmountDialog amountDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatefulContentView(R.layout.activity_health_transferrecord);

		setTitleRes(R.string.transferCoin_record);

		if (loader == null) {
			loader = new HealthTransferRecordLoader();
		}

		initViews();
		showLoadingView();
	}

	@Override
	protected void initViews() {
		SwipeRefreshLayout swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		ListView listView = (ListView) findViewById(R.id.lv_list);
		records = new ArrayList<HealthTransferRecordResult>();

		this.adapter = new HealthTransferRecordAdapter(this, records);

		swipeView.setColorSchemeResources(R.color.color_finance_fillinfo_orange);
		swipeView.setProgressViewOffset(false, 40, 140);

		this.refreshController = new ListRefresher(swipeView, listView);
		this.refreshController.setAdapter(adapter);
		this.refreshController.setRefreshListener(this);
		this.adapter.setOnProjectClickListener(new HealthTransferRecordAdapter.OnProjectClickListener() {

			@Override
			public void onProjectClick(HealthTransferRecordResult record) {
				// A transfer record opens nothing on click
			}

			@Override
			public void onReturnClick(HealthTransferRecordResult record) {
				// get_amount must hold a decimal number string, because Double.parseDouble throws
				// on null or non-numeric text.
				showAmountDialog(Double.parseDouble(record.get_amount()), record.getPos_serial_fee());

			}

		});
	}


	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

	/**
	 * What a refresh does depends on the page state. With content, it shows the swipe spinner over
	 * the list. With no data or a failed load, it goes back to the loading view. While the initial
	 * loading view is up, only the first call fetches, so later resumes do not start a duplicate
	 * request.
	 */
	public void refreshData() {
		isRefreshing = true;
		if (getPageState() == PageState.Content) {
			refreshController.startRefresh();
			page = 1;
			loadData();
		} else if (getPageState() == PageState.NoData || getPageState() == PageState.LoadFail) {
			showLoadingView();
			page = 1;
			loadData();
		} else {
			if (firstLoad) {
				page = 1;
				loadData();
				firstLoad = false;
			}
		}
	}

	@Override
	public void loadData() {
		this.loader.setPage(page);
		this.loader.execute(this, new HealthTransRecordLoadCallback(this));
	}

	private void showAmountDialog(double amount, String tax) {
		// One dialog is created lazily and reused for every return click.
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
	public void onLoadMore() {
		// Clearing isRefreshing marks this load as a next page rather than a page-1 refresh.
		isRefreshing = false;
		page++;
		loadData();
	}

}
