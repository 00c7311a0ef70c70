/*
 * Binds reinvestment records to RecyclerView rows, each showing a title, a status, the bid amount,
 * an expected revenue figure, the annual rate, the submit time and the term. bindRecord takes a
 * status text and three color resources from the status as mapped by
 * LoanStatus.convert2RecordStatus, then applies the colors and formats the numbers. The expected
 * revenue passed to the constructor is a single value that appears on every row, whatever the
 * record.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.data.LoanStatus;
import com.jk.eastlending.model.resultdata.ReinvestRecordResult;

import java.util.List;

public class ReinvestRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<ReinvestRecordResult> records;
	/**
	 * Holds the constructor's expectedRevenue; every bind parses it with Float.valueOf and shows
	 * it with two decimals.
	 */
	private String rateText;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindRecord((ReinvestRecordViewHolder) viewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public ReinvestRecordAdapter(Context context,
			List<ReinvestRecordResult> records,
			String expectedRevenue) {

		this.context = context;
		this.records = records;
		this.rateText = expectedRevenue;
	}

	public ReinvestRecordViewHolder createHolder(ViewGroup parent, int viewType) {
		View convertView = View.inflate(context, R.layout.item_reinvest_record, null);
		ReinvestRecordViewHolder holder = new ReinvestRecordViewHolder(convertView);
		return holder;
	}

	public void bindRecord(ReinvestRecordViewHolder holder, int position) {
		ReinvestRecordResult item = records.get(position);

		holder.issueText.setText(item.getLoanTitle());

		int textColorRes = R.color.color_finance_fillinfo_darkblack9;
		int titleColorRes = R.color.color_finance_fillinfo_shallowblack;
		int valueColorRes = R.color.color_finance_fillinfo_darkblack9;
		
		// The three color variables start as grey defaults and every case sets all three. "bid"
		// and "repay" get an orange status, a blue received value, color_5d values and darker
		// labels; "finish" and every other status are all grey.
		switch (LoanStatus.convert2RecordStatus(item.getStatus())) {
		case "bid":
			holder.statusText.setText(R.string.bidding);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_el_orange));
			textColorRes = R.color.color_blue;
			titleColorRes = R.color.color_finance_fillinfo_darkblack9;
			valueColorRes = R.color.color_5d;
			break;
		case "repay":
			holder.statusText.setText(R.string.repaying);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_el_orange));
			textColorRes = R.color.color_blue;
			titleColorRes = R.color.color_finance_fillinfo_darkblack9;
			valueColorRes = R.color.color_5d;
			break;
		case "finish":
			holder.statusText.setText(R.string.repaid);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
			textColorRes = R.color.color_finance_fillinfo_darkblack9;
			titleColorRes = R.color.color_finance_fillinfo_shallowblack;
			valueColorRes = R.color.color_finance_fillinfo_darkblack9;
			break;
		default:
			// Other statuses go through LoanStatus.valueOf, which throws
			// IllegalArgumentException unless the status is a constant name of that enum.
			holder.statusText.setText(LoanStatus.valueOf(item.getStatus()).getDesc());
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
			textColorRes = R.color.color_finance_fillinfo_darkblack9;
			titleColorRes = R.color.color_finance_fillinfo_shallowblack;
			valueColorRes = R.color.color_finance_fillinfo_darkblack9;
			break;
		}
		// textColorRes colors the received value, valueColorRes colors the amount and the rate,
		// and titleColorRes colors the three labels.
		holder.receivedText.setTextColor(context.getResources().getColor(textColorRes));
		holder.biddedText.setTextColor(context.getResources().getColor(valueColorRes));
		holder.yearRateText.setTextColor(context.getResources().getColor(valueColorRes));
		holder.receivedLabelText.setTextColor(context.getResources().getColor(titleColorRes));
		holder.biddedLabelText.setTextColor(context.getResources().getColor(titleColorRes));
		holder.rateTipText.setTextColor(context.getResources().getColor(titleColorRes));

		// "%," adds thousands grouping, so "12345.6" shows as "12,345.60".
		holder.biddedText.setText(String.format("%,.2f", Double.valueOf(item.getAmount())));

		holder.receivedText.setText(String.format("%.2f", Float.valueOf(rateText)));

		// Rate and rebate are divided by 100 before printing, so a rate of 850 with a rebate of
		// 150 shows "8.50+1.50%". A rebate of 0 drops the plus part.
		String rateStr = String.format("%.2f", item.getRate() / 100); // 投标利率
		String rebateStr;
		if (item.getRebate() != 0) {
			rebateStr = String.format("+%.2f", item.getRebate() / 100); // 奖励利率
		} else {
			rebateStr = "";
		}
		
		holder.yearRateText.setText(String.format("%s%s%%", rateStr, rebateStr));

		holder.dateText.setText(item.getSSubmitTime());

		int duration;
		String unit;

		// The term is the time followed by a unit chosen by substring match on the unit code: DAY
		// gives 天, MONTH gives 个月, anything else gives 年. So 3 with "MONTH" shows "3个月". A null
		// duration shows "0" with no unit.
		if (item.getDuration() != null) {
			duration = item.getDuration().getTime();
			String finishRate = item.getDuration().getUnit();
			if (finishRate.contains("DAY")) {
				unit = "天";
			} else if (finishRate.contains("MONTH")) {
				unit = "个月";
			} else {
				unit = "年";
			}
		} else {
			duration = 0;
			unit = "";
		}
		holder.deadlineText.setText(String.format("%d%s", duration, unit));
	}

	@Override
	public int getItemCount() {
		return records.size();
	}

	class ReinvestRecordViewHolder extends RecyclerView.ViewHolder {

		TextView issueText;
		TextView statusText;
		TextView biddedText;
		TextView biddedLabelText;
		TextView receivedText;
		TextView receivedLabelText;
		TextView yearRateText;
		TextView rateTipText;
		TextView dateText;
		TextView deadlineText;

		public ReinvestRecordViewHolder(View itemView) {

			super(itemView);
			issueText = (TextView) itemView.findViewById(R.id.tv_issue);
			statusText = (TextView) itemView.findViewById(R.id.tv_status);
			biddedText = (TextView) itemView.findViewById(R.id.tv_bidded);
			biddedLabelText = (TextView) itemView.findViewById(R.id.tv_bidded_text);
			receivedText = (TextView) itemView.findViewById(R.id.tv_received);
			receivedLabelText = (TextView) itemView.findViewById(R.id.tv_received_text);
			yearRateText = (TextView) itemView.findViewById(R.id.tv_year_rate);
			rateTipText = (TextView) itemView.findViewById(R.id.tv_rate_tip);
			dateText = (TextView) itemView.findViewById(R.id.tv_the_date);
			deadlineText = (TextView) itemView.findViewById(R.id.tv_deadline);
		}

	}

}
