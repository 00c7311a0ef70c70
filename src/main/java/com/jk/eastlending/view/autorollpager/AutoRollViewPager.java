/*
 * A ViewPager that moves to the next page every 3 seconds through a Runnable that posts itself
 * again, wrapping from the last page to the first. startRolling (re)schedules the Runnable when
 * autoRoll is on. setAutoRoll(false), a touch going down, and detaching from the window remove it,
 * while touch up or cancel schedules it again. A GestureDetector sees every touch first and
 * reports single taps as page clicks with the current position.
 */
package com.jk.eastlending.view.autorollpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 定时自动翻到下一页的ViewPager，最后一页之后回到第一页；点击页面时回调OnPageClickListener
 */
public class AutoRollViewPager extends ViewPager {
    private static final long ROLL_INTERVAL = 3000;

    private boolean autoRoll = true;
    /** 循环模式下最后一页直接跳回第一页，否则滑回第一页 */
    private boolean loopMode = false;
    private OnPageClickListener onPageClickListener;
    private final GestureDetector gestureDetector;

    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps past the last page; with 3 pages, page 2 goes to 0.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // Only the wrap in loop mode jumps without smooth scrolling; every other move, and
                // the wrap when loopMode is off, scrolls smoothly.
                setCurrentItem(next, next != 0 || !loopMode);
            }
            // The Runnable posts itself again even with fewer than two pages, so it keeps checking
            // until it is removed.
            postDelayed(this, ROLL_INTERVAL);
        }
    };

    public AutoRollViewPager(Context context) {
        this(context, null);
    }

    public AutoRollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onPageClickListener != null && getAdapter() != null && getAdapter().getCount() > 0) {
                    onPageClickListener.onPageClick(getCurrentItem());
                }
                // The detector's result is ignored in dispatchTouchEvent anyway, so the tap still
                // goes through normal ViewPager handling.
                return false;
            }
        });
    }

    /**
     * defStyle is not used.
     */
    public AutoRollViewPager(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setRollAdapter(PagerAdapter adapter) {
        // Setting the adapter does not start rolling; startRolling has to be called.
        setAdapter(adapter);
    }

    public void setAutoRoll(boolean autoRoll) {
        this.autoRoll = autoRoll;
        if (!autoRoll) {
            removeCallbacks(rollRunnable);
        }
    }

    public void setLoopMode(boolean loopMode) {
        this.loopMode = loopMode;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    public void startRolling() {
        // Removing first keeps repeated calls from stacking several pending Runnables and speeding
        // up the rolling.
        removeCallbacks(rollRunnable);
        if (autoRoll) {
            postDelayed(rollRunnable, ROLL_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is fed before super dispatch, so taps are seen even when a child page
        // consumes the touch.
        gestureDetector.onTouchEvent(ev);
        // 手指按住时暂停自动翻页
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(rollRunnable);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            startRolling();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the Runnable stops it from posting itself again after the view has left the
        // window.
        removeCallbacks(rollRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
