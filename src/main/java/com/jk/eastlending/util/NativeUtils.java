/*
 * Declares static methods implemented in a native library that is loaded when the class
 * initializes. If that load fails, class initialization fails and none of these methods can be
 * called.
 */
package com.jk.eastlending.util;

import android.content.Context;

public class NativeUtils {

    static {
        System.loadLibrary("dfjk");
    }
    public static native String encryptString(String params);

    public static native String decryptString(String params);

    public static native void secureInit(Context context, boolean debug);

    public static native String getRequestUrlByType(String type);

}
