/*
 * Exercises the PDF plugin screen reached from the more menu, with the network type and the device
 * ABIs set before it opens. The first test downloads the plugin, compares the installed file byte
 * for byte with the server's copy, then uninstalls it. The second checks the prompt off Wi-Fi, the
 * refusal with no network and the refusal for an unsupported ABI. Both tests tell installed from
 * not installed by whether the file at StorageDirs.getNativeLibPath exists.
 */
package com.jk.eastlending;

import static com.jk.eastlending.MoreMenuTest.more;
import static com.jk.eastlending.MoreMenuTest.network;
import static com.jk.eastlending.MoreMenuTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.jk.eastlending.data.StorageDirs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** Job 41: the PDF plugin downloaded from the server, installed and uninstalled; the network and device checks. */
public class PdfPluginTest extends AppTest {

    @Test
    public void pluginIsDownloadedInstalledAndUninstalled() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        Activity plugin = open(more(), R.id.ll_plugin);
        File installed = new File(StorageDirs.getNativeLibPath());
        // The download button is shown asynchronously, so this waits for it before any tap.
        runUntil(() -> plugin.findViewById(R.id.spb_download).isShown());
        assertFalse(installed.exists());
        plugin.findViewById(R.id.spb_download).performClick();
        runUntil(() -> "插件安装成功".equals(ShadowToast.getTextOfLatestToast()));
        // The expected bytes are those of the first server file whose path starts with
        // /file/pdfplugin-; get() throws if the server holds none.
        assertArrayEquals(server.state.files.get(server.state.files.keySet().stream().filter(p -> p.startsWith("/file/pdfplugin-"))
                .findFirst().get()), Files.readAllBytes(installed.toPath()));

        // Once installed, the same button asks about uninstalling instead of downloading.
        plugin.findViewById(R.id.spb_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick(); // 卸载
        assertEquals("插件已卸载", ShadowToast.getTextOfLatestToast());
        assertFalse(installed.exists());
    }

    @Test
    public void downloadAsksOffWifiAndNeedsANetworkAndASupportedDevice() {
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        Activity plugin = open(more(), R.id.ll_plugin);
        runUntil(() -> plugin.findViewById(R.id.spb_download).isShown());
        plugin.findViewById(R.id.spb_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick(); // 暂不下载
        // Three seconds would give a download time to run had the decline not stopped it; the file
        // must still be missing.
        pass(java.time.Duration.ofSeconds(3));
        assertFalse(new File(StorageDirs.getNativeLibPath()).exists());

        // A null active network makes the screen see no connection at all, rather than a mobile
        // one.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        plugin.findViewById(R.id.spb_download).performClick();
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());

        String[] abis = Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS is a static field, so it is restored in finally; otherwise later tests in
        // the same JVM would see only mips.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"mips"});
        try {
            open(more(), R.id.ll_plugin);
            runUntil(() -> "暂不支持该设备".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
        }
    }
}
