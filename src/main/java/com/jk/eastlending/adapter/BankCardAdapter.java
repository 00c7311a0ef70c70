/*
 * Shows bank cards with each card's single-transaction limit, daily limit and a bank icon in a
 * RecyclerView. The list is held by reference. setBankCards only swaps the reference and does not
 * notify, so the caller must trigger the refresh. Limits arrive as strings counted in units of ten
 * thousand. They are shown as ten-thousands of yuan or as whole yuan, and the icon comes from
 * matching the bank name against BankType entries.
 */
package com.jk.eastlending.adapter;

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
import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder> {
    private Context context;
    private List<BankCardResult> bankCards;
    private DecimalFormat amountFormat;

    public BankCardAdapter(Context context, List<BankCardResult> cards) {
        this.context = context;
        this.bankCards = cards;
        // Keeps up to four decimals and drops trailing zeros, so 5.0 formats as "5" and 1.25 as
        // "1.25".
        amountFormat = new DecimalFormat("#.####");
    }

    public void setBankCards(List<BankCardResult> bankCards) {
        this.bankCards = bankCards;
    }

    @Override
    public BankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_limit_2, parent,
                false);
        return new BankCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankCardViewHolder holder, int position) {
        BankCardResult card = bankCards.get(position);
        holder.bankName.setText(card.getBankName());
        // The string is parsed as a count of ten-thousands and parseDouble throws on null or
        // non-numeric text. At 1 or more it prints as ten-thousands, e.g. 5 → "5万元". Below 1 it is
        // scaled to yuan, e.g. 0.5 → "5000元".
        Double singleLimit = Double.parseDouble(card.getSingleLimit());
        if (singleLimit >= 1f) {
            // 大于1万
            holder.singleLimit.setText(String.format("%s万元", amountFormat.format(singleLimit)));
        } else {
            holder.singleLimit.setText(String.format("%.0f元", singleLimit * 10000));
        }
        // Same rule as the single limit: 2.5 → "2.5万元", 0.3 → "3000元".
        Double dailyLimit = Double.parseDouble(card.getDailyLimit());
        if (dailyLimit >= 1f) {
            // 大于1万
            holder.dailyLimit.setText(String.format("%s万元", amountFormat.format(dailyLimit)));
        } else {
            holder.dailyLimit.setText(String.format("%.0f元", dailyLimit * 10000));
        }
        BankType[] enums = BankType.values();
        int miniRes = 0;
        // The first BankType in declaration order wins when either name contains the other, so the
        // order of the enum decides overlapping names.
        for (BankType bt : enums) {
            if (card.getBankName().contains(bt.getName()) || bt.getName().contains
                    (card.getBankName())) {
                miniRes = bt.getMiniRes();
                break;
            }
        }
        // A 0 here means no BankType matched. A transparent drawable replaces whatever icon the
        // recycled holder last showed.
        if (miniRes == 0) {
            holder.bankIcon.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            holder.bankIcon.setImageResource(miniRes);
        }
    }

    @Override
    public int getItemCount() {
        return bankCards.size();
    }

    class BankCardViewHolder extends RecyclerView.ViewHolder {
        TextView bankName;
        TextView singleLimit;
        TextView dailyLimit;
        ImageView bankIcon;

        public BankCardViewHolder(View itemView) {
            super(itemView);
            bankName = (TextView) itemView.findViewById(R.id.tv_bankname);
            singleLimit = (TextView) itemView.findViewById(R.id.tv_single_limit);
            dailyLimit = (TextView) itemView.findViewById(R.id.tv_daily_limit);
            bankIcon = (ImageView) itemView.findViewById(R.id.iv_bank_icon);
        }
    }
}
