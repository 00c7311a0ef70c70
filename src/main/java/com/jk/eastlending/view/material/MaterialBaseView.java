/*
 * Base View for subclasses, giving them a protected field for an earlier background colour and the
 * two-argument constructor used when inflating from XML.
 */
package com.jk.eastlending.view.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Material风格控件的基类
 */
public class MaterialBaseView extends View {
	/** 最近一次设置前的颜色 */
	protected int previousBackgroundColor;

	public MaterialBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
