package com.jk.eastlending.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.c.ax;

import com.jk.eastlending.R;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.PreferenceUtil;
import com.umeng.message.UmengBaseIntentService;

import org.json.JSONObject;

/**
 * Turns each incoming push body into one system notification.
 */
public class MyPushIntentService extends UmengBaseIntentService {

    private final String logTag = "MyPushIntentService======自定义处理推送消息========";

    /**
     * Any failure, such as a body that is not valid JSON, is only logged, and the push is dropped
     * without a notification.
     */
    @Override
    protected void a(Context context, Intent intent) {
        super.a(context, intent);
        try {
            String message = intent.getStringExtra("body");
            LogUtils.logDebug("ttt", "MyPushIntentService message=" + message);
            com.umeng.message.a.a_2 msg = new com.umeng.message.a.a_2(new JSONObject(message));
            LogUtils.logDebug("ttt", "message=" + message);
            LogUtils.logDebug("ttt", "custom=" + msg.u);
            // Starts with every default and clears the ones the message turns off. With only sound
            // off, DEFAULT_ALL & ~DEFAULT_SOUND keeps vibrate and lights.
            int flags = Notification.DEFAULT_ALL;
            boolean isVibrate = msg.p;
            boolean isSound = msg.r;
            boolean isLights = msg.q;
            if (!isVibrate) {
                flags &= ~Notification.DEFAULT_VIBRATE;
            }
            if (!isSound) {
                flags &= ~Notification.DEFAULT_SOUND;
            }
            if (!isLights) {
                flags &= ~Notification.DEFAULT_LIGHTS;
            }
            if (msg.B != null) {
                //自定义的消息
                String title = msg.B.get("title");
                String no = msg.B.get("flag");
                String url = msg.B.get("url");
                String urlImage = msg.B.get("urlImage");
                String custom = msg.u;
                LogUtils.logDebug("ttt", "----推送回来的消息:title----" + title + "---custom----" + custom + "---no--" + no
                        + "--url--" + url + "---urlImage---" + urlImage);
                // Flags 1001, 1002 and 1003 are each shown only while their preference is on, and
                // each preference defaults to true. Any other flag shows nothing.
                if (PreferenceUtil.getWithDefault("new_pro", true, Boolean.class)
                        && "1001".equals(no)) {
                    //新标
                    showNotification(title, custom, url, urlImage, msg, flags);
                } else if (PreferenceUtil.getWithDefault("sys_noti", true, Boolean.class)
                        && "1002".equals(no)) {
                    //系统通知
                    showNotification(title, custom, url, urlImage, msg, flags);
                } else if (PreferenceUtil.getWithDefault("new_noti", true, Boolean.class)
                        && "1003".equals(no)) {
                    //新闻动态
                    showNotification(title, custom, url, urlImage, msg, flags);
                }
            } else {
                //系统自带标准消息
                showNotification(msg.n, msg.o, null, null, msg, flags);
            }
        } catch (Exception e) {
            LogUtils.logError("ttt", e.getMessage());
        }
    }

    private void showNotification(String title, String custom, String url, String urlImage, com.umeng.message.a.a_2 msg, int flags) {
        // 拿到系统的通知管理器
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The request code 100 and this action never change, so FLAG_UPDATE_CURRENT reuses one
        // pending intent and replaces its msg extra with the newest push.
        Intent localIntent = new Intent("android.intent.action.PUSH_MSG_RECEIVER");
        localIntent.putExtra("msg", msg.a().toString());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification noti = new ax.d(this)
                .a(pendingIntent)
                .a(R.mipmap.ic_launcher)
                .a(System.currentTimeMillis())
                .d(Notification.PRIORITY_MAX)
                .e(title)
                .e(true)
                .a((CharSequence) title)
                .b((CharSequence) custom)
                .c();
        // Set after building so these flags override any defaults the builder put on the
        // notification. The id 105 is fixed, so each new push replaces the one still shown.
        noti.defaults = flags;

        // 通过 NotificationManager 发出通知
        nm.notify(105, noti);
    }
}
