/*
 * Supplies one row per BankBean to an adapter-backed list view, showing each bean's name from
 * getProName and reusing recycled row views.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseListAdapter;
import com.jk.eastlending.model.bean.bank.BankBean;

import java.util.List;

public class BankSelectAdapter extends BaseListAdapter {
    /**
     * Held by reference; its size is the row count.
     */
    private List<BankBean> banks;

    public BankSelectAdapter(Context context, List<BankBean> banks) {
        super(context);
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered. A reused view already holds
        // item_bankselect_pop and just gets new text.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bankselect_pop, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_bankname);
        nameView.setText(banks.get(position).getProName());
        return convertView;
    }
}
