/*
 * Wraps one GestureDrawView in a FrameLayout that intercepts every touch and hands it straight to
 * that view, and can attach itself at full width to a parent supplied by the caller. clearPath
 * simply forwards to the draw view.
 */
package com.jk.eastlending.view.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码区域：放入父布局，触摸交给其中的GestureDrawView处理
 */
public class GestureContainerView extends FrameLayout {
    private final GestureDrawView drawView;

    public GestureContainerView(Context context, boolean isVerify, String password,
                                GestureDrawView.GestureCallback callback) {
        super(context);
        drawView = new GestureDrawView(context, isVerify, password, callback);
        addView(drawView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 把自己加入parent，宽度占满
     */
    public void setParentView(ViewGroup parent) {
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void clearPath(long delayMillis) {
        drawView.clearPath(delayMillis);
    }

    // 触摸先经过本View，这样外部设置的OnTouchListener能收到每个事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The draw view's result is returned unchanged, so while it is waiting to be cleared it
        // returns false and the rest of that gesture is not delivered here.
        return drawView.onTouchEvent(event);
    }
}
