/*
 * Binds P2P investment records into a list that can carry headers and footers, rendering each row
 * by mode and status. In mode "current" the left layout shows the amount received and a computed
 * pending earning. In mode "history" the right layout shows the amount invested and a total
 * received. The status key comes first from the transfer flag, then the prepayment flag, then the
 * LoanStatus mapping, and it picks the status label and which date is shown. investType is read on
 * each bind, and 2 selects different earning and total formulas.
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
import com.jk.eastlending.model.resultdata.P2pRecordResult;
import com.jk.eastlending.util.StringUtils;
import com.missmess.swipeloadview.recyclerview.HFAdapter;

import java.math.BigDecimal;
import java.util.List;

/**
 * P2P投资记录适配器
 */
public class P2pRecordAdapter extends HFAdapter {
	private List<P2pRecordResult> records;
	private Context context;
	/**
	 * Compared against "current" and "history" with equals, so it must be non-null. Any other
	 * value leaves both layouts as inflated.
	 */
	private String mode;
	/**
	 * Public and read on every bind, so set it before the list binds. 2 picks the alternate
	 * formulas and any other value picks the defaults.
	 */
	public int investType;

	public P2pRecordAdapter(Context context, List<P2pRecordResult> records, String mode) {
		this.context = context;
		this.records = records;
		this.mode = mode;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
		// Inflated with no parent, so the root element's own layout attributes are not applied and
		// the RecyclerView supplies default params.
		View itemView = View.inflate(context,
				R.layout.item_investrecord_p2p, null);
		RecordViewHolder viewHolder = new RecordViewHolder(itemView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
		RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
		P2pRecordResult record = records.get(position);
		recordViewHolder.loanTitle.setText(record.getLoanTitle());
		recordViewHolder.investAmount.setText(StringUtils.formatThousands(record
				.getInvestAmt()));
		recordViewHolder.investDays.setText(record.getInvestDays());
		// When the unit is null the unit view is left untouched and keeps whatever the recycled
		// row showed.
		if (record.getInvestDaysUnit() != null) {
			
			String investDayUnit = record.getInvestDaysUnit();
			// English or Chinese unit words are accepted. Text naming neither day nor month is
			// shown as years.
			if(investDayUnit.contains("DAY")||investDayUnit.contains("天")){
				
				recordViewHolder.investDaysUnit.setText("天");
			}else if(investDayUnit.contains("MONTH")||investDayUnit.contains("月")){
				
				recordViewHolder.investDaysUnit.setText("个月");
			}else{
				
				recordViewHolder.investDaysUnit.setText("年");
			}
		}
		String investStatus;
		// 如果转让了则状态为已转让,如果预提前还款了,那么状态为已提前还款
		if (record.isTransferd()) {
			investStatus = "transfer";
		} else if(record.getPreRepayed()){
			
			investStatus = "prerepayed";
		} else {
			// The mapped key must be non-null, because switch on a null String throws.
			investStatus = LoanStatus.convert2RecordStatus(record
					.getLoanStatus());
		}
		// Each key sets the status text and chooses a date. Bid and cancel show the submit date,
		// repay and finish the due date, transfer the end date, and prepayment the penalty date.
		// Unknown keys show the raw invest status with the submit date.
		switch (investStatus) {
		case "bid":
			recordViewHolder.statusText.setText(R.string.bidding);
			recordViewHolder.dateLabel.setText(R.string.investdate);
			recordViewHolder.dateText.setText(record.getSubmitDate());
			break;
		case "repay":
			recordViewHolder.statusText.setText(R.string.repaying);
			recordViewHolder.dateLabel.setText(R.string.expiredate);
			recordViewHolder.dateText.setText(record.getDueDate());
			break;
		case "finish":
			recordViewHolder.statusText.setText(R.string.repaid);
			recordViewHolder.dateLabel.setText(R.string.expiredate);
			recordViewHolder.dateText.setText(record.getDueDate());
			break;
		case "cancel":
			recordViewHolder.statusText.setText(R.string.canceled);
			recordViewHolder.dateLabel.setText(R.string.investdate);
			recordViewHolder.dateText.setText(record.getSubmitDate());
			break;
		case "transfer":
			recordViewHolder.statusText.setText(R.string.transfered);
			recordViewHolder.dateLabel.setText(R.string.endDate);
			recordViewHolder.dateText.setText(record.getEndDate());
			break;
		case "prerepayed":
			recordViewHolder.statusText.setText(R.string.prerepayed);
			recordViewHolder.dateLabel.setText(R.string.prerepayeddate);
			recordViewHolder.dateText.setText(record.getPrePenaltyDate());
			break;
		default:
			recordViewHolder.statusText.setText(record.getInvestStatus());
			recordViewHolder.dateLabel.setText(R.string.investdate);
			recordViewHolder.dateText.setText(record.getSubmitDate());
			break;
		}
		// In current mode only the left layout shows, with status in the orange colour and figures
		// for money still to come.
		if (mode.equals("current")) {
			recordViewHolder.leftLayout.setVisibility(View.VISIBLE);
			recordViewHolder.rightLayout.setVisibility(View.GONE);
			recordViewHolder.statusText.setTextColor(context.getResources().getColor(
					R.color.color_finance_fillinfo_orange));
			// A null or empty received value counts as 0. Any other text goes to Double.valueOf,
			// which throws if it is not numeric.
			String receivedStr = record.getAlreadyReceived();
			// 已收本息
			double received = StringUtils.isEmptyOrNull(receivedStr) ? 0
					: Double.valueOf(receivedStr);
			double overDueFee=record.getOverDueFee();//逾期费
			recordViewHolder.receivedText.setText(String.format("%.2f",received));
			// 计算得到预计盈利
			if (!StringUtils.isEmptyOrNull(record.getExpectedRevenue())) {
				//公式:预期收益-已收本息+逾期罚息
				if (investType==2) {
					
					// received and the overdue fee are both doubles. Example:
					// expected 120, received 100, overdue fee 5 gives 120 - (100 - 5) = 25.00.
					Double earn=Double.valueOf(record.getExpectedRevenue())-(received-overDueFee);
					recordViewHolder.expectedEarn.setText(String.format("%.2f", earn));
				}else {

					// Default formula, done in BigDecimal from the raw strings: expected revenue
					// plus total JX minus received, with empty or null strings taken as zero.
					// Example: expected 120, JX 10, received 100 gives 30.00.
					BigDecimal bigb=new BigDecimal(StringUtils.isEmptyOrNull(record.getExpectedRevenue())?"0":record.getExpectedRevenue());
					BigDecimal bigz=new BigDecimal(StringUtils.isEmptyOrNull(record.getTotalJX())?"0":record.getTotalJX());
					BigDecimal bigh=new BigDecimal(StringUtils.isEmptyOrNull(record.getAlreadyReceived())?"0":record.getAlreadyReceived());

					Double earn =bigb.add(bigz).subtract(bigh).doubleValue();
					recordViewHolder.expectedEarn.setText(String.format("%.2f", earn));
				}
			} else {
				// With no expected revenue the earning text is cleared, so a recycled row does not
				// keep an earlier figure.
				recordViewHolder.expectedEarn.setText("");
			}
			// Labels are set on each bind because the same view can be reused between modes.
			recordViewHolder.receivedLabel.setText(R.string.already_received);
			recordViewHolder.earnTip.setText(R.string.waitEarning);
			recordViewHolder.expectedEarn.setVisibility(View.VISIBLE);
			recordViewHolder.earnTip.setVisibility(View.VISIBLE);
		} else if (mode.equals("history")) {
			recordViewHolder.leftLayout.setVisibility(View.GONE);
			recordViewHolder.rightLayout.setVisibility(View.VISIBLE);
			recordViewHolder.investAmountCopy.setText(StringUtils.formatThousands(record
					.getInvestAmt()));
			recordViewHolder.profitLabel.setText(R.string.actual_profits2);
			recordViewHolder.statusText.setTextColor(context.getResources().getColor(
					R.color.color_finance_fillinfo_darkblack9));
			// INVISIBLE keeps the space these views take. The bid check after both modes then sets
			// expectedEarn's final visibility.
			recordViewHolder.expectedEarn.setVisibility(View.INVISIBLE);
			recordViewHolder.earnTip.setVisibility(View.INVISIBLE);
			
			// When investType is 2 the total depends on how the investment ended, chosen in the
			// same order as the status: transfer, then prepayment, then neither.
			if (investType == 2) {
				//已转让的算法
				if (record.isTransferd()) {

					// Transferred: received plus transfer total minus transfer fee, e.g. 50 + 1000
					// - 5 = 1045.00. Null or empty parts count as zero.
					BigDecimal bigHuan=new BigDecimal(StringUtils.isEmptyOrNull(record.getAlreadyReceived())?"0":record.getAlreadyReceived());
					BigDecimal bigTran=new BigDecimal(StringUtils.isEmptyOrNull(record.getTransferTotal())?"0":record.getTransferTotal());
					BigDecimal bigTranJi=new BigDecimal(StringUtils.isEmptyOrNull(record.getTransferFee())?"0":record.getTransferFee());
					BigDecimal bigSum=bigHuan.add(bigTran).subtract(bigTranJi);
					recordViewHolder.receivedTotal.setText(String.format("%.2f", Double.valueOf(bigSum.toString())));
				}//提前还款
				else if(record.getPreRepayed()){
					// Prepaid: prepayment interest plus prepayment penalty fee, e.g. 12.5 + 3 =
					// 15.50.
					BigDecimal bigLe=new BigDecimal(StringUtils.isEmptyOrNull(record.getPreInterest())?"0":record.getPreInterest());
					BigDecimal bigRu=new BigDecimal(StringUtils.isEmptyOrNull(record.getPrePenaltyFee())?"0":record.getPrePenaltyFee());
					BigDecimal bigSum=bigLe.add(bigRu);
					recordViewHolder.receivedTotal.setText(String.format("%.2f", Double.valueOf(bigSum.toString())));
				}else{
					// Neither transferred nor prepaid: the received amount is shown as is, with
					// null or empty taken as 0.
					String tranReceived = record.getAlreadyReceived();
					double tranSum = StringUtils.isEmptyOrNull(tranReceived) ? 0 : Double
							.valueOf(tranReceived);
					recordViewHolder.receivedTotal.setText(String.format("%.2f", tranSum));
					
				}
				
			}else{
				// For any other investType the total is the received amount alone, whether or not
				// the record was transferred or prepaid.
				String transferReceived = record.getAlreadyReceived();
				double toamount = StringUtils.isEmptyOrNull(transferReceived) ? 0 : Double
						.valueOf(transferReceived);
				recordViewHolder.receivedTotal.setText(String.format("%.2f", toamount));
			}
		}
		
		// Runs after both mode branches and in every mode. Bid rows hide the earning and show the
		// bid tag, and all other rows show the earning and hide the tag.
		if (investStatus.equals("bid")) {
			
			//显示已投，标签，隐藏预期收益
			recordViewHolder.expectedEarn.setVisibility(View.GONE);
			recordViewHolder.bidTag.setVisibility(View.VISIBLE);
		}else{
			//显示预期收益，隐藏已投标签
			recordViewHolder.expectedEarn.setVisibility(View.VISIBLE);
			recordViewHolder.bidTag.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCountHF() {
		return records.size();
	}

	/**
	 * Looks up every view once, so binding works only through these cached references.
	 */
	class RecordViewHolder extends RecyclerView.ViewHolder {
		TextView loanTitle;
		TextView investAmount;
		TextView investDays;
		TextView investDaysUnit;
		TextView statusText;
		TextView receivedText;
		TextView dateLabel;
		TextView dateText;
		TextView expectedEarn;
		TextView receivedLabel;
		TextView profitLabel;
		TextView earnTip;
		TextView investAmountCopy; // 已投资金额
		TextView receivedTotal;
		LinearLayout leftLayout;
		LinearLayout rightLayout;
		TextView bidTag;

		public RecordViewHolder(View itemView) {
			super(itemView);
			loanTitle = (TextView) itemView.findViewById(R.id.tv_issue);
			investAmount = (TextView) itemView.findViewById(R.id.tv_bidded);
			investAmountCopy = (TextView) itemView.findViewById(R.id.tv_bidded2);
			investDays = (TextView) itemView.findViewById(R.id.tv_deadline);
			investDaysUnit = (TextView) itemView.findViewById(R.id.tv_deadline_unit);
			statusText = (TextView) itemView.findViewById(R.id.tv_status);
			receivedText = (TextView) itemView.findViewById(R.id.tv_received);
			receivedTotal = (TextView) itemView.findViewById(R.id.tv_received2);
			dateLabel = (TextView) itemView.findViewById(R.id.tv_date_tab);
			dateText = (TextView) itemView.findViewById(R.id.tv_the_date);
			expectedEarn = (TextView) itemView.findViewById(R.id.tv_prospectiveearn);
			receivedLabel = (TextView) itemView.findViewById(R.id.tv_received_text);
			profitLabel = (TextView) itemView.findViewById(R.id.tv_received_text2);
			earnTip = (TextView) itemView.findViewById(R.id.tv_earn_tip);
			bidTag=(TextView)itemView.findViewById(R.id.tv_mj);
			leftLayout=(LinearLayout)itemView.findViewById(R.id.rl_left);
			rightLayout=(LinearLayout)itemView.findViewById(R.id.ll_right);
		}
	}
}
