/*
 * Lists the user's red packets, styling each row by its status, and shows a single placeholder row
 * when the list is empty. The top and bottom areas of each row are sized once, in the constructor,
 * so the red-packet artwork keeps its aspect ratio across the screen width. Rows are recycled
 * through a ViewHolder kept in the view tag. The placeholder is tagged with a string, so it is
 * never mistaken for a data row. The value passed as style picks one of two fixed labels, and
 * every row shows that same label.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseListAdapter;
import com.jk.eastlending.model.resultdata.RedPaperResult;
import com.jk.eastlending.util.CommonUtils;

import java.util.List;

public class RedPaperMineAdapter extends BaseListAdapter {

	private List<RedPaperResult> redPapers;
	private String validityFormat;
	/**
	 * Pixel heights from measureHeight; they are applied to ll_top and ll_bottom only when a row
	 * is first inflated.
	 */
	private int unusedHeight;
	private int usedHeight;
	private int type;// 2: HF only, otherwise ZHS only
	
	public RedPaperMineAdapter(Context context, @NonNull List<RedPaperResult> redPapers, int style) {
		super(context);
		
		this.redPapers = redPapers;
		this.type = style;
		
		initResources();
	}
	
	/**
	 * Runs from the constructor after super(context), because it needs the context field.
	 */
	private void initResources() {
		validityFormat = context.getString(R.string.validity_to);
		
		Drawable unusedDrawable = context.getResources().getDrawable(R.drawable.hongbao_s);
		Drawable usedDrawable = context.getResources().getDrawable(R.drawable.hongbao_x);
		unusedHeight = measureHeight(unusedDrawable);
		usedHeight = measureHeight(usedDrawable);
	}
	
	/**
	 * Scales the drawable's intrinsic height to the screen width minus a margin on each side,
	 * multiplying before the integer division to keep precision. Example: a 200x600 drawable on a
	 * 1080px screen with 20px margins gives nowWidth 1040, then 200*1040 = 208000 and 208000/600 =
	 * 346. A null drawable gives 0.
	 */
	private int measureHeight(Drawable drawable) {
		int height = 0;
		if (drawable != null) {
			int realHeight = drawable.getIntrinsicHeight();
			int realWidth = drawable.getIntrinsicWidth();
			int margin = context.getResources().getDimensionPixelSize(R.dimen.main_little_margin);
			int nowWidth = CommonUtils.getScreenWidth(context) - margin * 2;
			height = realHeight * nowWidth / realWidth;
		}
		return height;
	}
	
	@Override
	public int getCount() {
		// An empty list still reports one item, so the placeholder row gets drawn.
		return redPapers.size() == 0 ? 1 : redPapers.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The placeholder is always inflated fresh. Its "" tag makes the instanceof ViewHolder
		// check below fail if this view is later offered for reuse as a data row, which forces a
		// new inflate.
		if (redPapers.size() == 0) {
			convertView = View.inflate(context, R.layout.item_redpaper_nodata, null);
			convertView.setTag("");
		} else {
			ViewHolder holder;
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = View.inflate(context, R.layout.item_redpaper_mine, null);
				
				holder = new ViewHolder();
				
				holder.topLayout = convertView.findViewById(R.id.ll_top);
				holder.bottomLayout = convertView.findViewById(R.id.ll_bottom);
				holder.amountText = (TextView) convertView.findViewById(R.id.tv_money);
				holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
				holder.validateIcon = convertView.findViewById(R.id.iv_validate);
				holder.validateText = (TextView) convertView.findViewById(R.id.tv_validate);
				holder.moneySignText = (TextView) convertView.findViewById(R.id.tv_moneysign);
				holder.tongText = (TextView) convertView.findViewById(R.id.tv_tong);
				
				// The existing LayoutParams are changed in place. This is done only at inflate
				// time because the heights never change afterwards.
				holder.topLayout.getLayoutParams().height = unusedHeight;
				holder.bottomLayout.getLayoutParams().height = usedHeight;
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The amount is printed with no decimals, rounded half-up, as in the invest adapter.
			RedPaperResult redPaper = redPapers.get(position);
			// 显示红包信息
			holder.amountText.setText(String.format("%.0f", Double.valueOf(redPaper.getAmount())));
			holder.validateText.setText(String.format(validityFormat, redPaper.getSValidDateStart(), redPaper.getSValidDateEnd()));
			
			// "unused" gets the bright drawable and the validity icon and hides the status text.
			// "used" and "overdue" share the greyed drawable and colors and differ only in the
			// status string they show.
			switch (redPaper.getStatus()) {
			case "unused":
				holder.topLayout.setBackgroundResource(R.drawable.hongbao_s);
				holder.validateIcon.setVisibility(View.VISIBLE);
				holder.statusText.setVisibility(View.GONE);
				holder.amountText.setTextColor(context.getResources().getColor(R.color.coupon_txt));
				holder.moneySignText.setTextColor(context.getResources().getColor(R.color.coupon_txt));
				holder.validateText.setTextColor(context.getResources().getColor(R.color.coupon_time));
				break;
			case "used":
				holder.topLayout.setBackgroundResource(R.drawable.hongbao_h);
				holder.validateIcon.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(R.string.used);
				holder.amountText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
				holder.moneySignText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
				holder.validateText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
				break;
			case "overdue":
				holder.topLayout.setBackgroundResource(R.drawable.hongbao_h);
				holder.validateIcon.setVisibility(View.GONE);
				holder.statusText.setVisibility(View.VISIBLE);
				holder.statusText.setText(R.string.overdue);
				holder.amountText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
				holder.moneySignText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
				holder.validateText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
				break;
			}
			
			// Type 2 shows R.string.hf_only; any other value shows R.string.zhs_only.
			if (type == 2) {
				holder.tongText.setText(R.string.hf_only);
			} else {
				holder.tongText.setText(R.string.zhs_only);
			}
		}
		
		return convertView;
	}

	class ViewHolder {

		View topLayout;
		View bottomLayout;
		//红包内容
		TextView amountText;
		TextView statusText;
		TextView validateText;
		
		View validateIcon;
		
		TextView tongText;
		TextView moneySignText;
		
	}

}
