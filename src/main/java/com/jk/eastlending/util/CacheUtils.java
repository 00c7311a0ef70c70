/*
 * Stores the gesture password as an MD5 hex string under a preference key. It checks, reads and
 * clears that value, and clearCache also removes the error-count and lock-time keys. To check a
 * gesture, hash the input with CommonUtils.md5 and compare it with getGesture.
 */
package com.jk.eastlending.util;

import com.jk.eastlending.data.AppConstants;

/**
 * 用户缓存数据（手势密码等），保存在PreferenceUtil中。手势密码只保存其MD5值。
 */
public class CacheUtils {

    /**
     * 是否已设置手势密码
     */
    public static boolean hasGesturePassword() {
        // An unset gesture reads as empty, so this returns false both for a missing key and for an
        // empty stored value.
        return !StringUtils.isEmptyOrNull(getGesture());
    }

    /**
     * 保存手势密码
     *
     * @param gesture 用户输入的手势
     */
    public static void saveGesture(String gesture) {
        // Only the hash is stored. A null gesture makes CommonUtils.md5 throw, because it calls
        // getBytes on the string.
        PreferenceUtil.put(AppConstants.KEY_GESTURE, CommonUtils.md5(gesture));
    }

    /**
     * 获取保存的手势密码（MD5值），未设置时为""
     */
    public static String getGesture() {
        return PreferenceUtil.get(AppConstants.KEY_GESTURE, String.class);
    }

    public static void clearGesturePassword() {
        PreferenceUtil.remove(AppConstants.KEY_GESTURE);
    }

    /**
     * 清除用户的缓存数据：手势密码及其错误次数、锁定时间
     */
    public static void clearCache() {
        // Reuses clearGesturePassword so the gesture key is removed the same way here as when it
        // is cleared alone.
        clearGesturePassword();
        PreferenceUtil.remove(AppConstants.KEY_GESTURE_ERROR_TIMES);
        PreferenceUtil.remove(AppConstants.KEY_GESTURE_LOCKED_TIME);
    }
}
