/*
 * Lets the user download, install and uninstall the native libmupdf.so library. updateState picks
 * the button state on start: downloading when the plugin key's downloader is active (its callback
 * is re-attached), installed when the library file exists, and downloadable otherwise. A click
 * downloads directly on wifi, shows a toast with no network, and asks for confirmation on any
 * other network. The download is saved under the plugin download directory, its progress drives
 * the button, and on success the file is copied to the plugin path. Clicking an installed plugin
 * opens an uninstall confirmation dialog.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.view.View;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseDialog;
import com.jk.eastlending.dialog.ConfirmDialog;
import com.jk.eastlending.net.download.core.DownloadManager;
import com.jk.eastlending.net.download.core.Downloader;
import com.jk.eastlending.session.PluginPaths;
import com.jk.eastlending.util.AmountFormatter;
import com.jk.eastlending.util.Logger;
import com.jk.eastlending.view.processbutton.SubmitProcessButton;

import java.io.File;

/**
 * PDF 插件安装类
 */
public class PdfPluginActivity extends BaseActivity {

    private SubmitProcessButton downloadButton;

    private DownloadClickListener downloadClick;
    private UninstallClickListener uninstallClick;

    private Downloader downloader;

    /**
     * initViews and startDownload use the same key, so both look up this plugin's downloader from
     * the shared DownloadManager.
     */
    private final String pluginKey = "plugin";

    /**
     * Both dialogs are built on first use and reused afterwards.
     */
    private BaseDialog uninstallDialog;
    private BaseDialog installDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pdfplugin);
        setTitleText(R.string.pdf_plugin);
        initViews();
        updateState();
    }

    @Override
    protected void initViews() {
        downloadButton = (SubmitProcessButton) findViewById(R.id.spb_download);
        downloadClick = new DownloadClickListener();
        uninstallClick = new UninstallClickListener();

        downloader = DownloadManager.getInstance().getDownloader(pluginKey);
    }

    /**
     * 更新状态
     */
    final void updateState() {
        // A download that is already running is shown as in progress, and its callback is replaced
        // with one that updates this screen's button.
        final boolean downloadByLoader = downloader != null
                && downloader.isDownloading();

        // 下载中
        if (downloadByLoader) {
            updateButton(1);
            downloadButton.setText("下载中...");
            downloader.setCallback(new PluginDownloadListener());
        } else {
            // 已安装
            if (isPluginInstalled()) {
                updateButton(2);
                downloadButton.setProgress(100);
            } else {
                updateButton(0);
                downloadButton.setProgress(0);
            }
        }
    }

    /**
     * 开始下载
     */
    final void startDownload() {
        // Any previous downloader is cancelled before a fresh lookup. The target directory is
        // created if it is missing, and the file is always named libmupdf.so.
        if (downloader != null) {
            downloader.cancel();
        }
        downloader = DownloadManager.getInstance().getDownloader(pluginKey);
        new File(PluginPaths.DOWNLOAD_DIR).mkdirs();
        File file = new File(PluginPaths.DOWNLOAD_DIR, "libmupdf.so");
        String distUrl = getDownloadUrl();
        Logger.debug("==========\u4e0b\u8f7dso\u5e93==================================================");
        Logger.debug("链接地址:" + distUrl);
        downloader.setCallback(new PluginDownloadListener());
        downloader.download(distUrl, file);
    }

    /**
     * 更新按钮状态
     * <p>
     * 0:可下载
     * <p>
     * 1:下载中
     * <p>
     * 2:下载完成已安装
     * <p>
     * 3:下载失败
     *
     * @param state
     */
    private void updateButton(final int state) {
        // Only state 2 binds the uninstall listener. States 0 and 3 both bind the download
        // listener and differ only in text color, and state 1 removes the listener as well as
        // disabling the button.
        switch (state) {
            case 0:
                downloadButton.setEnabled(true);
                downloadButton.setOnClickListener(downloadClick);
                downloadButton.setTextColor(getResources().getColor(
                        R.color.color_finance_fillinfo_orange));
                break;
            case 1:
                downloadButton.setEnabled(false);
                downloadButton.setOnClickListener(null);
                downloadButton
                        .setTextColor(getResources()
                                .getColor(
                                        R.color.color_finance_fillinfo_darkblack6));
                break;
            case 2:
                downloadButton.setEnabled(true);
                downloadButton.setOnClickListener(uninstallClick
                );
                downloadButton.setTextColor(0xffffffff);
                break;
            case 3:
                downloadButton.setEnabled(true);
                downloadButton.setOnClickListener(downloadClick);
                downloadButton.setTextColor(0xffffffff);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the prebuilt library by the device's CPU ABI; any ABI not listed gets the armeabi
     * build.
     */
    private String getDownloadUrl() {
        String url;
        String abi = AmountFormatter.getCpuAbi();
        switch (abi) {
            case "arm64-v8a":
                url = "https://download.loanapp.example/arm64-v8a-libmupdf.so";
                break;
            case "armeabi-v7a":
                url = "https://download.loanapp.example/armeabi-v7a-libmupdf.so";
                break;
            case "x86":
                url = "https://download.loanapp.example/x86-libmupdf.so";
                break;
            case "x86_64":
                url = "https://download.loanapp.example/x86_64-libmupdf.so";
                break;
            case "mips":
                url = "https://download.loanapp.example/mips-libmupdf.so";
                break;
            case "mips64":
                url = "https://download.loanapp.example/mips64-libmupdf.so";
                break;
            default:
                url = "https://download.loanapp.example/armeabi-libmupdf.so";
                break;
        }
        return url;
    }

    /**
     * 判定插件是否安装
     *
     * @return
     */
    private boolean isPluginInstalled() {
        // Installed means only that a file exists at PLUGIN_SO_PATH; its content is not checked.
        return new File(PluginPaths.PLUGIN_SO_PATH).exists();
    }

    /**
     * 删除插件
     *
     * @return
     */
    final boolean deletePlugin() {
        // Returns false when the file is missing or cannot be removed.
        return new File(PluginPaths.PLUGIN_SO_PATH).delete();
    }

    private void showUninstallDialog() {
        if (uninstallDialog == null) {
            uninstallDialog = new ConfirmDialog(this, 0.6f,
                    new UninstallConfirmCallback(this));
            uninstallDialog.setMessageText(R.string.pdf_plugin_uninstall);
            uninstallDialog.setLeftButtonText(R.string.i_have_a_think);
            uninstallDialog.setRightButtonText(R.string.to_uninstall);
        }
        uninstallDialog.show();
    }

    private void showDownloadDialog() {
        if (installDialog == null) {
            installDialog = new ConfirmDialog(this, 0.8f,
                    new DownloadConfirmCallback(this));
            installDialog.setMessageText(R.string.flow_to_download);
            installDialog.setLeftButtonText(R.string.dialog_not_download);
            installDialog.setRightButtonText(R.string.continue_download);
        }
        installDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloader.cancel();
        downloader = null;
    }

    /**
     * 下载点击事件
     */
    class DownloadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The network type is compared with "wifi" and "none"; any other value leads to the
            // confirmation dialog before downloading.
            final String netType = AmountFormatter.getNetworkType(PdfPluginActivity.this);
            // 有WiFi网络直接下载
            if ("wifi".equals(netType)) {
                startDownload();
            } else {
                // 无网
                if ("none".equals(netType)) {
                    showToast(R.string.error_no_net);
                } else {
                    // 非WiFi网络，提示流量下载
                    showDownloadDialog();
                }
            }
        }
    }

    /**
     * 卸载点击事件
     */
    class UninstallClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showUninstallDialog();
        }
    }

    /**
     * 下载回调
     */
    class PluginDownloadListener implements Downloader.DownloadCallback {

        @Override
        public void onDownloadStart() {
            // Disables the button and shows a small progress value as soon as the download starts.
            updateButton(1);
            downloadButton.setProgress(1);
        }

        @Override
        public void onDownloadSuccess(int statusCode, File file) {
            // The downloaded file is copied to PLUGIN_SO_PATH, and InstallFinishTask is then
            // posted with that file after 2 seconds.
            downloadButton.setText(R.string.installing);
            AmountFormatter
                    .copyFile(file.getAbsolutePath(), PluginPaths.PLUGIN_SO_PATH);
            getMainHandler().postDelayed(new InstallFinishTask(this,file), 2000);
        }

        @Override
        public void onDownloadFailure(int statusCode, String content,
                                      Throwable error) {
            // State 3 binds the download listener again, so the user can retry after a failure.
            downloadButton.setProgress(-1);
            updateButton(3);
            Logger.debug("statusCode:" + statusCode + "content:" + content);
        }

        @Override
        public void onDownloadProgress(int progress) {
            downloadButton.setProgress(progress);
            // The text mirrors the percentage, so 42 shows "42%"; "%%" produces the literal
            // percent sign.
            downloadButton.setText( String.format( "%d%%",progress));
        }

        @Override
        public void onDownloadFinish() {
            Logger.debug("====================================================================");
        }

    }
}
