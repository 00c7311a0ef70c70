// Stand-in for the missmess CoverFlowView library's CoverFlowView (horizontal cards, the top one centred).
package com.missmess.coverflowview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向排列的卡片，当前卡片居中在最上层，两边的卡片缩小露出一部分。左右滑动或点击两边的卡片切换。
 */
public class CoverFlowView extends FrameLayout {
    private static final float SIDE_SCALE = 0.8f;
    private static final float CARD_SPACING = 0.75f;
    private static final long ANIMATION_DURATION = 300;

    private final List<ACoverFlowAdapter.ViewHolder> holders = new ArrayList<>();
    private final int touchSlop;
    private ACoverFlowAdapter adapter;
    private OnViewOnTopListener onViewOnTopListener;
    private int topPosition;
    private float downX;

    public CoverFlowView(Context context) {
        this(context, null);
    }

    public CoverFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(ACoverFlowAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
        populate();
    }

    public void setOnViewOnTopListener(OnViewOnTopListener listener) {
        this.onViewOnTopListener = listener;
    }

    /**
     * 把position的卡片移到中间
     */
    public void scrollToPosition(int position, boolean animate) {
        if (holders.isEmpty()) {
            topPosition = position;
            return;
        }
        topPosition = Math.max(0, Math.min(position, holders.size() - 1));
        placeCards(animate);
        if (onViewOnTopListener != null) {
            onViewOnTopListener.onViewOnTop(topPosition, holders.get(topPosition).itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private void populate() {
        int count = adapter.getCount();
        if (holders.size() != count) {
            removeAllViews();
            holders.clear();
            for (int i = 0; i < count; i++) {
                ACoverFlowAdapter.ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                addView(holder.itemView);
                ((LayoutParams) holder.itemView.getLayoutParams()).gravity = Gravity.CENTER;
                holders.add(holder);
            }
            topPosition = Math.max(0, Math.min(topPosition, count - 1));
        }
        for (int i = 0; i < count; i++) {
            adapter.onBindViewHolder(holders.get(i), i);
        }
        placeCards(false);
    }

    private void placeCards(boolean animate) {
        for (int i = 0; i < holders.size(); i++) {
            View card = holders.get(i).itemView;
            int cardWidth = card.getWidth() > 0 ? card.getWidth() : card.getLayoutParams().width;
            float translationX = (i - topPosition) * cardWidth * CARD_SPACING;
            float scale = i == topPosition ? 1f : SIDE_SCALE;
            if (animate) {
                card.animate().translationX(translationX).scaleX(scale).scaleY(scale).setDuration(ANIMATION_DURATION);
            } else {
                card.setTranslationX(translationX);
                card.setScaleX(scale);
                card.setScaleY(scale);
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            placeCards(false);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // 当前卡片最后画，盖在两边的卡片上
        if (topPosition >= holders.size()) {
            return i;
        }
        int topIndex = indexOfChild(holders.get(topPosition).itemView);
        if (i == childCount - 1) {
            return topIndex;
        }
        return i >= topIndex ? i + 1 : i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getX() - downX) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !holders.isEmpty()) {
            float dx = ev.getX() - downX;
            View topCard = holders.get(topPosition).itemView;
            int target = topPosition;
            if (dx > touchSlop || (Math.abs(dx) <= touchSlop && ev.getX() < topCard.getLeft())) {
                target = topPosition - 1;
            } else if (dx < -touchSlop || (Math.abs(dx) <= touchSlop && ev.getX() > topCard.getRight())) {
                target = topPosition + 1;
            }
            if (target != topPosition && target >= 0 && target < holders.size()) {
                scrollToPosition(target, true);
            }
        }
        return true;
    }

    public interface OnViewOnTopListener {
        void onViewOnTop(int position, View itemView);
    }
}
