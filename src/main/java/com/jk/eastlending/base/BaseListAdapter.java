/*
 * Base ListView adapter that holds the context for subclasses. Unless a subclass overrides them,
 * item lookups return null and each id is the row position.
 */
package com.jk.eastlending.base;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * ListView适配器基类，子类实现getCount和getView
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
