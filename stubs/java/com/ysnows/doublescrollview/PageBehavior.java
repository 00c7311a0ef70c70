// Stand-in for ysnows DoubleScrollView's PageBehavior (pull up past page one to show page two).
package com.ysnows.doublescrollview;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 设在第二页（pageTwo）上。第一页是同一CoordinatorLayout中id为pageOne的视图。
 * 第一页滑到底后继续上拉，两页一起上移显示第二页；第二页在顶部时继续下拉回到第一页。
 */
public class PageBehavior extends CoordinatorLayout.Behavior<View> {
    private static final long ANIMATION_DURATION = 300;

    private int pageOneId = View.NO_ID;
    private View pageOne;
    private boolean pageTwoShown = false;
    private boolean scrollable = true;
    private OnPageChangedListener onPageChangedListener;

    public PageBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageOneId = context.getResources().getIdentifier("pageOne", "id", context.getPackageName());
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
    }

    /**
     * 是否允许上拉到第二页
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency.getId() == pageOneId) {
            pageOne = dependency;
            return true;
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        if (pageOne != null) {
            // 第二页排在第一页下面
            ViewCompat.offsetTopAndBottom(child, pageOne.getBottom() - child.getTop());
        }
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int axes, int type) {
        return pageOne != null && scrollable && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (type != ViewCompat.TYPE_TOUCH) {
            return;
        }
        boolean inPageTwo = isDescendant(child, target);
        if (!pageTwoShown && !inPageTwo && dyUnconsumed > 0) {
            showPage(child, true);
        } else if (pageTwoShown && inPageTwo && dyUnconsumed < 0) {
            showPage(child, false);
        }
    }

    private void showPage(View child, boolean pageTwo) {
        pageTwoShown = pageTwo;
        float translationY = pageTwo ? -pageOne.getHeight() : 0;
        pageOne.animate().translationY(translationY).setDuration(ANIMATION_DURATION);
        child.animate().translationY(translationY).setDuration(ANIMATION_DURATION);
        if (onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(pageTwo);
        }
    }

    private static boolean isDescendant(View parent, View view) {
        while (view != null) {
            if (view == parent) {
                return true;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return false;
    }

    public interface OnPageChangedListener {
        /**
         * @param pageTwoShown true表示到了第二页，false表示回到第一页
         */
        void onPageChanged(boolean pageTwoShown);
    }
}
