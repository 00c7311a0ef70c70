/*
 * Shows bank cards with their names and their single-payment and daily limits, through the
 * HF-suffixed create, bind and count methods that the HFAdapter base declares. Limit strings are
 * read as counts of ten thousand yuan. A value of 1 or more prints in 万元 with up to four decimals.
 * A value below 1 is multiplied by 10000 and printed as whole yuan. The rows carry no bank icon.
 */
package com.jk.eastlending.act.account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.missmess.swipeloadview.recyclerview.HFAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class BankLimitMoreAdapter extends HFAdapter {
    private Context context;
    private DecimalFormat decimalFormat;
    private List<BankCardResult> bankCards;

    public BankLimitMoreAdapter(Context context, List<BankCardResult> bankCards) {
        this.context = context;
        decimalFormat = new DecimalFormat("#.####");
        // Keeps the caller's list itself rather than a copy, so changes to it show on the next
        // bind. setBankCards, by contrast, stores a copy.
        this.bankCards = bankCards;
    }
    public void setBankCards(List<BankCardResult> bankCards) {
        this.bankCards = new ArrayList<>(bankCards);
    }
    @Override public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_bank_limit_more, viewGroup, false);
        return new BankLimitMoreViewHolder(itemView);
    }

    @Override public void onBindViewHolderHF(RecyclerView.ViewHolder viewHolder, int i) {
        BankLimitMoreViewHolder holder = (BankLimitMoreViewHolder) viewHolder;
        BankCardResult bankCard = bankCards.get(i);
        holder.bankNameText.setText(bankCard.getBankName());

        // Example: "3" prints as "3万元", and "0.2" becomes 0.2 × 10000 = "2000元". parseDouble
        // throws on null or non-numeric text.
        Double singleLimit= Double.parseDouble(bankCard.getSingleLimit());
        if (singleLimit >= 1) {
            holder.singleLimitText.setText(String.format("%s万元", decimalFormat.format(singleLimit)));
        } else {
            holder.singleLimitText.setText(String.format("%.0f元", singleLimit * 10000));
        }

        Double dailyLimit= Double.parseDouble(bankCard.getDailyLimit());
        if (dailyLimit >= 1) {
            holder.dailyLimitText.setText(String.format("%s万元", decimalFormat.format(dailyLimit)));
        } else {
            holder.dailyLimitText.setText(String.format("%.0f元", dailyLimit * 10000));
        }
    }

    /**
     * Counts the rows of whichever list was last given by the constructor or by setBankCards.
     */
    @Override public int getItemCountHF() {
        return bankCards.size();
    }

    class BankLimitMoreViewHolder extends RecyclerView.ViewHolder {
        TextView bankNameText;
        TextView singleLimitText;
        TextView dailyLimitText;
        public BankLimitMoreViewHolder(View itemView) {
            super(itemView);
            bankNameText = (TextView) itemView.findViewById(R.id.tv_bankname);
            singleLimitText = (TextView) itemView.findViewById(R.id.tv_single_limit);
            dailyLimitText = (TextView) itemView.findViewById(R.id.tv_daily_limit);
        }
    }
}
