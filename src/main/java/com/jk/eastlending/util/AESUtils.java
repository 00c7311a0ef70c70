/*
 * Static bridge to native functions in the "dfjk" library, loaded once when the class is
 * initialized.
 */
package com.jk.eastlending.util;

public class AESUtils {
    static {
        System.loadLibrary("dfjk");
    }

    public static native String getRequestStringByType(int i, String inputstr);

    public static native String getRequestUrlByType(int i);

    public static native String getResponseStringByType(String inputstr);

}
