/*
 * Binds transfer records to ListView rows that show the amount and the fee, and forwards taps to
 * one optional listener. A tap on the row goes to onProjectClick and a tap on the return view goes
 * to onReturnClick, each with that row's record. Row views are recycled through a view holder kept
 * in the tag. Click handlers are set on every bind so that they refer to the record currently
 * shown.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseListAdapter;
import com.jk.eastlending.model.resultdata.HealthTransferRecordResult;

import java.util.List;

/**
 * 健康币转让记录列表：点击条目回调onProjectClick，点击“返还”回调onReturnClick
 */
public class HealthTransferRecordAdapter extends BaseListAdapter {

	private List<HealthTransferRecordResult> records;
	/**
	 * Optional; when it is null, taps are ignored. It is read when the tap happens, so setting it
	 * after rows are bound still takes effect.
	 */
	private OnProjectClickListener listener;

	public HealthTransferRecordAdapter(Context context, List<HealthTransferRecordResult> records) {
		super(context);
		this.records = records;
	}

	public void setOnProjectClickListener(OnProjectClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_health_transferrecord, parent, false);
			holder = new RecordViewHolder();
			holder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.feeText = (TextView) convertView.findViewById(R.id.tv_fee);
			// Kept as a plain View because only its click is used.
			holder.returnButton = convertView.findViewById(R.id.tv_return);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}

		final HealthTransferRecordResult record = records.get(position);
		holder.amountText.setText(record.get_amount() + "健康币");
		holder.feeText.setText("手续费：" + record.getPos_serial_fee());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onProjectClick(record);
			}
		});
		holder.returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onReturnClick(record);
			}
		});
		return convertView;
	}

	class RecordViewHolder {
		TextView amountText;
		TextView feeText;
		View returnButton;
	}

	public interface OnProjectClickListener {
		void onProjectClick(HealthTransferRecordResult record);

		void onReturnClick(HealthTransferRecordResult record);
	}
}
