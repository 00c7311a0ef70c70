/*
 * Draws an indeterminate circular progress animation in two phases. First a translucent disc grows
 * from the center. Then a hole is cleared from its middle, leaving a ring that thins to stroke
 * width and finally vanishes. Once the ring is thin, a rotating arc starts to grow and shrink over
 * it. onDraw calls invalidate on every frame, so each frame advances the animation one step while
 * running is true. reset stops the animation and rewinds all its state, and resume starts it
 * again.
 */
package com.jk.eastlending.view.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jk.eastlending.util.CommonUtils;

public class ProgressBarCircularIndeterminate extends MaterialBaseView {
	
	private static final int MIN_SIZE_DP = 25;
	
	private Paint fillPaint;
	private Paint strokePaint;
	private Paint clearPaint;
	
	private final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	
	private int strokeWidthDp = 2;
	int color = Color.parseColor("#1E88E5");
	private boolean running = true;
	
	float expandRadius = 0f;
	float innerRadius = 0f;
	/**
	 * Counts frames drawn while the ring is at stroke width or thinner; the arc is drawn once this
	 * is positive.
	 */
	int passCount = 0;
	boolean expanded = false;
	
	int sweepAngle = 1;
	int startAngle = 0;
	float rotation = 0f;
	int baseAngle = 0;
	
	static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
	
	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributes(attrs);
	}
	
	protected void setAttributes(AttributeSet attrs) {
		setMinimumHeight(CommonUtils.dpToPx(getContext(),(float)MIN_SIZE_DP));
		setMinimumWidth(CommonUtils.dpToPx(getContext(),(float)MIN_SIZE_DP));

		// Check attributes for resource or color value
		int resId = attrs.getAttributeResourceValue(ANDROID_NAMESPACE, "background", -1);
		// A resource reference wins over a literal color. Because -1 is the sentinel, a literal
		// 0xFFFFFFFF (opaque white) falls back to the default blue.
		if (resId != -1) {
			setBackgroundColor(getResources().getColor(resId));
		} else {
			int colorValue = attrs.getAttributeIntValue(ANDROID_NAMESPACE, "background", -1);
			if (colorValue != -1) {
				setBackgroundColor(colorValue);
			} else {
				setBackgroundColor(Color.parseColor("#1E88E5"));
			}
		}

		// Set up paints
		initPaints();
	}

	/**
	 * Paints copy the current color when built. A later setBackgroundColor updates color but not
	 * these paints.
	 */
	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(getTrackColor());

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(color);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(CommonUtils.dpToPx(getContext(), strokeWidthDp));

		clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
	
	/**
	 * Same RGB as color, at alpha 128 (about half opacity).
	 */
	protected int getTrackColor() {
		return Color.argb(128, Color.red(color), Color.green(color),
				Color.blue(color));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Skipping invalidate here is what stops the redraw loop.
		if (!running) return;

		if (!expanded) {
			drawCircleReveal(canvas);
		}
		if (passCount > 0) {
			drawSpinningArc(canvas);
		}

        invalidate();
	}
	
	private void drawCircleReveal(Canvas canvas) {
		// The disc radius grows 1 px per frame, so a 100 px wide view takes about 50 frames to
		// fill.
		if (expandRadius < (int) getWidth() / 2) {
			expandRadius = (expandRadius >= (int) getWidth() / 2) ? getWidth() / 2f : expandRadius + 1f;
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, expandRadius, fillPaint);
		} else {
			// The disc is drawn on a separate bitmap so the CLEAR circle erases only the disc and
			// not what lies beneath the view. A new bitmap is allocated on every frame of this
			// phase.
			Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), bitmapConfig);
			Canvas tempCanvas = new Canvas(bitmap);
			tempCanvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2,fillPaint);

			// Before 50 counted frames, the hole stops at half width minus the stroke, leaving a
			// ring as thick as the arc. After that it grows to full width and erases the ring.
			if (passCount >= 50) {
				innerRadius = (innerRadius >= (int) getWidth() / 2) ? getWidth() / 2f : innerRadius + 1f;
			} else {
				innerRadius = (innerRadius >= (int)getWidth() / 2 - CommonUtils.dpToPx(getContext(), strokeWidthDp))
                        ? getWidth() / 2f - CommonUtils.dpToPx(getContext(), strokeWidthDp)
                        : innerRadius + 1f;
			}

			tempCanvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, clearPaint);
			canvas.drawBitmap(bitmap, 0, 0, new Paint());

			if (innerRadius >= (int)getWidth() / 2 - CommonUtils.dpToPx(getContext(), strokeWidthDp)) {
				passCount++;
			}
			if (innerRadius >= (int) getWidth() / 2) {
				// Ends the reveal phase; from then on only the arc is drawn.
				expanded = true;
			}
		}
	}
	
	private void drawSpinningArc(Canvas canvas) {
		// Trace from sweep 1: the sweep grows by 6 per frame to 295. Then the start advances 6 per
		// frame while the sweep shrinks 6, so the tail chases a fixed head. Once the start passes
		// base+290, the base moves there and the sweep restarts at 1.
		if (startAngle == baseAngle) sweepAngle += 6;
		if (sweepAngle >= 290 || startAngle > baseAngle) {
			startAngle += 6;
			sweepAngle -= 6;
		}
		if (startAngle > baseAngle + 290) {
			baseAngle = startAngle;
			startAngle = baseAngle;
			sweepAngle = 1;
		}
		rotation += 4f;
		canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
		// Insetting by half the stroke keeps the whole stroke inside the view bounds.
		int inset = Math.round(CommonUtils.dpToPx(getContext(), strokeWidthDp) / 2f);
		canvas.drawArc(new RectF(inset, inset, getWidth() - inset, getHeight() - inset),startAngle, sweepAngle, false, strokePaint);
	}
	
	@Override
	public void setBackgroundColor(int color) {
		// The real background stays transparent and the given color only drives drawing. While
		// enabled, the old color is saved in the inherited previousBackgroundColor.
		super.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        if(isEnabled()) previousBackgroundColor = this.color;
        this.color = color;
	}
	
	/**
	 * Also sets running to false, so nothing is drawn until resume is called.
	 */
	public void reset() {
        expandRadius = 0f;
		innerRadius = 0f;
		passCount = 0;
		expanded = false;
		sweepAngle = 1;
		startAngle = 0;
		rotation = 0f;
		baseAngle = 0;
		running = false;

		invalidate();
    }
	
	/**
	 * Continues from the current state; after a reset, the disc reveal plays again from the start.
	 */
	public void resume() {
        running = true;
        invalidate();
    }
}
