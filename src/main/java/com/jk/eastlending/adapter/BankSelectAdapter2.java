/*
 * Feeds a list of FinanceBankResult entries to a list view with one row per bank that shows only
 * the bank name. Rows come from item_bankselect_pop, and a view passed back in is reused rather
 * than inflated again.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseListAdapter;
import com.jk.eastlending.model.resultdata.FinanceBankResult;

import java.util.List;

public class BankSelectAdapter2 extends BaseListAdapter {

	private List<FinanceBankResult> banks;

	public BankSelectAdapter2(Context context, List<FinanceBankResult> banks) {
		super(context);
		this.banks = banks;
	}

	@Override
	public int getCount() {
		// The list is kept by reference from the constructor, so it must be non-null.
		return banks.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.item_bankselect_pop, null);
		}
		TextView tvBankName = (TextView) view.findViewById(R.id.tv_bankname);
		tvBankName.setText(banks.get(position).getBankName());

		return view;
	}
}
