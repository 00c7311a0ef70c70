/*
 * Shows a list of investment records for the loan whose id comes in the "loanId" argument.
 * onCreateView builds the view, creates the request task and starts in the loading state. The
 * first fetch waits until the fragment is first un-hidden, and later fetches come through onRetry.
 * Each successful response is appended to the shared records list that the adapter displays, and
 * the task is cancelled when the view is destroyed.
 */
package com.jk.eastlending.fra.invester;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.InvesterRecordAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.InvesterRecordTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.InvesterRecordListResult;
import com.jk.eastlending.view.dragview.DragPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录fragment
 * 
 */
public class InvesterRecordFragment extends BaseFragment {

	/**
	 * 记录总数
	 */
	int totalSize;

	/**
	 * 记录列表
	 */
	List<InvesterRecordListResult> records;
	InvesterRecordAdapter adapter;
	
	private InvesterRecordTask requester;

	/**
	 * 当前页码
	 */
	private int pageIndex = 1;
	private boolean firstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_invester_record, null);

		View rootView = createContentView(inflater, contentView);
		
		requester = new InvesterRecordTask();

		initView(rootView);

		showLoadingState();

		return rootView;
	}

	@Override
	protected void initView(View v) {
		ListView listView = (ListView) v.findViewById(R.id.lv_list);

		// The adapter holds this same list instance, so onRetry appends into it and then notifies
		// the adapter instead of replacing it.
		records = new ArrayList<InvesterRecordListResult>();
		adapter = new InvesterRecordAdapter(host, records);
		listView.setAdapter(adapter);

		listView.setOnTouchListener(((DragPageActivity) host).getDragPageView().new DragTouchListener(1));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Loading waits for the first time the fragment becomes visible; firstLoad stops later
		// show events from fetching and appending the same page again.
		if (hidden == false && firstLoad) {
			onRetry();
			firstLoad = false;
		}
	}

	@Override
	public void onRetry() {
		requester.setQuery(pageIndex, getArguments().getString("loanId"));
		requester.execute(this, new ResultCallback<CommonListResult<InvesterRecordListResult>>() {

			@Override
			public void onSuccess(String code, String message, CommonListResult<InvesterRecordListResult> data) {
				// Only code "00" counts as success; a total of zero switches to the empty state
				// rather than showing an empty list.
				if (code.equals("00")) {
					totalSize = data.getTotalSize();
					if (totalSize == 0) {
						showNoData();
					} else {
						showContent();
						List<InvesterRecordListResult> list = data.getResults();
						records.addAll(list);
						adapter.notifyDataSetChanged();
					}
				} else {
					showLoadFailed();
				}
			}

			@Override
			public void onFailure(int errorCode, String message, Throwable error) {
				showLoadFailed();
			}
		});
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (requester != null) {
			requester.cancel();
			requester = null;
		}
	}

}
