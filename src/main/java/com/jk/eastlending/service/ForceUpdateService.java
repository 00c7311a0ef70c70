/*
 * Runs a mandatory APK download for a bound client and reports progress back through a listener
 * instead of a notification. Binding does the work: onBind takes the "url" extra, destroys any
 * task already registered for that URL, gets a task from TaskRegistry, attaches
 * ForceUpdateListener and starts downloading at once. The client then supplies its
 * AppDownloadDialog.ProgressListener through ForceUpdateBinder; until it does, progress events are
 * not passed on. On success, the file goes to the installer.
 */
package com.jk.eastlending.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.jk.eastlending.R;
import com.jk.eastlending.base.TextToast;
import com.jk.eastlending.data.StorageDirs;
import com.jk.eastlending.dialog.AppDownloadDialog;
import com.jk.eastlending.download.task.DownloadTask;
import com.jk.eastlending.download.task.TaskRegistry;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;

import java.io.File;

public class ForceUpdateService extends Service {
    private final String logTag = "ForceUpdateService";

    private int lastProgress = 0;

    private DownloadTask downloader;
    private String url;

    private ForceUpdateBinder binder;
    /**
     * Set by the client through the binder and null until then; every listener callback checks it
     * before use.
     */
    private AppDownloadDialog.ProgressListener progressUpdater;

    public ForceUpdateService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(logTag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        LogUtils.logInfo(logTag, "onCreate");
        super.onCreate();
        binder = new ForceUpdateBinder();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logInfo(logTag, "onBind");

        String url1 = intent.getStringExtra("url");
        url = url1;

        // A task already registered for this URL, such as one started through AppDownloadService,
        // is destroyed before getOrCreate supplies the task used here.
        DownloadTask userDownload = TaskRegistry.getInstance().get(url);
        if (userDownload != null) {
            userDownload.destroy();
        }
        downloader = TaskRegistry.getInstance().getOrCreate(url);

        LogUtils.logError(logTag, "FileDownloadHelper.code==" + TaskRegistry.getInstance().hashCode());
        LogUtils.logError(logTag, "FileDownload.code==" + downloader.hashCode());

        downloader.setListener(new ForceUpdateListener());
        // The download starts during binding, before the client can set its progress listener, so
        // the earliest progress values can go unreported.
        downloadFile();

        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtils.logInfo(logTag, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.logInfo(logTag, "onUnbind");
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(logTag, "onDestroy");
        super.onDestroy();
        lastProgress = 0;
        if (downloader != null) {
            downloader.destroy();
            downloader = null;
        }
    }

    private void downloadFile() {
        File folder = StorageDirs.getApkDir();
        if (folder == null) {
            TextToast.create(getApplicationContext()).showTextRes(R.string.error_no_sdcard_createdir);
        } else {
            File targetFile = new File(folder, "eastlending.apk");
            if (targetFile.exists()) {
                targetFile.delete();
			}

            downloader.start(url, targetFile);
        }
    }

    /**
     * Handed to the bound client as the IBinder returned from onBind.
     */
    public class ForceUpdateBinder extends Binder {
        public void setProgressUpdater(AppDownloadDialog.ProgressListener progressUpdater1) {
            progressUpdater = progressUpdater1;
        }
        /**
         * Forwards to cancelRequest on the task created in onBind, so it relies on onBind having
         * run first.
         */
        public void startDownload() {
            downloader.cancelRequest();
        }
    }

    class ForceUpdateListener implements DownloadTask.DownloadListener2 {
        @Override
        public void onStart() {
            LogUtils.logError(logTag, "onStart");
        }

        @Override
        public void onProgress(int progress) {
            // Only changed percentages are forwarded, with true and -1 as the other two arguments
            // while the download runs.
            if (progress != lastProgress) {
                LogUtils.logError(logTag, "onProgress==" + progress);

                if (progressUpdater != null) {
                    progressUpdater.onProgress(progress, true, -1);
                }
                lastProgress = progress;
            }
        }

        @Override
        public void onSuccess(int statusCode, File downloadFile) {
            LogUtils.logError(logTag, "onSuccess");

            if (progressUpdater != null) {
                // Completion is signalled as progress -1, false and 200 before the installer is
                // launched.
                progressUpdater.onProgress(-1, false, 200);
            }
            CommonUtils.installApk(ForceUpdateService.this, downloadFile.getAbsolutePath());
        }

        @Override
        public void onFailure(int statusCode, String errorMsg, Throwable t) {
            LogUtils.logError(logTag, "onFailure");

            if (progressUpdater != null) {
                // Failure uses the same call with progress -1 and false, and carries the task's
                // status code in place of 200.
                progressUpdater.onProgress(-1, false, statusCode);
            }
        }

        @Override
        public void onFinish() {
            LogUtils.logError(logTag, "onFinish");
        }

        @Override
        public void onCancel() {
            LogUtils.logError(logTag, "onCanceled");
        }
    }
}
