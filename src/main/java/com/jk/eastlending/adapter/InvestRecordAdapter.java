/*
 * Binds a user's invested transfer records to RecyclerView rows built from
 * item_investrecord_deben. Each row gets its own status (transferred, repaid early, or one derived
 * from the loan status), which picks the status label and the date shown. The list-wide status
 * passed to the constructor, repay or finish, picks which amount panel is visible and how the
 * received amount is worked out. For finished records that amount is computed with BigDecimal from
 * several string fields, with empty or null ones treated as zero.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.data.LoanStatus;
import com.jk.eastlending.model.resultdata.DebentureRecordResult;
import com.jk.eastlending.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;

/** 我的出借债权--已投标，已付息 */
public class InvestRecordAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {
	private List<DebentureRecordResult> records;
	private Context context;
	/**
	 * List-wide tab status. It must be non-null, and only repay and finish change the amount
	 * panels.
	 */
	private String status;

	public InvestRecordAdapter(Context context, List<DebentureRecordResult> records, String status) {
		this.context = context;
		this.records = records;
		this.status = status;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
		View contentView = View.inflate(context, R.layout.item_investrecord_deben, null);
		return new InvestRecordHolder(contentView);
	}

	@Override
	public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
		InvestRecordHolder listHolder = (InvestRecordHolder) holder;
		DebentureRecordResult data = records.get(position);
		listHolder.issueTitle.setText(data.getCreditAssignmentTitle());
		listHolder.biddedAmount.setText(StringUtils.formatThousands(data.getTransferPrice()));
		listHolder.deadline.setText(data.getInvestTimeLeftAd());
		listHolder.deadlineUnit.setText(data.getUnit());
		// Transferred wins over early repayment, which wins over the converted loan status.
		String mStatus;
		if (data.isTransferd())
			mStatus = "transfer";
		else if (data.getPreRepayed()) 
			mStatus = "prerepayed";
		else 
			mStatus = LoanStatus.convert2RecordStatus(data.getLoanStatus());
		switch (mStatus) {
			case "repay":
				listHolder.statusText.setText(R.string.repaying);
				break;
			case "finish":
				listHolder.statusText.setText(R.string.repaid);
				break;
			case "transfer":
				listHolder. statusText.setText(R.string.transfered);
				break;
			case "cancel":
				listHolder.statusText.setText(R.string.canceled);
				break;
			case "prerepayed":
				listHolder.statusText.setText(R.string.prerepayed);
				break;
			default:
				// Any status without its own label shows the record's raw investStatus text.
				listHolder.statusText.setText(data.getInvestStatus());
				break;
		}
		// Early repayment shows the penalty date, a transfer shows the end date, and anything else
		// shows the due date, each with a matching caption.
		if (mStatus.equals("prerepayed")) {
			listHolder.expireDate.setText(data.getPrePenaltyDate());
			listHolder.dateTab.setText(R.string.prerepayeddate);
		} else if (mStatus.equals("transfer")) {
			listHolder.expireDate.setText(data.getEndDate());
			listHolder.dateTab.setText(R.string.endDate);
		} else {
			listHolder.expireDate.setText(data.getDueDate());
			listHolder.dateTab.setText(R.string.expiredate);
		}
		
		// Open tab: the left panel shows the amount received so far and the amount still to come,
		// with the status in orange.
		if (status.equals("repay")) {
			listHolder.leftLayout.setVisibility(View.VISIBLE);
			listHolder.rightLayout.setVisibility(View.GONE);
			listHolder.receivedAmount.setText(data.getAlreadlyRevenue());
			listHolder.waitingReceive.setText(StringUtils.formatThousands(data.getUncollectedRevenue()));
			listHolder.waitingReceive.setVisibility(View.VISIBLE);
			listHolder.earnTip.setVisibility(View.VISIBLE);
			listHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_orange));
			listHolder.receivedText.setText(R.string.already_received);
		} else if (status.equals("finish")) {
			listHolder.waitingReceive.setVisibility(View.INVISIBLE);
			listHolder.earnTip.setVisibility(View.INVISIBLE);
			listHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
			listHolder.leftLayout.setVisibility(View.GONE);
			listHolder.rightLayout.setVisibility(View.VISIBLE);
			listHolder.biddedAmount2.setText(StringUtils.formatThousands(data.getTransferPrice()));
			if (data.isTransferd()) {
				// Empty or null fields count as zero; a non-numeric string would make BigDecimal
				// throw.
				BigDecimal alreadlyIn = new BigDecimal(StringUtils.isEmptyOrNull(data.getAlreadlyRevenue()) ? "0" : data.getAlreadlyRevenue());
				BigDecimal transferTotal = new BigDecimal(StringUtils.isEmptyOrNull(data.getTransferTotal()) ? "0" : data.getTransferTotal());
				BigDecimal transferFee = new BigDecimal(StringUtils.isEmptyOrNull(data.getTransferFee()) ? "0" : data.getTransferFee());
				BigDecimal transferPrice = new BigDecimal(StringUtils.isEmptyOrNull(data.getTransferPrice()) ? "0" : data.getTransferPrice());
				BigDecimal amount = new BigDecimal(StringUtils.isEmptyOrNull(data.getAmount()) ? "0" : data.getAmount());
				
				// Received = already received + transfer total - (transfer price - amount) - fee;
				// for example 50 + 1020 - (1000 - 1000) - 5 = 1065, shown as 1065.00.
				BigDecimal result = alreadlyIn.add(transferTotal).subtract(transferPrice.subtract(amount)).subtract(transferFee);
				listHolder.receivedAmount2.setText(String.format("%.2f", Double.valueOf(result.toString())));
			} else {
				if (data.getPreRepayed()) {
					BigDecimal preInterest = new BigDecimal(StringUtils.isEmptyOrNull(data.getPreInterest()) ? "0" : data.getPreInterest());
					BigDecimal prePenaltyFee = new BigDecimal(StringUtils.isEmptyOrNull(data.getPrePenaltyFee()) ? "0" : data.getPrePenaltyFee());
					// Profit from early repayment is the early interest plus the penalty fee; for
					// example 12.5 + 3 shows as 15.50.
					BigDecimal total = preInterest.add(prePenaltyFee);
					listHolder.receivedAmount2.setText(String.format("%.2f", Double.valueOf(total.toString())));
				} else {
					// Otherwise the already-received string is shown as given.
					listHolder.receivedAmount2.setText(data.getAlreadlyRevenue());
				}
			}
			listHolder.receivedText2.setText(R.string.actual_profits);
		}
	}

	@Override
	public int getItemCountHF() {
		return records.size();
	}

	/**
	 * Looks up each row view once per holder, so binding does not repeat findViewById.
	 */
	class InvestRecordHolder extends RecyclerView.ViewHolder {
		TextView issueTitle;
		TextView biddedAmount;
		TextView biddedAmount2;
		TextView deadline;
		TextView deadlineUnit;
		TextView statusText;
		TextView receivedAmount;
		TextView receivedAmount2;
		TextView expireDate;
		TextView waitingReceive;
		TextView receivedText;
		TextView receivedText2;
		TextView earnTip;
		TextView dateTab;
		LinearLayout rightLayout;
		LinearLayout leftLayout;

		public InvestRecordHolder(View contentView) {
			super(contentView);
			issueTitle = (TextView) contentView.findViewById(R.id.tv_issue);
			biddedAmount = (TextView) contentView.findViewById(R.id.tv_bidded);
			biddedAmount2 = (TextView) contentView.findViewById(R.id.tv_bidded2);
			deadline = (TextView) contentView.findViewById(R.id.tv_deadline);
			deadlineUnit = (TextView) contentView.findViewById(R.id.tv_deadline_unit);
			statusText = (TextView) contentView.findViewById(R.id.tv_status);
			expireDate = (TextView) contentView.findViewById(R.id.tv_expire_date);
			receivedAmount = (TextView) contentView.findViewById(R.id.tv_received);
			receivedAmount2 = (TextView) contentView.findViewById(R.id.tv_received2);
			waitingReceive = (TextView) contentView.findViewById(R.id.tv_wait_rec);	
			receivedText = (TextView) contentView.findViewById(R.id.tv_received_text);
			receivedText2 = (TextView) contentView.findViewById(R.id.tv_received_text2);
			earnTip = (TextView) contentView.findViewById(R.id.tv_earn_tip);
			dateTab = (TextView) contentView.findViewById(R.id.tv_date_tab);
			leftLayout = (LinearLayout) contentView.findViewById(R.id.ll_left);
			rightLayout = (LinearLayout) contentView.findViewById(R.id.ll_right);
		}
	}
}
