/*
 * Draws the ImageView's drawable through a mask bitmap that a subclass supplies from getBitmap, so
 * only the mask's opaque area shows. onDraw renders the drawable at view size into an offscreen
 * ARGB bitmap and applies the mask with DST_IN. It keeps the result behind a weak reference and
 * draws it, and later frames reuse it until invalidate drops the cache and recycles the mask.
 */
package com.jk.eastlending.view.camerabutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 遮罩绘制的图片
 * 
 */
public abstract class BaseMaskImageView extends ImageView {
	private static final String TAG = BaseMaskImageView.class.getSimpleName();

	/**
	 * DST_IN keeps the pixels already drawn and scales their alpha by the mask's alpha, so
	 * transparent mask areas erase the image.
	 */
	private static final PorterDuffXfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	/**
	 * Weak, so the garbage collector may reclaim the masked bitmap; onDraw then rebuilds it.
	 */
	private WeakReference<Bitmap> cachedBitmap;

	private Bitmap maskBitmap;
	
	private Paint paint;
	
	protected Context context;

	public BaseMaskImageView(Context context) {
		super(context);
		init(context);
	}

	public BaseMaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseMaskImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.context=context;
		paint=new Paint(Paint.ANTI_ALIAS_FLAG);//Paint.ANTI_ALIAS_FLAG表示抗锯齿处理
	}

	@Override
	public void invalidate() {
		// Dropping both cached bitmaps makes the next onDraw rebuild them at the current size and
		// shape.
		cachedBitmap = null;
		if (maskBitmap != null) {
			maskBitmap.recycle();
		}
		super.invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(final Canvas canvas) {
		if (isInEditMode()) { // 判断当前是否在设计模式(返回false表示在运行模式)
			super.onDraw(canvas);
			return;
		}

		//创建原图像图层(已保存)
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(),
				null, Canvas.MATRIX_SAVE_FLAG
						| Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		try {
			Bitmap bitmap = cachedBitmap != null ? cachedBitmap.get() : null;
			// A zero width or height makes Bitmap.createBitmap throw, which the catch below logs,
			// so nothing is drawn before layout.
			if (bitmap == null || bitmap.isRecycled()) {
				Drawable drawable = getDrawable();
				if (drawable != null) {
					//创建矩形的位图
					bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
					//根据位图创建塑形(没有保存)
					Canvas canvasMask = new Canvas(bitmap);

					drawable.setBounds(0, 0, getWidth(), getHeight());
					//将drawable画到塑形上
					drawable.draw(canvasMask);

					//创建遮罩图层(创建原图像外形)
					if (maskBitmap == null || maskBitmap.isRecycled()) {
						maskBitmap = getBitmap();
					}

					//画遮罩图层
					paint.reset();
					paint.setFilterBitmap(false);
					paint.setXfermode(maskXfermode);
					canvasMask.drawBitmap(maskBitmap, 0, 0, paint);

					cachedBitmap = new WeakReference<Bitmap>(bitmap);
				}
			}

			if (bitmap != null) {
				// Clears DST_IN so the finished bitmap is drawn normally onto the saved layer.
				paint.setXfermode(null);

				canvas.drawBitmap(bitmap, 0, 0, paint);

			}
		} catch (Exception e) {
			System.gc();
			Log.e(TAG, String.format("Failed to draw, Id :: %s. Error occurred :: %s", getId(), e.toString()));

		} finally {
			//返回之前保存的一个图层
			canvas.restoreToCount(saveCount);
		}
	}

	/**
	 * 获取遮罩图
	 * @return
	 */
	public abstract Bitmap getBitmap();
}
