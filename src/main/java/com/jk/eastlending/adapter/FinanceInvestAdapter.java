/*
 * Shows finance products as cards in a header/footer RecyclerView adapter and lets the user set or
 * clear a start reminder for products that have not opened yet. The static bindItem does all the
 * binding, so other adapters can reuse it by passing their own adapter and a high-finance flag. It
 * picks the button style from the product status, then formats rate, term, amounts and progress.
 * Reminders are database records keyed by product id: NotifyClickListener adds or removes the
 * record and calls setReminder, which schedules or cancels an AlarmManager broadcast to
 * AlarmReceiver whose request code is the record's id.
 */
package com.jk.eastlending.adapter;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.db.DatabaseManager;
import com.jk.eastlending.db.Remind;
import com.jk.eastlending.db.RemindRepository;
import com.jk.eastlending.base.TextToast;
import com.jk.eastlending.model.resultdata.FinanceListResult;
import com.jk.eastlending.receiver.AlarmReceiver;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.SignUtil;
import com.jk.eastlending.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

public class FinanceInvestAdapter extends com.missmess.swipeloadview.recyclerview.HFAdapter {
    private Context context;
    private List<FinanceListResult> records;
    private AlarmManager alarmManager;
    private RemindRepository remindRepository;

    public FinanceInvestAdapter(Context context, List<FinanceListResult> records, @Nullable RemindRepository remindRepository) {
        this.context = context;
        this.records = records;
        this.remindRepository = remindRepository;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_financeinvest, null);
        FinanceInvestViewHolder viewHolder = new FinanceInvestViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder viewHolder, int position) {
        FinanceInvestViewHolder holder = (FinanceInvestViewHolder) viewHolder;
        FinanceListResult result = records.get(position);
        // This adapter passes false, so its cards never get the high-finance tag.
        bindItem(context, result, holder, position, this, false);
    }

    public static void bindItem(final Context context, final FinanceListResult result, final FinanceInvestViewHolder holder, final int position, final RecyclerView.Adapter adapter, boolean isHighFinance) {
        String statusId = result.getStatusId();
        String curLoanId = result.getProductId();

        // The listener is attached before the switch because setOnClickListener makes the view
        // clickable. The switch then sets clickability per status, so only INITIATED cards end up
        // clickable.
        holder.grabButton.setOnClickListener(new NotifyClickListener(position, holder.grabButtonText, result, context, adapter));

        switch (statusId) {
            // 即将开始
            case "INITIATED":
                // A record of type 1 for this product means a reminder is active. Re-arming it on
                // every bind does not stack alarms, because setReminder builds the same
                // PendingIntent (same request code and target) with FLAG_UPDATE_CURRENT, and
                // AlarmManager replaces an alarm set with an equal PendingIntent.
                Remind remind = DatabaseManager.getRepository().findByContent(curLoanId);
                if (remind != null && remind.getType() == 1) {
                    setReminder(context, result, true, position);
                    holder.grabButtonText.setText(R.string.cancel_notification);
                } else {
                    holder.grabButtonText.setText(R.string.add_notification);
                }
                holder.grabButton.setBackgroundResource(R.drawable.btn_stroke_red);
                holder.grabButtonText.setTextColor(context.getResources().getColor(R.color.color_finance_fillinfo_orange));
                holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_line_blue));
                holder.openTimeLayout.setVisibility(View.VISIBLE);
                holder.loanAmountLayout.setVisibility(View.GONE);
                holder.grabButton.setClickable(true);
                break;

            // 即将公开
            case "SOON":
                holder.grabButton.setBackgroundResource(R.drawable.btn_fill_red);
                holder.grabButtonText.setText(R.string.openbid_soon);
                holder.grabButtonText.setTextColor(context.getResources().getColor(R.color.color_text_white));
                holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_line_blue));
                holder.openTimeLayout.setVisibility(View.GONE);
                holder.loanAmountLayout.setVisibility(View.VISIBLE);
                holder.grabButton.setClickable(false);
                break;

            // 开始
            case "OPENED":
                holder.grabButton.setBackgroundResource(R.drawable.btn_fill_red);
                holder.grabButtonText.setText(R.string.grab_mark);
                holder.grabButtonText.setTextColor(context.getResources().getColor(R.color.color_text_white));
                holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_line_blue));
                holder.openTimeLayout.setVisibility(View.GONE);
                holder.loanAmountLayout.setVisibility(View.VISIBLE);
                holder.grabButton.setClickable(false);
                break;

            // 完成
            case "FINISHED":
                // 停止
            case "STOP":
            // FINISHED, STOP and any unrecognised status all get the grey finished style with a
            // non-clickable button.
            default:
                holder.grabButton.setBackgroundResource(R.drawable.btn_fill_gray);
                holder.grabButtonText.setText(R.string.finished);
                holder.grabButtonText.setTextColor(context.getResources().getColor(R.color.color_text_white));
                holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_line_gray));
                holder.openTimeLayout.setVisibility(View.GONE);
                holder.loanAmountLayout.setVisibility(View.VISIBLE);
                holder.grabButton.setClickable(false);
                break;
        }

        holder.titleText.setText(result.getProductTitle());

        // Always two decimals: a rate of 12 shows as "12.00" and 8.5 as "8.50".
        DecimalFormat formatInterestRate = new DecimalFormat("#0.00");
        holder.rateText.setText(formatInterestRate.format(result.getRate()));


        holder.deadlineText.setText(result.getDueTime());
        {// 设置期限单位
            // DAY or 天 is checked before MONTH or 月, and any other type text is shown as years.
            // When the type is null, the unit view keeps whatever text it already had.
            if (result.getDueTimeType() != null) {
                String timeTypeStr = result.getDueTimeType();
                if (timeTypeStr.contains("DAY") || timeTypeStr.contains("天"))
                    holder.deadlineUnitText.setText("(天)");
                else if (timeTypeStr.contains("MONTH") || timeTypeStr.contains("月"))
                    holder.deadlineUnitText.setText("(月)");
                else
                    holder.deadlineUnitText.setText("(年)");
            }
        }

        {// 投资额度
            // The minimum must be a whole-number string, because Integer.parseInt throws
            // NumberFormatException on decimals or null. Integer division truncates, so 25000
            // shows "2" (万) and 9999 shows "9999" (元).
            int minAmount = Integer.parseInt(result.getMinAmount());
            if (minAmount >= 10000) {
                holder.startAmountText.setText(String.format("%d", minAmount / 10000));
                holder.startAmountUnitText.setText("(万)");
            } else {
                holder.startAmountText.setText(String.format("%d", minAmount));
                holder.startAmountUnitText.setText("(元)");
            }
        }


        {// 筹集金额
            // Same whole-number rule as the minimum. The unit text here ends with a colon because
            // it precedes the amount label in this layout.
            int raiseAmount = Integer.parseInt(result.getRaiseAmount());
            if (raiseAmount >= 10000) {
                holder.loanAmountText.setText(String.format("%d", raiseAmount / 10000));
                holder.loanAmountUnitText.setText("(万)：");
            } else {
                holder.loanAmountText.setText(String.format("%d", raiseAmount));
                holder.loanAmountUnitText.setText("(元)：");
            }
        }

        holder.openTimeText.setText(result.getStartDate());

        int val;
        {// 计算进度
            double subscriptionAmount = Double.parseDouble(result.getSubscriptionAmount());
            double raiseAmount = Double.parseDouble(result.getRaiseAmount());
            // The subscription is capped at the raise target, so progress never exceeds 100. For
            // example, 30000 of 50000 gives 0.6 × 100 = 60, shown as "60%". A raise of "0" yields
            // NaN, which the int cast turns into 0.
            val = (int) (Math.min(subscriptionAmount, raiseAmount) / raiseAmount * 100);
            holder.progressText.setText(String.format("%d%%", val));
        }

        holder.progressBar.setProgress(val);
        // The shared helper from P2pListAdapter moves the percentage label to match the progress
        // value.
        P2pListAdapter.alignToPosition(context, holder.progressText, val);

        // 标签区
        holder.tagsLayout.removeAllViews();
        // The tag row was emptied just above because holders are recycled; without that, tags from
        // earlier binds would pile up.
        if (isHighFinance) {
            TextView tab = SignUtil.createSignView(context, 0);
            tab.setText(R.string.high_finance);
            holder.tagsLayout.addView(tab);
        }
    }

    @Override
    public int getItemCountHF() {
        return records.size();
    }

    /**
     * Caches the card's child views once per inflated item. The fields are package-private so the
     * static bindItem can set them directly.
     */
    public static class FinanceInvestViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView rateText;
        TextView deadlineText;
        TextView deadlineUnitText;
        TextView loanAmountText;
        TextView loanAmountUnitText;
        RelativeLayout grabButton;
        TextView grabButtonText;
        TextView progressText;
        ProgressBar progressBar;
        TextView startAmountText;
        TextView startAmountUnitText;
        LinearLayout tagsLayout;
        View openTimeLayout;
        TextView openTimeText;
        View loanAmountLayout;

        public FinanceInvestViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_issue);
            rateText = (TextView) view.findViewById(R.id.tv_yearchangerate);
            deadlineText = (TextView) view.findViewById(R.id.tv_deadline);
            deadlineUnitText = (TextView) view.findViewById(R.id.tv_deadline_unit);
            loanAmountText = (TextView) view.findViewById(R.id.tv_loanmoney);
            loanAmountUnitText = (TextView) view.findViewById(R.id.tv_loanmoney_unit);
            grabButton = (RelativeLayout) view.findViewById(R.id.rl_grab_mark);
            grabButtonText = (TextView) view.findViewById(R.id.tv_investitem_text);
            progressText = (TextView) view.findViewById(R.id.tv_progress_text);
            progressBar = (ProgressBar) view.findViewById(R.id.p_schedule);
            startAmountText = (TextView) view.findViewById(R.id.tv_startmoney);
            startAmountUnitText = (TextView) view.findViewById(R.id.tv_startmoney_unit);
            tagsLayout = (LinearLayout) view.findViewById(R.id.ll_tags);
            openTimeLayout = view.findViewById(R.id.ll_opentime);
            openTimeText = (TextView) view.findViewById(R.id.tv_opentime);
            loanAmountLayout = view.findViewById(R.id.ll_loanmoney);
        }
    }

    /**
     * A reminder record for the product must already exist, because its id becomes the
     * PendingIntent request code. The alarm uses the elapsed-realtime clock in milliseconds, aimed
     * at leftTime plus currentTime minus 30000, which fires 30 seconds before the computed open
     * time.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setReminder(Context context, FinanceListResult result, boolean enable, int pos) {
        LogUtils.logError("setReminder", "pos ==== " + pos);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final String productId = result.getProductId();
        final Remind remind = DatabaseManager.getRepository().findByContent(productId);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("loanId", result.getProductId());

        // Cancelling only works if it rebuilds this same PendingIntent: same request code (the
        // record id) and the same AlarmReceiver target. The loanId extra plays no part in that
        // match.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(
                context,
                remind.getId().intValue(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (enable) {
            long targetTime = Long.valueOf(result.getLeftTime()) + result.getCurrentTime();
            final long remindBefore = 30000L;
            // Before API 19, set fires at the exact time. From KitKat on, set may be deferred, so
            // setExact is used instead. @TargetApi keeps lint quiet about the call.
            if (Build.VERSION.SDK_INT < 19) {
                alarmManager.set(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        targetTime - remindBefore,
                        alarmIntent);
            } else {
                alarmManager.setExact(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        targetTime - remindBefore,
                        alarmIntent);

            }
        } else {
            alarmManager.cancel(alarmIntent);
        }
    }

    /**
     * Captures the position, button label and product at bind time. A rebind creates a fresh
     * listener with current values.
     */
    private static class NotifyClickListener implements View.OnClickListener {
        private FinanceListResult result;
        private Context context;
        private RecyclerView.Adapter adapter;
        private int position;
        private TextView statusText;

        public NotifyClickListener(int position, TextView statusText, FinanceListResult result, Context context, RecyclerView.Adapter adapter) {
            this.position = position;
            this.statusText = statusText;
            this.result = result;
            this.context = context;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            final String productId = result.getProductId();
            final Remind remind = DatabaseManager.getRepository().findByContent(productId);
            // This branch decides between cancelling and adding using the same type-1 record test
            // that bindItem uses.
            if (remind != null && remind.getType() == 1) {
                // Cancel the alarm before deleting the record, because setReminder reads the
                // record's id to rebuild the matching PendingIntent.
                setReminder(context, result, false, position);

                // 删除提醒
                DatabaseManager.getRepository().removeRemind(productId);
                statusText.setText(R.string.add_notification);
                adapter.notifyItemChanged(position);
                TextToast.create(context).showTextRes(R.string.tip_notificate_remove);
            } else {
                // 添加提醒
                DatabaseManager.getRepository().addRemind(productId);
                // The record is added first so setReminder can find its id for the request code.
                setReminder(context, result, true, position);
                statusText.setText(R.string.cancel_notification);
                // 提示时间
                final int remindBefore = 30000;
                String remindText = String.format(context.getString(R.string.tip_notificate_add), StringUtils.formatDuration(remindBefore));
                // Rebinding re-reads the database in bindItem, which keeps the button text
                // consistent with the stored record.
                adapter.notifyItemChanged(position);
                TextToast.create(context).showText(remindText);
            }
        }
    }
}
