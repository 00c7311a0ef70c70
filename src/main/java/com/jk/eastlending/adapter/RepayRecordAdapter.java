/*
 * Renders repayment periods in a ListView and falls back to a single no-data row when the list is
 * empty. Each row shows the period, the amount with any bonus interest, the date and the status.
 * An overdue section appears when the record's status flag is set. viewType chooses the amount
 * colour. Rows are recycled through a holder stored as the view tag, and the placeholder carries a
 * string tag so it is never taken for a holder.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseListAdapter;
import com.jk.eastlending.model.resultdata.RepayMentResult;
import com.jk.eastlending.util.StringUtils;

import java.util.List;

public class RepayRecordAdapter extends BaseListAdapter {
	private List<RepayMentResult> repayments;
	private int viewType;

	private final String labelNotDue = "未到期", labelOverdue = "逾期", labelBreach = "违约",
			labelRepaid = "已还清";

	public RepayRecordAdapter(Context context, List<RepayMentResult> repayments, int viewType) {
		super(context);
		this.repayments = repayments;
		this.viewType = viewType;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so that getView can draw the placeholder. Otherwise
		// this is the list size.
		return repayments.size() == 0 ? 1 : repayments.size();
	}

	class RepayViewHolder {
		TextView titleView;
		TextView receiptView;
		TextView returnDateView;
		TextView returnStateView;
		View overdueView;
		TextView principalView;
		TextView interestView;
		TextView penaltyView;
		TextView settleDateView;
		ImageView iconView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (repayments.size() == 0) {
			// The placeholder is inflated fresh on each call, and its string tag marks it as not
			// holding a RepayViewHolder.
			convertView = View.inflate(context, R.layout.item_return_nodata, null);
			convertView.setTag("");
		} else {
			// A view is reused only if its tag is a holder. A placeholder view passed back in is
			// replaced with a new row.
			if (convertView == null || !(convertView.getTag() instanceof RepayViewHolder)) {
				convertView = View.inflate(context, R.layout.item_recorddetail, null);
				RepayViewHolder holder = new RepayViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_issue);
				holder.receiptView = (TextView) convertView.findViewById(R.id.tv_receipt);
				holder.returnDateView = (TextView) convertView.findViewById(R.id.tv_returndate);
				holder.returnStateView = (TextView) convertView.findViewById(R.id.tv_returnstate);
				holder.overdueView = convertView.findViewById(R.id.v_overdue);
				holder.principalView = (TextView) convertView.findViewById(R.id.tv_overdue_real);
				holder.interestView = (TextView) convertView.findViewById(R.id.tv_overdue_real1);
				holder.penaltyView = (TextView) convertView.findViewById(R.id.tv_overdue_real2);
				holder.settleDateView = (TextView) convertView.findViewById(R.id.tv_overdue_time);
				holder.iconView = (ImageView) convertView.findViewById(R.id.img_sj);
				convertView.setTag(holder);
			}
			RepayViewHolder holder = (RepayViewHolder) convertView.getTag();
			RepayMentResult repayment = repayments.get(position);
			// The title wraps the period number, e.g. period 3 → "第3期".
			holder.titleView.setText("第" + repayment.getCurrentPeriod() + "期");
			String repayAmount = repayment.getRepayAmount();
			// 加息金额可能为空
			String jiaxi = repayment.getJiaxi();
			// Bonus interest is appended after a "+" only when it is present and above zero. Its
			// text is parsed with Double.valueOf, which throws if it is not numeric.
			if (!StringUtils.isEmptyOrNull(jiaxi) && Double.valueOf(jiaxi) > 0) {
				holder.receiptView.setText(StringUtils.formatThousands(repayAmount) + "+"
						+ StringUtils.formatThousands(jiaxi));
			} else {
				holder.receiptView.setText(StringUtils.formatThousands(repayAmount));
			}
			holder.returnDateView.setText(repayment.getRepayDate());
			String repayStatus = repayment.getRepayStatus();
			holder.returnStateView.setText(repayStatus);
			// 类型1按红色显示
			if (viewType == 1) {
				holder.receiptView.setTextColor(Color.parseColor("#f63046"));
				if (repayStatus.equals("提前还清")) {
					holder.receiptView.setTextColor(Color.parseColor("#3d4452"));
				}
			} else {
				holder.receiptView.setTextColor(context.getResources().getColor(R.color.color_hf_blue));
			}
			// 逾期罚息处理
			if (repayment.isStatus()) {
				holder.overdueView.setVisibility(View.VISIBLE);
				holder.iconView.setVisibility(View.VISIBLE);

				// 设置金额显示三位逗号分隔符
				holder.principalView.setText(String.format("%,.2f", Double.valueOf(repayment.getBenjin())));
				holder.interestView.setText(String.format("%,.2f", Double.valueOf(repayment.getLixi())));
				holder.penaltyView.setText(String.format("%,.2f", Double.valueOf(repayment.getFaxi())));
				holder.settleDateView.setText(repayment.getJieqingDate());
			} else {
				holder.overdueView.setVisibility(View.GONE);
				holder.iconView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

}
