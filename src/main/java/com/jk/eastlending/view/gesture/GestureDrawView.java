/*
 * Draws a 3×3 grid of nodes and records, in order, each node the finger enters during one touch
 * gesture; the path is drawn as connected lines, plus a line to the finger while touching. On
 * finger-up a non-empty path becomes a string of digits 1–9 and is reported through
 * GestureCallback, compared with password first in verify mode. After a report, accepting stays
 * false until clearRunnable runs through clearPath, either at once or after a delay during which
 * the path shows in the error colour. Node n sits at column n%3, row n/3 of square cells sized
 * from the smaller of width and height.
 */
package com.jk.eastlending.view.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3的手势格子：手指划过的点依次连线，抬起时把经过的点(1~9)组成的字符串交给回调
 */
public class GestureDrawView extends View {
    private static final int NORMAL_COLOR = 0xffcccccc;
    private static final int SELECTED_COLOR = 0xff4a90e2;
    private static final int ERROR_COLOR = 0xffe84c3d;

    private final boolean isVerify;
    private final String password;
    private final GestureCallback callback;

    /** 按顺序经过的点，0~8 */
    private final List<Integer> path = new ArrayList<Integer>();
    private float fingerX;
    private float fingerY;
    /**
     * True from down until up or cancel; only then is the line to the finger drawn.
     */
    private boolean drawing = false;
    /** 一次手势结束后，清除之前不再接受新的手势 */
    private boolean accepting = true;
    /**
     * Switches both the lines and the selected nodes to ERROR_COLOR.
     */
    private boolean error = false;
    private final Paint paint;

    /**
     * Returns the view to its ready state: empty path, normal colour, new gestures accepted.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            path.clear();
            error = false;
            accepting = true;
            invalidate();
        }
    };

    /**
     * @param isVerify 为true时和password比较，一致才回调onGestureComplete，否则回调onGestureNotSame
     */
    public GestureDrawView(Context context, boolean isVerify, String password, GestureCallback callback) {
        super(context);
        this.isVerify = isVerify;
        this.password = password;
        this.callback = callback;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * 延迟delayMillis后清除已画的手势；等待期间手势显示为错误状态
     */
    public void clearPath(long delayMillis) {
        // Dropping any pending clear means repeated calls don't stack and the latest delay wins; a
        // delay of zero or less clears at once.
        removeCallbacks(clearRunnable);
        if (delayMillis > 0) {
            error = true;
            accepting = false;
            invalidate();
            postDelayed(clearRunnable, delayMillis);
        } else {
            clearRunnable.run();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is square: its side is the width, or the height when the height is constrained
        // to something smaller.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        // For example, at 900×900 each cell is 300, node 4 is centred at (450, 450), and the node
        // radius used below is 90.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        return (node % 3 + 0.5f) * cellSize();
    }

    private float centerY(int node) {
        return (node / 3 + 0.5f) * cellSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cellSize() * 0.3f;
        int activeColor = error ? ERROR_COLOR : SELECTED_COLOR;
        paint.setColor(activeColor);
        // Segments join the centres of consecutive path nodes, so n nodes give n−1 lines.
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)),
                    centerX(path.get(i)), centerY(path.get(i)), paint);
        }
        if (drawing && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
        for (int node = 0; node < 9; node++) {
            boolean selected = path.contains(node);
            // Each node is drawn as a stroked ring at the full radius plus a filled dot at a third
            // of that radius; paint style and colour are set again for every node because the line
            // drawing above shares this paint.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selected ? activeColor : NORMAL_COLOR);
            canvas.drawCircle(centerX(node), centerY(node), radius, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX(node), centerY(node), radius / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!accepting) {
            // Returning false while waiting for a clear drops the whole new gesture, since the
            // down event is not consumed.
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always discards the previous path.
                path.clear();
                drawing = true;
                addNodeUnderFinger();
                break;
            case MotionEvent.ACTION_MOVE:
                addNodeUnderFinger();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is thrown away without a report.
                drawing = false;
                path.clear();
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!path.isEmpty()) {
                    // accepting is turned off before the callback runs, so the grid stays frozen
                    // until clearPath is called.
                    accepting = false;
                    reportPath();
                }
                break;
        }
        invalidate();
        return true;
    }

    private void addNodeUnderFinger() {
        float radius = cellSize() * 0.3f;
        for (int node = 0; node < 9; node++) {
            float dx = fingerX - centerX(node);
            float dy = fingerY - centerY(node);
            // A node counts when the finger lies within the ring radius; already visited nodes are
            // skipped, so each node appears at most once, and at most one node is added per event.
            if (dx * dx + dy * dy <= radius * radius && !path.contains(node)) {
                path.add(node);
                return;
            }
        }
    }

    private void reportPath() {
        StringBuilder digits = new StringBuilder();
        for (int node : path) {
            // Index plus one gives digits 1–9; for example, the path [0, 1, 2, 4] becomes "1235".
            digits.append(node + 1);
        }
        if (!isVerify) {
            callback.onGestureComplete(digits.toString());
            return;
        }
        // In verify mode checking is always called before onGestureComplete or onGestureNotSame.
        callback.checking();
        if (digits.toString().equals(password)) {
            callback.onGestureComplete(digits.toString());
        } else {
            callback.onGestureNotSame();
        }
    }

    /**
     * 手势结果回调
     */
    public interface GestureCallback {
        /**
         * @param gesture 经过的点组成的字符串，如"1235"
         */
        void onGestureComplete(String gesture);

        /** 校验模式下和密码不一致 */
        void onGestureNotSame();

        /** 校验模式下开始比较 */
        void checking();
    }
}
