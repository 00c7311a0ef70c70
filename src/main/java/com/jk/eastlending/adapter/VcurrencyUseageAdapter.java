/*
 * Shows Vcurrency usage entries, each with a description, a timestamp and a signed amount coloured
 * by direction. createTime is read as epoch milliseconds and formatted with a fixed date-time
 * pattern. A type of "IN" or "OUT" picks a plus sign in orange or a minus sign in green.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.VcurrencyUseageResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VcurrencyUseageAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {
    private Context context;
    private List<VcurrencyUseageResult> records;
    private SimpleDateFormat dateTimeFormat;

    public VcurrencyUseageAdapter(Context context, List<VcurrencyUseageResult> records) {
        this.context = context;
        this.records = records;
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        // With a non-null root, inflate attaches the layout to that new LinearLayout and returns
        // the LinearLayout, so the holder's itemView is this wrapper.
        View view = View.inflate(parent.getContext(), R.layout.item_vcurrency_useage, new LinearLayout(context));
        return new VcurrencyUseageViewHolder(view);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder viewHolder, int position) {
        VcurrencyUseageViewHolder holder = (VcurrencyUseageViewHolder) viewHolder;
        VcurrencyUseageResult record = records.get(position);
        holder.nameView.setText(record.getDescStr());
        // createTime is passed to Date(long), so it is taken as milliseconds since the epoch.
        holder.dateView.setText(dateTimeFormat.format(new Date(record.getCreateTime())));
        // Any type other than IN or OUT leaves moneyView's text and colour as the recycled holder
        // had them.
        switch (record.getType()) {
            case "IN":
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_orange));
                // No decimals, rounded: 99.6 shows as "+ 100".
                holder.moneyView.setText(String.format("+ %.0f", record.getAmount()));
                break;
            case "OUT":
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkgreen));
                holder.moneyView.setText(String.format("- %.0f", record.getAmount()));
                break;
        }
    }

    @Override
    public int getItemCountHF() {
        return records.size();
    }

    class VcurrencyUseageViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView moneyView;
        private TextView dateView;

        public VcurrencyUseageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
