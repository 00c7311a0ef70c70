// Stand-in for the missmess SwipeLoadView library's ProgressWheel (a spinning arc progress view).
package com.missmess.swipeloadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的进度条，显示时就在转。stopSpinning()停止，spin()重新开始。
 */
public class ProgressWheel extends View {
    private static final float DEGREES_PER_SECOND = 230f;
    private static final float ARC_DEGREES = 270f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private boolean spinning = true;
    private float startAngle = 0f;
    private long lastTimeAnimated = SystemClock.uptimeMillis();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        barPaint.setColor(0xAA000000);
    }

    public void spin() {
        lastTimeAnimated = SystemClock.uptimeMillis();
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = barPaint.getStrokeWidth() / 2;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
        circleBounds.set(left + half, top + half, left + size - half, top + size - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!spinning) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        startAngle = (startAngle + (now - lastTimeAnimated) * DEGREES_PER_SECOND / 1000f) % 360f;
        lastTimeAnimated = now;
        canvas.drawArc(circleBounds, startAngle - 90, ARC_DEGREES, false, barPaint);
        postInvalidateOnAnimation();
    }
}
