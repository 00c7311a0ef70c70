/*
 * Wraps android.util.Log so that every call is dropped while the static enabled flag is false,
 * with variants taking an explicit tag or the fixed EastLending tag. Further helpers add the
 * caller's line number, a stack listing of the caller, or a formatted wall-clock timestamp to the
 * message before passing it on at debug level.
 */
package com.jk.eastlending.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    public final static String TAG="EastLending";
    public static boolean enabled = true;  //可以通过控制改变量的值来以决定是否打印日志

    public static void setEnabled(boolean indicator) {
        enabled=indicator;
    }

    public static void logInfo(String tag, String msg){
        if(enabled)
            Log.i(tag, msg);
    }

    public static void logError(String tag, String msg){
        if(enabled)
            Log.e(tag,msg);
    }

    public static void logDebug(String tag, String msg){
        if(enabled)
            Log.d(tag,msg);
    }

    public static void logWarn(String tag, String msg){
        if(enabled)
            Log.w(tag,msg);
    }

    public static void logVerbose(String tag, String msg){
        if(enabled)
            Log.v(tag,msg);
    }

    public static void logInfoDefault(String msg){
        if(enabled)
            Log.i(TAG, msg);
    }

    public static void logErrorDefault(String msg){
        if(enabled)
            Log.e(TAG,msg);
    }

    public static void logDebugDefault(String msg){
        if(enabled)
            Log.d(TAG,msg);
    }

    public static void logWarnDefault(String msg){
        if(enabled)
            Log.w(TAG,msg);
    }

    public static void logVerboseDefault(String msg){
        if(enabled)
            Log.v(TAG,msg);
    }

    public static String getCallerLine(){
        if(enabled)
            return "Line " + (new Throwable()).getStackTrace()[1].getLineNumber() + "\n";
        else
            return " ";
    }

    public static void logCaller(String msg) {
        logCallerWithTag(TAG,msg);
    }

    public static void logCallerWithTag(String tag,String msg){
        if(!enabled) {
            return;
        }
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        // The method name at frame index 3 heads the message, and the listing below starts at that
        // same frame.
        sb.append("Call ").append(stackElements[3].getMethodName()).append(":")
                .append("\n");
        for (int i = 3; i < stackElements.length; i++) {
            sb.append("          at ").append(stackElements[i].toString())
                    .append("\n");
            // The break comes after appending, so at most frames 3 through 21 are printed, 19
            // lines in all.
            if (i > 20) {
                break;
            }
        }
        // Logged once under TAG and again under the given tag, so passing TAG, as logCaller does,
        // writes the same text twice.
        logDebug(TAG, msg+" = " + sb.toString());
        if(tag!=null)
            logDebug(tag, msg + " = " + sb.toString());
    }

    public static void logWithTimestamp(String msg) {
        logWithTimestampTag(TAG, msg);
    }

    public static void logWithTimestampTag(String tag, String msg) {
        // The timestamp is formatted before the enabled check, so it is built even when nothing
        // will be logged.
        String timestamp = getTimestamp();

        if(!enabled) {
            return;
        }

        Log.d(TAG, msg + " : " + timestamp);
        if(tag!=null)
            logDebug(tag, msg + " : " + timestamp);
    }

    public static String getTimestamp() {
        // A new formatter on every call; the pattern gives year, month and day with Chinese unit
        // characters, then 24-hour time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date currentTime = new Date(System.currentTimeMillis());
        return formatter.format(currentTime);
    }
}
