/*
 * Binds a user's transferable debentures to RecyclerView rows built from item_realizablelist, one
 * DebentureRealizeListResult per row. Each row shows the title, invested amount, remaining term
 * and unit, rate, settlement date and expected revenue.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.DebentureRealizeListResult;
import com.jk.eastlending.util.StringUtils;

import java.util.List;

/** 我的债权--可变现债权 */
public class RealizableListAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {
	private List<DebentureRealizeListResult> debentures;
	private Context context;

	public RealizableListAdapter(Context context, List<DebentureRealizeListResult> debentures) {
		this.debentures = debentures;
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
		View contentView = View.inflate(context, R.layout.item_realizablelist, null);
		return new RealizableListHolder(contentView);
	}

	@Override
	public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
		RealizableListHolder realizableListHolder = (RealizableListHolder) holder;
		DebentureRealizeListResult data = debentures.get(position);
		realizableListHolder.issueTitle.setText(data.getLoanTitle());
		// Amounts go through StringUtils.formatThousands, while term and unit are shown as
		// received.
		realizableListHolder.biddedAmount.setText(StringUtils.formatThousands(data.getInvestAmt()));
		realizableListHolder.deadline.setText(data.getInvestTimeLeft());
		realizableListHolder.deadlineUnit.setText(data.getUnit());
		// The rate string is parsed to a float and shown with two decimals and a percent sign, so
		// 8.5 becomes 8.50%; a null or non-numeric rate makes Float.valueOf throw.
		realizableListHolder.interestRate.setText(String.format("%.2f%%", Float.valueOf(data.getRate())));
		realizableListHolder.valueDate.setText(data.getSettlementDate());
		realizableListHolder.prospectiveEarn.setText(StringUtils.formatThousands(data.getExpectedRevenue()));
	}

	@Override
	public int getItemCountHF() {
		return debentures.size();
	}

	/**
	 * Caches each row's seven text views, looked up by id once when the holder is made.
	 */
	class RealizableListHolder extends RecyclerView.ViewHolder {
		TextView issueTitle;
		TextView biddedAmount;
		TextView prospectiveEarn;
		TextView interestRate;
		TextView valueDate;
		TextView deadline;
		TextView deadlineUnit;

		public RealizableListHolder(View contentView) {
			super(contentView);
			issueTitle = (TextView) contentView.findViewById(R.id.tv_issue);
			biddedAmount = (TextView) contentView.findViewById(R.id.tv_bidded);
			prospectiveEarn = (TextView) contentView.findViewById(R.id.tv_prospectiveearn);
			interestRate = (TextView) contentView.findViewById(R.id.tv_interestrate);
			valueDate = (TextView) contentView.findViewById(R.id.tv_valuedate);
			deadline = (TextView) contentView.findViewById(R.id.tv_deadline);
			deadlineUnit = (TextView) contentView.findViewById(R.id.tv_deadline_unit);
		}
	}
}
