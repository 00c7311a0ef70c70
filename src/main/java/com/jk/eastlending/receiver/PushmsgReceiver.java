/*
 * Opens the right screen when a push message is clicked. Only the PUSH_MSG_RECEIVER action is
 * handled: the "msg" extra is parsed as JSON into a UMessage, the click is reported through
 * UTrack, and the message's extra map decides the target. With no extra map, the app is simply
 * brought forward. With one, its title, url and urlImage, plus the custom field, are sent to
 * EventActivity. EventActivity opens on its own when the app is in the foreground, or on top of
 * SplashActivity when it is not.
 */
package com.jk.eastlending.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jk.eastlending.act.EventActivity;
import com.jk.eastlending.act.SplashActivity;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushmsgReceiver extends BroadcastReceiver {

    private static final String logTag = "PushmsgReceiver======推送消息广播接收器======";

    private UMessage message;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that have no action are ignored.
        if ((null == intent) || (null == intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        LogUtils.logDebug("ttt", "PushmsgReceiver action=" + action);
        if (action.equals("android.intent.action.PUSH_MSG_RECEIVER")) {
            // A missing or malformed "msg" extra makes JSONObject throw; the catch below prints
            // the error and the broadcast is otherwise dropped.
            try {
                String msg = intent.getStringExtra("msg");
                message = new UMessage(new JSONObject(msg));
                if (message == null) {
                    throw new Exception("backMsg-Null-Exception");
                }
                UTrack.getInstance(context.getApplicationContext()).trackMsgClick(message);
                String custom = null;
                String title = null;
                String linkUrl = null;
                String urlImage = null;
                if (message.extra == null) {
                    // Launches the app only when the activity on top is not this app's; if this
                    // app is already showing, nothing more happens.
                    if (!CommonUtils.isTopActivityOwnApp(context.getApplicationContext())) {
                        new Intent();
                        Intent launch =
                                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        launch.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }
                    LogUtils.logDebug("ttt", "msg.extra==null ");
                } else {
                    custom = message.custom;
                    title = message.extra.get("title");
                    linkUrl = message.extra.get("url");
                    urlImage = message.extra.get("urlImage");
                    LogUtils.logDebug("ttt",
                            "接收到广播传过来的值--- Intent ===title====" + title + "===custom===="
                                    + custom + "===urlImage====" + urlImage + "====linkUrl===" + linkUrl);

                    // In the foreground, EventActivity opens alone, with NEW_TASK because it is
                    // started from a receiver context.
                    if (CommonUtils.isAppForeground(context)) {
                        Intent intentEvent = new Intent(context, EventActivity.class);
                        intentEvent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentEvent.putExtra("url", linkUrl);
                        intentEvent.putExtra("title", title);
                        intentEvent.putExtra("custom", custom);
                        intentEvent.putExtra("urlImage", urlImage);
                        context.startActivity(intentEvent);
                    } else {
                        //base 加top
                        Intent[] intents = {new Intent(context, SplashActivity.class), new Intent(context, EventActivity.class)};
                        // SplashActivity is placed beneath EventActivity, so pressing back on the
                        // event page goes to the splash screen.
                        intents[1].putExtra("url", linkUrl);
                        intents[1].putExtra("title", title);
                        intents[1].putExtra("custom", custom);
                        intents[1].putExtra("urlImage", urlImage);
                        intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Below API 11 only SplashActivity starts, and the event extras are not
                        // delivered.
                        if (Build.VERSION.SDK_INT >= 11) {
                            context.startActivities(intents);
                        } else {
                            context.startActivity(intents[0]);
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
