/*
 * Shows health mission records in a RecyclerView built on a header/footer adapter base, which
 * calls the HF-suffixed create, bind and count methods for the body rows. Each row is one inflated
 * layout whose text fields are filled directly from the record, with the rate formatted as a
 * percentage.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.HealthRecordResult;
import com.missmess.swipeloadview.recyclerview.HFAdapter;

import java.util.List;

/**
 * 健康任务列表
 */
public class MissionAdapter extends HFAdapter {

	private Context context;
	private List<HealthRecordResult> missions;

	public MissionAdapter(Context context, List<HealthRecordResult> missions) {
		this.context = context;
		this.missions = missions;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_health_mission, parent, false);
		return new MissionViewHolder(itemView);
	}

	@Override
	public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
		MissionViewHolder viewHolder = (MissionViewHolder) holder;
		HealthRecordResult mission = missions.get(position);
		viewHolder.titleText.setText(mission.getLoanTitle());
		viewHolder.statusText.setText(mission.getInvestStatus());
		viewHolder.amountText.setText(mission.getInvestAmt());
		viewHolder.revenueText.setText(mission.getExpectedRevenue());
		// Two decimals and a literal percent sign, so a rate of 8.5 shows as 8.50%. The value is
		// printed as given, not multiplied by 100, and String.format uses the default locale.
		viewHolder.rateText.setText(String.format("%.2f%%", mission.getRate()));
		viewHolder.dateText.setText(mission.getSubmitDate());
	}

	@Override
	public int getItemCountHF() {
		// The list is held by reference, so a caller that changes it must notify the adapter
		// itself.
		return missions.size();
	}

	/**
	 * Looks up each text view once per inflated row, so binding only sets text.
	 */
	class MissionViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
		TextView statusText;
		TextView amountText;
		TextView revenueText;
		TextView rateText;
		TextView dateText;

		public MissionViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.tv_issue);
			statusText = (TextView) itemView.findViewById(R.id.tv_status);
			amountText = (TextView) itemView.findViewById(R.id.tv_bidded);
			revenueText = (TextView) itemView.findViewById(R.id.tv_prospectiveearn);
			rateText = (TextView) itemView.findViewById(R.id.tv_interestrate);
			dateText = (TextView) itemView.findViewById(R.id.tv_the_date);
		}
	}
}
