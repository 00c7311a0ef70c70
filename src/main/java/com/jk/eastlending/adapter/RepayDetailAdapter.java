/*
 * Shows repayments as a two-level list: each group is a month heading and each child is one
 * repayment row with its date, amount, loan title and account labels. The status given at
 * construction, "unrepaid" or "repaid", colors every child row the same way and sets the account
 * caption. Whether a child's type equals "HF" chooses the unrepaid amount color and the
 * account-name label. getGroup and getChild return null, every id is 0 and children aren't
 * selectable, so the adapter only renders rows.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.RepayDetailResult;
import com.jk.eastlending.model.resultdata.RepayMentResult;
import com.jk.eastlending.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class RepayDetailAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<RepayDetailResult> groups;
	private String status;

	public RepayDetailAdapter(Context context,
			List<RepayDetailResult> groups, String status) {
		this.context = context;
		this.groups = groups;
		this.status = status;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes straight from the size of the group's result list.
		return groups.get(groupPosition).getResult().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Reports unstable ids, consistent with every id being 0.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			// The group row is inflated once per recycled view; only the month text changes on
			// rebind.
			convertView = View.inflate(context, R.layout.item_returndetail_group, null);
			holder.monthText = (TextView) convertView.findViewById(R.id.tv_month);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		holder.monthText.setText(groups.get(groupPosition).getMonth());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildViewHolder holder;
		
		if (convertView == null) {
			holder = new ChildViewHolder();
			
			convertView = View.inflate(context, R.layout.item_returndetail_child, null);
			holder.returnDateText = (TextView) convertView.findViewById(R.id.tv_returndate);
			holder.returnMoneyText = (TextView) convertView.findViewById(R.id.tv_return_money);
			holder.platformIdText = (TextView) convertView.findViewById(R.id.tv_platform_id);
			holder.accountText = (TextView) convertView.findViewById(R.id.tv_account);
			holder.accountNameText = (TextView) convertView.findViewById(R.id.tv_account_name);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		RepayMentResult result = groups.get(groupPosition).getResult().get(childPosition);
		
		// The type is compared with "HF" once, and the result drives both the money color and the
		// account-name label.
		boolean isHf = result.getType().equals("HF");
		
		// substring(5) drops the first five characters, so a date in yyyy-MM-dd form shows as
		// MM-dd.
		holder.returnDateText.setText(result.getRepayDate().substring(5));
		
		// 加息
		String amount;
		// Extra interest is added with BigDecimal so the decimal strings sum exactly: 1000.10 +
		// 5.25 shows "1,005.35元". A missing or non-positive jiaxi shows the repay amount alone.
		if (!StringUtils.isEmptyOrNull(result.getJiaxi()) && Double.valueOf(result.getJiaxi()) > 0) {
			BigDecimal repayAmount = new BigDecimal(result.getRepayAmount());
			BigDecimal jiaxi = new BigDecimal(result.getJiaxi());
			BigDecimal total = repayAmount.add(jiaxi);
			amount = String.format("%,.2f元", Double.valueOf(total.toString()));
			holder.returnMoneyText.setText(amount);
		} else {
			amount = String.format("%,.2f元", Double.valueOf(result.getRepayAmount()));
			holder.returnMoneyText.setText(amount);
		}
		
		holder.platformIdText.setText(result.getLoanTitle());

		// The status applies to the whole adapter. "unrepaid" colors the money by isHf
		// (color_hf_blue or color_zhs_red) and shows unpay_account; "repaid" greys every text and
		// shows payed_account.
		switch (status) {
		case "unrepaid":
			holder.returnDateText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack3));
			if (isHf) {
				holder.returnMoneyText.setTextColor(context.getResources().getColor(R.color.color_hf_blue));
			} else {
				holder.returnMoneyText.setTextColor(context.getResources().getColor(R.color.color_zhs_red));
			}
			holder.platformIdText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
			holder.accountText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
			holder.accountNameText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack6));
			holder.accountText.setText(R.string.unpay_account);
			break;
		case "repaid":
			holder.returnDateText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
			holder.returnMoneyText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
			holder.platformIdText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_shallowblack));
			holder.accountText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_shallowblack));
			holder.accountNameText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_shallowblack));
			holder.accountText.setText(R.string.payed_account);
			break;
		}
		
		// Set after the status switch on every bind, so the account name depends only on isHf.
		if (isHf) {
			holder.accountNameText.setText(R.string.invest_account);
		} else {
			holder.accountNameText.setText(R.string.wangdai_account);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupViewHolder {
		TextView monthText;
	}
	
	class ChildViewHolder {
		TextView returnDateText;
		TextView returnMoneyText;
		TextView platformIdText;
		TextView accountText;
		TextView accountNameText;
	}
	
}
