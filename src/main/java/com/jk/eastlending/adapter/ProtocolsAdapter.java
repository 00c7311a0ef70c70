/*
 * Lists contract documents, each with a progress bar and a percentage, and reports row clicks to
 * an optional listener. Progress lives in progressMap, keyed by adapter position rather than by
 * item. setProgress stores a value and calls notifyItemChanged, so only that row is re-rendered.
 * The bar's full width is the screen width, read once in the constructor.
 */
package com.jk.eastlending.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.model.resultdata.ContractDetailResult;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocolsAdapter extends RecyclerView.Adapter<ProtocolsAdapter.ProtocolViewHolder> {
	private List<ContractDetailResult> protocols;
	private OnItemClickListener listener;
	// key:位置，value：进度值
	private Map<Integer, Integer> progressMap = new HashMap<>();
	/**
	 * Screen width in pixels from the application context. Progress widths scale against this
	 * value.
	 */
	private final int barWidth;

	public ProtocolsAdapter(List<ContractDetailResult> protocols, OnItemClickListener listener) {
		this.protocols = protocols;
		this.listener = listener;
		barWidth = CommonUtils.getScreenWidth(AppState.appContext);
	}

	@Override
	public ProtocolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with no parent, so the root's own layout attributes from the XML are not
		// applied.
		View view = View.inflate(parent.getContext(), R.layout.item_protocols, null);
		return new ProtocolViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ProtocolViewHolder holder, int position) {
		LogUtils.logInfo("ProtocolsAdapter", "onBindViewHolder:: position ======" + position);
		ContractDetailResult protocol = protocols.get(position);
		holder.protocolName.setText(protocol.getName());
		// Rows that were never given a value show as 0%.
		Integer progress = progressMap.get(position);
		if (progress == null) {
			progress = 0;
		}
		// At 100 (done, or reset after a failure) the bar is collapsed to zero width and the text
		// cleared rather than drawn full.
		if (progress == 100) {
			// 100%
			ViewGroup.LayoutParams lp = holder.progressBar.getLayoutParams();
			lp.width = 0;
			holder.progressBar.setLayoutParams(lp);
			holder.progressText.setText("");
		} else {
			ViewGroup.LayoutParams lp = holder.progressBar.getLayoutParams();
			// Uses integer math that truncates, e.g. 1080 px at 37 gives 1080*37/100 = 399 px,
			// with the text "37%".
			lp.width = barWidth * progress / 100;
			holder.progressBar.setLayoutParams(lp);
			holder.progressText.setText(String.format("%d%%", progress));
		}
		// 最后一条显示直线
		if (protocols.size() == position + 1) {
			ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) holder.divider
					.getLayoutParams();
			// The last row's divider starts at the left edge. Other rows restore the margin
			// captured at inflation, because a recycled holder may last have been the final row.
			lps.leftMargin = 0;
			holder.divider.setLayoutParams(lps);
		} else {
			ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) holder.divider
					.getLayoutParams();
			lps.leftMargin = holder.dividerLeftMargin;
			holder.divider.setLayoutParams(lps);
		}
	}

	/**
	 * Overwrites any earlier value for this position. The value is read as a percentage, and 100
	 * collapses the bar and clears the text.
	 */
	public void setProgress(int position, int value) {
		progressMap.put(position, value);
		notifyItemChanged(position);
	}

	@Override
	public int getItemCount() {
		return protocols.size();
	}

	class ProtocolViewHolder extends RecyclerView.ViewHolder {
		TextView protocolName;
		View progressBar;
		View divider;
		TextView progressText;
		int dividerLeftMargin;

		public ProtocolViewHolder(View itemView) {
			super(itemView);
			protocolName = (TextView) itemView.findViewById(R.id.tv_protocolname);
			progressBar = itemView.findViewById(R.id.v_progress);
			divider = itemView.findViewById(R.id.v_divider);
			// Read before any bind has changed it, so it holds the layout's original margin for
			// restoring later.
			dividerLeftMargin = ((ViewGroup.MarginLayoutParams) divider.getLayoutParams()).leftMargin;
			progressText = (TextView) itemView.findViewById(R.id.tv_progress);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The position is read at click time, so it follows item moves. It can be
						// RecyclerView.NO_POSITION (-1) while a layout pass is pending.
						listener.onItemClick(v, ProtocolViewHolder.this.getAdapterPosition());
					}
				}
			});
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
