/*
 * Holds process-wide mutable state as public static fields that other classes read and write
 * directly; the phone-to-ID-card map is a plain HashMap shared by every caller.
 */
package com.jk.eastlending.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppState {
	/** 上下文 */
	public static Context appContext = null;
	/** 是否调试模式 */
	public static boolean isDebug = true;
	/** 后台是否已超时，需要手势验证 */
	public static boolean gestureTimedOut = false;
	/** 是否已收到更新信息 */
	public static boolean updateChecked = false;
	/**
	 * 手机号是否需要身份证 的map
	 */
	public static Map<String, Boolean> needIdCardByPhone = new HashMap<String, Boolean>();
}
