/*
 * Shows the user's investments in a RecyclerView with header and footer support from HFAdapter.
 * Each row shows a title, an amount, a status, the expected revenue, the annual rate and a switch
 * for automatic reinvestment. Toggling the switch stores the investment id in lastInvestId, then
 * calls openAutoReinvest or closeAutoReinvest on the owning ReinvestActivity, which can read
 * getLastInvestId afterwards. When auto-bid isn't allowed, the row gets a disabled switch and an
 * overlay that shows a toast when tapped. The record link opens ReinvestRecordActivity with the
 * investment id and expected revenue as extras.
 */
package com.jk.eastlending.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.account.ReinvestActivity;
import com.jk.eastlending.act.account.ReinvestRecordActivity;
import com.jk.eastlending.base.TextToast;
import com.jk.eastlending.data.LoanStatus;
import com.jk.eastlending.model.resultdata.ReinvestListResult;
import com.jk.eastlending.util.StringUtils;
import com.missmess.swipeloadview.recyclerview.HFAdapter;

import java.util.List;

public class ReinvestAdapter extends HFAdapter {

	private ReinvestActivity activity;
	private List<ReinvestListResult> reinvestList;
	/**
	 * Empty until the first toggle; it is written before the activity call, so the activity sees
	 * the current id.
	 */
	private String lastInvestId = "";
	/**
	 * One instance is shared by every row's overlay view.
	 */
	private View.OnClickListener cantOpClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TextToast.create(activity).showTextRes(R.string.tip_ft_cant_op);
		}
	};

	public ReinvestAdapter(ReinvestActivity activity,
			List<ReinvestListResult> reinvestList) {
		this.activity = activity;
		this.reinvestList = reinvestList;
	}

	public String getLastInvestId() {
		return lastInvestId;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	public ReinvestViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_reinvest, null);
		ReinvestViewHolder holder = new ReinvestViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolderHF(RecyclerView.ViewHolder h, int position) {
		ReinvestViewHolder holder = (ReinvestViewHolder) h;

		ReinvestListResult item = reinvestList.get(position);

		final String investId = item.getInvestId();

		// 界面 显示
		holder.issueText.setText(item.getLoanTitle());
		// The invest amount is shown through StringUtils.formatThousands.
		holder.biddedText.setText(StringUtils.formatThousands(item.getInvestAmt()));
		switch (LoanStatus.convert2RecordStatus(item.getLoanStatus())) {
		case "bid":
			holder.statusText.setText(R.string.bidding);
			break;
		case "repay":
			holder.statusText.setText(R.string.repaying);
			break;
		}
		// Parsed as a double and shown with two decimals, so "123.456" shows as "123.46". It is
		// final so the record-link listener can put the raw string into the intent.
		final String expectedRevenue = item.getExpectedRevenue();
		holder.receivedText.setText(String.format("%.2f", Double.valueOf(expectedRevenue)));

		// 利率 显示
		String rateStr = String.format("%.2f", Float.valueOf(item.getRate()));
		String rebate;
		// The rebate is appended only when nonzero. A rate of "8.5" with a rebate of 1.5 shows
		// "8.50+1.50%", and with a rebate of 0 it shows "8.50%".
		if (item.getRebate() != 0) {
			rebate = String.format("+%.2f", item.getRebate());
		} else {
			rebate = "";
		}
		
		holder.yearRateText.setText(String.format("%s%s%%", rateStr, rebate));

		holder.cantFtView.setOnClickListener(cantOpClickListener);

		// 不监听 [是否打开 自动再投资] 时的事件!!!
		holder.ftSwitch.setOnCheckedChangeListener(null);

		// The listener was cleared just above because a recycled holder's switch still carries the
		// previous row's listener. Without that step, setChecked here would call openAutoReinvest
		// or closeAutoReinvest for the wrong investment. The two branches differ only in the
		// checked state.
		if (item.isAutoBid()) {
			holder.ftSwitch.setEnabled(true);
			holder.ftSwitch.setChecked(true);

			// The position is captured at bind time through getRealPosition(getAdapterPosition());
			// onCheckedChanged uses it to index reinvestList.
			holder.ftSwitch.setOnCheckedChangeListener(new AutoBidCheckedListener(getRealPosition(holder.getAdapterPosition())));
			holder.cantFtView.setVisibility(View.GONE);
		} else {
			holder.ftSwitch.setEnabled(true);
			holder.ftSwitch.setChecked(false);

			holder.ftSwitch.setOnCheckedChangeListener(new AutoBidCheckedListener(getRealPosition(holder.getAdapterPosition())));
			holder.cantFtView.setVisibility(View.GONE);
		}

		// 设置是否 可以打开[自动再投资]
		if (!item.isCanAutoBid()) {
			holder.ftSwitch.setEnabled(false);
			holder.cantFtView.setVisibility(View.VISIBLE);
		}

		holder.ftRecordText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						ReinvestRecordActivity.class);
				intent.putExtra("id", investId);
				intent.putExtra("profit", expectedRevenue);

				activity.startActivity(intent);
			}
		});

	}

	@Override
	public int getItemCountHF() {
		return reinvestList.size();
	}

	class ReinvestViewHolder extends RecyclerView.ViewHolder {

		TextView issueText;
		TextView statusText;
		TextView biddedText;
		TextView receivedText;
		TextView yearRateText;
		TextView ftRecordText;
		View cantFtView;
		SwitchCompat ftSwitch;

		public ReinvestViewHolder(View itemView) {
			super(itemView);
			issueText = (TextView) itemView.findViewById(R.id.tv_issue);
			statusText = (TextView) itemView.findViewById(R.id.tv_status);
			biddedText = (TextView) itemView.findViewById(R.id.tv_bidded);
			receivedText = (TextView) itemView.findViewById(R.id.tv_received);
			yearRateText = (TextView) itemView.findViewById(R.id.tv_year_rate);
			ftRecordText = (TextView) itemView.findViewById(R.id.tv_ft_record);
			cantFtView = itemView.findViewById(R.id.v_cant_ft);
			ftSwitch = (SwitchCompat) itemView.findViewById(R.id.switch_ft);
		}

	}

	class AutoBidCheckedListener implements CompoundButton.OnCheckedChangeListener {

		private int position;

		public AutoBidCheckedListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The switch's new state picks open or close, but lastInvestId is updated first in
			// both cases.
			String investId = reinvestList.get(position)
					.getInvestId();

			lastInvestId = investId;
			if (isChecked) {
				activity.openAutoReinvest(investId);
			} else {
				activity.closeAutoReinvest(investId);
			}
		}
	}
}
