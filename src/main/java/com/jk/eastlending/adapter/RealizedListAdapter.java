/*
 * Binds a user's realization history to RecyclerView rows built from item_realizedlist, one
 * DebentureRealizeListResult per row. The assignment status name decides the date caption, the
 * button text and its color; the title, creation date and transfer price are then filled in from
 * the record as strings.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.DebentureRealizeListResult;

import java.util.List;

/** 我的变现债权--历史记录*/
public class RealizedListAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {
	private List<DebentureRealizeListResult> records;
	private Context context;

	public RealizedListAdapter(Context context, List<DebentureRealizeListResult> records) {
		this.records = records;
		this.context = context;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
		View contentView = View.inflate(context, R.layout.item_realizedlist, null);
		return new RealizedListHolder(contentView);
	}
	
	@Override
	public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
		RealizedListHolder listHoder = (RealizedListHolder) holder;
		DebentureRealizeListResult data = records.get(position);
		// OPENED and PENDING_APPORVE keep the start-date caption and show realizing or checking in
		// orange. TRANSFERRED switches to the deal-date caption and shows realized in grey. Any
		// other name leaves the caption and button untouched.
		switch (data.getAssignmentStatusName()) {
			case "OPENED":
				listHoder.startDateTab.setText(R.string.startDate2);
				listHoder.buttonText.setText(R.string.realizing);
				listHoder.buttonText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_orange));
				break;
			case "PENDING_APPORVE":
				listHoder.startDateTab.setText(R.string.startDate2);
				listHoder.buttonText.setText(R.string.checking);
				listHoder.buttonText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_orange));
				break;
			case "TRANSFERRED":
				listHoder.startDateTab.setText(R.string.dealDate2);
				listHoder.buttonText.setText(R.string.realized);
				listHoder.buttonText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
				break;
			default:
				break;
		}

		listHoder.issueTitle.setText(data.getLoanTitle());
		listHoder.startDate.setText(data.getCreatDate());
		// The price is shown as the raw string with no number formatting, unlike the amounts in
		// the other record lists.
		listHoder.transferPrice.setText(data.getTransferPrice());
		
	}
	
	@Override
	public int getItemCountHF() {
		return records.size();
	}
	/**
	 * Holds the five text views of a row, looked up once when the holder is made.
	 */
	class RealizedListHolder extends RecyclerView.ViewHolder {
		TextView issueTitle;
		TextView startDateTab;
		TextView startDate;
		TextView transferPrice;
		TextView buttonText;

		public RealizedListHolder(View contentView) {
			super(contentView);
			issueTitle = (TextView) contentView.findViewById(R.id.tv_issue);
			startDateTab = (TextView) contentView.findViewById(R.id.tv_startdate_tab);
			startDate = (TextView) contentView.findViewById(R.id.tv_startdate);
			transferPrice = (TextView) contentView.findViewById(R.id.tv_transferprice);
			buttonText = (TextView) contentView.findViewById(R.id.tv_btn_text);
		}
	}
	
}
