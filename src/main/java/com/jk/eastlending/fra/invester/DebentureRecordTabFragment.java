/*
 * Shows the user's paged debenture investment records for the status given in the fragment
 * arguments. The first load waits until dispatchShow() runs, not onCreateView. refresh() and
 * onLoad() set pageIndex and the refreshing flag and then call onRetry(). The callback fills the
 * shared records list that the adapter draws. A tap turns the chosen record into a
 * RecordDetailBean and opens the detail screen.
 */
package com.jk.eastlending.fra.invester;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.jk.eastlending.R;
import com.jk.eastlending.act.account.InvestRecordDetailActivity;
import com.jk.eastlending.adapter.InvestRecordAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.LoanStatus;
import com.jk.eastlending.model.bean.RecordDetailBean;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.DebentureRecordResult;
import com.jk.eastlending.request.DebentureRecordRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.status.LoadingViewProvider;
import com.jk.eastlending.status.ScrollableLoadingViewProvider;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录页
 * 
 */

public class DebentureRecordTabFragment extends BaseFragment implements
		com.missmess.swipeloadview.recyclerview.HFAdapter.OnItemClickListener,
		SwipeLoadViewHelper.OnRefreshLoadListener {

	private int pageIndex = 1;
	private int totalSize;
	/**
	 * Set true in initView and cleared by the first dispatchShow(), so each new view loads once
	 * when first shown.
	 */
	private boolean firstLoad = true;
	private List<DebentureRecordResult> records;
	private String status;
	private SwipeLoadViewHelper<RecyclerView> swipeLoadView;
	private InvestRecordAdapter adapter;
	/**
	 * True during a refresh and false during load-more. The callback reads it on reply to replace
	 * or append and to decide whether to roll back pageIndex.
	 */
	private boolean refreshing;

	private DebentureRecordRequest repository = new DebentureRecordRequest();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tab_investrecord, null);
		// Uses the scrollable loading provider; configureDecoration() then casts
		// getLoadViewFactory() to LoadingViewProvider, so it must run after this call.
		View contentView = createContentView(inflater, rootView,
				new ScrollableLoadingViewProvider(host));
		status = getArguments().getString("status");
		if (repository == null){
			repository = new DebentureRecordRequest();
		}

		configureDecoration();
		showLoadingState();
		initView(rootView);
		return contentView;
	}

	private void configureDecoration() {
		int padding = host.getResources()
				.getDimensionPixelOffset(R.dimen.main_big_margin);
		((LoadingViewProvider) getLoadViewFactory()).setPadding(padding);
	}

	@Override
	protected void initView(View view) {
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		RecyclerView lv = (RecyclerView) view
				.findViewById(R.id.lv_invest);

		records = new ArrayList<>();
		firstLoad = true;
		// status is passed to the adapter too, so rows can render according to the tab.
		adapter = new InvestRecordAdapter(getActivity(), records, status);

		lv.setLayoutManager(new LinearLayoutManager(host));
		lv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(host)
				.colorResId(R.color.color_investlist_divider)
				.sizeResId(R.dimen.main_small_margin).build());

		// Turns off the layout's own pull gesture; the spinner offsets below are in pixels.
		swipeRefreshLayout.setEnabled(false);
		swipeRefreshLayout.setColorSchemeResources(R.color.color_blue);
		swipeRefreshLayout.setProgressViewOffset(false, 40,
				140);

		swipeLoadView = new SwipeLoadViewHelper<>(swipeRefreshLayout, lv);
		swipeLoadView.setAdapter(adapter);
		swipeLoadView.setOnRefreshLoadListener(this);
		adapter.setOnItemClickListener(this);
	}

	@Override
	protected void dispatchShow() {
		super.dispatchShow();
		// Only the first show after the view is built loads; later shows keep the list already held.
		if (firstLoad) {
			refresh();
			firstLoad = false;
		}
	}

	/**
	 * Always restarts at page 1 and does not check the load state.
	 */
	public void refresh() {
		refreshing = true;
		pageIndex = 1;
		onRetry();
	}

	@Override
	public void onItemClick(com.missmess.swipeloadview.recyclerview.HFAdapter adapter,
			RecyclerView.ViewHolder holder, int position) {
		Intent intent = new Intent(getActivity(),
				InvestRecordDetailActivity.class);
		// The position indexes records, so the adapter's rows must match the list order.
		intent.putExtra("detail", toRecordDetail(records.get(position)));
		getActivity().startActivity(intent);
	}

	/**
	 * Copies the transfer fields into the generic record bean. The credit assignment id and title
	 * fill the loan fields, and the transfer price and rate fill the amount and rate.
	 */
	private RecordDetailBean toRecordDetail(DebentureRecordResult item) {
		RecordDetailBean detailBean = new RecordDetailBean();
		detailBean.setExpectedRevenue(item.getExpectedRevenue());
		detailBean.setExpireDate(item.getDueDate());
		detailBean.setInvestAmt(item.getTransferPrice());
		detailBean.setInvestDate(item.getSubmitDate());
		detailBean.setInvestId(item.getInvestId());
		detailBean.setLoanId(item.getCreditAssignmentId());
		detailBean.setLoanTitle(item.getCreditAssignmentTitle());
		detailBean.setRate(item.getTransferRate());
		detailBean.setRepayMethod(item.getRepayMethod());
		detailBean.setValueDate(item.getValueDate());
		detailBean.setType(1);//表示是债权转让详情
		// Transferred records get the fixed status "transfer"; the others get their loan status
		// converted by LoanStatus.convert2RecordStatus.
		detailBean.setStatus(item.isTransferd() ? "transfer" :LoanStatus.convert2RecordStatus(item.getLoanStatus()));
		detailBean.setPreRepayed(item.getPreRepayed());
		detailBean.setBidMethod(item.getBidMethod());
		detailBean.setPrePenaltyDate(item.getPrePenaltyDate());
		detailBean.setPrePenaltyFee(item.getPrePenaltyFee());
		detailBean.setPreInterest(item.getPreInterest());
		detailBean.setEndDate(item.getEndDate());
		return detailBean;
	}

	@Override
	public void onRetry() {
		repository.setPageAndStatus(pageIndex,status);
		repository.execute(this,
				new ResultCallback<CommonListResult<DebentureRecordResult>>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String retcode, String bizCode,
										  CommonListResult<DebentureRecordResult> response) {
						if (retcode.equals("00")) {
							totalSize = response.getTotalSize();
							List<DebentureRecordResult> list = response.getResults();
							if (refreshing) {
								// An empty reply during refresh shows NoData and returns early,
								// leaving records and the has-more flag unchanged.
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
							// For example, a total of 12 with 10 rows held keeps load-more on; 12
							// rows held turns it off.
							if (totalSize <= records.size()) {
								swipeLoadView.setHasMoreData(false);
							} else {
								swipeLoadView.setHasMoreData(true);
							}

						} else {
							// A reply code other than "00" counts as a failure. A failed load-more
							// puts the page back so it can be asked for again.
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
						// Ends whichever indicator is running, since both are called each time.
						swipeLoadView.completeRefresh();
						swipeLoadView.completeLoadmore();
					}
				});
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
		// Switches to append mode and asks for the next page; a failure undoes the increment.
		refreshing = false;
		pageIndex++;
		onRetry();
	}
}
