/*
 * Builds a 4x3 keypad in code. A new horizontal row is started every third key, and each key is an
 * equal-weight TextView. A digit key passes its label to onKeyInput, the delete key calls
 * onKeyDelete, and the blank bottom-left cell has no click handler. The gaps between keys are
 * margins that let the grey background show through as grid lines.
 */
package com.jk.eastlending.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘：1~9、0和删除键，按键结果交给IOnKeyboardListener
 */
public class XNumberKeyboardView extends LinearLayout {
    private static final String KEY_DELETE = "删除";
    /**
     * Keys are laid out row by row; the empty entry at index 9 fills the bottom-left cell so 0
     * sits in the middle of the last row.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};

    private IOnKeyboardListener onKeyboardListener;

    public XNumberKeyboardView(Context context) {
        this(context, null);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#dddddd"));
        // The cast applies to density before halving, with at least 1 px: density 3.0 gives 1 px
        // and density 4.0 gives 2 px.
        int gap = Math.max(1, (int) getResources().getDisplayMetrics().density / 2);
        int keyHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54,
                getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at indices 0, 3, 6 and 9, so the row is never null when a key is
            // added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
                rowParams.topMargin = gap;
                addView(row, rowParams);
            }
            // The key is final so the click listener can capture it.
            final String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextColor(Color.parseColor("#333333"));
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.equals(KEY_DELETE) ? 16 : 22);
            keyView.setBackgroundColor(key.length() == 0 ? Color.parseColor("#eeeeee") : Color.WHITE);
            if (key.length() > 0) {
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after construction is
                        // used.
                        if (onKeyboardListener == null) {
                            return;
                        }
                        if (key.equals(KEY_DELETE)) {
                            onKeyboardListener.onKeyDelete();
                        } else {
                            onKeyboardListener.onKeyInput(key);
                        }
                    }
                });
            }
            LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            // Only the second and third keys of a row get a left margin, so rows stay flush with
            // both edges.
            if (i % 3 != 0) {
                keyParams.leftMargin = gap;
            }
            row.addView(keyView, keyParams);
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.onKeyboardListener = listener;
    }

    public interface IOnKeyboardListener {
        /** 按下数字键 */
        void onKeyInput(String value);

        /** 按下删除键 */
        void onKeyDelete();
    }
}
