/*
 * A base text adapter for the wheel: subclasses give the item count and each item's text, and
 * getItem creates a centred single-line TextView once and then rebinds it. A DataSetObservable
 * carries change notices: WheelView registers on it, and calling notifyDataChanged after the data
 * changes makes the wheel clamp its selection and relayout.
 */
package com.jk.eastlending.view.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮的文字适配器：子类给出条目数和每项的文字
 */
public abstract class AbstractWheelAdapter {
    /** 条目文字的默认大小(sp) */
    private static final int DEFAULT_TEXT_SIZE = 24;
    /** 条目上下的间距(dp) */
    private static final int ITEM_PADDING = 8;

    protected Context context;
    /**
     * Read on each getItem call, so a new size takes effect at the next bind. Setting it sends no
     * change notice, so the wheel's measured height changes only at its next measure pass.
     */
    private int textSize = DEFAULT_TEXT_SIZE;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param textSize 文字大小(sp)
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 条目总数
     */
    public abstract int getItemsCount();

    /**
     * 第index项的文字
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * 第index项的视图，convertView不为空时复用
     */
    public View getItem(int index, View convertView) {
        // The cast means convertView must be null or a TextView; any other view throws
        // ClassCastException.
        TextView textView = (TextView) convertView;
        // Styling is applied only when the view is created; a reused view keeps it.
        if (textView == null) {
            textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setTextColor(Color.parseColor("#585858"));
            // 8 dp in pixels: at density 2 that is 16 px above and below the text, which is part
            // of the item height the wheel measures.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(0, padding, 0, padding);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        CharSequence text = getItemText(index);
        // Items without text are shown empty.
        textView.setText(text == null ? "" : text);
        return textView;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * 数据改变后通知滚轮重绘
     */
    public void notifyDataChanged() {
        // Calls onChanged on every registered observer.
        observable.notifyChanged();
    }
}
