/*
 * Binds a list of DebentureListResult transfer offers to RecyclerView rows built from
 * item_debenturelist, on the header/footer HFAdapter base. The binding lives in the static
 * bindItem so other code holding a DebentureListHolder can reuse it; this adapter always passes
 * false for the tag flag. bindItem picks open or sold-out styling from the status, places a ring
 * marker along the progress bar, then fills title, rate, term, price and tags.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.DebentureListResult;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.SignUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class DebentureListAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {

	private Context context;
	private List<DebentureListResult> debentures;

	public DebentureListAdapter(Context context, List<DebentureListResult> debentures) {
		this.context = context;
		this.debentures = debentures;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
		View contentView = View.inflate(context, R.layout.item_debenturelist, null);
		return new DebentureListHolder(contentView);
	}

	@Override
	public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
		DebentureListHolder debentureListHolder = (DebentureListHolder) holder;
		DebentureListResult data = debentures.get(position);
		bindItem(context, data, debentureListHolder, false);
	}

	/**
	 * When transferedText is true, a single debenTransfer tag is added to the row. The status must
	 * be non-null, since a switch on a null String throws.
	 */
	public static void bindItem(Context context, DebentureListResult datas, DebentureListHolder debentureListHolder, boolean transferedText) {
		int percent = 0;
		String status = datas.getStatusId();
		// Only OPENED counts as buyable, with an empty bar; every other status is drawn as sold
		// out with a full bar, so the bar shows state rather than real progress.
		switch (status) {
			case "OPENED":
				percent = 0;
				debentureListHolder.soldOutImage.setVisibility(View.GONE);
				debentureListHolder.buyButton.setVisibility(View.VISIBLE);
				// 进度条色值
				debentureListHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_line_inv_list));
				// 进度条尾部圆环背景色
				debentureListHolder.ringView.setBackgroundResource(R.drawable.invlist_ring);
				break;
			default:
				percent = 100;
				debentureListHolder.buyButton.setVisibility(View.GONE);
				debentureListHolder.soldOutImage.setVisibility(View.VISIBLE);
				debentureListHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_line_inv_list_soldout));
				debentureListHolder.ringView.setBackgroundResource(R.drawable.invlist_ring_soldout);
				break;
		}
		debentureListHolder.progressBar.setProgress(percent);
		// Width across which the ring moves: the screen width less main_little_margin on each
		// side.
		int screenWidth = CommonUtils.getScreenSize(context)[0] - context.getResources().getDimensionPixelOffset(R.dimen.main_little_margin)*2;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) debentureListHolder.ringView.getLayoutParams();
		// The ring sits at the same fraction of that width as the bar: 0% puts it at the left edge
		// and 100% at the full width.
		lp.leftMargin = screenWidth * percent / 100;
		// If less than main_tiny_margin of room is left on the right, the ring is pulled back by
		// that margin; with width 1000 px, percent 100 and, say, a 10 px tiny margin, the margin
		// goes from 1000 to 990.
		if ((screenWidth - screenWidth * percent / 100) < context.getResources().getDimensionPixelOffset(R.dimen.main_tiny_margin)) {
			lp.leftMargin = ((percent * screenWidth /100) - context.getResources().getDimensionPixelOffset(R.dimen.main_tiny_margin));
		}
		debentureListHolder.ringView.setLayoutParams(lp);
		debentureListHolder.issueTitle.setText(datas.getCreditAssignmentTitle());
		// Two decimals and at least one integer digit, so 8.5 shows as 8.50.
		DecimalFormat df = new DecimalFormat("#0.00");
		debentureListHolder.yearChangeRate.setText(df.format(datas.getTransferRate()));
		String time = datas.getInvestTimeLeftAd();
		String unit = "";
		// Units are matched by substring in English or Chinese. Any non-null value that matches
		// neither day nor month shows 年, and a null unit leaves the label empty.
		if (datas.getUnit() != null) {
			String oUnit = datas.getUnit();
			if (oUnit.contains("DAY") || oUnit.contains("天")) {
				unit = "天";
			} else if (oUnit.contains("MONTH") || oUnit.contains("月")) {
				unit = "个月";
			} else {
				unit = "年";
			}
		}
		debentureListHolder.deadline.setText(String.format("%s", time));
		debentureListHolder.unit.setText(String.format("%s", unit));
		// Both labels parse the transfer price to a double and show it with grouping and two
		// decimals in the device locale, so 10000 becomes 10,000.00 in an English locale.
		debentureListHolder.startMoney.setText(String.format(Locale.getDefault(), "%,.2f元起投", Double.valueOf(datas.getTransferPrice())));
		debentureListHolder.bidable.setText(String.format(Locale.getDefault(), "变现价格 %,.2f 元", Double.valueOf(datas.getTransferPrice())));

		// Holders are recycled, so earlier tags are removed first; otherwise they would pile up
		// across binds.
		debentureListHolder.tagsLayout.removeAllViews();
		if (transferedText) {
			TextView tag = SignUtil.createSignView(context, 0);
			tag.setText(R.string.debenTransfer);
			debentureListHolder.tagsLayout.addView(tag);
		}
	}

	@Override
	public int getItemCountHF() {
		return debentures.size();
	}

	public static class DebentureListHolder extends RecyclerView.ViewHolder {
		TextView issueTitle;
		TextView yearChangeRate;
		TextView percent;
		TextView yearChangeRateText;
		TextView deadline;
		TextView deadlineText;
		TextView bidable;
		TextView bidableTip;
		TextView startMoney;
		TextView unit;
		TextView buyButton;
		TextView soldOutImage;
		LinearLayout tagsLayout;
		View ringView;
		ProgressBar progressBar;

		public DebentureListHolder(View contentView) {
			super(contentView);
			issueTitle = (TextView) contentView.findViewById(R.id.tv_issue);
			yearChangeRate = (TextView) contentView.findViewById(R.id.tv_yearchangerate);
			percent = (TextView) contentView.findViewById(R.id.tv_percent);
			yearChangeRateText = (TextView) contentView.findViewById(R.id.tv_yearchangerate_text);
			deadline = (TextView) contentView.findViewById(R.id.tv_deadline);
			deadlineText = (TextView) contentView.findViewById(R.id.tv_deadline_text);
			bidable = (TextView) contentView.findViewById(R.id.tv_bidable);
			bidableTip = (TextView) contentView.findViewById(R.id.tv_bidable_tip);
			startMoney = (TextView) contentView.findViewById(R.id.tv_startmoney);
			unit = (TextView) contentView.findViewById(R.id.tv_unit);
			buyButton = (TextView) contentView.findViewById(R.id.tv_buy);
			soldOutImage = (TextView) contentView.findViewById(R.id.img_soldout);
			tagsLayout = (LinearLayout) contentView.findViewById(R.id.ll_tags);
			ringView = contentView.findViewById(R.id.view_ring);
			progressBar = (ProgressBar) contentView.findViewById(R.id.p_schedule);
		}
	}
}
