/*
 * Feeds a three-card cover-flow carousel showing totals for finance products, P2P investment and
 * debenture transfers. setAmounts stores all three totals and rebinds every card.
 * setSelectedPosition only stores the index, which changes the amount colour at the next bind
 * because it does not notify by itself.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.util.CommonUtils;
import com.missmess.coverflowview.ACoverFlowAdapter;

public class CoverFlowAdapter extends ACoverFlowAdapter<CoverFlowAdapter.CoverFlowViewHolder> {
	private double financeAmount, p2pAmount, debentureAmount;
	private Context context;
	/**
	 * Starts at 1, the P2P card, which sits in the middle of the three.
	 */
	int selectedPosition = 1;

	public CoverFlowAdapter(Context context) {
		this.context = context;
	}

	public void setAmounts(double p2pAmount, double debentureAmount, double financeAmount) {
		this.p2pAmount = p2pAmount;
		this.debentureAmount = debentureAmount;
		this.financeAmount = financeAmount;
		notifyDataSetChanged();
	}

	/**
	 * 设置当前选中的项
	 * @param position 项的下标
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		// Fixed at three. onBindViewHolder fills only positions 0, 1 and 2, so a larger count
		// would leave cards blank.
		return 3;
	}

	@Override
	public CoverFlowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each card is set to three fifths of the screen width using integer math, e.g. 1080 px
		// wide gives 1080*3/5 = 648 px.
		View view = LayoutInflater.from(context).inflate(R.layout.item_record_coverflow, parent,
				false);
		// 修改每项的宽度
		view.getLayoutParams().width = CommonUtils.getScreenWidth(context) * 3 / 5;
		return new CoverFlowViewHolder(view);
	}

	@Override
	public void onBindViewHolder(CoverFlowViewHolder holder, int position) {
		switch (position) {
		case 0:
			holder.titleView.setText(R.string.finance_product);
			// Shows thousands separators and two decimals, e.g. 12345.6 → "12,345.60".
			holder.amountView.setText(String.format("%,.2f", financeAmount));
			break;
		case 1:
			holder.titleView.setText(R.string.p2pinvest);
			holder.amountView.setText(String.format("%,.2f", p2pAmount));
			break;
		case 2:
			holder.titleView.setText(R.string.debentureTransfer);
			holder.amountView.setText(String.format("%,.2f", debentureAmount));
			break;
		}
		// Only the selected card's amount gets the highlight colour. Every other card is reset to
		// the dimmer colour so recycled cards lose an old highlight.
		if (selectedPosition == position) {
			holder.amountView.setTextColor(context.getResources().getColor(R.color.color_blue));
		} else {
			holder.amountView.setTextColor(context.getResources().getColor(
					R.color.color_finance_fillinfo_darkblack9));
		}
	}

	public class CoverFlowViewHolder extends ACoverFlowAdapter.ViewHolder {
		TextView titleView;
		TextView amountView;

		public CoverFlowViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.tv_issue);
			amountView = (TextView) itemView.findViewById(R.id.tv_money);
		}
	}
}
