/*
 * Draws one dashed line with a stroked Path and a DashPathEffect, either along the view's top edge
 * or down its left edge. The constructor reads dash length, gap, color and orientation from styled
 * attributes once. onDraw builds the path from the current size and strokes it.
 */
package com.jk.eastlending.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.jk.eastlending.R;

/**
 * @description 自定义虚线View
 */
public class DashedLineView extends View {

    private Paint paint;
    private Path path;
    private DashPathEffect dashEffect;

    private int orientation;//虚线方向

    private final int horizontalOrientation = 0;//水平方向
    private final int verticalOrientation = 1;//竖直方向


    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashedLineView);
        // Styleable indexes are read by position: 0 orientation, 1 dash width, 2 dash gap, 3
        // color. Dash and gap default to 5 px, and the color defaults to the platform darker gray.
        int dashWidth = a.getDimensionPixelSize(1, 5);
        int dashGap = a.getDimensionPixelSize(2, 5);
        int lineColor = a.getColor(3, getResources().getColor(android.R.color.darker_gray));
        // An orientation other than 0 or 1 adds no segment to the path in onDraw.
        orientation = a.getInteger(0, horizontalOrientation);
        a.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        path = new Path();
        dashEffect = new DashPathEffect(new float[]{dashWidth, dashGap}, 0);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == horizontalOrientation) {
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
        } else if (orientation == verticalOrientation) {
            path.moveTo(0, 0);
            path.lineTo(0, getHeight());
        }
        // The view has its size only now, so the line thickness is taken here.
        paint.setStrokeWidth(orientation == horizontalOrientation ? getHeight() : getWidth());
        paint.setPathEffect(dashEffect);
        canvas.drawPath(path, paint);
    }
}
