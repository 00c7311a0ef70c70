/*
 * Shows a fixed list of four document rows (the string resources in titleIds), each with a confirm
 * icon and a date. All rows share one date string, and when none has been set every row shows
 * today's date instead.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseListAdapter;
import com.jk.eastlending.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 数据确认Adapter*/
public class DataConfirmAdapter extends BaseListAdapter {
	private String date;
	private int[] titleIds = {R.string.IDCard, R.string.workPermit, R.string.incomeCertificate, R.string.bankRecord };

	public DataConfirmAdapter(Context context) {
		super(context);
	}

	/**
	 * Only stores the value; rows pick it up the next time getView runs.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public int getCount() {
		return titleIds.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_dataconfirm, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_data_text);
		ImageView checkbox = (ImageView) convertView.findViewById(R.id.iv_data_confirm);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_data_date);
		text.setText(titleIds[position]);
		if (StringUtils.isEmptyOrNull(date)) {
			// Uses the pattern yyyy/MM/dd and is worked out again for each row at bind time.
			Date curDate = new Date();
			tvDate.setText(new SimpleDateFormat("yyyy/MM/dd").format(curDate));
		} else {
			tvDate.setText(date);
		}
		return convertView;
	}

}
