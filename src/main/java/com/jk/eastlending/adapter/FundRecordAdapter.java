/*
 * Shows fund movements in an expandable list grouped by month. Each FundResult is one group headed
 * by its month, and its result list supplies the child rows. Each child row shows an MM-dd date, a
 * weekday label, a signed and coloured amount, and the usage text. Views are reused through
 * holders stored in each view's tag. getGroup, getChild and the id methods return placeholders, so
 * row content depends only on positions into groups.
 */
package com.jk.eastlending.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.FundRecordResult;
import com.jk.eastlending.model.resultdata.FundResult;
import com.jk.eastlending.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FundRecordAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<FundResult> groups;

    public FundRecordAdapter(Context context, List<FundResult> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's result list must not be null, because it is sized directly here and indexed
        // again in getChildView.
        return groups.get(groupPosition).getResult().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FundGroupHolder groupHolder;
        // A null convertView means a new row: inflate it and store its holder in the tag. A
        // recycled view already has its holder.
        if (convertView == null) {
            groupHolder = new FundGroupHolder();
            convertView = View.inflate(context, R.layout.item_fund_group, null);

            groupHolder.monthText = (TextView) convertView.findViewById(R.id.tv_month);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (FundGroupHolder) convertView.getTag();
        }

        groupHolder.monthText.setText(groups.get(groupPosition).getMonth());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FundChildHolder childHolder;
        if (convertView == null) {
            childHolder = new FundChildHolder();
            convertView = View.inflate(context, R.layout.item_fund_child, null);

            childHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            childHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            childHolder.amountText = (TextView) convertView.findViewById(R.id.tv_amount);
            childHolder.operationText = (TextView) convertView.findViewById(R.id.tv_oper);
            childHolder.divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(childHolder);
        } else {
            childHolder = (FundChildHolder) convertView.getTag();
        }

        FundRecordResult result = groups.get(groupPosition).getResult().get(childPosition);
        childHolder.timeText.setText(formatWeekday(result.getDate()));
        // Dates use the "yyyy.MM.dd" form. substring(5) drops "yyyy." and the dots become dashes,
        // so the row shows "MM-dd".
        childHolder.dateText.setText(result.getDate().substring(5).replace('.', '-'));

        String plusOrNeg;
        int color;
        // The constant is compared first, so a null operation falls into the neutral branch with
        // no sign instead of throwing.
        if ("OUT".equals(result.getOperation())) {
            plusOrNeg = "-";
            color = R.color.fund_green;
        } else if ("IN".equals(result.getOperation())) {
            plusOrNeg = "+";
            color = R.color.fund_red;
        } else {
            plusOrNeg = "";
            color = R.color.color_finance_fillinfo_darkblack3;
        }

        childHolder.amountText.setText(plusOrNeg + StringUtils.formatThousands(result.getAmount()));
        childHolder.amountText.setTextColor(context.getResources().getColor(color));

        childHolder.operationText.setText(result.getUsage());

        // The last child of each group hides its divider. Every other child shows it again, which
        // is needed because views are recycled.
        if (childPosition == groups.get(groupPosition).getResult().size() - 1) {
            childHolder.divider.setVisibility(View.GONE);
        } else {
            childHolder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class FundGroupHolder {
        TextView monthText;
    }

    class FundChildHolder {
        TextView dateText;
        TextView timeText;
        TextView amountText;
        TextView operationText;
        View divider;
    }

    /**
     * Maps a "yyyy.MM.dd" date to a Chinese weekday label using the device's default calendar and
     * time zone.
     */
    public static String formatWeekday(String dateStr) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        int w = 0;

        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Date date = null;
        try {
            date = format.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives the array
            // index; Sunday maps to 周日.
            w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w < 0)
                w = 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing fails, w stays 0, so an unparseable date is labelled 周日.
        return weekDays[w];
    }

}
