/*
 * Wraps a BaseAdapter and adds entrance animations. Data and view-type queries go straight to the
 * wrapped adapter. notifyDataSetChanged on this adapter goes to the wrapped one, whose observer
 * then notifies this adapter's own observers. After attachTo has set a ListView, getView animates
 * each position beyond any already animated, staggering the start times, and it ends an animation
 * still running on a recycled view before reusing it.
 */
package com.jk.eastlending.view.anim;

import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

import java.util.WeakHashMap;

/**
 * 包装一个BaseAdapter：列表中的条目第一次出现时播放createAnimators给出的动画，
 * 同时出现的条目依次间隔animationDelayMillis开始。attachTo之后才有动画
 */
public abstract class BaseAnimationAdapter extends BaseAdapter {
    private final BaseAdapter decoratedAdapter;
    private final long animationDelayMillis;
    private final long animationDurationMillis;
    private ListView listView;
    /**
     * Only positions above the highest one animated so far get animated, so scrolling back up
     * shows no animation, and nothing here lowers this value after data changes.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Uptime in milliseconds at which the most recently scheduled animation starts.
     */
    private long nextAnimationStart = 0;
    /**
     * Weak keys let views the list has dropped be collected along with their animators.
     */
    private final WeakHashMap<View, Animator> runningAnimators = new WeakHashMap<View, Animator>();

    public BaseAnimationAdapter(BaseAdapter adapter, long animationDelayMillis, long animationDurationMillis) {
        this.decoratedAdapter = adapter;
        this.animationDelayMillis = animationDelayMillis;
        this.animationDurationMillis = animationDurationMillis;
        decoratedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // BaseAdapter's own version is called directly; the overridden
                // notifyDataSetChanged would forward to the wrapped adapter, which would call this
                // observer again, in an endless loop.
                BaseAnimationAdapter.super.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                BaseAnimationAdapter.super.notifyDataSetInvalidated();
            }
        });
    }

    /**
     * 条目view出现时要播放的动画
     */
    public abstract Animator[] createAnimators(ViewGroup parent, View view, int position);

    public void attachTo(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void notifyDataSetChanged() {
        decoratedAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return decoratedAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return decoratedAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return decoratedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return decoratedAdapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // 复用的view停掉上一个条目的动画
            Animator running = runningAnimators.remove(convertView);
            if (running != null) {
                running.end();
            }
        }
        View view = decoratedAdapter.getView(position, convertView, parent);
        // listView is only checked for null, which acts as the on switch for animations.
        if (listView != null && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            animateView(parent, view, position);
        }
        return view;
    }

    private void animateView(ViewGroup parent, View view, int position) {
        long now = SystemClock.uptimeMillis();
        // Each start comes at least one delay after the previous one and never in the past; with a
        // 100 ms delay, three items bound at 1000, 1001 and 1001 start at 1000, 1100 and 1200, and
        // an item bound at 5000 starts at once.
        nextAnimationStart = Math.max(now, nextAnimationStart + animationDelayMillis);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createAnimators(parent, view, position));
        // The set's duration applies to every animator, overriding durations that createAnimators
        // gave them.
        set.setDuration(animationDurationMillis);
        // The absolute start time is turned into a delay relative to now.
        set.setStartDelay(nextAnimationStart - now);
        set.start();
        runningAnimators.put(view, set);
    }
}
