/*
 * Shows P2P loans, debentures and finance products mixed in one RecyclerView list, choosing each
 * row's layout from the runtime class of its item. getItemViewTypeHF picks the type.
 * onCreateViewHolderHF inflates the matching layout into a holder class taken from P2pListAdapter,
 * DebentureListAdapter or FinanceInvestAdapter. onBindViewHolderHF then casts the holder and hands
 * the row to that adapter's static bindItem. An empty list still produces one placeholder row, so
 * the list never renders blank.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.DebentureListResult;
import com.jk.eastlending.model.resultdata.FinanceListResult;
import com.jk.eastlending.model.resultdata.P2pListResult;
import com.missmess.swipeloadview.recyclerview.HFAdapter;

import java.util.List;

/**
 * 标的列表
 */
public class InvestListAdapter extends HFAdapter {
    /**
     * View-type codes returned by getItemViewTypeHF; TYPE_NO_DATA is only produced when the list
     * is empty.
     */
    private static final int TYPE_NO_DATA = 0;
    private static final int TYPE_P2P = 1;
    private static final int TYPE_DEBENTURE = 2;
    private static final int TYPE_FINANCE = 3;

    // 布局模式
    public int layoutMode = 0;

    private Context context;
    /**
     * Each element must be a P2pListResult, DebentureListResult or FinanceListResult. Any other
     * object is typed as TYPE_P2P and then fails the P2pListResult cast in onBindP2pHolder.
     */
    private List<Object> items;

    /**
     * layoutMode is read by P2pListAdapter.bindItem: for an opened loan, mode 1 gives the invopen
     * text colour and any other mode gives invopenhf.
     */
    public InvestListAdapter(Context context, List<Object> items, int mode) {
        this.context = context;
        this.items = items;
        this.layoutMode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        // A viewType outside the four codes leaves this null and returns it.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_NO_DATA:
                View contentView = LayoutInflater.from(context).inflate(R.layout.item_salelist_nodata, parent, false);
                holder = new NoDataViewHolder(contentView);
                break;
            case TYPE_P2P:
                View p2pContent = LayoutInflater.from(context).inflate(R.layout.item_p2pinvest, parent, false);
                holder = new P2pListAdapter.P2pViewHolder(p2pContent);
                break;
            case TYPE_DEBENTURE:
                View debCointent = LayoutInflater.from(context).inflate(R.layout.item_debenturelist, parent, false);
                holder = new DebentureListAdapter.DebentureListHolder(debCointent);
                break;
            case TYPE_FINANCE:
                View financeContent = LayoutInflater.from(context).inflate(R.layout.item_financeinvest, parent, false);
                holder = new FinanceInvestAdapter.FinanceInvestViewHolder(financeContent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so each cast below matches the holder class
        // that onCreateViewHolderHF built for that type.
        int viewType = getItemViewTypeHF(position);
        // TYPE_NO_DATA has no case because its placeholder layout has nothing to fill.
        switch (viewType) {
            case TYPE_P2P:
                onBindP2pHolder((P2pListAdapter.P2pViewHolder) holder, position);
                break;
            case TYPE_DEBENTURE:
                onBindDebentureHolder((DebentureListAdapter.DebentureListHolder) holder, position);
                break;
            case TYPE_FINANCE:
                onBindFinanceHolder((FinanceInvestAdapter.FinanceInvestViewHolder) holder, position);
                break;
        }
    }

    private void onBindP2pHolder(P2pListAdapter.P2pViewHolder holder, int position) {
        P2pListResult data = (P2pListResult) items.get(position);
        // Passing this lets bindItem choose colours from this adapter's layoutMode and lets
        // reminder clicks refresh this row.
        P2pListAdapter.bindItem(context, data, holder, position, this);
    }

    private void onBindDebentureHolder(DebentureListAdapter.DebentureListHolder holder, int position) {
        DebentureListResult data = (DebentureListResult) items.get(position);
        DebentureListAdapter.bindItem(context, data, holder, true);
    }

    private void onBindFinanceHolder(FinanceInvestAdapter.FinanceInvestViewHolder holder, int position) {
        FinanceListResult data = (FinanceListResult) items.get(position);
        FinanceInvestAdapter.bindItem(context, data, holder, position, this, true);
    }

    @Override
    public int getItemCountHF() {
        // With 0 items the count is 1 so the placeholder row shows; with 3 items it is 3.
        return items.size() == 0 ? 1 : items.size();
    }

    @Override
    public int getItemViewTypeHF(int position) {
        int type = TYPE_P2P;
        // When the list is empty the only row, position 0, is the placeholder, and items.get is
        // never reached.
        if (items.size() == 0) {
            type = TYPE_NO_DATA;
        } else {
            Object object = items.get(position);
            if (object instanceof P2pListResult) {
                type = TYPE_P2P;
            } else if (object instanceof DebentureListResult) {
                type = TYPE_DEBENTURE;
            } else if (object instanceof FinanceListResult) {
                type = TYPE_FINANCE;
            }
        }
        return type;
    }

    /**
     * Holds only the inflated placeholder view; no fields are bound.
     */
    class NoDataViewHolder extends RecyclerView.ViewHolder {

        public NoDataViewHolder(View itemView) {
            super(itemView);
        }
    }

}
