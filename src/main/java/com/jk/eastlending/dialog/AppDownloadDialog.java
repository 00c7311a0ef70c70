/*
 * Shows a non-cancelable dialog that binds to ForceUpdateService with the target URL and copies
 * the download percentage the service reports into a label and a progress bar. show creates the
 * connection and binds. onServiceConnected then registers a ProgressListener on the binder, so no
 * progress arrives before show has run. When the listener reports that the transfer has ended, or
 * the user presses cancel, the dialog closes, unbinds and finishes the owning activity. The bound
 * flag is shared by show, the connection, the cancel path and unbindDownloadService, which lets
 * the owner release the binding from outside.
 */
package com.jk.eastlending.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.service.ForceUpdateService;
import com.jk.eastlending.util.CommonUtils;

/**
 * Description : 专门用作APP下载的对话框
 */
public class AppDownloadDialog extends BaseDialog {

    //关联的界面
    private BaseActivity activity;
    //目的URL
    private String url;
    //显示下载进度
    private TextView progressText;
    private ProgressBar progressBar;
    //服务实例
    private ForceUpdateService.ForceUpdateBinder downloadBinder;
    /**
     * A new instance is created on each show, and every unbind call passes this field, so
     * unbinding releases the connection made by the most recent show.
     */
    private DownloadServiceConnection serviceConnection;
    /**
     * True from the bindService call in show until the next unbind.
     * unbindDownloadService checks it because unbinding a connection that is not bound throws.
     */
    private boolean bound = false;

    public AppDownloadDialog(BaseActivity activity, String url) {
        // Because a parent is passed, View.inflate attaches the layout to the new LinearLayout and
        // returns that wrapper, so contentView is the wrapper. The inflated root also gets
        // LayoutParams from it, which initViews needs when it resizes vg_rootview.
        super(activity, R.style.my_dialog, View.inflate(activity, R.layout.dialog_appdownload, new LinearLayout(activity)));
        this.url = url;
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        View vRootView = contentView.findViewById(R.id.vg_rootview);
        progressText = contentView.findViewById(R.id.tv_progress);
        progressBar = contentView.findViewById(R.id.pb_progress);
        TextView btnCancel = contentView.findViewById(R.id.tv_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (downloadBinder != null) downloadBinder.startDownload();
                activity.unbindService(serviceConnection);
                bound = false;
                activity.finish();//强制更新，退出界面
            }
        });

        ViewGroup.LayoutParams vplp = vRootView.getLayoutParams();
        // The dialog body is 80% of the screen width; for example, a 1080 px wide screen gives
        // (int)(1080 * 0.8f) = 864 px.
        vplp.width = (int) (CommonUtils.getScreenWidth(AppState.appContext) * 0.8f);
        vRootView.setLayoutParams(vplp);
    }

    @Override
    public void show() {
        super.show();
        Intent bindServiceIntent = new Intent(activity, ForceUpdateService.class);
        bindServiceIntent.putExtra("url", url);
        serviceConnection = new DownloadServiceConnection();
        // BIND_AUTO_CREATE starts the service if it is not running, and the URL reaches the
        // service only through this bind intent.
        activity.bindService(bindServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The flag is set right after the bind call rather than waiting for onServiceConnected, so
        // unbindDownloadService can release a binding whose connection has not arrived yet.
        bound = true;
    }

    public void unbindDownloadService() {
        if (bound) activity.unbindService(serviceConnection);
    }

    /**
     * 更新显示的下载百分比
     *
     * @param prog 下载百分比数值
     */
    private void updateProgress(int prog) {
        // The "%%" prints a literal percent sign; for example, prog 45 gives the text "45%".
        progressText.setText(String.format("%d%%", prog));
        progressBar.setProgress(prog);
    }

    /**
     * 监听下载进度
     */
    public interface ProgressListener {
        /**
         * isTransfer is true while data is arriving, and progress is then a percentage. When it is
         * false the download has ended and code is checked, with 200 counting as success.
         */
        void onProgress(int progress, boolean isTransfer, int code);
    }

    /**
     * 下载服务的连接
     */
    class DownloadServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bound = true;
            // The cast works only because ForceUpdateService hands back its own ForceUpdateBinder
            // in the same process.
            downloadBinder = (ForceUpdateService.ForceUpdateBinder) service;
            downloadBinder.setProgressUpdater(new ProgressListener() {
                @Override
                public void onProgress(int progress, boolean isTransfer, int code) {//进度更新
                    if (isTransfer) {
                        updateProgress(progress);
                    } else {
                        //下载结束
                        if (code != 200) {
                            // A failure code only adds a toast; the dialog still closes and the
                            // activity finishes, just as on success.
                            activity.showToast(R.string.download_fail_retryafter);
                        }
                        cancel();
                        // The binding is released before finishing the activity, and bound is
                        // cleared so a later unbindDownloadService does not unbind a second time.
                        activity.unbindService(serviceConnection);
                        bound = false;
                        activity.finish();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays registered after a disconnect, so bound is left set and
            // unbindDownloadService still unbinds.
        }
    }

}
