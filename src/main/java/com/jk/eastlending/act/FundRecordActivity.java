/*
 * Lists the user's fund records in a three-column table with pull-to-refresh and load-more paging.
 * reload and onLoad set pageNo and isRefresh, then onRetry sends the page request.
 * FundRecordCallback reads isRefresh when the reply arrives, either clearing the table or
 * appending to it. It then compares the row count with the server's total to decide whether more
 * pages exist. Rows fade and slide in through ListAnimatorImpl, which wraps the table's adapter.
 */
package com.jk.eastlending.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.FundRecordResult;
import com.jk.eastlending.request.FundRecordRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.view.anim.BaseAnimationAdapter;
import com.jk.eastlending.view.tableview.TableAdapter;
import com.jk.eastlending.view.tableview.TableView;
import com.missmess.swipeloadview.SwipeLoadViewHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.Arrays;
import java.util.List;

public class FundRecordActivity extends BaseActivity implements SwipeLoadViewHelper.OnRefreshLoadListener {
	/* 列表形式显示数据 */
	TableView table;
	/* 每页的内容 */
	int pageSize;
	/* 是否是刷新 */
	boolean isRefresh;
	/* 加载可刷新列表的帮助类 */
	SwipeLoadViewHelper<ListView> refreshHelper = null;
	// 资金记录
	private FundRecordRequest fundPresenter;
	/* 第1页 */
	private int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 设置Activity */
		setLoadingContentLayout(R.layout.activity_fundrecord);
		/* 设置标题 */
		setTitleText(R.string.fundRecord);

		fundPresenter = new FundRecordRequest(2, 30);

		// 初始化视图
		initViews();
		// 显示加载视图
		showLoadingState();
		// 重新加载数据
		reload();
	}

	// ---------------------------------------------------------------------
	// 方法与事件
	// ---------------------------------------------------------------------

	/** 重新加载 */
	private void reload() {
		// isRefresh marks a first-page reload; onLoad clears it for appended pages.
		isRefresh = true;

		/* 下载第一页 */
		pageNo = 1;
		onRetry();
	}

	// ---------------------------------------------------------------------
	// 重载方法
	// ---------------------------------------------------------------------

	/** 装载表格 */
	@Override
	protected void initViews() {
		/* 列表形式显示数据 */
		table = (TableView) findViewById(R.id.tav_fundrecord);
		SwipeRefreshLayout listview = table.getRefreshView();

		/* 添加表头 */
		table.addWeightedCell(R.string.fundDate, 1.0F);
		// Equal weights give each column a third of the width; the colour list below follows the
		// same column order: date, amount, purpose.
		table.addWeightedCell(R.string.fundAmount, 1.0F);
		table.addWeightedCell(R.string.fundPurpose, 1.0F);
		table.setColorList(Arrays.asList(R.color.color_finance_fillinfo_darkblack9,
				R.color.color_finance_fillinfo_green, R.color.color_finance_fillinfo_darkblack9));
		table.buildTitleBar();

		// ---------------------------------------------------------------
		// 列表动画效果
		// ---------------------------------------------------------------
		/* 初始化列表 */
		ListView list = table.getRefreshListView();
		TableAdapter adapter = table.getRefreshListViewAdapter();

		/* 安装ListAnimator到adapter */
		BaseAnimationAdapter listAnimatorImmpl = new ListAnimatorImpl(this, adapter,
				150L, 150L);

		/* 设置刷新帮助类正在处理的列表和swip */
		refreshHelper = new SwipeLoadViewHelper<ListView>(listview, list);
		// The animation wrapper sits between the table's adapter and the list: it is attached to
		// the list, and the refresh helper gets the wrapper rather than the raw adapter.
		listAnimatorImmpl.attachTo(list);
		refreshHelper.setAdapter(listAnimatorImmpl);

		/* 设置刷新监听器 */
		refreshHelper.setOnRefreshLoadListener(this);
	}

	/* 下载数据 */
	@Override
	public void onRetry() {
		// Requests whatever page pageNo holds now; onActivityResult calls this again to reload the
		// current page.
		fundPresenter.setPage(pageNo);
		fundPresenter.execute(this, new FundRecordCallback(this));
	}

	// ---------------------------------------------------------------------
	// 私有方法
	// ---------------------------------------------------------------------

	/** 填充表格内容 */
	private void addRows(final List<FundRecordResult> listData) {
		/* 当前行 */
		int row = table.getRowCount();

		// New rows are numbered from the current row count, so after 30 existing rows a page of 30
		// records lands at rows 30 to 59.
		for (int i = 0; i < listData.size(); i++) {
			/* 获取数据 */
			FundRecordResult fundRecord = listData.get(i);

			/* 金额和金额颜色 */
			int amountColor = 0;
			String sign = "";
			// OUT gives "-" in green and IN gives "+" in orange; any other operation gets no sign
			// and colour 0.
			if ("OUT".equals(fundRecord.getOperation())) {
				sign = "-";
				amountColor = R.color.color_finance_fillinfo_green;
			} else if("IN".equals(fundRecord.getOperation())) {
				sign = "+";
				amountColor = R.color.color_finance_fillinfo_orange;
			}
			/* 创建表格 */
			table.addRow(row + i, fundRecord.getDate());
			table.addRowWithType(row + i, sign + fundRecord.getAmount(),
					amountColor);
			table.addRow(row + i, fundRecord.getUsage());
		}
	}

	// ---------------------------------------------------------------------
	// 事件响应
	// ---------------------------------------------------------------------
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Result 211 for request 1000 closes this screen; result 100 resends the current page
		// without resetting pageNo or isRefresh.
		if (requestCode == 1000
				&& resultCode == 211) {
			finish();
		} else if (requestCode == 1000
				&& resultCode == 100) {
			this.onRetry();
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁资金记录接口
		if (fundPresenter != null) {
			fundPresenter.cancel();
			fundPresenter = null;
		}
	}

	// ---------------------------------------------------------------------
	// 上下滑动监听
	// ---------------------------------------------------------------------
	@Override
	public void onRefresh() {
		this.reload();
	}

	@Override
	public void onLoad() {
		isRefresh = false;
		// pageNo moves to the next page before onRetry reads it.
		pageNo++;

		onRetry();
	}

	/** 列表条目出现时从下方滑入 */
	static class ListAnimatorImpl extends BaseAnimationAdapter {
		private final Context context;

		ListAnimatorImpl(Context context, BaseAdapter adapter, long animationDelayMillis, long animationDurationMillis) {
			super(adapter, animationDelayMillis, animationDurationMillis);
			this.context = context;
		}

		@Override
		public Animator[] createAnimators(ViewGroup parent, View view, int position) {
			// Each item starts 20dp below its place and fully transparent, then slides up to 0 and
			// fades to 1; delay and duration come from the constructor, 150 ms each here.
			return new Animator[] {
					ObjectAnimator.ofFloat(view, "translationY", CommonUtils.dpToPx(context, 20), 0),
					ObjectAnimator.ofFloat(view, "alpha", 0, 1) };
		}
	}

	/** 资金记录的回调：刷新时替换表格内容，加载更多时追加 */
	static class FundRecordCallback extends ResultCallback<CommonListResult<FundRecordResult>> {
		private final FundRecordActivity activity;

		FundRecordCallback(FundRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String code, String msg, CommonListResult<FundRecordResult> data) {
			// Only code "00" counts as success; any other code goes to retryOrError, as a network
			// failure does.
			if (code.equals("00")) {
				if (activity.isRefresh) {
					activity.table.clearRows();
				}
				activity.addRows(data.getResults());
				// If the table still has no rows after this reply, the no-data view is shown.
				if (activity.table.getRowCount() == 0) {
					activity.showNoDataView();
				} else {
					activity.showContentState();
				}
				// More pages exist while shown rows are fewer than the server total: 60 rows of 75
				// keeps load-more on, and 75 of 75 turns it off.
				activity.refreshHelper.setHasMoreData(activity.table.getRowCount() < data.getTotalSize());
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
			// Both spinners are stopped after every reply, whichever gesture started the request.
			activity.refreshHelper.completeRefresh();
			activity.refreshHelper.completeLoadmore();
		}
	}

}
