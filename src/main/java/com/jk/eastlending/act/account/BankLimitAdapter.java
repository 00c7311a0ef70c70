/*
 * Fills a RecyclerView with one row per bank card, showing the bank name, the single-payment and
 * daily limits, and a small bank icon. The owning screen hands cards over through setBankCards and
 * then notifies the adapter. onBindViewHolder reads that list by position, converts each limit
 * string for display and picks the icon by matching names against BankType. Limit values are read
 * as counts of ten thousand yuan.
 */
package com.jk.eastlending.act.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.data.BankType;
import com.jk.eastlending.model.resultdata.BankCardResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class BankLimitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BankCardResult> bankCards;
    private DecimalFormat decimalFormat;

    public BankLimitAdapter(Context context) {
        this.context = context;
        // Shows up to four decimal places and drops trailing zeros, so 2.5 prints as "2.5" and 3.0
        // as "3".
        decimalFormat = new DecimalFormat("#.####");
    }
    public void setBankCards(List<BankCardResult> bankCards) {
        // Stores a copy, so later changes to the caller's list do not reach the rows until the
        // list is set again.
        this.bankCards = new ArrayList<>(bankCards);
    }

    @Override public BankLimitViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_bank_limit_2, viewGroup, false);
        return new BankLimitViewHolder(itemView);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BankLimitViewHolder holder = (BankLimitViewHolder) viewHolder;
        BankCardResult bankCard = bankCards.get(i);
        holder.bankNameText.setText(bankCard.getBankName());

        // parseDouble throws on a null or non-numeric limit string. Example: 2.5 is at least 1, so
        // it prints as "2.5万元". 0.5 is below 1, so it becomes 0.5 × 10000 = 5000 and prints as
        // "5000元".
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
        // Takes the first BankType, in declaration order, whose name appears inside the bank name
        // or contains it. miniIcon stays 0 when nothing matches.
        BankType[] bankTypes = BankType.values();
        int miniIcon = 0;
        for (BankType bankType : bankTypes) {
            if (bankCard.getBankName().contains(bankType.getName()) || bankType.getName().contains(bankCard
                    .getBankName
                            ())){
                miniIcon = bankType.getMiniRes();
            break;
        }
        }

        // Clears the icon when nothing matched, because a recycled holder may still show another
        // bank's icon.
        if (miniIcon == 0) {
            holder.bankIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            holder.bankIcon.setImageResource(miniIcon);
        }
    }

    @Override public int getItemCount() {
        return bankCards.size();
    }

    class BankLimitViewHolder extends RecyclerView.ViewHolder {
        TextView bankNameText;
        TextView singleLimitText;
        TextView dailyLimitText;
        ImageView bankIcon;
        public BankLimitViewHolder(View itemView) {
            super(itemView);
            bankNameText = (TextView) itemView.findViewById(R.id.tv_bankname);
            singleLimitText = (TextView) itemView.findViewById(R.id.tv_single_limit);
            dailyLimitText = (TextView) itemView.findViewById(R.id.tv_daily_limit);
            bankIcon = (ImageView) itemView.findViewById(R.id.iv_bank_icon);
        }
    }
}
