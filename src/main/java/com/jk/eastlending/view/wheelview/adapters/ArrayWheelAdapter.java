/*
 * Adapts an array to the wheel: the count is the array length, and an index outside the array
 * gives null text, which getItem shows as empty; other items show their toString form.
 */
package com.jk.eastlending.view.wheelview.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> extends AbstractWheelAdapter {
    /**
     * The reference is kept, not copied, so element changes show at the next bind and should be
     * followed by notifyDataChanged to update the wheel.
     */
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            return item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
