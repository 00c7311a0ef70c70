/*
 * A vertical picker that draws the adapter's item views stacked around a centre slot, with the
 * current item in that slot. onMeasure measures every item to find the widest and tallest, and
 * onDraw places each nearby item by its distance from currentItem minus scrollingOffset. Finger
 * moves, and the Scroller's fling or snap animations read in computeScroll, all feed doScroll.
 * doScroll moves currentItem whenever the offset passes half an item and notifies the listeners.
 * After release, a fling or a justify animation runs until the offset is back to zero, and adapter
 * changes reset the offset through the registered DataSetObserver.
 */
package com.jk.eastlending.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.jk.eastlending.view.wheelview.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择滚轮：中间一行是当前项，拖动或快速滑动后停在最近的一项上
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** 停靠到整项的动画时长(ms) */
    private static final int JUSTIFY_DURATION = 300;
    private static final int LINE_COLOR = 0xffd8d8d8;

    private AbstractWheelAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Stays in 0..count-1 while there are items and is 0 when there are none: setCurrentItem
     * rejects out-of-range values, onDataChanged clamps, and doScroll never leaves the range.
     */
    private int currentItem = 0;
    /** 当前项偏离中线的像素，正数表示向后面的项滚动 */
    private int scrollingOffset = 0;
    /**
     * Height of the tallest item from the last onMeasure. It is 0 before measuring or when there
     * are no items, and then onDraw draws nothing and onTouchEvent ignores touches.
     */
    private int itemHeight = 0;
    /** 测量和绘制时复用的条目视图 */
    private View itemView;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Scroller scroller;
    /**
     * Scroller Y already turned into scrolling. It is reset to 0 before every fling and justify
     * because both start at y 0, which lets computeScroll turn absolute positions into deltas.
     */
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private int minFlingVelocity;
    private Paint linePaint;

    /**
     * Registered on the current adapter, so the adapter's notifyDataChanged reaches onDataChanged
     * here.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint = new Paint();
        linePaint.setColor(LINE_COLOR);
        // One density unit in pixels, and never thinner than 1 px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /**
     * 可见的条目数，当前项在中间
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        // The visible count is part of the measured height (itemHeight * visibleItems), so a new
        // layout pass is needed.
        requestLayout();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        // The old adapter is unregistered so its later changes no longer reset this wheel. A null
        // adapter is allowed and counts as zero items, and the final onDataChanged clamps
        // currentItem for the new count.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        onDataChanged();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中第index项；和原来不同时通知监听，超出范围时不变
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        // Stops any running fling or snap, so computeScroll cannot move the wheel off the new
        // item; setting the offset to 0 puts the item exactly in the slot.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // No duplicate check: a listener added twice is called twice. notifyChangingListeners
        // calls listeners in the order they were added.
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void onDataChanged() {
        // 数据变短时当前项落到最后一项，不通知监听
        int count = getItemsCount();
        // Example: currentItem 7 with a new count of 3 becomes 2; with a count of 0 it becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scroller.forceFinished(true);
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private View obtainItemView(int index) {
        itemView = viewAdapter.getItem(index, itemView);
        return itemView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every item is measured unconstrained, so the cost grows with the item count. Example:
        // tallest item 40 px, 5 visible items and no padding give a wanted height of 200;
        // resolveSize then fits the wanted size to the parent's spec.
        int count = getItemsCount();
        int maxWidth = 0;
        // Reset before the loop so that items which got smaller also shrink the wheel.
        itemHeight = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            View view = obtainItemView(i);
            view.measure(unspecified, unspecified);
            maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
        }
        int width = maxWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the centre slot. Example: view height 200 and itemHeight 40 give 80.
        int centerTop = (getHeight() - itemHeight) / 2;
        // Draws one item more than half the visible count on each side, so a neighbour sliding in
        // at the edge during a scroll is already drawn. Example: 5 visible gives half 3, so items
        // current-3..current+3 are drawn, clamped to the list.
        int half = visibleItems / 2 + 1;
        for (int i = Math.max(0, currentItem - half); i <= Math.min(count - 1, currentItem + half); i++) {
            View view = obtainItemView(i);
            // Exact specs make every item fill one full-width slot of itemHeight, whatever its own
            // measured size was.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            // Example: centerTop 80, itemHeight 40 and offset 10 put item current+1 at y 110 and
            // the current item at 70.
            canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * itemHeight - scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // 中间当前项的上下两条线
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go elsewhere while the wheel is disabled, empty or not
        // yet measured.
        if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event, DOWN included, goes into the tracker before the switch, so the velocity
        // read on UP covers the whole gesture.
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling so the finger takes over at once. Blocking
                // interception keeps a scrolling parent from taking the vertical moves.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta is positive when the finger moves up, which scrolls toward later items.
                // lastTouchY moves by the integer delta only, so fractions carry over: with
                // lastTouchY 100.0 and an event at 94.6, delta is 5 and lastTouchY becomes 95.0.
                int delta = (int) (lastTouchY - event.getY());
                if (delta != 0) {
                    lastTouchY -= delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Velocity is in px/s, and negative for an upward swipe. The fling is given
                // -velocity so that the scroller's y grows in the same direction as doScroll's
                // delta. The bounds are effectively unlimited, because doScroll clamps at the ends
                // and stops the scroller there.
                int velocity = (int) velocityTracker.getYVelocity();
                // The tracker is recycled on every UP or CANCEL, and the next touch obtains a new
                // one.
                velocityTracker.recycle();
                velocityTracker = null;
                lastScrollerY = 0;
                // A release at or below the platform's minimum fling speed only snaps to the
                // current item.
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * 滚动delta像素，越过半项就换当前项；两端不能再滚
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        scrollingOffset += delta;
        int item = currentItem;
        // Example: itemHeight 40, offset 0 and delta 70 give offset 70. That is more than 20, so
        // item+1 with offset 30; that is still more than 20, so item+2 with offset -10, which
        // stops the loop.
        while (scrollingOffset > itemHeight / 2 && item < count - 1) {
            item++;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2 && item > 0) {
            item--;
            scrollingOffset += itemHeight;
        }
        // At the first or last item, scrolling further outward is cancelled and any fling is
        // stopped, so the list never runs past its ends.
        if ((item == 0 && scrollingOffset < 0) || (item == count - 1 && scrollingOffset > 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        // Listeners get one call per doScroll with the net change, even when several items were
        // passed in one step.
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /**
     * 停靠到当前项
     */
    private void justify() {
        // Scrolls by -scrollingOffset over JUSTIFY_DURATION. Example: an offset of 15 sets a
        // target of -15, and computeScroll feeds negative deltas to doScroll until the offset is
        // 0.
        if (scrollingOffset != 0) {
            lastScrollerY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; it does nothing once no animation is running.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // Turns the scroller's absolute Y into the movement since the last frame.
        int delta = y - lastScrollerY;
        lastScrollerY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        // A finished fling hands over to justify to snap the remaining offset. A finished justify
        // leaves the offset at 0, so justify starts nothing and the frame loop ends. Otherwise
        // invalidate asks for the next frame.
        if (scroller.isFinished()) {
            justify();
        } else {
            invalidate();
        }
    }
}
