/*
 * Shows one indexed child view at a time inside a container, sliding the whole container down out
 * of sight and back up when the index changes. Views are registered and hidden through
 * onViewBound; onPageChanged posts the switch through the activity's handler, and showIndex
 * chooses a direct slide-in or a slide-out followed by a slide-in. onDismiss slides the container
 * away and resets currentIndex to NONE. Subclasses can react through the four empty show and hide
 * hooks.
 */
package com.jk.eastlending.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 页面切换工具类,可实现控件的滑动切换
 */
public class PageSwitcher implements PageCallback {


    /**
     * Created on the first onViewBound; a view must be bound before any show or hide, since
     * getView reads this map.
     */
    private Map<Integer, View> views;

    /**
     * NONE means nothing is showing, and isReady reports whether any other index is current.
     */
    private int currentIndex = NONE;

    protected ViewGroup container;
    /**
     * 控件切换时长
     */
    private final long duration = 200;

    /**
     * Ease-out cubic (t-1)^3+1: 0 gives 0, 0.5 gives 0.875 and 1 gives 1, so the slide starts fast
     * and settles.
     */
    private static final Interpolator SLIDE_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            float pow = input - 1;
            return pow * pow * pow + 1;
        }
    };

    private BaseActivity activity;

    public PageSwitcher(ViewGroup container, BaseActivity activity) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onPageChanged(int index) {
        // Even a zero delay goes through the handler, so the switch runs on a later message, and
        // BaseActivity.onDestroy drops it if it is still pending.
        showWithDelay(index, 0);
    }

    public void showWithDelay(final int index, final long delayTime) {
        scheduleShow(index, delayTime);
    }

    @Override
    public void onDismiss() {
        hideWithAnimation();
    }

    @Override
    public void onViewBound(int index, View view) {
        if (views == null) {
            views = new HashMap<>();
        }
        // NONE is reserved for "no current page", so it cannot be bound.
        if (index == NONE) {
            throw new IllegalArgumentException("index不能等于-1！");
        }
        // Bound views stay hidden until their index is shown.
        view.setVisibility(View.GONE);
        views.put(index, view);
    }

    protected void onShowStart() {
        //DO NOTHING YET
    }

    protected void onShowEnd() {
        //DO NOTHING YET
    }

    protected void onHideStart() {
        //DO NOTHING YET
    }

    protected void onHideEnd() {
        //DO NOTHING YET
    }

    /* --------------------------------------------------- */

    private void scheduleShow(final int index, final long delayTime) {
        // Without an activity the request is skipped.
        if (activity != null) {
            activity.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showIndex(index);
                }
            }, delayTime);
        }

    }

    private void showIndex(int index) {
        // Showing the current index again does nothing; when no view sits at the current index,
        // including NONE, the new one slides straight in.
        if (index != currentIndex) {
            if (getView(currentIndex) == null) {// no view to hide
                slideInShow(index);
            } else {
                slideOutThenShow(index);
            }
        }
    }

    /**
     * 隐藏当前控件，展示指定控件
     */
    private void slideOutThenShow(final int index) {
        // Moves the container down by its own height, with no custom interpolator, unlike the
        // slide-in.
        final TranslateAnimation slideOutAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f
        );
        slideOutAnimation.setDuration(duration);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                onHideEnd();
                // The container is hidden before the old view goes away, so the swap is not seen;
                // currentIndex still names the old view until slideInShow updates it.
                container.setVisibility(View.INVISIBLE);
                View hideView = getView(currentIndex);
                if (hideView != null) {
                    hideView.setVisibility(View.GONE);
                }
                slideInShow(index);// 滑出完成就显示
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                onHideStart();
            }
        });
        container.startAnimation(slideOutAnimation);
    }

    /**
     * 从下往上展示
     */
    private void slideInShow(int index) {
        // The index is recorded first even when no view is bound for it; in that case nothing
        // animates and the container's visibility is left as it was.
        currentIndex = index;
        View view = getView(index);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            container.setVisibility(View.VISIBLE);
            // Starts one container height below its place and rises into it.
            TranslateAnimation slideInAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f
            );
            slideInAnimation.setInterpolator(SLIDE_INTERPOLATOR);
            slideInAnimation.setDuration(duration);
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    onShowEnd();
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    onShowStart();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            container.startAnimation(slideInAnimation);
        }
    }

    /**
     * 从上往下隐藏
     */
    private void hideWithAnimation() {
        // Also runs when nothing is showing; getView returns null for NONE, so only the container
        // animates and is hidden.
        TranslateAnimation slideOutAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f
        );
        slideOutAnimation.setDuration(duration);
        slideOutAnimation.setInterpolator(SLIDE_INTERPOLATOR);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                onHideEnd();
                container.setVisibility(View.INVISIBLE);
                View hideView = getView(currentIndex);
                if (hideView != null) {
                    hideView.setVisibility(View.GONE);
                }
                // After this, isReady returns false and the next show slides straight in.
                currentIndex = NONE;
            }

            @Override
            public void onAnimationStart(Animation animation) {
                onHideStart();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        container.startAnimation(slideOutAnimation);
    }

    private View getView(int index) {
        return views.get(index);
    }

    @Override
    public boolean isReady() {
        return currentIndex != NONE;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
