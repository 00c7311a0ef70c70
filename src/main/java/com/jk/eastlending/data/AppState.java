package com.jk.eastlending.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * All fields are process-wide statics; appContext stays null until something assigns it.
 */
public class AppState {
	/** 上下文 */
	public static Context appContext = null;
	/** 是否可用 */
	public static boolean isEnabled = true;
	/** 是否忙碌状态 */
	public static boolean isBusy = false;
	/** 是否被锁 */
	public static boolean isLocked = false;
	/**
	 * 标志位 的map
	 */
	public static Map<String, Boolean> flagMap = new HashMap<String, Boolean>();
}
