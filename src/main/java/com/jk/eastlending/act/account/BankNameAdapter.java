/*
 * Adapter that feeds a list of bank name strings to a list view, one row per string. A row layout
 * is inflated only when no recycled view is passed in, and the name at that position is then
 * written into its tv_bankname text.
 */
package com.jk.eastlending.act.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseListAdapter;

import java.util.List;

/** 银行列表数据适配器 **/
class BankNameAdapter extends BaseListAdapter {

	private List<String> bankNames;

	public BankNameAdapter(Context c, List<String> bankNames) {
		super(c);
		this.bankNames = bankNames;
	}

	@Override
	public int getCount() {
		// The row count comes straight from the list given to the constructor, so that list must
		// not be null.
		return bankNames.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_bankselect_pop,
					null);
		}
		TextView tvState = (TextView) convertView
				.findViewById(R.id.tv_bankname);
		tvState.setText(bankNames.get(position));
		return convertView;
	}

}
