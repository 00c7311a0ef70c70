// Stand-in for the missmess SwipeLoadView library's HFAdapter (RecyclerView adapter with footers).
package com.missmess.swipeloadview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带footer的RecyclerView.Adapter。子类实现带HF后缀的方法，位置都是数据位置。
 */
public abstract class HFAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE;

    private final List<View> footers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public abstract RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType);

    public abstract void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position);

    public abstract int getItemCountHF();

    public int getItemViewTypeHF(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footers.size()) {
            View footer = footers.get(viewType - TYPE_FOOTER_BASE);
            if (footer.getLayoutParams() == null) {
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateViewHolderHF(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position >= getItemCountHF()) {
            return;
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int realPosition = getRealPosition(holder.getAdapterPosition());
                    if (realPosition != -1) {
                        onItemClickListener.onItemClick(HFAdapter.this, holder, realPosition);
                    }
                }
            });
        }
        onBindViewHolderHF(holder, position);
    }

    @Override
    public final int getItemCount() {
        return getItemCountHF() + footers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        int itemCount = getItemCountHF();
        if (position >= itemCount) {
            return TYPE_FOOTER_BASE + position - itemCount;
        }
        return getItemViewTypeHF(position);
    }

    /**
     * 适配器位置转为数据位置，footer或无效位置返回-1
     */
    public int getRealPosition(int position) {
        return position >= 0 && position < getItemCountHF() ? position : -1;
    }

    /**
     * 添加footer，已添加的不重复添加
     */
    public void addFooter(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
            notifyDataSetChanged();
        }
    }

    public void removeFooter(View footer) {
        if (footers.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(HFAdapter adapter, RecyclerView.ViewHolder vh, int position);
    }
}
