/*
 * Binds each VcurrencyRecordResult to a row showing its name, status, amounts, income mode and two
 * dates. The status codes INITIATED and CONVERTED map to fixed strings and colours. Any other
 * status shows the record's own status text in the row's original colour, captured when the holder
 * is built. Both times arrive in the pattern of cnDateFormat. The join date is re-rendered with
 * date and time, and the cash date with the date only.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.VcurrencyRecordResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class VcurrencyRecordAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {
    private Context context;
    private List<VcurrencyRecordResult> records;
    /**
     * Input pattern for both createTime and convertTime.
     */
    private SimpleDateFormat cnDateFormat;
    private SimpleDateFormat dateTimeFormat;
    private SimpleDateFormat dateFormat;

    public VcurrencyRecordAdapter(Context context, List<VcurrencyRecordResult> records) {
        this.context = context;
        this.records = records;
        cnDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_vcurrency_record, null);
        return new VcurrencyRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder viewHolder, int position) {
        VcurrencyRecordViewHolder holder = (VcurrencyRecordViewHolder) viewHolder;
        VcurrencyRecordResult record = records.get(position);

        holder.nameView.setText(record.getName());
        switch (record.getStatus()) {
            case "INITIATED":
                holder.statusView.setText(R.string.huiscore_status_undue);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
                break;
            case "CONVERTED":
                holder.statusView.setText(R.string.huiscore_status_finished);
                holder.statusView.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkgreen));
                break;
            default:
                holder.statusView.setText(record.getStatusStr());
                // Restores the layout's original colours, since a recycled holder may still carry
                // the colour set for another status.
                holder.statusView.setTextColor(holder.defaultStatusColors);
                break;
        }
        // Grouped, with no decimals: 12345.6 shows as "12,346".
        holder.investView.setText(String.format("%,.0f", record.getVcAmount()));
        // The coupon amount uses the same format followed by the record's unit, so 1500 shows as
        // "1,500" plus the unit.
        holder.profitView.setText(String.format("%,.0f%s", record.getCouponAmount(), record.getUnit()));
        holder.profitFormView.setText(String.format("兑换%s", record.getIncomeMode()));
        // Cleared first so a recycled row never keeps the previous record's dates when parsing
        // fails below.
        holder.joinDateView.setText("");
        holder.cashDateView.setText("");

        // Both dates sit in one try. If createTime parses but convertTime fails, the join date
        // shows and the cash date stays blank; if createTime fails, neither shows.
        try {
            String joinDate = dateTimeFormat.format(cnDateFormat.parse(record.getCreateTime()));
            holder.joinDateView.setText(context.getString(R.string.huiscore_join_date, joinDate));
            String cashDate = dateFormat.format(cnDateFormat.parse(record.getConvertTime()));
            holder.cashDateView.setText(context.getString(R.string.huiscore_cash_date, cashDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCountHF() {
        return records.size();
    }

    class VcurrencyRecordViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView statusView;
        TextView investView;
        TextView profitView;
        TextView profitFormView;
        TextView joinDateView;
        TextView cashDateView;
        ColorStateList defaultStatusColors;

        public VcurrencyRecordViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_title);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            // Captured before any bind changes the colour, so it is the layout's default.
            defaultStatusColors = statusView.getTextColors();
            investView = (TextView) itemView.findViewById(R.id.tv_invest);
            profitView = (TextView) itemView.findViewById(R.id.tv_profit);
            profitFormView = (TextView) itemView.findViewById(R.id.tv_profit_form);
            joinDateView = (TextView) itemView.findViewById(R.id.tv_join_date);
            cashDateView = (TextView) itemView.findViewById(R.id.tv_cash_date);
        }
    }
}
