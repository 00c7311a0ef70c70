/*
 * Renders loan listing rows and manages "notify me when it opens" reminders for scheduled loans.
 * The adapter itself is a single-type list over P2pListResult, but most of the work sits in the
 * static bindItem. InvestListAdapter also calls bindItem with itself as the adapter, so some
 * colour choices check which adapter class is passed. bindItem switches on the status id to show
 * or hide row sections, then fills the amounts, rate, term, open time and up to four tag chips.
 * Reminder state lives in the Remind repository, keyed by loan id. ReminderClickListener toggles
 * that record and calls setReminder, which schedules or cancels an AlarmManager broadcast to
 * AlarmReceiver.
 */
package com.jk.eastlending.adapter;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.TextToast;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.db.DatabaseManager;
import com.jk.eastlending.db.Remind;
import com.jk.eastlending.model.resultdata.P2pListResult;
import com.jk.eastlending.model.resultdata.P2pSign;
import com.jk.eastlending.receiver.AlarmReceiver;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.SignUtil;
import com.jk.eastlending.util.StringUtils;
import com.missmess.swipeloadview.recyclerview.HFAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 标的列表
 */
public class P2pListAdapter extends HFAdapter {


    // 布局模式
    public int layoutMode = 0;

    private Context context;
    private List<P2pListResult> items;

    /**
     * When this adapter is the one passed to bindItem, layoutMode 1 colours finished rows invopen
     * and any other value gives invopenhf.
     */
    public P2pListAdapter(Context context, List<P2pListResult> items, int mode) {
        this.context = context;
        this.items = items;
        this.layoutMode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_p2pinvest, parent, false);
        P2pViewHolder holder = new P2pViewHolder(contentView);
        return holder;
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        P2pViewHolder p2pHolder = (P2pViewHolder) holder;
        P2pListResult data = items.get(position);
        bindItem(context, data, p2pHolder, position, this);
    }

    @Override
    public int getItemCountHF() {
        // Unlike InvestListAdapter there is no placeholder row, so an empty list shows nothing.
        return items.size();
    }

    /**
     * Static so InvestListAdapter can reuse it. position and adapter go into the reminder
     * listener, which uses them to refresh this row. statusId must be non-null, because a string
     * switch throws NullPointerException on null. The amount strings must also parse as numbers.
     */
    public static void bindItem(Context context, P2pListResult data, P2pViewHolder p2pHolder, int position, RecyclerView.Adapter adapter) {
        String statusId = data.getStatusId();
        String loanId = data.getLoanId();
        // Width in pixels of the progress track: screen width minus main_little_margin on each
        // side. It is used to place ringView along the bar.
        int screenwidth = CommonUtils.getScreenSize(context)[0] - context.getResources().getDimensionPixelOffset(R.dimen.main_little_margin) * 2;
        int textColor = R.color.invclose;
        switch (statusId) {
            case "SOON":
                p2pHolder.noticeButton.setVisibility(View.VISIBLE);
                p2pHolder.openTimeText.setVisibility(View.VISIBLE);
                p2pHolder.progressLayout.setVisibility(View.GONE);
                p2pHolder.immBuyLayout.setVisibility(View.GONE);
                p2pHolder.divideLayout.setVisibility(View.GONE);
                p2pHolder.noticeButton.setText(R.string.openbid_soon);
                // Holders are recycled, so the drawables and any listener left by an earlier
                // SCHEDULED binding are cleared here.
                p2pHolder.noticeButton.setCompoundDrawables(null, null, null, null);
                p2pHolder.noticeButton.setOnClickListener(null);
                p2pHolder.soldOutText.setVisibility(View.GONE);
                textColor = R.color.invclose;
                break;
            case "SCHEDULED":
                // A Remind with type 1 counts as an active reminder; ReminderClickListener uses
                // the same test.
                Remind remind = DatabaseManager.getRepository().findByContent(loanId);
                if (remind != null && remind.getType() == 1) {
                    // Rebinding re-schedules the alarm with the same request code and intent.
                    // AlarmManager replaces an alarm for the same PendingIntent, so repeated binds
                    // do not stack alarms.
                    setReminder(context, data, true, position);
                    p2pHolder.noticeButton.setText(R.string.cancel_notification);
                    p2pHolder.noticeButton.setBackgroundResource(R.drawable.immbuygray);
                } else {
                    p2pHolder.noticeButton.setText(R.string.add_notification);
                    p2pHolder.noticeButton.setBackgroundResource(R.drawable.immbuybg);
                }
                p2pHolder.noticeButton.setVisibility(View.VISIBLE);
                p2pHolder.openTimeText.setVisibility(View.VISIBLE);
                p2pHolder.progressLayout.setVisibility(View.GONE);
                p2pHolder.immBuyLayout.setVisibility(View.GONE);
                p2pHolder.noticeButton.setOnClickListener(new ReminderClickListener(position, p2pHolder.noticeButton, data, context, adapter));

                // Only items flagged isFirst show the divider section, with its click listener
                // cleared.
                if (data.isFirst) {
                    p2pHolder.divideLayout.setVisibility(View.VISIBLE);
                    p2pHolder.divideLayout.setOnClickListener(null);
                } else {
                    p2pHolder.divideLayout.setVisibility(View.GONE);
                }
                p2pHolder.soldOutText.setVisibility(View.GONE);
                textColor = R.color.invclose;
                break;
            case "OPENED":
                p2pHolder.noticeButton.setVisibility(View.GONE);
                p2pHolder.openTimeText.setVisibility(View.GONE);
                p2pHolder.progressLayout.setVisibility(View.VISIBLE);
                p2pHolder.immBuyLayout.setVisibility(View.VISIBLE);
                p2pHolder.divideLayout.setVisibility(View.GONE);

                Double bidamout = data.getTenderAmount();
                // Remaining amount is total minus tendered. For example, total "100000" and tender
                // 25000.0 gives "剩余金额 75,000.00 元", with separators from the default locale.
                double bidable =  Double.parseDouble(data.getTotalAmount()) - bidamout;
                p2pHolder.bidableText.setText(String.format(Locale.getDefault(), "剩余金额 %,.2f 元", bidable));
                p2pHolder.startMoneyText.setText(String.format(Locale.getDefault(), "%,.2f元起投", Double.parseDouble(data.getMinInvestAmount())));

                // Percent sold is tender times 100 divided by total: 25000 × 100 / 100000 = 25.0.
                // Here totalAmount goes through Integer.valueOf, so it has to be an integer
                // string.
                double progress = Double.valueOf(data.getTenderAmount()) * 100 / Integer.valueOf(data.getTotalAmount());
                p2pHolder.progressBar.setProgress((int) progress);
                Drawable progressDrawable = context.getResources().getDrawable(R.drawable.progress_line_inv_list);
                p2pHolder.progressBar.setProgressDrawable(progressDrawable);
                p2pHolder.ringView.setBackgroundResource(R.drawable.invlist_ring);
                RelativeLayout.LayoutParams ringparams = (RelativeLayout.LayoutParams) p2pHolder.ringView.getLayoutParams();
                // The cast binds to progress before the multiply, so 25.7% on a 1000 px track
                // gives 25 × 1000 / 100 = 250 px.
                ringparams.leftMargin = (int) progress * screenwidth / 100;
                // If fewer than ringwidth pixels remain to the right, the ring moves left by
                // ringwidth to stay on the track. At 98% of 1000 px the margin is 980; if
                // ringwidth were 30, the 20 px left is too small and the margin becomes 950.
                if (screenwidth - (int) progress * screenwidth / 100 < context.getResources().getDimensionPixelOffset(R.dimen.ringwidth)) {
                    ringparams.leftMargin = (int) progress * screenwidth / 100 - context.getResources().getDimensionPixelOffset(R.dimen.ringwidth);
                }
                p2pHolder.ringView.setLayoutParams(ringparams);
                p2pHolder.soldOutText.setVisibility(View.GONE);
                // For an opened loan, colour depends on the calling adapter: InvestListAdapter in
                // mode 1 gives invopen, and its other modes give invopenhf. Any other adapter,
                // this one included, gives invopen.
                if (adapter instanceof InvestListAdapter) {
                    if (((InvestListAdapter) adapter).layoutMode == 1) {
                        textColor = R.color.invopen;
                    } else {
                        textColor = R.color.invopenhf;
                    }
                } else {
                    textColor = R.color.invopen;
                }
                break;
            case "FINISHED":
            case "SETTLED":
            case "CLEARED":
            // Finished, settled, cleared and any unrecognised status all get the sold-out look.
            default:
                p2pHolder.noticeButton.setVisibility(View.GONE);
                p2pHolder.openTimeText.setVisibility(View.GONE);
                p2pHolder.progressLayout.setVisibility(View.VISIBLE);
                p2pHolder.immBuyLayout.setVisibility(View.GONE);
                p2pHolder.divideLayout.setVisibility(View.GONE);

                double total = Double.parseDouble(data.getTotalAmount());
                // Totals of 10000 or more are shown in 万 with no decimals: 150000 becomes "15万",
                // and 8000 becomes "8,000元". The code after the switch leaves this text alone
                // because soldOutText is visible.
                if (total >= 10000) {
                    p2pHolder.bidableText.setText(String.format(Locale.getDefault(), "%,.0f万", total / 10000));

                } else {
                    p2pHolder.bidableText.setText(String.format(Locale.getDefault(), "%,.0f元", total));
                }
                double soProgress = Double.valueOf(data.getTenderAmount()) * 100 / Integer.valueOf(data.getTotalAmount());
                p2pHolder.progressBar.setProgress((int) soProgress);
                Drawable soldProgressDrawable = context.getResources().getDrawable(R.drawable.progress_line_inv_list_soldout);
                p2pHolder.progressBar.setProgressDrawable(soldProgressDrawable);
                p2pHolder.ringView.setBackgroundResource(R.drawable.invlist_ring_soldout);
                RelativeLayout.LayoutParams ringparams3 = (RelativeLayout.LayoutParams) p2pHolder.ringView.getLayoutParams();
                ringparams3.leftMargin = (int) soProgress * screenwidth / 100;
                // Same edge shift as the opened case, but it uses main_tiny_margin as the
                // threshold and shift.
                if (screenwidth - (int) soProgress * screenwidth / 100 < context.getResources().getDimensionPixelOffset(R.dimen.main_tiny_margin)) {
                    ringparams3.leftMargin = (int) soProgress * screenwidth / 100 - context.getResources().getDimensionPixelOffset(R.dimen.main_tiny_margin);
                }
                p2pHolder.ringView.setLayoutParams(ringparams3);
                p2pHolder.soldOutText.setVisibility(View.VISIBLE);

                // For finished rows the check is reversed from the opened case. Only this
                // adapter's own layoutMode picks between invopen and invopenhf, and
                // InvestListAdapter always gets invopen.
                if (adapter instanceof P2pListAdapter) {
                    if (((P2pListAdapter) adapter).layoutMode == 1) {
                        textColor = R.color.invopen;
                    } else {
                        textColor = R.color.invopenhf;
                    }
                } else {
                    textColor = R.color.invopen;
                }
                break;
        }
        // 设置文字颜色
        p2pHolder.yearRateText.setTextColor(context.getResources().getColor(textColor));
        // One colour, chosen by status, is applied to the rate, percent sign, term and unit.
        p2pHolder.percentText.setTextColor(context.getResources().getColor(textColor));
        p2pHolder.deadlineText.setTextColor(context.getResources().getColor(textColor));
        p2pHolder.unitText.setTextColor(context.getResources().getColor(textColor));

        // This runs after the switch for every status. It sets startMoneyText last whatever a
        // branch wrote, and bidableText for every row except sold-out ones.
        Double bidamout = data.getTenderAmount();
        double bidable =  Double.parseDouble(data.getTotalAmount()) - bidamout;
        if (p2pHolder.soldOutText.getVisibility() != View.VISIBLE) {
            p2pHolder.bidableText.setText(String.format(Locale.getDefault(), "剩余金额 %,.2f 元", bidable));
        }
        p2pHolder.startMoneyText.setText(String.format(Locale.getDefault(), "%,.2f元起投", Double.parseDouble(data.getMinInvestAmount())));

        //期号
        p2pHolder.issueText.setText(data.getLoanTitle());
        //年化收益率
        String rate = String.format("%.2f", data.getRate());
        // A non-zero rebate is appended to the rate: rate 8.5 with rebate 1.2 shows "8.50+1.20",
        // and rebate 0 shows "8.50".
        String rebate = data.getRebate() != 0 ? String.format("+%.2f", data.getRebate()) : "";
        p2pHolder.yearRateText.setText(String.format("%s%s", rate, rebate));
        //期限
        String deadLineUnit = "";
        String deadLine = data.getInvestDays();
        // Unit mapping: "DAY" or 天 gives 天, "MONTH" or 月 gives 个月, and any other non-null value
        // gives 年. A null unit leaves it empty.
        if (data.getInvestDaysUnit() != null) {
            String deadLineType = data.getInvestDaysUnit();
            if (deadLineType.contains("DAY") || deadLineType.contains("天")) {
                deadLineUnit = "天";
            } else {
                if (deadLineType.contains("MONTH") || deadLineType.contains("月")) {
                    deadLineUnit = "个月";
                } else {
                    deadLineUnit = "年";
                }
            }
        }
        p2pHolder.deadlineText.setText(String.format("%s", deadLine));
        p2pHolder.unitText.setText(deadLineUnit);
        //开售时间
        p2pHolder.openTimeText.setText(data.getOpenTime());

        List<P2pSign> signList = data.getSigns();
        // Copying means the local tags added below do not change data's own sign list. getSigns
        // must not return null, because the ArrayList copy constructor rejects null.
        List<P2pSign> newSignList = new ArrayList<>(signList);

        //TAG标识
        p2pHolder.tagsLayout.removeAllViews();

        // Each local tag is inserted at index 0, so rookie ends up before auto-bid.
        // SignUtil.sortSigns then sets the final order.
        if (data.isCanAutoBid()) {

            // The colour int becomes an 8-digit lowercase hex string, alpha first, so 0xFF00AA00
            // becomes "#ff00aa00".
            String tagColor = "#" + Integer.toHexString(context.getResources().getColor(R.color.color_tag_green));
            String datsSignName = context.getString(R.string.principal_reinvest);
            P2pSign autoSign = new P2pSign(datsSignName, tagColor);
            newSignList.add(0, autoSign);
        }
        if (data.getRookieLoan()) {//新手标
            String tagColor = "#" + Integer.toHexString(context.getResources().getColor(R.color.color_finance_fillinfo_orange));
            String datsSignName = context.getString(R.string.newman);
            newSignList.add(0, new P2pSign(datsSignName, tagColor));
        }
        newSignList = SignUtil.sortSigns(newSignList);

        if (newSignList.size() != 0) {
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.main_tiny_margin);
            for (int i = 0; i < newSignList.size(); i++) {
                P2pSign signItem = newSignList.get(i);
                // Disabled signs are skipped, yet i still counts them, so createSignView receives
                // the index in the sorted list, not the chip count.
                if (signItem.isEnabled()) {
                    TextView signText = SignUtil.createSignView(context, data.getStatusId(), i);
                    String signName = signItem.getSignName();
                    // Names longer than four characters are cut to four plus "...", so "ABCDEF"
                    // shows as "ABCD...".
                    if (signName.length() > 4) {
                        signName = String.format("%s...", signName.substring(0, 4));
                    }
                    signText.setText(signName);
                    // Once three chips are present, a fourth is added without the right-margin
                    // params and the loop stops, so at most four chips show.
                    if (p2pHolder.tagsLayout.getChildCount() == 3) {
                        p2pHolder.tagsLayout.addView(signText);
                        break;
                    } else {
                        p2pHolder.tagsLayout.addView(signText, tagParams);
                    }
                }
            }
        }
    }

    /**
     * Centres targetView at position percent of the screen width, then clamps it between Padding
     * and the screen width minus the view width minus Padding; Padding is 0 px. On a 1080 px
     * screen with a 100 px view, position 50 gives 540 − 50 = 490. Position 100 gives 1030, which
     * is clamped to 980.
     */
    public static void alignToPosition(Context context, View targetView, int position) {
        targetView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        int Padding = CommonUtils.dpToPx(context, 0);
        int viewWidth = targetView
                .getMeasuredWidth();
        int TotalWidth = CommonUtils.getScreenWidth(AppState.appContext);
        int xlocation = TotalWidth * position
                / 100;

        xlocation = xlocation
                - viewWidth / 2;

        xlocation = Math.min(
                xlocation,
                TotalWidth - viewWidth
                        - Padding
        );
        xlocation = Math.max(xlocation, Padding);

        // The view's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) targetView
                .getLayoutParams();
        mlp.leftMargin = xlocation;
        targetView.setLayoutParams(mlp);
    }

    public static class P2pViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled once per inflated row in the constructor; bindItem only reassigns their content
         * and visibility.
         */
        TextView issueText;
        TextView yearRateText;
        TextView percentText;
        TextView yearRateLabel;
        TextView deadlineText;
        TextView unitText;
        TextView deadlineLabel;
        TextView bidableText;
        TextView startMoneyText;
        LinearLayout tagsLayout;
        TextView openTimeText;
        TextView noticeButton;
        TextView tagText;
        ProgressBar progressBar;
        LinearLayout progressLayout;
        LinearLayout immBuyLayout;
        LinearLayout divideLayout;
        TextView soldOutText;
        View ringView;

        public P2pViewHolder(View itemView) {
            super(itemView);
            issueText = (TextView) itemView.findViewById(R.id.tv_issue);
            yearRateText = (TextView) itemView.findViewById(R.id.tv_yearchangerate);
            percentText = (TextView) itemView.findViewById(R.id.tv_percent);
            yearRateLabel = (TextView) itemView.findViewById(R.id.tv_yearchangerate_text);
            deadlineText = (TextView) itemView.findViewById(R.id.tv_deadline);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            deadlineLabel = (TextView) itemView.findViewById(R.id.tv_deadline_text);
            bidableText = (TextView) itemView.findViewById(R.id.tv_bidable);
            startMoneyText = (TextView) itemView.findViewById(R.id.tv_startmoney);
            tagsLayout = (LinearLayout) itemView.findViewById(R.id.ll_tags);
            openTimeText = (TextView) itemView.findViewById(R.id.tv_opentime);
            noticeButton = (TextView) itemView.findViewById(R.id.tv_notice_op);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
            progressBar = (ProgressBar) itemView.findViewById(R.id.p_schedule);
            progressLayout = (LinearLayout) itemView.findViewById(R.id.ll_progress);
            immBuyLayout = (LinearLayout) itemView.findViewById(R.id.ll_immbuy);
            divideLayout = (LinearLayout) itemView.findViewById(R.id.ll_divide);
            soldOutText = (TextView) itemView.findViewById(R.id.img_soldout);
            ringView = itemView.findViewById(R.id.view_ring);
        }
    }

    /* 点击标的预告  滑动 提醒开售*/
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setReminder(Context context, P2pListResult p2pListResult, boolean isSetAlarm, int postion) {
        // Every reminder is keyed by the Remind record's id as the PendingIntent request code, so
        // the record must already exist when this runs. Cancelling rebuilds an equal PendingIntent
        // so AlarmManager can match the one it scheduled. When setting, the alarm fires 30000 ms
        // before opening, on the ELAPSED_REALTIME_WAKEUP clock. For example, timeBeforeOpen 600000
        // and currentTime T give T + 570000.
        LogUtils.logError("setReminder", "pos ==== " + postion);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        String loanId = p2pListResult.getLoanId();
        //从数据库获取提醒
        Remind remind = DatabaseManager.getRepository().findByContent(loanId);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("loanId", p2pListResult.getLoanId());
        intent.putExtra("p2pType", p2pListResult.getSeries());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, remind.getId().intValue(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (isSetAlarm) { //设置提醒
            long alarmTime = p2pListResult.getTimeBeforeOpen() + p2pListResult.getCurrentTime() - 30000;
            // Before API 19 set() fires exactly; from 19 on it may be deferred, so setExact is
            // used.
            if (Build.VERSION.SDK_INT < 19) {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, pendingIntent);
            }
        } else {
            /*取消提醒*/
            alarmManager.cancel(pendingIntent);
        }

    }


    /* 添加提醒 事件点击*/
    private static class ReminderClickListener implements View.OnClickListener {
        /**
         * Captured at bind time, so position is the row's adapter position when it was bound.
         */
        private int position;
        private TextView button;
        private P2pListResult result;
        private Context context;
        private RecyclerView.Adapter adapter;

        public ReminderClickListener(int position, TextView tag, P2pListResult result, Context context, RecyclerView.Adapter adapter) {
            this.position = position;
            this.button = tag;
            this.result = result;
            this.context = context;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            String loanId = result.getLoanId();
            Remind remind = DatabaseManager.getRepository().findByContent(loanId);
            //先检查权限
            if (!CommonUtils.isNotificationEnabled(context)) {
                TextToast.create(context).showText("请在设置-应用-星融中选择显示通知");
                return;
            }
            if (remind != null && remind.getType() == 1) {//增加了提醒，点击之后需要弹出Toast
                // The alarm is cancelled before the record is removed, because setReminder needs
                // the record's id to rebuild the matching PendingIntent.
                setReminder(context, result, false, position);
                DatabaseManager.getRepository().removeRemind(loanId);
                button.setText(R.string.add_notification);
                // Rebinding the row applies the matching button background; the text is also set
                // at once.
                adapter.notifyItemChanged(position);
                TextToast.create(context).showTextRes(R.string.tip_notificate_remove);
            } else {
                // The record is added first so setReminder can find its id for the request code.
                DatabaseManager.getRepository().addRemind(loanId);
                setReminder(context, result, true, position);
                button.setText(R.string.cancel_notification);
                adapter.notifyItemChanged(position);
                // 30000 ms matches the lead time subtracted in setReminder.
                String text = String.format(context.getString(R.string.tip_notificate_add), StringUtils.formatDuration(30000));
                TextToast.create(context).showText(text);
            }
        }
    }

}
