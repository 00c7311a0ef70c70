/*
 * Shows the user's health missions in a paged RecyclerView with pull-to-refresh and load-more.
 * reload and onLoad set pageNo and isRefresh before onRetry sends the page request.
 * MissionCallback clears or appends to the missions list, switches between the no-data and content
 * views, notifies the adapter and decides whether more pages remain. reload acts differently
 * depending on the current load state, so refreshing data already on screen keeps the list
 * visible.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.MissionAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.HealthRecordResult;
import com.jk.eastlending.presenter.HealthMissionPresenter;
import com.jk.eastlending.request.ResultCallback;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/* 健康任务页面 */
public class HealthMissionActivity extends BaseActivity implements
		SwipeLoadViewHelper.OnRefreshLoadListener {
	/* 加载可刷新列表的帮助类 */
	SwipeLoadViewHelper<RecyclerView> refreshHelper;
	/* 任务接口 */
	private HealthMissionPresenter missionPresenter;
	/* 每页的内容 */
	int pageSize;
	/* 是否是刷新 */
	boolean isRefresh;
	/* 第1页 */
	private int pageNo = 1;
	/* 任务列表 */
	List<HealthRecordResult> missions;
	MissionAdapter missionAdapter;

	/* 标记第一次运行 */
	private boolean firstLoad = true;

	// --------------------------------------
	// 生命周期方法
	// --------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 设置Activity */
		setLoadingContentLayout(R.layout.fragment_tab_investrecord);
		/* 设置标题 */
		setTitleText(R.string.health_record);

		missionPresenter = new HealthMissionPresenter();
		// 初始化视图
		initViews();
		// 重新加载数据
		reload();
	}

	/** 初始化视图 */
	@Override
	protected void initViews() {
		SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		RecyclerView listView = (RecyclerView) findViewById(R.id.lv_invest);

		/* adapter数据 */
		missions = new ArrayList<>();
		// The adapter is built around the missions list; MissionCallback edits that list and then
		// calls notifyDataSetChanged.
		missionAdapter = new MissionAdapter(this, missions);

		/* 线性布局 */
		listView.setLayoutManager(new LinearLayoutManager(this));
		/* 设置分隔线 */
		listView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
				.colorResId(R.color.color_investlist_divider).sizeResId(R.dimen.main_small_margin)
				.build());

		/* 刷新器 */
		/* 正在被刷新时显示的loading的颜色 */
		swipeLayout.setColorSchemeResources(R.color.color_finance_fillinfo_orange);
		/* 设置下拉偏移位置 */
		swipeLayout.setProgressViewOffset(false, 40, 140);

		// Refresh and load-more events from the helper come back to onRefresh and onLoad.
		refreshHelper = new SwipeLoadViewHelper<RecyclerView>(swipeLayout, listView);
		refreshHelper.setAdapter(missionAdapter);
		refreshHelper.setOnRefreshLoadListener(this);
	}

	/** 重新加载页面 */
	public void reload() {
		isRefresh = true;
		// With content on screen the spinner is animated and page 1 is requested over the visible
		// list; after no data or a failed load, the loading view replaces the screen first.
		if (getStateType() == LoadState.Content) { // 有数据，进行刷新
			this.refreshHelper.animRefresh();
			pageNo = 1;
			this.onRetry();
		} else if (getStateType() == LoadState.NoData
				|| getStateType() == LoadState.LoadFail) { // 在重载页面
			this.showLoadingState();
			pageNo = 1;
			onRetry();
		} else {
			// In any other state a request is sent only while firstLoad is true. It is cleared
			// after the first call, so later reloads in those states only set isRefresh.
			if (this.firstLoad) {
				pageNo = 1;
				onRetry();

				// 清除标记
				this.firstLoad = false;
			}
		}
	}

	@Override
	public void onRetry() {
		missionPresenter.setPageNo(pageNo);
		missionPresenter.execute(this, new MissionCallback(this));
	}
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (missionPresenter != null) {
			missionPresenter.cancel();
			missionPresenter = null;
		}
	}

	// ---------------------------------------------------------------------
	// 上下滑动监听
	// ---------------------------------------------------------------------
	@Override
	public void onRefresh() {
		reload();
	}

	/**
	 * 上拉加载更多 isRefresh表示是否是刷新
	 */
	@Override
	public void onLoad() {
		isRefresh = false;

		/* 获取更多 */
		pageNo++;
		// pageNo moves to the next page before onRetry reads it.
		onRetry();
	}

	/** 任务列表的回调：刷新时替换列表，加载更多时追加 */
	static class MissionCallback extends ResultCallback<CommonListResult<HealthRecordResult>> {
		private final HealthMissionActivity activity;

		MissionCallback(HealthMissionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String code, String msg, CommonListResult<HealthRecordResult> data) {
			if (code.equals("00")) {
				// On a refresh the list is emptied before the new page is added, so page 1
				// replaces everything; otherwise items are appended.
				if (activity.isRefresh) {
					activity.missions.clear();
				}
				activity.missions.addAll(data.getResults());
				if (activity.missions.isEmpty()) {
					activity.showNoDataView();
				} else {
					activity.showContentState();
				}
				activity.missionAdapter.notifyDataSetChanged();
				// More pages remain while the list holds fewer items than the server total: 20 of
				// 35 keeps load-more on.
				activity.refreshHelper.setHasMoreData(activity.missions.size() < data.getTotalSize());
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
			// Both spinners are stopped after every reply, success or failure.
			activity.refreshHelper.completeRefresh();
			activity.refreshHelper.completeLoadmore();
		}
	}

}
