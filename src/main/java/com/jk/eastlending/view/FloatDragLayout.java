/*
 * A FrameLayout that hosts a floating button, which can be dragged with ViewDragHelper and docks
 * to a screen side. The constructor inflates the content, and onFinishInflate looks up the
 * draggable contentLayout and the two back-arrow images. Touches reach the helper through
 * onInterceptTouchEvent and onTouchEvent. On release the child settles fully onto the nearer edge.
 * adsorbToEdge then posts a delayed runnable on a shared Handler, which slides the child partly
 * off screen and shows the arrow on the opposite side. computeScroll drives each settle animation
 * frame by frame.
 */
package com.jk.eastlending.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jk.eastlending.R;
import com.jk.eastlending.util.LogUtils;

public class FloatDragLayout extends FrameLayout {
    private ViewDragHelper dragHelper;
    /**
     * Set when ViewDragHelper reports a drag start; while true, onLayout skips the normal
     * FrameLayout layout so the dragged child keeps its position.
     */
    private boolean dragging;
    private int screenWidth;
    private int screenHeight;

    /**
     * Fraction of the child's width left visible after docking; 0.3 with a 100 px child leaves 30
     * px on screen.
     */
    private float hiddenRatio = 0.3f;

    private ImageView floatView;
    private FloatClickListener floatClickListener;

    private ImageView backLeftView;
    private ImageView backRightView;
    private LinearLayout contentLayout;

    private GestureDetectorCompat gestureDetector;
    private float downX;
    private float downY;

    /**
     * Delay in milliseconds before a docked child slides partly off screen.
     */
    private int hideDelayMillis = 2000;

    private final Handler adsorbHandler = new Handler();
    private Runnable adsorbRunnable;

    public FloatDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        inflate(getContext(), R.layout.view_capture, this);
    }


    /**
     * <pre>
     * 设置边界隐藏范围
     * 用0-1表示，0代表不隐藏，1代表完全隐藏但是同时触发归边操作
     *
     * </pre>
     * @param ratio 边界比例
     */
    private void setEdgeRatio(float ratio) {
        // Values outside 0 to 1 are ignored, and the previous ratio is kept.
        if (ratio < 0 || ratio > 1) {
            return;
        }
        hiddenRatio = ratio;
    }

    private void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Sensitivity 1f keeps ViewDragHelper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        gestureDetector = new GestureDetectorCompat(getContext(), new ScrollGestureListener());
        setEdgeRatio(hiddenRatio);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.logDebug("dragger", "onLayout");
        // An empty layout throws here, because the drag and click logic needs the inflated
        // children.
        if (getChildCount() < 1) {
            throw new IllegalStateException("should contains children large than 1");
        }
        if (!dragging) {
            super.onLayout(changed, l, t, r, b);
            //相当于点击区域全部consum
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setClickable(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the drag helper first, so drags started in onInterceptTouchEvent
        // continue here.
        dragHelper.processTouchEvent(event);
        float x = event.getX();
        float y = event.getY();

        boolean isChildDragged = dragHelper.isViewUnder(contentLayout, (int) x, (int) y);
        //TODO:理论上,判断拖动产生位移,并且x和y方向中, x的位移大于y才能触发点击.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // State 0 is ViewDragHelper's idle state. A click fires only when the child is idle
            // and sits exactly at left 0 or flush with the right screen edge, so a release during
            // a settle animation is not a click.
            if (floatClickListener != null && dragHelper.getViewDragState() == 0) {
                if (contentLayout.getLeft() == 0 || contentLayout.getLeft() == screenWidth - contentLayout.getWidth()) {
                    floatClickListener.onFloatClick(floatView);
                }
            }
        }
        //确定按下的点,在拖动的区域上.
        return isChildDragged && isPointInView(contentLayout, (int) x, (int) y)
                || isPointInView(contentLayout, (int) x, (int) y);
    }

    /**
     * 拦截事件逻辑：
     * 活动按下的区域和要移动的view区域一致,就拦截事件.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        boolean b = false;

        // Any action other than ACTION_DOWN cancels the helper's tracking and defers to
        // FrameLayout's default interception.
        if (action != MotionEvent.ACTION_DOWN) {
            dragHelper.cancel();
            b = super.onInterceptTouchEvent(ev);
        } else if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
            final float x = ev.getX();
            final float y = ev.getY();
            boolean isViewUnder;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    isViewUnder = dragHelper.isViewUnder(contentLayout, (int) x, (int) y);
                    break;
                //去除滚动和拖动冲突
                case MotionEvent.ACTION_MOVE: {
                    float dx = Math.abs(x - downX);
                    float dy = Math.abs(y - downY);
                    int slop = dragHelper.getTouchSlop();
                    if (dy > slop && dx > dy) {
                        dragHelper.cancel();
                        return b;
                    }
                }
                default:
                    isViewUnder = false;
                    break;
            }
            // Intercepts on the down event when the helper wants to, or when the press lands on
            // contentLayout, so the layout takes the gesture from the clickable children.
            if (dragHelper.shouldInterceptTouchEvent(ev) || isViewUnder) {
                b = true;
            }
        } else {
            dragHelper.cancel();
        }
        return b;
    }


    @Override
    public void computeScroll() {
        // continueSettling advances one animation step; requesting another frame keeps
        // computeScroll running until the settle ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
            invalidate();
        }
    }

    public void setFloatClick(FloatClickListener floatClickListener) {
        this.floatClickListener = floatClickListener;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the children by id; contentLayout is the view the drag, click and docking logic
        // act on.
        backLeftView = (ImageView) findViewById(R.id.backleft);
        backRightView = (ImageView) findViewById(R.id.backright);
        floatView = (ImageView) findViewById(R.id.iv_float);
        contentLayout = ((LinearLayout) findViewById(R.id.layout));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs on every focus change, whether focus is gained or lost, and each call replaces any
        // pending delayed dock.
        adsorbToEdge(contentLayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes any pending dock so the runnable does not run after the view leaves the window.
        adsorbHandler.removeCallbacks(adsorbRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 触摸点是否在这个View的区域内
     *
     * @param view //待确认的VIEW
     * @param x    //距离左侧的距离
     * @param y    //距离顶部的距离
     * @return 触摸点如果位于view区域内,则返回true
     */
    private boolean isPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location); //获取view在屏幕上的位置
        int[] self = new int[2];
        getLocationOnScreen(self);
        // Converts the touch point from this layout's coordinates to screen coordinates and tests
        // it against the child's screen rectangle, with the right and bottom edges excluded. For
        // example, if the layout is at screen (0, 200) and the child is at (0, 300) with a height
        // of 100, a touch at local y 150 maps to 350 and is inside.
        final int newX = self[0] + x;
        final int newY = self[1] + y;
        return newX >= location[0] && newX < location[0] + view.getWidth()
                && newY >= location[1] && newY < location[1] + view.getHeight();
    }

    /**
     * 边缘吸附delay
     * 隐藏.
     */
    private void adsorbToEdge(final View v) {
        // Each call cancels the pending runnable and posts a new one after hideDelayMillis
        // (2000 ms). The Handler uses the looper of the thread that created this layout.
        adsorbHandler.removeCallbacks(adsorbRunnable);
        adsorbRunnable = new Runnable() {
            @Override
            public void run() {
                // Docks only when the helper is idle (0) or settling (2), never mid-drag (1).
                if (dragHelper.getViewDragState() == 0 || dragHelper.getViewDragState() == 2) {
                    // Picks the side by the child's center. With screenWidth 1080, width 100 and
                    // ratio 0.3, a left of 300 has its center at 350, below 540, so the child
                    // slides to -70. On the right side it would slide to 1050.
                    if (v.getLeft() + v.getWidth() / 2 < screenWidth / 2) {
                        dragHelper.smoothSlideViewTo(v, -(int) (v.getWidth() * (1 - hiddenRatio)), v.getTop());
                        backRightView.setVisibility(VISIBLE);
                        backLeftView.setVisibility(INVISIBLE);
                    } else {
                        dragHelper.smoothSlideViewTo(v, screenWidth - (int) (v.getWidth() * hiddenRatio), v.getTop());
                        backRightView.setVisibility(INVISIBLE);
                        backLeftView.setVisibility(VISIBLE);
                    }
                    // Invalidating starts computeScroll, which animates the smoothSlideViewTo.
                    invalidate();
                }

            }
        };
        adsorbHandler.postDelayed(adsorbRunnable, hideDelayMillis);
    }


    /**
     * 滚动手势监听
     */
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returns true only when the vertical scroll distance exceeds the horizontal one.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }


    /**
     * 拖动回调类
     */
    class DragCallback extends ViewDragHelper.Callback {

        // 任何子View都可以被拖动
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, final int left, int dx) {
            // Keeps the child's left inside the padded width. With a width of 1080, a child of 100
            // and no padding, left is clamped to 0..980.
            int leftBound = getPaddingLeft();
            int rightBound = getWidth() - child.getWidth() - getPaddingRight();

            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int clampViewPositionVertical(View child, final int top, int dy) {
            // Keeps the child's top between the top padding and the height minus the child height
            // and bottom padding.
            int topBound = getPaddingTop();
            int bottomBound = getHeight() - child.getHeight() - getPaddingBottom();
            return Math.min(Math.max(top, topBound), bottomBound);
        }


        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range makes ViewDragHelper treat the child as horizontally draggable when
            // checking touch slop.
            return 1;
        }

        //拖动状态变化时调用
        @Override
        public void onViewDragStateChanged(int state) {
            // State 1 is ViewDragHelper's dragging state.
            if (state == 1) { // 开始拖动时设置标志位
                dragging = true;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Hides both back arrows whenever the child is strictly between the two docked
            // positions; at either edge they are left as they are.
            if (left > 0 && left < screenWidth - changedView.getWidth()) {
                backRightView.setVisibility(INVISIBLE);
                backLeftView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            // Settles fully onto the nearer edge by center. With screenWidth 1080 and a 100 px
            // child at left 600, the center is 650, so the child settles at 980. adsorbToEdge then
            // hides it partly after the delay.
            if (releasedChild.getLeft() + releasedChild.getWidth() / 2 < screenWidth / 2) {
                dragHelper.settleCapturedViewAt(0, releasedChild.getTop());
            } else {
                dragHelper.settleCapturedViewAt(screenWidth - releasedChild.getWidth(), releasedChild.getTop());
            }

            adsorbToEdge(releasedChild);
            invalidate();
        }

    }


    /**
     * 悬浮按钮点击回调
     */
    public interface FloatClickListener {
        void onFloatClick(View view);
    }


}
