/*
 * A horizontal row with a title TextView that takes the remaining width and a Switch at the end.
 * The title and initial state come from android:text and android:checked, with checked defaulting
 * to true. Every change to the switch, by the user or by setChecked, goes to the registered
 * listener, and isChecked reads the switch directly.
 */
package com.jk.eastlending.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * 设置项：左边是标题(android:text)，右边是开关(android:checked，默认打开)
 */
public class CheckedSetting extends LinearLayout {
    private final Switch toggle;
    private OnSettingChangedListener onSettingChangedListener;

    public CheckedSetting(Context context) {
        this(context, null);
    }

    public CheckedSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 数组须按属性id从小到大排列
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked, android.R.attr.text});
        // Indices 0 and 1 follow the order of the attribute array above.
        boolean checked = a.getBoolean(0, true);
        CharSequence title = a.getText(1);
        a.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(0xff333333);
        // Width 0 with weight 1 makes the title fill the leftover space and pushes the switch to
        // the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        toggle = new Switch(context);
        // This initial state is set before the change listener is attached, so it is never
        // reported.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onSettingChangedListener != null) {
                    onSettingChangedListener.onSettingChanged(CheckedSetting.this, isChecked);
                }
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 状态改变时通知监听
     */
    public void setChecked(boolean checked) {
        // CompoundButton notifies only when the state actually changes, so setting the current
        // value fires nothing.
        toggle.setChecked(checked);
    }

    public boolean isChecked() {
        return toggle.isChecked();
    }

    public void setOnSettingChangedListener(OnSettingChangedListener listener) {
        this.onSettingChangedListener = listener;
    }

    public interface OnSettingChangedListener {
        void onSettingChanged(CheckedSetting view, boolean checked);
    }
}
