/*
 * Shows bank branches in a RecyclerView and lets the user narrow them by keyword. The full list
 * stays in branches, and rows are drawn from filteredBranches, a separate working list that
 * filterBranches rebuilds from the full list on each call. Row creation and binding are handed to
 * createBranchHolder and bindBranchHolder. A row tap reports the branch at the holder's current
 * adapter position to the registered OnBranchClickListener.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.BankBranchResult;
import com.jk.eastlending.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BankBranchAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Full, unfiltered source list, held by reference and only read here.
     */
    private List<BankBranchResult> branches;
    /**
     * Rows actually shown: binding, getItemCount and clicks all index this list, never branches.
     */
    private List<BankBranchResult> filteredBranches;

    private OnBranchClickListener onBranchClickListener;


    public BankBranchAdapter(Context context, List<BankBranchResult> branches) {
        this.context = context;
        this.branches = branches;
        // A copy, so clearing and refilling filteredBranches never touches the caller's list.
        filteredBranches = new ArrayList<>(branches);
    }

    public void setOnBranchClickListener(OnBranchClickListener listener) {
        this.onBranchClickListener = listener;
    }

    /**
     * Replaces the source and resets the visible rows to all of it, dropping any active filter. No
     * change notification is raised here.
     */
    public void setBranches(List<BankBranchResult> branches) {
        this.branches = branches;
        filteredBranches.clear();
        filteredBranches.addAll(branches);
    }

    public void filterBranches(String keyword) {
        // A null or empty keyword restores every branch. Otherwise only branches whose full name
        // contains the keyword as a case-sensitive substring are kept, in source order: keyword
        // "East" keeps "East Road" but not "east road".
        if (StringUtils.isEmptyOrNull(keyword)) {
            filteredBranches.clear();
            filteredBranches.addAll(branches);
        } else {
            filteredBranches.clear();
            for (BankBranchResult b : branches) {
                if (b.getAllName().contains(keyword)) {
                    filteredBranches.add(b);
                }
            }
        }
        // Always redraws the whole list, because any number of rows may have appeared or
        // disappeared.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBranchHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindBranchHolder((BranchViewHolder) viewHolder, position);
    }

    public BranchViewHolder createBranchHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bank_branch, parent, false);
        return new BranchViewHolder(view);
    }

    public void bindBranchHolder(BranchViewHolder holder, int position) {
        BankBranchResult branchResult = filteredBranches.get(position);
        holder.nameView.setText(branchResult.getAllName());
    }

    @Override
    public int getItemCount() {
        return filteredBranches.size();
    }

    class BranchViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public BranchViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_branch_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onBranchClickListener != null) {
                        // The position is read at tap time, so the branch passed on matches the
                        // current filtered list even after filterBranches has changed it.
                        onBranchClickListener.onItemClick(v, BranchViewHolder.this.getAdapterPosition(), filteredBranches.get(BranchViewHolder.this.getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped row view, its position in the filtered list and that branch.
     */
    public interface OnBranchClickListener {
        void onItemClick(View view, int position, BankBranchResult branch);
    }
}
