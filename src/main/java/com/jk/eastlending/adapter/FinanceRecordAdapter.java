/*
 * Lists the user's own finance subscriptions in a header/footer RecyclerView adapter, one card per
 * record. Each card shows status, rate, term, invested amount and a progress bar whose percentage
 * label slides along beneath it. Tapping a card calls openDetail, which starts an activity for
 * result using FinanceRecordTabFragment's request code, so the hosting screen gets the result
 * back.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.invest.FinanceInvestActivity;
import com.jk.eastlending.act.invest.FinanceSubscribe1Activity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.model.resultdata.FinanceDetailResult;
import com.jk.eastlending.model.resultdata.FinanceRecordResult;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.fra.invester.FinanceRecordTabFragment;

import java.text.DecimalFormat;
import java.util.List;

public class FinanceRecordAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {
    private BaseActivity activity;
    private List<FinanceRecordResult> records;

    public FinanceRecordAdapter(Context context, List<FinanceRecordResult> records) {
        // The Context is cast to BaseActivity, so constructing the adapter with any other Context
        // throws ClassCastException.
        this.activity = (BaseActivity) context;
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_financerecord, null);
        FinanceRecordViewHolder viewHolder = new FinanceRecordViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder viewHolder, final int position) {
        final FinanceRecordViewHolder holder = (FinanceRecordViewHolder) viewHolder;
        // The position is fixed when the view is bound. Item clicks pass true, so they always open
        // the product detail screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(position, true);
            }
        });

        // The empty listener still makes the button clickable, so taps on it are consumed there
        // and do not trigger the card's detail click.
        holder.investButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        FinanceRecordResult result = records.get(position);
        String statusId = result.getStatusId();
        // Only OPENED gets the orange highlight. FINISHED and STOP have their own labels, and
        // every other status is shown as settled.
        switch (statusId) {
            // 开始
            case "OPENED":
                holder.investStatusText.setText(R.string.alterSubscribe2);
                holder.investStatusText.setTextColor(activity.getResources().getColor(R.color.color_finance_fillinfo_orange));
                break;

            // 完成
            case "FINISHED":
                holder.investStatusText.setText(R.string.finished);
                holder.investStatusText.setTextColor(activity.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
                break;

            // 停止
            case "STOP":
                holder.investStatusText.setText(R.string.pauseSubscribe2);
                holder.investStatusText.setTextColor(activity.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
                break;
            default:
                holder.investStatusText.setText(R.string.settled);
                holder.investStatusText.setTextColor(activity.getResources().getColor(R.color.color_finance_fillinfo_darkblack9));
                break;

        }
        holder.issueText.setText(result.getProductTitle());

        // %.2f needs a floating-point rate; 8.5 becomes "8.50%".
        holder.rateText.setText(String.format("%.2f%%", result.getRate()));

        holder.deadlineText.setText(result.getDueTime());
        // 设置期限单位
        if (result.getDueTimeType() != null) {
            String timeTypeStr = result.getDueTimeType();
            if (timeTypeStr.contains("DAY") || timeTypeStr.contains("天"))
                holder.deadlineUnitText.setText("(天)");
            else if (timeTypeStr.contains("MONTH") || timeTypeStr.contains("月"))
                holder.deadlineUnitText.setText("(月)");
            else
                holder.deadlineUnitText.setText("(年)");
        }

        // "#0.##" drops trailing zeros. 125000 becomes 12.5 (万) and 2500 becomes 2500 (元); either
        // result is then passed through StringUtils.formatThousands.
        DecimalFormat formatBidded = new DecimalFormat("#0.##");
        double amount = Double.parseDouble(result.getAmount());
        if (amount >= 10000.0) {   // 万
            holder.biddedText.setText(StringUtils.formatThousands(formatBidded.format(amount / 10000.0)));
            holder.biddedUnitText.setText("(万)");
        } else {
            holder.biddedText.setText(StringUtils.formatThousands(formatBidded.format(amount)));
            holder.biddedUnitText.setText("(元)");
        }

        // 计算进度
        double subscriptionAmount = Double.parseDouble(result.getSubscriptionAmount());
        double raiseAmount = Double.parseDouble(result.getRaiseAmount());

        // Capped at 100 by the min. For example, 45000 of 60000 gives 75, and a raise of 0 gives
        // NaN, which casts to 0.
        int val = (int) (Math.min(subscriptionAmount, raiseAmount) / raiseAmount * 100);


        holder.progressBar.setProgress(val);
        holder.progressText.setText(String.format("%d%%", val));
        positionProgressText(holder.progressText, val);
    }

    /**
     * Centres the label under the bar's fill point, measured against the full screen width, and
     * keeps it inside a 2dp margin at each edge.
     */
    private void positionProgressText(View progressText, int val) {
        // Measures with UNSPECIFIED specs because the label may not be laid out yet; this gives
        // its natural text width.
        progressText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int margin = CommonUtils.dpToPx(activity, 2);
        int leftM = progressText.getMeasuredWidth();
        int screenW = CommonUtils.getScreenWidth(AppState.appContext);
        // For val 60, a 1080 px screen and a 100 px label: 60 × 1080 / 100 − 50 = 598.
        int offset = val * screenW / 100 - leftM / 2;
        offset = Math.min(offset, screenW - leftM - margin);
        // The left margin is applied last, so on a very narrow screen it wins over the right-edge
        // limit.
        offset = Math.max(offset, margin);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) progressText.getLayoutParams();
        lp.leftMargin = offset;
        progressText.setLayoutParams(lp);
    }

    /**
     * The subscribe-edit screen opens only when the caller passes false and the status is OPENED.
     * Every other case opens the product detail screen with just the product id.
     */
    public void openDetail(int position, boolean isTouchItem) {
        FinanceRecordResult result = records.get(position);
        String statusId = result.getStatusId();
        if (!isTouchItem && statusId.equals("OPENED")) {
            Intent intent = new Intent(activity, FinanceSubscribe1Activity.class);
            intent.putExtra("isModify", true);
            // The edit screen receives a detail object holding only the id and the amount limits
            // and totals copied from the record; all other fields stay unset.
            FinanceDetailResult detail = new FinanceDetailResult();
            detail.setProductId(result.getProductId());
            detail.setMinAmount(result.getMinAmount());
            detail.setMaxAmount(result.getMaxAmount());
            detail.setSubscriptionAmount(result.getSubscriptionAmount());
            detail.setRaiseAmount(result.getRaiseAmount());
            intent.putExtra("loanDetail", detail);
            activity.startActivityForResult(intent, FinanceRecordTabFragment.REQUEST_CODE_DETAIL);
        } else {
            Intent intent = new Intent(activity, FinanceInvestActivity.class);
            intent.putExtra("loanId", result.getProductId());
            activity.startActivityForResult(intent, FinanceRecordTabFragment.REQUEST_CODE_DETAIL);
        }
    }

    @Override
    public int getItemCountHF() {
        return records.size();
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter. Its own
     * itemView field points to the same view passed to the superclass.
     */
    class FinanceRecordViewHolder extends RecyclerView.ViewHolder {
        TextView issueText;
        RelativeLayout investButtonLayout;
        TextView investStatusText;
        TextView rateText;
        TextView deadlineText;
        TextView deadlineUnitText;
        TextView biddedText;
        TextView biddedUnitText;
        TextView progressText;
        ProgressBar progressBar;
        View itemView;

        public FinanceRecordViewHolder(View v) {
            super(v);
            this.itemView = v;
            issueText = (TextView) v.findViewById(R.id.tv_issue);
            investButtonLayout = (RelativeLayout) v.findViewById(R.id.rl_grab_mark);
            investStatusText = (TextView) v.findViewById(R.id.tv_investitem_text);
            rateText = (TextView) v.findViewById(R.id.tv_interestrate);
            deadlineText = (TextView) v.findViewById(R.id.tv_deadline);
            deadlineUnitText = (TextView) v.findViewById(R.id.tv_deadline_unit);
            biddedText = (TextView) v.findViewById(R.id.tv_bidded);
            biddedUnitText = (TextView) v.findViewById(R.id.tv_bidded_unit);
            progressBar = (ProgressBar) v.findViewById(R.id.p_schedule);
            progressText = (TextView) v.findViewById(R.id.tv_progress_text);
        }
    }
}
