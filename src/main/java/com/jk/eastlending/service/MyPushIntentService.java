/*
 * Turns incoming push payloads into system notifications. onMessage parses the JSON body into a
 * message and sets the notification defaults from its vibrate, sound and lights switches. A
 * message without extra fields shows its own title and text. A message with extra fields shows its
 * custom text only when its flag code matches one of three codes whose preference is on. Tapping
 * the notification broadcasts the raw message JSON.
 */
package com.jk.eastlending.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jk.eastlending.R;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.PreferenceUtil;
import com.umeng.message.UmengBaseIntentService;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

    private final String logTag = "MyPushIntentService======自定义处理推送消息========";

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            String message = intent.getStringExtra("body");
            LogUtils.logDebug("ttt", "MyPushIntentService message=" + message);
            com.umeng.message.entity.UMessage msg = new com.umeng.message.entity.UMessage(new JSONObject(message));
            LogUtils.logDebug("ttt", "message=" + message);
            LogUtils.logDebug("ttt", "custom=" + msg.custom);
            // Starts with every default on and clears one bit for each disabled switch. For
            // example, vibrate off with sound and lights on gives DEFAULT_ALL & ~DEFAULT_VIBRATE,
            // which keeps sound and lights.
            int flags = Notification.DEFAULT_ALL;
            boolean isVibrate = msg.play_vibrate;
            boolean isSound = msg.play_sound;
            boolean isLights = msg.play_lights;
            if (!isVibrate) {
                flags &= ~Notification.DEFAULT_VIBRATE;
            }
            if (!isSound) {
                flags &= ~Notification.DEFAULT_SOUND;
            }
            if (!isLights) {
                flags &= ~Notification.DEFAULT_LIGHTS;
            }
            if (msg.extra != null) {
                //自定义的消息
                String title = msg.extra.get("title");
                String no = msg.extra.get("flag");
                String url = msg.extra.get("url");
                String urlImage = msg.extra.get("urlImage");
                String custom = msg.custom;
                LogUtils.logDebug("ttt", "----推送回来的消息:title----" + title + "---custom----" + custom + "---no--" + no
                        + "--url--" + url + "---urlImage---" + urlImage);
                // Each code needs its own preference, true by default. An unknown or missing code,
                // or a disabled preference, drops the message with no notification.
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
                showNotification(msg.title, msg.text, null, null, msg, flags);
            }
        } catch (Exception e) {
            // Any failure, such as a missing body or malformed JSON, is only logged, and the
            // message is dropped.
            LogUtils.logError("ttt", e.getMessage());
        }
    }

    private void showNotification(String title, String custom, String url, String urlImage, com.umeng.message.entity.UMessage msg, int flags) {
        // 拿到系统的通知管理器
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent localIntent = new Intent("android.intent.action.PUSH_MSG_RECEIVER");
        localIntent.putExtra("msg", msg.getRaw().toString());
        // The fixed request code 100 with FLAG_UPDATE_CURRENT reuses one pending intent and
        // replaces its msg extra with the latest message.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification is always posted with id 105, so each new one replaces the one before
        // it.
        Notification noti = new NotificationCompat.Builder(this)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setTicker(title)
                .setAutoCancel(true)
                .setContentTitle((CharSequence) title)
                .setContentText((CharSequence) custom)
                .build();
        // Set after build so that the per-message defaults from onMessage control vibrate, sound
        // and lights.
        noti.defaults = flags;

        // 通过 NotificationManager 发出通知
        nm.notify(105, noti);
    }
}
