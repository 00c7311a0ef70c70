/*
 * Downloads the app's APK in a started service, shows progress in an ongoing notification and
 * hands the finished file to the installer. onStartCommand takes the "url" extra, swaps in a
 * DownloadTask from TaskRegistry when the URL changes, and starts it unless it is already running;
 * downloadFile writes to a fixed file name in the APK directory. DownloadProgressListener drives
 * notification id 107 through start, progress, failure and cancel, and stops the service shortly
 * after the task finishes or is cancelled. A failed download turns the notification into a
 * tap-to-retry that starts this service again with the same URL.
 */
package com.jk.eastlending.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.jk.eastlending.R;
import com.jk.eastlending.base.TextToast;
import com.jk.eastlending.data.StorageDirs;
import com.jk.eastlending.download.task.DownloadTask;
import com.jk.eastlending.download.task.TaskRegistry;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;

import java.io.File;
import java.util.Date;

public class AppDownloadService extends Service {
    private final String logTag = "AppDownloadService";

    private NotificationManager notificationManager;
    private Notification notification;

    /**
     * Last percentage shown, so the notification is rebuilt only when the value changes; onDestroy
     * resets it.
     */
    private int lastProgress = 0;

    private DownloadTask downloader;
    private String url;
    /**
     * Clock time at which the download began; it is set in onStart and shown on every progress
     * update.
     */
    private String startTime;

    public AppDownloadService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logInfo(logTag, "onBind");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.logInfo(logTag, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        LogUtils.logInfo(logTag, "onCreate");
        super.onCreate();
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(logTag, "onStartCommand");
        // A restart with a null intent carries no URL, so this start is stopped at once and is not
        // made sticky.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url1 = intent.getStringExtra("url");
        // A non-null "url" extra is required, since equals is called on it. The task is swapped
        // when the URL differs from the last one or when there is no task yet, and the old task is
        // destroyed first.
        if (!url1.equals(url) || downloader == null) {
            if (downloader != null) {
                downloader.destroy();
            }
            url = url1;
            downloader = TaskRegistry.getInstance().getOrCreate(url);

            LogUtils.logError(logTag, "FileDownloadHelper.code==" + TaskRegistry.getInstance().hashCode());
            LogUtils.logError(logTag, "FileDownload.code==" + downloader.hashCode());
        }
        // A second start for a running download only shows a toast. Otherwise a fresh listener is
        // attached before starting, so the task's events reach this service.
        if (!downloader.isDownloading()) {
            downloader.setListener(new DownloadProgressListener());
            downloadFile();
        } else {
            TextToast.create(getApplicationContext()).showTextRes(R.string.downloading_already);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(logTag, "onDestroy");
        super.onDestroy();
        // The task is destroyed and dropped, so a later start gets a task from the registry again.
        lastProgress = 0;
        if (downloader != null) {
            downloader.destroy();
            downloader = null;
        }
    }

    private void downloadFile() {
        File folder = StorageDirs.getApkDir();
        // A null directory means there is nowhere to write the file; a toast is shown and no
        // download is started.
        if (folder == null) {
            TextToast.create(getApplicationContext()).showTextRes(R.string.error_no_sdcard_createdir);
        } else {
            File targetFile = new File(folder, "eastlending.apk");
            // Any earlier APK with the fixed name is deleted before the new download begins.
            if (targetFile.exists()) {
                targetFile.delete();
            }

            downloader.start(url, targetFile);
        }
    }

    /**
     * Builds the notification at 0% with the start time. Later updates reuse this Notification
     * object, swap only its contentView, and post it again under the same id 107.
     */
    private void showDownloadNotification() {
        RemoteViews contentView =
                new RemoteViews(getPackageName(), R.layout.view_app_download_notification);
        contentView.setTextViewText(R.id.tv_progress, String.format("%d%%", 0));
        contentView.setTextViewText(R.id.tv_when, startTime);
        contentView.setProgressBar(R.id.pb_progress, 100, 0, false);
        contentView.setTextViewText(R.id.tv_status, getString(R.string.updating));
        notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContent(contentView)
                .setOngoing(true)
                .setTicker(getString(R.string.app_downloading))
                .build();
        notificationManager.notify(107, notification);
    }

    class DownloadProgressListener implements DownloadTask.DownloadListener2 {
        @Override
        public void onStart() {
            LogUtils.logError(logTag, "onStart");

            // %tR formats the time as 24-hour hours and minutes, for example 14:05.
            startTime = String.format("%tR", new Date());
            showDownloadNotification();
        }

        @Override
        public void onProgress(int progress) {
            // Repeated callbacks with the same percentage, such as several at 42, cause only one
            // notification update.
            if (progress != lastProgress) {
                LogUtils.logError(logTag, "onProgress==" + progress);
                RemoteViews contentView =
                        new RemoteViews(getPackageName(), R.layout.view_app_download_notification);
                contentView.setTextViewText(R.id.tv_progress, String.format("%d%%", progress));
                contentView.setTextViewText(R.id.tv_when, startTime);
                contentView.setProgressBar(R.id.pb_progress, 100, progress, false);
                contentView.setTextViewText(R.id.tv_status, getString(R.string.updating));
                // A new RemoteViews is built for each update and set on the same notification;
                // posting it under id 107 replaces the previous one.
                notification.contentView = contentView;
                notificationManager.notify(107, notification);
                lastProgress = progress;
            }
        }

        @Override
        public void onSuccess(int statusCode, File downloadFile) {
            LogUtils.logError(logTag, "onSuccess");

            notificationManager.cancel(107);
            // Removes the ongoing notification before handing the file path to
            // CommonUtils.installApk.
            CommonUtils.installApk(AppDownloadService.this, downloadFile.getAbsolutePath());
        }

        @Override
        public void onFailure(int statusCode, String errorMsg, Throwable t) {
            LogUtils.logError(logTag, "onFailure");

            // Uses the notification built in onStart and changes its status text to the failure
            // message.
            notification.contentView.setTextViewText(R.id.tv_status, getString(R.string.download_fail));
            Intent resumeIntent = new Intent(getApplicationContext(), AppDownloadService.class);
            resumeIntent.putExtra("url", url);
            // Tapping the failed notification starts this service again with the same URL, which
            // goes through onStartCommand and restarts the download.
            notification.contentIntent = PendingIntent.getService(getApplicationContext(), 0,
                    resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Assigning FLAG_AUTO_CANCEL replaces all the flags, so the ongoing flag is dropped:
            // the notification can be dismissed and clears when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(107, notification);
        }

        @Override
        public void onFinish() {
            LogUtils.logError(logTag, "onFinish");

            // stopSelf runs 500 ms later rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopSelf();
                }
            }, 500);
        }

        @Override
        public void onCancel() {
            LogUtils.logError(logTag, "onCanceled");

            notificationManager.cancel(107);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopSelf();
                }
            }, 500);
        }
    }
}
