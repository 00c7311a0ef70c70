/*
 * Lets the user download, install and uninstall the native library file libmupdf.so, and shows all
 * of it on one button. On start it asks the server for a download URL for the device's CPU ABI.
 * Once that succeeds, updateState picks the button's mode from two checks: whether the shared
 * download task is running, and whether the library already exists at the native library path. A
 * download goes to a temporary file, which is copied to the native library path on success and
 * deleted two seconds later. setButtonState swaps the button between a download listener and an
 * uninstall listener.
 */
package com.jk.eastlending.act.more;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.StorageDirs;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.CommonDialog;
import com.jk.eastlending.download.task.DownloadTask;
import com.jk.eastlending.download.task.TaskRegistry;
import com.jk.eastlending.request.PdfPluginUrlRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.view.processbutton.SubmitProcessButton;

import java.io.File;

/**
 * 类说明:
 *  插件
 */
public class PdfPluginActivity extends BaseActivity {
    private SubmitProcessButton downloadButton;
    /**
     * Looked up in TaskRegistry by pluginType rather than created here, which is why updateState
     * checks whether it is already downloading before offering a new download.
     */
    private DownloadTask downloader;
    private PdfPluginUrlRequest pluginLoader;

    private DownloadClickListener downloadClickListener;
    private UninstallClickListener uninstallClickListener;
    private BaseDialog downloadDialog;
    private BaseDialog uninstallDialog;

    /**
     * Registry key used by both initViews and startDownload; both must use the same value to reach
     * the same task.
     */
    private final String pluginType = "plugin";
    /**
     * Null until the URL request returns code "00"; startDownload will not start a download while
     * it is null.
     */
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_pdfplugin);

        setTitleText(R.string.pdf_plugin);
        pluginLoader = new PdfPluginUrlRequest();

        this.initViews();
        // The loading state is set before the request, so the layout stays in it until onRetry's
        // callback switches to content or to retry/error.
        this.showLoadingState();
        onRetry();
    }

    @Override
    protected void initViews() {
        downloadButton = (SubmitProcessButton) findViewById(R.id.spb_download);

        downloadClickListener = new DownloadClickListener();
        uninstallClickListener = new UninstallClickListener();

        downloader = TaskRegistry.getInstance().getOrCreate(pluginType);
    }

    @Override
    public void onRetry() {
        // Sends the ABI name from getPlatformAbi as the request data.
        pluginLoader.setData(this.getPlatformAbi());
        pluginLoader.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String statusCode, String content, String data) {
                // Only "00" counts as success, and the data string is then taken as the download
                // URL. Any other code shows the server's message and falls back to retry/error.
                if ("00".equals(statusCode)) {
                    PdfPluginActivity.this.showContentState();

                    downloadUrl = data;
                    PdfPluginActivity.this.updateState();
                } else {
                    PdfPluginActivity.this.retryOrError();
                    showToast(content);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                retryOrError();
            }
        });
    }

    private void updateState() {
        // A running task is checked first, so it keeps the button busy and gets a fresh progress
        // listener. Only an idle task falls through to the installed check, which gives uninstall
        // mode (2, progress 100) or download mode (0, progress 0).
        if (downloader != null && downloader.isDownloading()) {
            this.setButtonState(1);
            downloadButton.setText("下载中...");
            downloader.setListener(new DownloadProgressCallback());
        } else {
            if (this.isPluginInstalled()) {
                this.setButtonState(2);
                downloadButton.setProgress(100);
            } else {
                this.setButtonState(0);
                downloadButton.setProgress(0);
            }
        }
    }

    private void startDownload() {
        // The old task is destroyed before the registry is asked again under the same key.
        if (downloader != null) {
            downloader.destroy();
        }
        downloader = TaskRegistry.getInstance().getOrCreate(pluginType);

        File targetDir = StorageDirs.getTempDir();
        // When no temp directory is available, nothing is downloaded and the button stays as it
        // was.
        if (targetDir == null) {
            showToast(R.string.error_no_sdcard_createdir);
            return;
        }

        final File target = new File(targetDir, "libmupdf.so");
        // A leftover file from an earlier attempt is removed so the new download starts from an
        // empty target.
        if(target.exists()){
            target.delete();
        }

        LogUtils.logDebugDefault("==========下载so库==================================================");
        LogUtils.logDebugDefault("链接地址:" + downloadUrl);
        if (downloadUrl != null) {
            // The listener is set before start so that onStart and early progress reach the
            // button.
            downloader.setListener(new DownloadProgressCallback());
            downloader.start(downloadUrl, target);
        } else {
            showToast(R.string.downloadfailed);
        }
    }

    /**
     * States: 0 is idle and downloadable; 1 is busy with clicks removed; 2 is installed with the
     * uninstall listener; 3 is failed but downloadable again. Any other value changes nothing.
     */
    private void setButtonState(int state) {
        switch (state) {
            case 0://下载状态未开始时可用
                downloadButton.setEnabled(true);
                downloadButton.setOnClickListener(downloadClickListener);
                downloadButton.setTextColor(getResources().getColor(R.color.color_blue));
                break;
            case 3://失败后可用
                downloadButton.setEnabled(true);
                downloadButton.setOnClickListener(downloadClickListener);
                downloadButton.setTextColor(Color.WHITE);
                break;
            case 1://下载/解压缩中  不可用
                downloadButton.setEnabled(false);
                downloadButton.setOnClickListener(null);
                downloadButton.setTextColor(getResources().getColor(R.color.color_light_grey_a0));
                break;
            case 2://安装完成 卸载可用
                downloadButton.setEnabled(true);
                downloadButton.setOnClickListener(uninstallClickListener);
                downloadButton.setTextColor(Color.WHITE);
                break;
        }
    }

    /**
     * Relays task events to the button. Progress is shown both as the bar value and as percent
     * text, e.g. 42 shows "42%".
     */
    class DownloadProgressCallback implements DownloadTask.DownloadListener2 {
        @Override
        public void onStart() {
            setButtonState(1);
            downloadButton.setProgress(1);
        }

        @Override
        public void onProgress(int progress) {
            downloadButton.setProgress(progress);
            downloadButton.setText(String.format("%d%%", progress));
        }

        @Override
        public void onSuccess(int code, final File file) {
            downloadButton.setText(R.string.installing);
            // The downloaded file is copied to the native library path, which is exactly the path
            // isPluginInstalled checks.
            CommonUtils.copyFile(file.getAbsolutePath(), StorageDirs.getNativeLibPath());

            // After 2000 ms the temporary file is deleted and updateState runs; with the copy in
            // place it finds the library and switches to uninstall mode.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                    showToast(R.string.tip_installed);
                    updateState();
                }
            }, 2000);
        }

        @Override
        public void onFailure(int code, String content, Throwable error) {
            // Progress is set to -1, and state 3 re-enables the download click for another try.
            downloadButton.setProgress(-1);
            setButtonState(3);
            LogUtils.logDebugDefault("statusCode:" + code + "content:" + content);
        }

        @Override
        public void onFinish() {
            LogUtils.logDebugDefault("====================================================================");
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Maps the platform ABI string to the name sent with the URL request. For example, "arm64-v8a"
     * becomes "armv8a" and "mips64" becomes "mips_64"; any unlisted value, such as "armeabi",
     * falls back to "arm".
     */
    private String getPlatformAbi() {
        String abi;
        switch (CommonUtils.getCpuAbi()) {
            case "armeabi-v7a":
                abi = "armv7a";
                break;
            case "arm64-v8a":
                abi = "armv8a";
                break;
            case "x86_64":
                abi = "x86_64";
                break;
            case "x86":
                abi = "x86";
                break;
            case "mips":
                abi = "mips";
                break;
            case "mips64":
                abi = "mips_64";
                break;
            default:
                abi = "arm";
                break;
        }
        return abi;
    }

    private boolean isPluginInstalled(){
        return new File(StorageDirs.getNativeLibPath()).exists();
    }

    /**
     * Returns false when the delete fails or no file exists. The caller shows a toast for either
     * result and refreshes the button in both cases.
     */
    private boolean uninstallPlugin(){
        File file = new File(StorageDirs.getNativeLibPath());
        return file.delete();
    }

    class DownloadClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Wi-Fi starts the download at once, no network only shows a toast, and any other
            // network type first asks for confirmation through showDownloadDialog.
            String netType = CommonUtils.getNetworkTypeName(PdfPluginActivity.this);
            if ("wifi".equals(netType)) {
                startDownload();
            }else if("none".equals(netType)){
                showToast(R.string.error_no_net);
            }else {
                showDownloadDialog();
            }
        }
    }

    class UninstallClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            showUninstallDialog();
        }
    }

    private void showUninstallDialog(){
        // Built once and reused. Its cancel button carries the to_uninstall text and performs the
        // uninstall, while the confirm handler is empty.
        if(uninstallDialog == null){
            uninstallDialog = new CommonDialog(this, 0.6f, new BaseDialog.DialogClickListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    if(uninstallPlugin()){
                        showToast(R.string.tip_uninstall);
                    }else{
                        showToast(R.string.tip_failure);
                    }

                    updateState();
                }
            });
            uninstallDialog.setContent(R.string.pdf_plugin_uninstall);
            uninstallDialog.setConfirmText(R.string.i_have_a_think);
            uninstallDialog.setCancelText(R.string.to_uninstall);
        }

        uninstallDialog.show();
    }

    private void showDownloadDialog(){
        // Built once and reused. The cancel button, labelled with continue_download, starts the
        // download, while the confirm handler is empty.
        if(downloadDialog == null){
            downloadDialog = new CommonDialog(this, 0.8f, new BaseDialog.DialogClickListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {
                    startDownload();
                }
            });
            downloadDialog.setContent(R.string.flow_to_download);
            downloadDialog.setConfirmText(R.string.dialog_not_download);
            downloadDialog.setCancelText(R.string.continue_download);
        }

        downloadDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity's listener from the task held in the registry, drops the local
        // reference and cancels any pending URL request.
        downloader.clearListener();
        downloader = null;
        if(pluginLoader != null) {
            pluginLoader.cancel();
            pluginLoader = null;
        }
    }
}
