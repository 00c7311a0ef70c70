/*
 * Draws a fixed 3x3 grid of node drawables as a small preview of a gesture pattern. A node is
 * drawn pressed when its number occurs in the path string. The two-argument constructor loads both
 * drawables and sizes them from a dimension resource. setPath stores the string and requests a
 * redraw. onMeasure sizes the view to fit the grid exactly.
 */
package com.jk.eastlending.view.loginView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jk.eastlending.R;

/**
 * 用来显示手势密码的View
 *
 */
public class LockIndicator extends View {

	private String path;

	// 行数列数
	private final int columns = 3;
	private final int rows = 3;
	private int nodeHeight = 60;
	private int nodeWidth = 60;
	private int verticalSpacing = 15;
	private int horizontalSpacing = 15;
	private final int gridSize = 3;
	private Paint paint = null;
	private Drawable normalDrawable = null;
	private Drawable pressedDrawable = null;
	/**
	 * This constructor leaves the drawables null, so onDraw draws nothing and onMeasure falls back
	 * to default measuring.
	 */
	public LockIndicator(Context context) {
		super(context);
	}

	public LockIndicator(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		normalDrawable = getResources().getDrawable(R.drawable.lock_pattern_node_normal);
		pressedDrawable = getResources().getDrawable(
				R.drawable.lock_pattern_node_pressed);
		if(pressedDrawable != null){
			nodeHeight=(int) context.getResources().getDimension(R.dimen.dot_gesture_indi);
			nodeWidth=nodeHeight;
			// Gaps are a quarter of the node size, so a 40 px node gives 10 px gaps.
			verticalSpacing=nodeHeight/4;
			horizontalSpacing=nodeWidth/4;
			pressedDrawable.setBounds(0, 0, nodeHeight, nodeWidth);
			normalDrawable.setBounds(0, 0, nodeHeight, nodeWidth);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pressedDrawable == null || normalDrawable == null) {
			return;
		}

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {

				int translateX = j * nodeWidth + j * horizontalSpacing;
				int translateY = i * nodeHeight + i * verticalSpacing;

				canvas.save();
				canvas.translate(translateX, translateY);

				// Nodes are numbered 1 to 9 row by row. For example, row 1, column 2 gives 1*3+3 =
				// 6.
				String num = String.valueOf(i * columns + (j + 1));

				if (!TextUtils.isEmpty(path)) {
					// A node is pressed if its digit appears anywhere in the path, so "159"
					// presses nodes 1, 5 and 9 whatever their order. A null or empty path shows
					// every node normal.
					if (path.indexOf(num) == -1) {
						normalDrawable.draw(canvas);
					} else {
						pressedDrawable.draw(canvas);
					}
				} else {
					normalDrawable.draw(canvas);
				}

				canvas.restore();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (pressedDrawable == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		// 设置宽度
		int width = columns * nodeWidth + horizontalSpacing * (columns - 1);

		// 设置高度
		int height = rows * nodeHeight + verticalSpacing * (rows - 1);

		// For example, a 40 px node with 10 px gaps gives 3*40+2*10 = 140 px on each side.
		setMeasuredDimension(width, height);
	}

	public void setPath(String path) {
		this.path = path;
		invalidate();
	}

}
