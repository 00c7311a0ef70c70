/*
 * Holds a horizontal LinearLayout of title views and paints an indicator bar along its bottom edge
 * under one title. MagicIndicator fills the container and calls scrollIndicator as the pages move;
 * dispatchDraw then blends the bar's left and right edges between the current title and the next
 * one by the offset.
 */
package com.jk.eastlending.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 横排的标题栏，选中标题的下方画一条指示线
 */
public class CommonNavigator extends FrameLayout {
    private LinearLayout titleContainer;
    private Paint indicatorPaint;
    private int indicatorHeight;
    private int position;
    private float positionOffset;

    public CommonNavigator(Context context) {
        super(context);
        setWillNotDraw(false);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorPaint = new Paint();
        // The bar is 2dp tall.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    /**
     * 标题的容器，第i个子View是第i个标题
     */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * 指示线停在position项，并向下一项移动offset(0~1)
     */
    void scrollIndicator(int position, float offset) {
        this.position = position;
        this.positionOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // An out-of-range position, for example when there are no titles yet, draws no bar.
        if (position < 0 || position >= titleContainer.getChildCount()) {
            return;
        }
        float left = titleContainer.getChildAt(position).getLeft();
        float right = titleContainer.getChildAt(position).getRight();
        if (positionOffset > 0 && position + 1 < titleContainer.getChildCount()) {
            // For example, a current title spanning 0..200, a next title spanning 200..400 and an
            // offset of 0.25 give a bar from 50 to 250.
            left += (titleContainer.getChildAt(position + 1).getLeft() - left) * positionOffset;
            right += (titleContainer.getChildAt(position + 1).getRight() - right) * positionOffset;
        }
        // The bar is drawn after the children, so it appears on top of the titles at the bottom
        // edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
