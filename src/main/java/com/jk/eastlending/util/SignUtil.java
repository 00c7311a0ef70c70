/*
 * Builds project tag views. sortSigns moves P2pSign entries that have a comment ahead of the rest.
 * createSignView makes a small centred TextView whose text and outline colour come from
 * SIGN_COLORS by index, or from a grey colour when the status is neither OPENED nor SCHEDULED.
 * setSignColor does the styling by building a rounded outline background and setting the text
 * colour, so applySignStyle can also restyle an existing view.
 */
package com.jk.eastlending.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.model.resultdata.P2pSign;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目标签：排序和标签视图。标签颜色按序号循环使用，已结束的项目用灰色。
 */
public class SignUtil {

    /**
     * The colours are cycled by index modulo the array length, so index 5 uses the second entry.
     */
    private static final int[] SIGN_COLORS = {
            R.color.color_finance_fillinfo_orange,
            R.color.color_tag_green,
            R.color.color_light_blue,
            R.color.color_zhs_title_red
    };

    /**
     * 有说明的标签排在前面，其余顺序不变
     */
    public static List<P2pSign> sortSigns(List<P2pSign> signs) {
        // Two passes give a stable partition that keeps the original order within each group; [A
        // no comment, B, C] becomes [B, C, A].
        List<P2pSign> sorted = new ArrayList<>();
        for (P2pSign sign : signs) {
            if (!StringUtils.isEmptyOrNull(sign.getComment())) {
                sorted.add(sign);
            }
        }
        for (P2pSign sign : signs) {
            if (StringUtils.isEmptyOrNull(sign.getComment())) {
                sorted.add(sign);
            }
        }
        return sorted;
    }

    /**
     * 创建标签视图，项目不在"OPENED"、"SCHEDULED"状态时为灰色
     *
     * @param index 标签序号
     */
    public static TextView createSignView(Context context, String statusId, int index) {
        // Any other status, null included, falls through to the grey style.
        if ("OPENED".equals(statusId) || "SCHEDULED".equals(statusId)) {
            return createSignView(context, index);
        }
        // The indexed colour is applied first and then replaced with grey, so closed projects look
        // the same whatever their index.
        TextView signView = createSignView(context, index);
        setSignColor(context, signView, R.color.invclose);
        return signView;
    }

    public static TextView createSignView(Context context, int index) {
        TextView signView = new TextView(context);
        signView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        signView.setGravity(Gravity.CENTER);
        int padH = CommonUtils.dpToPx(context, 4);
        int padV = CommonUtils.dpToPx(context, 1);
        signView.setPadding(padH, padV, padH, padV);
        applySignStyle(context, signView, index);
        return signView;
    }

    /**
     * 按标签序号设置文字颜色和边框
     */
    public static void applySignStyle(Context context, TextView signView, int index) {
        setSignColor(context, signView, SIGN_COLORS[index % SIGN_COLORS.length]);
    }

    private static void setSignColor(Context context, TextView signView, int colorRes) {
        int color = context.getResources().getColor(colorRes);
        // A new drawable is made for each call, so tag views never share one background whose
        // stroke colour could change under them.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(CommonUtils.dpToPx(context, 2));
        background.setStroke(CommonUtils.dpToPx(context, 1), color);
        signView.setBackgroundDrawable(background);
        signView.setTextColor(color);
    }
}
