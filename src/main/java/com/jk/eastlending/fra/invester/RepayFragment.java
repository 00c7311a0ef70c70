/*
 * Shows the user's repayments in a paged, pull-to-refresh expandable list, with entries grouped
 * under month headings taken from each repay date. onCreateView reads the "type" argument and
 * builds one of two requests. Type 0 uses a RepayListTask that pages by id cursors; any other type
 * uses a RepaymentListRequest that pages by page number with that type as its mode. The first
 * show, a refresh and each load-more all end in onRetry. All responses go through the one
 * resultCallback, which uses the refreshing flag to either replace or append to repayList and
 * groups.
 */
package com.jk.eastlending.fra.invester;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.RepayDetailAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.RepayListTask;
import com.jk.eastlending.request.RepaymentListRequest;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.RepayDetailResult;
import com.jk.eastlending.model.resultdata.RepayMentResult;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RepayFragment extends BaseFragment implements SwipeLoadViewHelper.OnRefreshLoadListener {

	private RepaymentListRequest repayListRequest;
	private RepayListTask unrepaidRequest;
	private List<RepayMentResult> repayList;
	private List<RepayDetailResult> groups;
	private RepayDetailAdapter adapter;
	private ExpandableListView listView;
	private SwipeLoadViewHelper<ExpandableListView> loadHelper;
	/**
	 * True while the pending request is a reset; the callback then clears both lists instead of
	 * appending, and a failure does not roll back page.
	 */
	private boolean refreshing;
	/**
	 * 0 selects the cursor-based RepayListTask; 1 and 2 also make addResults tag each entry "CZB"
	 * or "HF".
	 */
	private int type;
	/**
	 * Comma-joined ids of the entries on the last repay date of the previous page, one string per
	 * source, passed to RepayListTask; both are cleared on every reset.
	 */
	private String lastHfIds;
	private String lastCzbIds;
	private boolean firstLoad = true;
	private String status;
	private final int pageSize = 20;
	/**
	 * Page numbers start at 1; onLoad uses them to find the previous page's slice of repayList.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		rootView = inflater.inflate(R.layout.fragment_repay, null);
		View contentView = createContentView(inflater, rootView);

		type = 0;
		if (getArguments() != null) {
			status = getArguments().getString("status");
			type = getArguments().getInt("type");
		}
		if (type != 0) {
			repayListRequest = new RepaymentListRequest(status, pageSize);
			repayListRequest.setMode(type);
		} else {
			// status must be set before initView below, because the adapter is built with it.
			status = "unrepaid";
			unrepaidRequest = new RepayListTask(pageSize);
		}
		firstLoad = true;
		showLoadingState();
		initView(rootView);
		return contentView;
	}

	@Override
	protected void initView(View view) {
		SwipeRefreshLayout pullToRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		listView = (ExpandableListView) view.findViewById(R.id.lv_list);

		repayList = new ArrayList<>();
		groups = new ArrayList<>();
		adapter = new RepayDetailAdapter(host, groups, status);

		pullToRefreshView.setColorSchemeResources(R.color.color_blue);
		pullToRefreshView.setProgressViewOffset(false, 40, 140);
		pullToRefreshView.setEnabled(false);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so tapping a month header never collapses its
				// group.
				return true;
			}
		});
		loadHelper = new SwipeLoadViewHelper<>(pullToRefreshView, listView);
		loadHelper.setAdapter(adapter);
		loadHelper.setOnRefreshLoadListener(this);
	}

	@Override
	protected void dispatchShow() {
		super.dispatchShow();
		ensureLoaded();
	}

	public void ensureLoaded() {
		// firstLoad is cleared after the first call, so later show events do not reload until the
		// view is built again.
		if (firstLoad) {
			resetAndLoad();
			firstLoad = false;
		}
	}

	private void resetAndLoad() {
		refreshing = true;
		page = 1;
		lastHfIds = null;
		lastCzbIds = null;
		// With type 0 and cleared cursors, the first request asks for the list from the start.
		onRetry();
	}

	@Override
	public void onRetry() {
		if (repayListRequest != null) {
			repayListRequest.setPage(page);
			repayListRequest.execute(RepayFragment.this, resultCallback);
		} else {
			unrepaidRequest.setIds(lastHfIds, lastCzbIds);
			unrepaidRequest.execute(RepayFragment.this, resultCallback);
		}
	}

	/**
	 * Groups are only compared with the last group, so results must arrive sorted by date: months
	 * A, A, B give two groups, but A, B, A give three.
	 */
	private void addResults(List<RepayMentResult> results) {
		if (results != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月");
			try {
				for (int i = 0; i < results.size(); i++) {
					RepayDetailResult group = null;
					if (groups.size() != 0) {
						group = groups.get(groups.size() - 1);
					}
					RepayMentResult result = results.get(i);
					// A ParseException stops the loop, so entries before the bad date stay added
					// and the rest of the batch is dropped.
					String month = sdf2.format(sdf.parse(result.getRepayDate()));
					if (group != null && month.equals(group.getMonth())) {
						group.getResult().add(result);
					} else {
						group = new RepayDetailResult();
						group.setMonth(month);
						List<RepayMentResult> list = new ArrayList<RepayMentResult>();
						list.add(result);
						group.setResult(list);
						groups.add(group);
					}
					// For type 0 the type that came with the entry is kept, and onLoad relies on
					// it being "CZB" or "HF".
					if (type == 2) {
						result.setType("HF");
					} else if (type == 1) {
						result.setType("CZB");
					}
					repayList.add(result);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		resetAndLoad();
	}

	// 上拉加载
	@Override
	public void onLoad() {
		// Marks this request as an append, so the callback adds the next page after the current
		// rows.
		refreshing = false;
		// 加载更多 截取上一次请求的还款日期这一天的数据
		String lastCzbDate = null;
		String lastHfDate = null;
		if (type == 0) {
			boolean flag1 = false;
			boolean flag2 = false;
			// The previous page's index range: with page 2 and pageSize 20, the scan runs backward
			// from index 39 down to 20.
			int start = (pageSize * (page - 1));
			int position = pageSize * page - 1;
			while (position >= start) {
				// flag1 and flag2 are set once CZB or HF entries reach an earlier date, so the
				// scan stops when both sources have left their last date.
				if (flag1 && flag2) {
					break;
				}
				RepayMentResult result = repayList.get(position);
				if (result.getType().equals("CZB")) {
					if (lastCzbDate == null) {
						lastCzbDate = result.getRepayDate();
						lastCzbIds = result.getId();
					} else {
						if (result.getRepayDate().equals(lastCzbDate)) {
							// Scanning backward, CZB ids 7 and 8 at indexes 38 and 39 with the
							// same date become "8,7".
							lastCzbIds += ("," + result.getId());
						} else {
							flag1 = true;
						}
					}
				}
				if (result.getType().equals("HF")) {
					if (lastHfDate == null) {
						lastHfDate = result.getRepayDate();
						lastHfIds = result.getId();
					} else {
						if (result.getRepayDate().equals(lastHfDate)) {
							lastHfIds += ("," + result.getId());
						} else {
							flag2 = true;
						}
					}

				}
				position--;
			}
		}
		// page is raised before the request, and a failed or refused answer lowers it again when
		// the request was not a refresh.
		page++;
		onRetry();
	}

	private ResultCallback<CommonListResult<RepayMentResult>> resultCallback = new ResultCallback<CommonListResult<RepayMentResult>>() {

		@Override
		public void onSuccess(String code, String message, CommonListResult<RepayMentResult> data) {
			// Only "00" counts as success; any other code is handled like a failure below.
			if (code.equals("00")) {
				List<RepayMentResult> results = data.getResults();
				if (refreshing) {
					repayList.clear();
					groups.clear();
					addResults(results);
					// Invalidated rather than changed, because the old groups were cleared and
					// rebuilt.
					adapter.notifyDataSetInvalidated();
				} else {
					addResults(results);
					adapter.notifyDataSetChanged();
				}

				// Every group is expanded after each response, because header clicks cannot expand
				// them.
				for (int i = 0; i < groups.size(); i++) {
					listView.expandGroup(i);
				}
				// A short page ends paging: 12 results with pageSize 20 turn load-more off.
				if (results.size() < pageSize) {
					loadHelper.setHasMoreData(false);
				} else {
					loadHelper.setHasMoreData(true);
				}
				if (groups.size() == 0) {
					showNoData();
				} else {
					showContent();
				}
			} else {
				showLoadFailed();
				if (!refreshing) {
					page--;
				}
			}
		}

		@Override
		public void onFailure(int code, String msg, Throwable throwable) {
			showLoadFailed();
			if (!refreshing) {
				page--;
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Both indicators are completed, since the callback does not track whether a refresh
			// or a load-more started the request.
			loadHelper.completeRefresh();
			loadHelper.completeLoadmore();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each request is cancelled and dropped, so a late callback is not started from a
		// destroyed fragment.
		if (repayListRequest != null) {
			repayListRequest.cancel();
			repayListRequest = null;
		}
		if (unrepaidRequest != null) {
			unrepaidRequest.cancel();
			unrepaidRequest = null;
		}
	}
}
