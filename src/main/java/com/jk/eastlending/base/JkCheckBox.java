/*
 * CheckBox that remembers its button drawable so that, on API 16 and lower, the drawable's width
 * counts toward the left compound padding.
 */
package com.jk.eastlending.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class JkCheckBox extends CheckBox {

	public JkCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public JkCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public JkCheckBox(Context context) {
		super(context);
	}

	/**
	 * Has no initializer, so a drawable stored while the superclass constructor runs is not reset
	 * afterwards.
	 */
	private Drawable buttonDrawable;

	private void init(AttributeSet attrs) {
	}

	@Override
	public void setButtonDrawable(Drawable drawable) {
		buttonDrawable = drawable;
		super.setButtonDrawable(drawable);
	}

	@Override
	public int getCompoundPaddingLeft() {
		// API 16及以下把按钮图标的宽度计入左内边距
		int paddingLeft = super.getCompoundPaddingLeft();
		// Both branches give the padding plus the intrinsic width, e.g. 10 + 32 = 42, or 32 when
		// the padding is 0.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN
				&& buttonDrawable != null) {
			if (paddingLeft == 0) {
				paddingLeft = buttonDrawable.getIntrinsicWidth();
			} else {
				paddingLeft += buttonDrawable.getIntrinsicWidth();
			}
		}
		return paddingLeft;
	}
}
