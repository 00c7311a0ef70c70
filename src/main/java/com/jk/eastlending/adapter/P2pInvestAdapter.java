/*
 * Binds P2P loan listings to RecyclerView rows through the header/footer-capable HFAdapter. Each
 * row shows the title, a rate with an optional rebate, the term with a localized unit, the minimum
 * investment and the amount still open for bidding. It also shows a row of tags built from the
 * loan's own signs, plus auto-bid and rookie tags prepended when those flags are set. Tags are
 * rebuilt from scratch on every bind, and at most five are shown.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.P2pListResult;
import com.jk.eastlending.model.resultdata.P2pSign;
import com.jk.eastlending.util.SignUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class P2pInvestAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {
	
	private List<P2pListResult> items;
	
	private Context context;
	
	public P2pInvestAdapter(Context context, List<P2pListResult> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderHF(final ViewGroup parent, final int viewType) {
		View root = LayoutInflater.from(context).inflate(R.layout.item_newman, new LinearLayout(context), false);
		return new P2pViewHolder(root);
	}

	@Override
	public void onBindViewHolderHF(final RecyclerView.ViewHolder holder, final int position) {
		
		final P2pViewHolder viewHolder = (P2pViewHolder) holder;
		
		final P2pListResult p2pInfo = items.get(position);
		
		viewHolder.titleText.setText(p2pInfo.getLoanTitle());
		
		// String.format without a locale uses the default locale, so the decimal separator may
		// vary.
		final String yearChangeRate = String.format("%.2f", p2pInfo.getRate());
		
		// A non-zero rebate is appended with a plus sign. Rate 8.5 with rebate 1.2 shows
		// "8.50+1.20"; a zero rebate shows just "8.50".
		String rebateText = (p2pInfo.getRebate() != 0.0f ? String.format("+%.2f", p2pInfo.getRebate()) : "");
		
		viewHolder.rateText.setText(String.format("%s%s", yearChangeRate, rebateText));
		
		final String deadline = p2pInfo.getInvestDays();
		
		String unit = "";
		// A null unit shows nothing. A unit containing DAY or the day character shows days, one
		// containing MONTH or the month character shows months, and anything else shows years.
		if(p2pInfo.getInvestDaysUnit() != null) {
			
			final String rawUnit = p2pInfo.getInvestDaysUnit();
			
			if(rawUnit.contains("DAY") || rawUnit.contains("天")) {
				unit = "天";
			} else if(rawUnit.contains("MONTH") || rawUnit.contains("月")) {
				unit = "个月";
			} else {
				unit = "年";
			}
		}
		
		viewHolder.deadlineText.setText(deadline);
		viewHolder.deadlineUnitText.setText(unit);
		
		// The minimum investment string is parsed and shown with no decimals. A null or
		// non-numeric value makes parseDouble throw.
		viewHolder.startDateText.setText(String.format(Locale.getDefault(), "%.0f", Double.parseDouble(p2pInfo.getMinInvestAmount())));
		
		// availableAmount holds the loan total from getTotalAmount and totalAmount the sum already
		// tendered. Total "100000" with 25000 tendered leaves 75000, shown as "75,000" with
		// default-locale grouping.
		double totalAmount = p2pInfo.getTenderAmount();
		
		double availableAmount = Double.parseDouble(p2pInfo.getTotalAmount());
		
		double bidableAmount = availableAmount - totalAmount;
		
		viewHolder.bidableText.setText(String.format(Locale.getDefault(), "%,.0f", bidableAmount));
		
		List<P2pSign> signs = p2pInfo.getSigns();
		// A copy, so prepending the built-in tags below leaves the model's own sign list
		// unchanged.
		final List<P2pSign> signList = new ArrayList<P2pSign>(signs);
		
		// Cleared on every bind because holders are recycled; without this, tags from the
		// previously bound loan would remain.
		viewHolder.tagsLayout.removeAllViews();
		
		if(p2pInfo.isCanAutoBid()) {
			// The color resource's ARGB int is written as lowercase hex, so 0xFF00AA00 becomes
			// "#ff00aa00".
			String signBg = "#" + Integer.toHexString((context.getResources().getColor(R.color.color_tag_green)));
			String signName = context.getString(R.string.principal_reinvest);
			signList.add(0, new P2pSign(signName, signBg));
		}
		
		// Inserted at index 0 after the auto-bid tag, so a rookie loan's tag comes first and the
		// auto-bid tag second.
		if(p2pInfo.getRookieLoan()) {
			final String signBg = "#" + Integer.toHexString(context.getResources().getColor(R.color.color_finance_fillinfo_orange));
			final String signName = context.getString(R.string.newman);
			signList.add(0, new P2pSign(signName, signBg));
		}

		// With no tags there is nothing to add, and the layout has already been emptied.
		if(signList.size() == 0) {
			return;
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.invest_tag_padL);
		// Disabled signs are skipped, but they still advance i, the index passed to
		// SignUtil.createSignView. Names longer than four characters are cut to four plus "...".
		// The first four tags get the right-margin params. Once four are shown, one more is added
		// without those params and the loop stops, so at most five tags appear.
		for(int i = 0; i < signList.size(); i++) {
			final P2pSign sign = signList.get(i);
			if(sign.isEnabled()) {
				TextView tag = SignUtil.createSignView(context, i);
				String signName = sign.getSignName();
				if(signName.length() > 4) {
					tag.setText(String.format("%s...", signName.substring(0, 4)));
				} else {
					tag.setText(signName);
				}
				
				if(viewHolder.tagsLayout.getChildCount() == 4) {
					viewHolder.tagsLayout.addView(tag);
					break;
				}
				
				viewHolder.tagsLayout.addView(tag, params);
			}
		}
	}

	@Override
	public int getItemCountHF() {
		return items.size();
	}

	class P2pViewHolder extends RecyclerView.ViewHolder {
		
		TextView titleText;
		TextView rateText;
		TextView deadlineText;
		TextView deadlineUnitText;
		TextView startDateText;
		TextView bidableText;
		LinearLayout tagsLayout;
		View openTimeLayout;
		public P2pViewHolder(View itemView) {
			super(itemView);
			titleText = (TextView) (itemView.findViewById(R.id.tv_issue));
			rateText = (TextView) (itemView.findViewById(R.id.tv_yearchangerate));
			deadlineText = (TextView) (itemView.findViewById(R.id.tv_deadline));
			deadlineUnitText = (TextView) (itemView.findViewById(R.id.tv_deadline_unit));
			startDateText = (TextView) (itemView.findViewById(R.id.tv_start));
			bidableText = (TextView) (itemView.findViewById(R.id.tv_bidable));
			tagsLayout = (LinearLayout) (itemView.findViewById(R.id.ll_tags));
			openTimeLayout = (itemView.findViewById(R.id.ll_opentime));
		}	
	}
	
}
