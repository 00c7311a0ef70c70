/*
 * Lists investment records for a ListView, one row per record showing the investor's login name
 * and amount. Rows are reused through a view holder kept in each row's tag.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseListAdapter;
import com.jk.eastlending.model.resultdata.InvesterRecordListResult;

import java.util.List;

public class InvesterRecordAdapter extends BaseListAdapter {
	
	private List<InvesterRecordListResult> investers;
	
	public InvesterRecordAdapter(Context context, List<InvesterRecordListResult> investers) {
		super(context);
		this.investers = investers;
	}

	@Override
	public int getCount() {
		return investers.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取View对象
		if (convertView == null) {
			// A holder is built only when a row is first inflated. The tag is read back below for
			// both new and reused rows.
			convertView = View.inflate(context, R.layout.item_invester_record,
					null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_invester_name);
			viewHolder.amountText = (TextView) convertView
					.findViewById(R.id.tv_invester_money);
			convertView.setTag(viewHolder);
		} 

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// 获取数据对象
		InvesterRecordListResult invester = investers.get(position);
		// 赋数据
		holder.nameText.setText(invester.getLoginName());
		holder.amountText.setText(invester.getAmount());
		// 返回View对象
		return convertView;
	}

	class ViewHolder {
		TextView nameText;
		TextView amountText;
	}
	
}
