/*
 * Builds a text-only toast on top of WindowToast. The constructor inflates a layout, keeps its
 * TextView and hands the view to the parent, and each show call sets the text and duration before
 * displaying.
 */
package com.jk.eastlending.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.R;

/**
 * 类说明：<br>
 * 封装了WindowManager.addView()的显示一段文字的Toast
 *
 */
public class TextToast extends WindowToast {
	private TextView tipView;
	
	public static TextToast create(Context context) {
		return new TextToast(context);
	}

	/**
	 * 构造方法私有，防止外部构造函数
	 * @param context
	 */
	private TextToast(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_jktoast, null);
		tipView = (TextView) view.findViewById(R.id.tv_toast_tip);
		// The vertical margin of 0.4 is a fraction of the container height, added on top of the
		// parent's bottom-anchored 64dp offset.
		setMargin(0f, 0.4f);
		setView(view);
	}
	
	/**
	 * 以1500ms (WindowToast.SHORT_DURATION)的时间显示一段文字
	 * @param tip
	 */
	public void showText(String tip) {
		showTextFor(tip, WindowToast.SHORT_DURATION);
	}
	
	/**
	 * 以res的方式传入一段文字
	 * @param res
	 */
	public void showTextRes(int res) {
		showText(getContext().getString(res));
	}
	
	/**
	 * 自定义文字显示时间
	 * @param tip
	 * @param duration
	 */
	public void showTextFor(String tip, int duration) {
		tipView.setText(tip);
		setDuration(duration);
		show();
	}
}
