/*
 * Contract between a paged container and its pages, covering readiness, view binding, page
 * switches and release.
 */
package com.jk.eastlending.base;

import android.view.View;

public interface PageCallback {
	static final int NONE = -1;
	
	boolean isReady();
	/**
	 * 分发页面将要被释放，以便于通知页面内的子View释放资源
	 */
	void onDismiss();
	/**
	 * 有View被创建并与页面绑定时回调此方法
	 * @param pageId 
	 * @param root
	 */
	void onViewBound(int pageId, View root);
	void onPageChanged(int position);
}
