package com.jk.eastlending.analytics;

import android.content.Context;

import com.jk.eastlending.util.LogUtils;

import java.util.Map;

/**
 * 统计封装：会话、页面访问和自定义事件。应用没有接入统计SDK，这里把统计记录写入日志。
 */
public class AnalyticsWrapper {

    private static final String TAG = "Analytics";

    private static String appKey;
    private static String channel;

    /**
     * 初始化统计：应用的统计AppKey和渠道
     */
    public static void recordEvent(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        LogUtils.logInfo(TAG, "init appKey=" + appKey + " channel=" + channel);
    }

    /**
     * 更新统计的在线参数
     */
    public static void updateOnlineConfig(Context context) {
        LogUtils.logInfo(TAG, "updateOnlineConfig appKey=" + appKey);
    }

    public static void beginPageView(String pageName) {
        LogUtils.logInfo(TAG, "pageStart " + pageName);
    }

    public static void endPageView(String pageName) {
        LogUtils.logInfo(TAG, "pageEnd " + pageName);
    }

    public static void onResume(Context context) {
        LogUtils.logInfo(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        LogUtils.logInfo(TAG, "pause " + context.getClass().getSimpleName());
    }

    /**
     * 自定义事件
     *
     * @param eventId 见EventIds
     */
    public static void onEvent(Context context, String eventId) {
        LogUtils.logInfo(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        LogUtils.logInfo(TAG, "event " + eventId + " " + attributes);
    }
}
