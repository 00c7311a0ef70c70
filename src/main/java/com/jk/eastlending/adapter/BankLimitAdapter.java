/*
 * Lists bank cards in a RecyclerView, one row per card, showing the bank name and its single and
 * daily limits. onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder,
 * which inflate item_bank_limit and copy three fields from the card at that position.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.BankCardResult;

import java.util.List;

public class BankLimitAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Read by position in bindHolder and sized by getItemCount, so it must not be null.
     */
    private List<BankCardResult> bankCards;
    public BankLimitAdapter(Context context, List<BankCardResult> bankCards) {
        this.context = context;
        this.bankCards = bankCards;
    }

    /**
     * Swaps only the list reference, with no notification. Rows on screen change only after the
     * caller triggers a notify or a rebind.
     */
    public void setBankCards(List<BankCardResult> bankCards) {
        this.bankCards = bankCards;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((BankLimitViewHolder) viewHolder, position);
    }

    public BankLimitViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passes parent so the layout params resolve against it, but does not attach the row,
        // because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_limit, parent, false);
        return new BankLimitViewHolder(view);
    }

    /**
     * Every bind sets all three text views, so a recycled holder keeps nothing from the card it
     * showed before.
     */
    public void bindHolder(BankLimitViewHolder holder, int position) {
        BankCardResult bankCard = bankCards.get(position);
        holder.bankNameView.setText(bankCard.getBankName());
        holder.singleLimitView.setText(bankCard.getSingleLimit());
        holder.dailyLimitView.setText(bankCard.getDailyLimit());
    }

    @Override
    public int getItemCount() {
        return bankCards.size();
    }

    class BankLimitViewHolder extends RecyclerView.ViewHolder {
        TextView bankNameView;
        TextView singleLimitView;
        TextView dailyLimitView;

        public BankLimitViewHolder(View itemView) {
            super(itemView);
            bankNameView = (TextView) itemView.findViewById(R.id.tv_bankname);
            singleLimitView = (TextView) itemView.findViewById(R.id.tv_single_limit);
            dailyLimitView = (TextView) itemView.findViewById(R.id.tv_daily_limit);
        }
    }
}
