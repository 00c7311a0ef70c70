/*
 * A TextView styled as a badge with white, centred text on a rounded background that is red by
 * default. When there is no text, the minimum width and height make it an 8 dp dot. show and hide
 * switch it between VISIBLE and GONE.
 */
package com.jk.eastlending.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形的小红点标记，show()/hide()显示和隐藏
 */
public class BadgeView extends TextView {
    private static final int DEFAULT_BADGE_COLOR = Color.RED;
    /** 没有文字时的直径(dp) */
    private static final int DOT_SIZE = 8;

    private final GradientDrawable badgeBackground = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // dp are converted to pixels by the screen density; at density 3 the dot is 24 px.
        int dotSize = (int) (DOT_SIZE * getResources().getDisplayMetrics().density);
        setMinWidth(dotSize);
        setMinHeight(dotSize);
        // A radius equal to the full size rounds the corners fully, so an empty badge is a circle
        // and a wider one becomes a pill.
        badgeBackground.setCornerRadius(dotSize);
        setBadgeBackgroundColor(DEFAULT_BADGE_COLOR);
    }

    public void setBadgeBackgroundColor(int color) {
        badgeBackground.setColor(color);
        // The same drawable instance is set again after its colour changes.
        setBackgroundDrawable(badgeBackground);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
