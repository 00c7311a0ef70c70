/*
 * Binds a list of red packets to selectable rows, each showing a whole-number amount, a validity
 * range and a checkbox. Every tap is reported to an optional OnItemCheckListener with the row
 * position and the new checked state. getView reuses rows through a ViewHolder kept in the view
 * tag and attaches a fresh ItemClickListener on every bind, so the reported position always
 * matches the row now shown. The adapter never changes RedPaperResult.isSelected itself, yet the
 * checkbox is reset from that flag on every bind, so a listener that wants a tick to survive
 * scrolling must update the list.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseListAdapter;
import com.jk.eastlending.model.resultdata.RedPaperResult;

import java.util.List;

public class RedPaperInvestAdapter extends BaseListAdapter {

	private List<RedPaperResult> redPapers;
	/**
	 * Style 1 selects the orange checkbox selector; any other value selects the default selector.
	 */
	private int style;
	private final String validityFormat;
	private OnItemCheckListener checkListener;

	public RedPaperInvestAdapter(Context context,
			List<RedPaperResult> redPapers, int style) {
		super(context);

		this.redPapers = redPapers;
		this.style = style;
		// Resolved once; getView fills it with each red packet's start and end validity dates.
		validityFormat = context.getString(R.string.validity_to);
	}

	@Override
	public int getCount() {
		return redPapers.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_redpaper_invest,
					new LinearLayout(context));

			holder = new ViewHolder();

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
			holder.amountText = (TextView) convertView.findViewById(R.id.tv_money);
			holder.validityText = (TextView) convertView.findViewById(R.id.tv_validity);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ItemClickListener listener = new ItemClickListener(position);
		convertView.setOnClickListener(listener);
		holder.checkBox.setOnClickListener(listener);

		// The amount string is parsed as a double and printed with no decimals using half-up
		// rounding, so "88.6" shows as 89.
		RedPaperResult redPaper = redPapers.get(position);

		// 显示红包信息
		holder.amountText.setText(String.format("%.0f", Double.valueOf(redPaper.getAmount())));
		holder.validityText.setText(String.format(validityFormat,
				redPaper.getSValidDateStart(), redPaper.getSValidDateEnd()));

		// This programmatic change fires no callback, because only OnClickListeners are attached,
		// never a checked-change listener.
		holder.checkBox.setChecked(redPaper.isSelected());

		if (style == 1) {
			holder.checkBox.setButtonDrawable(context.getResources().getDrawable(
					R.drawable.selector_checkbox_orange));
		} else {
			holder.checkBox.setButtonDrawable(context.getResources().getDrawable(
					R.drawable.selector_checkbox));
		}

		return convertView;
	}

	class ViewHolder {
		CheckBox checkBox;
		TextView amountText;
		TextView validityText;
	}

	class ItemClickListener implements View.OnClickListener {

		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			
			boolean check;
			// A tap on the checkbox has already toggled it, so its state is just read; a tap
			// elsewhere on the row toggles the box by hand through the ViewHolder in the row's
			// tag.
			if (v.getId() == R.id.cb_select) {
			    check = ((CompoundButton) v).isChecked();
			} else {
				ViewHolder holder = (ViewHolder) v.getTag();
				holder.checkBox.setChecked(!holder.checkBox.isChecked());
				check = holder.checkBox.isChecked();
			}

			if (checkListener != null) {
				checkListener.onItemCheck(position, check);
			}
		}

	}

	public void setCheckListener(OnItemCheckListener checkListener) {
		this.checkListener = checkListener;
	}

	public interface OnItemCheckListener {
		void onItemCheck(int position, boolean checked);
	}

}
