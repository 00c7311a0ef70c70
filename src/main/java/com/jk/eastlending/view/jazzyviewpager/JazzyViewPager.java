/*
 * ViewPager that stores a transition effect and a map from position to the adapter's page object,
 * so findViewFromObject can find a page's child view by asking the adapter's isViewFromObject. The
 * adapter must register objects through setObjectForPosition, and the map keeps the last object
 * registered for each position.
 */
package com.jk.eastlending.view.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 带切换效果的ViewPager，并记录每页对应的对象，便于按位置找回页面
 */
public class JazzyViewPager extends ViewPager {

    /**
     * 切换效果：Standard为普通的左右滑动
     */
    public enum TransitionEffect {
        Standard
    }

    /**
     * Standard is the only defined effect.
     */
    private TransitionEffect effect = TransitionEffect.Standard;
    private final Map<Integer, Object> objects = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    /**
     * 在PagerAdapter.instantiateItem中记录position页的对象
     */
    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    /**
     * position页的视图，没有时返回null
     */
    public View findViewFromObject(int position) {
        Object object = objects.get(position);
        PagerAdapter adapter = getAdapter();
        if (object == null || adapter == null) {
            return null;
        }
        // Only views currently attached as children are searched, so a page whose view is not
        // attached yields null even when its object is recorded.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }
}
