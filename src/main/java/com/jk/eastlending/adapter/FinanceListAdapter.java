/*
 * Adapts a list of finance products to a ListView by reusing the row layout, the view holder and
 * the static bind routine of a RecyclerView adapter. An inner row adapter over the same list
 * exists to receive change notifications, and those become full ListView refreshes. It is exposed
 * so that a status timer can notify through it. Holders are remembered by position, so an entry
 * animation can clear a row's progress before it starts and rebind the row when it ends.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseListAdapter;
import com.jk.eastlending.db.RemindRepository;
import com.jk.eastlending.model.resultdata.FinanceListResult;

import java.util.List;

/**
 * 理财产品列表（ListView）。每行的布局和绑定与FinanceInvestAdapter相同；
 * 行在进入动画中时进度条为空，动画结束后再显示进度。
 */
public class FinanceListAdapter extends BaseListAdapter {
    private List<FinanceListResult> items;
    /**
     * 用来绑定行，它收到的刷新（开售提醒、状态定时）都转为本列表的刷新
     */
    private FinanceInvestAdapter rowAdapter;
    /**
     * 各位置最近一次绑定的行
     */
    private SparseArray<FinanceInvestAdapter.FinanceInvestViewHolder> boundRows = new SparseArray<>();

    public FinanceListAdapter(Context context, List<FinanceListResult> items, RemindRepository remindRepository) {
        super(context);
        this.items = items;
        rowAdapter = new FinanceInvestAdapter(context, items, remindRepository);
        // Whole-list changes and range changes on the row adapter both map to
        // notifyDataSetChanged, because a ListView adapter has no per-range notification.
        rowAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 状态定时器通过它刷新列表
     */
    public RecyclerView.Adapter getRowAdapter() {
        return rowAdapter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinanceInvestAdapter.FinanceInvestViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_financeinvest, null);
            holder = new FinanceInvestAdapter.FinanceInvestViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FinanceInvestAdapter.FinanceInvestViewHolder) convertView.getTag();
        }
        // rowAdapter is passed in so that refreshes triggered by the binder reach this list
        // through the observer registered in the constructor.
        FinanceInvestAdapter.bindItem(context, items.get(position), holder, position, rowAdapter, false);
        boundRows.put(position, holder);
        return convertView;
    }

    /**
     * 行的进入动画开始前调用：进度条先清空
     */
    public void prepareItem(int position) {
        FinanceInvestAdapter.FinanceInvestViewHolder holder = boundRows.get(position);
        if (holder != null) {
            holder.progressBar.setProgress(0);
        }
    }

    /**
     * 行的进入动画结束后调用：重新绑定该行，显示进度
     */
    public void onItemAnimated(View view, int position) {
        FinanceInvestAdapter.FinanceInvestViewHolder holder = (FinanceInvestAdapter.FinanceInvestViewHolder) view.getTag();
        FinanceInvestAdapter.bindItem(context, items.get(position), holder, position, rowAdapter, false);
    }
}
