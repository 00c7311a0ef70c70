/*
 * Fades in the children of a group right after it expands. The expand listener records that group
 * in expandingGroup. The adapter's final getChildView calls animateChild for each child it builds,
 * when the parent is this view. animateChild starts a 300 ms alpha fade only for the recorded
 * group and clears the record once the last child is built. Subclassed adapters supply content
 * through getRealChildrenCount and getRealChildView.
 */
package com.jk.eastlending.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 展开分组时子项淡入的ExpandableListView，适配器须继承AnimatedExpandableListAdapter
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final long ANIMATION_DURATION = 300;

    /**
     * -1 means no group is waiting for its children to fade in.
     */
    private int expandingGroup = -1;

    public AnimatedExpandableListView(Context context) {
        super(context);
        init();
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // ExpandableListView holds one expand listener, so a later setOnGroupExpandListener call
        // replaces this one, and after that no group is recorded and nothing fades.
        setOnGroupExpandListener(new OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                expandingGroup = groupPosition;
            }
        });
    }

    /**
     * 刚展开的分组的子项显示时加上淡入动画
     */
    private void animateChild(int groupPosition, boolean isLastChild, View child) {
        if (groupPosition != expandingGroup) {
            return;
        }
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(ANIMATION_DURATION);
        child.startAnimation(animation);
        // Clearing after the last child stops later rebinds of that group, such as while
        // scrolling, from fading again; if the last child is never built, the record stays set.
        if (isLastChild) {
            expandingGroup = -1;
        }
    }

    /**
     * 子类实现getRealChildrenCount和getRealChildView
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract int getRealChildrenCount(int groupPosition);

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        /**
         * Declared final so subclasses cannot route around the animation hook.
         */
        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View child = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // Children built for any other parent view are returned without animation.
            if (parent instanceof AnimatedExpandableListView) {
                ((AnimatedExpandableListView) parent).animateChild(groupPosition, isLastChild, child);
            }
            return child;
        }
    }
}
