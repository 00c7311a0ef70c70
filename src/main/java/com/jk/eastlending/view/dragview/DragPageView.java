/*
 * Stacks its children top to bottom and scrolls itself between two resting positions: scrollY 0
 * shows the first page and scrollY dragDownHeight shows the second. Child views install the inner
 * DragTouchListener, which moves the scroll with the finger through dragBy and, on release, starts
 * an animation on the shared Scroller toward the page that release picks; computeScroll then
 * advances that animation frame by frame. lastY, dragStartScrollY and dragging hold the state of
 * one gesture and are reset on every ACTION_DOWN. Every scroll change is forwarded to the listener
 * along with dragDownHeight as the total distance.
 */
package com.jk.eastlending.view.dragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的容器：第一页上拉滑出第二页，第二页顶部下拉回到第一页。滑动距离为setDragDownHeight设置的高度
 */
public class DragPageView extends ViewGroup {
    private static final int PAGE_SCROLL_DURATION = 400;

    private int dragDownHeight;
    private final Scroller scroller;
    private OnScrollChangedListener onScrollChangedListener;
    private float lastY;
    private int dragStartScrollY;
    private boolean dragging;

    public DragPageView(Context context) {
        this(context, null);
    }

    public DragPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setOnScrollChangedListeneer(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /**
     * 第一页到第二页的滑动距离
     */
    public void setDragDownHeight(int dragDownHeight) {
        this.dragDownHeight = dragDownHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // Children get the parent's own specs unchanged; this view takes the default size for
            // those specs.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 各页从上到下依次排列
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children keep their measured width and sit at x 0, so each page starts where the
            // previous one ends in this view's own scroll coordinates.
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt, dragDownHeight);
        }
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame scrolls to the current Y and postInvalidate
        // requests another frame, which calls computeScroll again until computeScrollOffset
        // returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    private void dragBy(int dy) {
        // A downward finger move (positive dy) lowers scrollY, and the result is clamped to
        // 0..dragDownHeight; for example, with a height of 1000, a scrollY of 1000 and a dy of 30
        // the view scrolls to 970.
        scrollTo(0, Math.max(0, Math.min(dragDownHeight, getScrollY() - dy)));
    }

    /**
     * 松手后滑过五分之一就翻到另一页，否则回到原来的页
     */
    private void release() {
        int target = dragStartScrollY;
        // The threshold uses integer division: with a height of 1000 it is 200, so starting from 0
        // and releasing at 250 goes to 1000, while releasing at 150 returns to 0.
        if (Math.abs(getScrollY() - dragStartScrollY) > dragDownHeight / 5) {
            target = dragStartScrollY == 0 ? dragDownHeight : 0;
        }
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), PAGE_SCROLL_DURATION);
        invalidate();
    }

    /**
     * 设在页内的View上。mode 0：两页的面板，直接拖动；1 ListView、2 WebView、3 ScrollView：
     * 在第二页且内容已到顶部时下拉，拖回第一页
     */
    public class DragTouchListener implements OnTouchListener {
        private final int mode;

        public DragTouchListener(int mode) {
            this.mode = mode;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stopping any running animation lets the finger catch a page mid-flight; the
                    // start page is then taken as whichever page the current scroll is closer to.
                    scroller.forceFinished(true);
                    lastY = event.getRawY();
                    dragStartScrollY = getScrollY() < dragDownHeight / 2 ? 0 : dragDownHeight;
                    dragging = false;
                    // Mode 0 consumes the down event so it keeps receiving the moves; the other
                    // modes leave it to the content view so normal scrolling still works.
                    return mode == 0;
                case MotionEvent.ACTION_MOVE:
                    // Screen coordinates are used because this container moves the touched view
                    // while dragging; only the whole-pixel part is added to lastY, so any fraction
                    // carries over into the next move.
                    int dy = (int) (event.getRawY() - lastY);
                    if (dy == 0) {
                        return dragging || mode == 0;
                    }
                    lastY += dy;
                    if (!dragging) {
                        // Outside mode 0, dragging starts only on a downward pull while the second
                        // page is at least partly shown and the content can scroll no further up;
                        // once started, it stays on until up or cancel.
                        dragging = mode == 0 || (dy > 0 && getScrollY() > 0 && !v.canScrollVertically(-1));
                    }
                    if (dragging) {
                        dragBy(dy);
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up and cancel both snap to a page through release, so an interrupted drag
                    // never leaves the view between pages.
                    if (dragging) {
                        dragging = false;
                        release();
                        return true;
                    }
                    return mode == 0;
            }
            return mode == 0;
        }
    }

    public interface OnScrollChangedListener {
        /**
         * @param t     当前滑动距离，0~total
         * @param total 两页间的滑动距离
         */
        void onScrollChanged(int l, int t, int oldl, int oldt, int total);
    }
}
