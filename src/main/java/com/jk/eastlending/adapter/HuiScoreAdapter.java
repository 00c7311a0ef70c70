/*
 * Lists loan offers in a header/footer-capable RecyclerView adapter and falls back to a single
 * placeholder row when the list is empty. Both the count and the view type depend on whether
 * loanList is empty: an empty list gives one viewTypeEmpty row, otherwise there is one
 * viewTypeItem row per loan. Binding fills the title, description, rate, term and a join button
 * whose label and enabled state follow the loan status. Tapping the button opens
 * VcurrencyPageActivity for that loan through the owning activity.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.score.HuiScoreMainActivity;
import com.jk.eastlending.act.score.VcurrencyPageActivity;
import com.jk.eastlending.model.resultdata.HuiScoreResult;

import java.util.List;

public class HuiScoreAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {
    private final int viewTypeEmpty = 0;
    private final int viewTypeItem = 1;

    private Context context;
    /**
     * Must not be null. An empty list switches the adapter into placeholder mode.
     */
    private List<HuiScoreResult.LoanList> loanList;
    /**
     * Used only to start the detail screen when the join button is tapped.
     */
    private HuiScoreMainActivity activity;

    public HuiScoreAdapter(HuiScoreMainActivity activity, Context context, List<HuiScoreResult.LoanList> loanList) {
        this.activity = activity;
        this.context = context;
        this.loanList = loanList;
    }

    /**
     * Swaps the reference only. No change notification is raised here.
     */
    public void setLoanList(List<HuiScoreResult.LoanList> loanList) {
        this.loanList = loanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case viewTypeEmpty:
                View viewStub = View.inflate(context, R.layout.item_huiscoremain_nodata, null);
                // View.inflate with a null root drops the layout's own root params, so full width
                // and wrapped height are set explicitly here.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewStub.setLayoutParams(layoutParams);
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract. This
                // placeholder is never bound.
                holder = new RecyclerView.ViewHolder(viewStub) {
                };
                break;
            case viewTypeItem:
                View view = View.inflate(context, R.layout.item_huiscore_main, null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                holder = new LoanViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder viewHolder, int position) {
        // Skips the placeholder row, which is not a LoanViewHolder and would fail the cast below.
        if (loanList.size() != 0) {
            HuiScoreResult.LoanList loan = loanList.get(position);
            if (loan != null) {
                LoanViewHolder holder = (LoanViewHolder) viewHolder;
                holder.titleView.setText(loan.getUnionTitle());
                holder.descView.setText(loan.getDescStr());
                // Appends a percent sign to the rate as given: rate "8.5" shows as "8.5%".
                holder.rateView.setText(String.format("%s%%", loan.getRate()));
                String time = loan.getTime();
                // Only the unit "月" is rewritten to "个月", so 6 days with unit 月 shows "6个月". Any
                // other unit is appended unchanged. time must not be null.
                if (time.equals("月")) {
                    time = "个月";
                }
                holder.daysView.setText(String.format("%s%s", loan.getDays(), time));
                // Only a status of exactly 0 enables the button with a join label. A null or any
                // other status disables it and labels the loan as ended. The null check comes
                // first so the Integer is never unboxed when null.
                if (loan.getLoanStatus() != null && loan.getLoanStatus() == 0) {
                    holder.joinButton.setText(String.format("立即加入%s", loan.getName()));
                    holder.joinButton.setEnabled(true);
                } else {
                    holder.joinButton.setText(String.format("%s已结束", loan.getName()));
                    holder.joinButton.setEnabled(false);
                }
                // Copied into finals for the listener. The listener is replaced on each bind, so a
                // recycled holder never opens the loan it showed before.
                final String id = loan.getId();
                final String name = loan.getName();
                holder.joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, VcurrencyPageActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("title", name);
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewTypeHF(int position) {
        return loanList.size() == 0 ? viewTypeEmpty : viewTypeItem;
    }

    @Override
    public int getItemCountHF() {
        return loanList.size() == 0 ? 1 : loanList.size();
    }

    class LoanViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        TextView rateView;
        TextView daysView;
        Button joinButton;

        public LoanViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descView = (TextView) view.findViewById(R.id.tv_descStr);
            rateView = (TextView) view.findViewById(R.id.tv_rate);
            daysView = (TextView) view.findViewById(R.id.tv_days);
            joinButton = (Button) view.findViewById(R.id.btn_join);
        }
    }
}
