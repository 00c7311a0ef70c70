/*
 * Static facade over the analytics SDK's MobclickAgent. init starts the SDK with an app key and a
 * channel, and the other calls forward session, page-view and custom-event reports unchanged. The
 * app key is kept only so that the online-config call can log it.
 */
package com.jk.eastlending.analytics;

import android.content.Context;

import com.jk.eastlending.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 统计封装：会话、页面访问和自定义事件，交给友盟统计SDK。
 */
public class AnalyticsWrapper {

    private static final String TAG = "Analytics";

    private static String appKey;

    /**
     * 初始化统计：应用的统计AppKey和渠道
     */
    public static void init(Context context, String key, String channelName) {
        // Stored before the SDK starts; if init has not run, updateOnlineConfig logs null.
        appKey = key;
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, key, channelName));
    }

    /**
     * 更新统计的在线参数(此版本的SDK没有在线参数，只记日志)
     */
    public static void updateOnlineConfig(Context context) {
        LogUtils.logInfo(TAG, "updateOnlineConfig appKey=" + appKey);
    }

    public static void beginPageView(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void endPageView(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 自定义事件
     *
     * @param eventId 见EventIds
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Attributes travel with the event as string key-value pairs.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
