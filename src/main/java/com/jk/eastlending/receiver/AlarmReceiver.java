/*
 * Handles a scheduled reminder broadcast for one loan. It posts a notification whose tap is routed
 * to NotificationReceiver with the same loanId and p2pType, then deletes that loan's reminder from
 * the local database, initialising DatabaseManager first when needed.
 */
package com.jk.eastlending.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;

import com.jk.eastlending.R;
import com.jk.eastlending.db.DatabaseManager;
import com.jk.eastlending.db.RemindRepository;
import com.jk.eastlending.util.StringUtils;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * One fixed id, so each new reminder notification replaces the one before it.
     */
    public final int notificationId = 111;

    private String loanId;
    private String p2pType;

    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        loanId = intent.getStringExtra("loanId");
        p2pType = intent.getStringExtra("p2pType");

        showNotification(context);

        // A broadcast can arrive in a freshly started process, so the database is set up here
        // before the repository is read.
        if (!DatabaseManager.initialized) {
            DatabaseManager.init(context);
        }
        RemindRepository repository = DatabaseManager.getRepository();
        if (repository != null) {
            repository.removeRemind(loanId);
        }
    }

    private void showNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("loanId", loanId);
        intent.putExtra("p2pType", p2pType);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent and overwrites
        // its extras, so a tap carries the most recent loan.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        CharSequence tickerText = context.getText(R.string.tip_notification_open_soon);
        CharSequence contentTitle = context.getText(R.string.open_bid);

        // 30 * 1000 = 30000 is passed to StringUtils.formatDuration, and the result fills the
        // placeholder in the text resource.
        String contentText = String.format(
                context.getString(R.string.tip_notification_open_soon_2),
                StringUtils.formatDuration(30 * 1000));

        // Priority 2 is NotificationCompat.PRIORITY_MAX; auto-cancel removes the notification once
        // it is tapped.
        Notification notification = new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setPriority(2)
                .setTicker(tickerText)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .build();
        notification.sound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "20");
        notificationManager.notify(notificationId, notification);
    }
}
