/*
 * Covers the version check at launch, with the fake server announcing 1.1. An optional update's
 * confirm starts the background download service and goes on to the guide. A forced update
 * downloads in a dialog bound to ForceUpdateService and ends in the install screen. The last test
 * covers the ways a forced update finishes the splash without installing. Robolectric only records
 * service starts and binds, so each test builds the service itself: the optional one is run with
 * the recorded intent, and the forced one is registered as what bindService hands back.
 * mountStorage runs before any download so the files land in this app's folders.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.act.GuideActivity;
import com.jk.eastlending.data.StorageDirs;
import com.jk.eastlending.dialog.AppDownloadDialog;
import com.jk.eastlending.dialog.UpdateDialog;
import com.jk.eastlending.service.AppDownloadService;
import com.jk.eastlending.service.ForceUpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** Job 1: the version check at launch, an optional update downloaded in the background, a forced one in the dialog. */
public class LaunchUpdateTest extends AppTest {

    /**
     * Storage mounted, as on a phone. StorageDirs and FileProvider keep the folders of the first app of the JVM in
     * static fields: they are set to this test's app.
     */
    private static void mountStorage() throws ReflectiveOperationException {
        // The mounted state is set first so that init sees external storage as available. Clearing
        // FileProvider's cache makes it build its paths again for this app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageDirs.init(app());
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static Dialog dialog() {
        // The test waits until the newest dialog exists and is showing, so a dialog already
        // dismissed is not returned.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalUpdateDownloadsInTheBackgroundAndGoesOn() throws Exception {
        mountStorage();
        server.state.version = "1.1";
        server.state.versionDescription = "修复若干问题";
        Activity splash = launch();
        Dialog update = dialog();
        assertTrue(update instanceof UpdateDialog);
        assertEquals("1.1", ((TextView) update.findViewById(R.id.tv_newversion)).getText().toString());
        assertEquals("修复若干问题", ((TextView) update.findViewById(R.id.tv_updateinfo)).getText().toString());
        assertEquals("以后再说", ((TextView) update.findViewById(R.id.tv_cancel)).getText().toString());
        update.findViewById(R.id.tv_sure).performClick();

        // Confirm must start the download service and let the splash go on to the guide page.
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(AppDownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(GuideActivity.class, next().getClass());

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service runs for one start id. A notification shows while it works; once the install
        // is started the notification is gone.
        Robolectric.buildService(AppDownloadService.class, download).create().startCommand(0, 1);
        assertEquals(1, shadowOf(notifications).size());
        final Intent[] install = new Intent[1];
        // The array slot lets the lambda keep the intent it popped.
        runUntil(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("eastlending.apk", install[0].getData().getLastPathSegment());
        // The saved APK must hold exactly the bytes the server serves at /file/app.apk.
        assertArrayEquals(server.state.files.get("/file/app.apk"),
                Files.readAllBytes(new File(StorageDirs.getApkDir(), "eastlending.apk").toPath()));
    }

    /** The system's side of the bind: the service the download dialog binds to, created with the dialog's URL. */
    private static ServiceController<ForceUpdateService> forceUpdateService() {
        // The service is created with the url extra that the dialog's bind relies on. Its binder
        // is registered for the component, and onServiceConnected is delivered at once rather than
        // through the looper.
        ServiceController<ForceUpdateService> service = Robolectric.buildService(ForceUpdateService.class,
                new Intent(app(), ForceUpdateService.class).putExtra("url", server.state.host + "/file/app.apk")).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ForceUpdateService.class),
                service.get().new ForceUpdateBinder());
        shadowOf(app()).setBindServiceCallsOnServiceConnectedDirectly(true);
        return service;
    }

    @Test
    public void forcedUpdateDownloadsInTheDialogAndInstalls() throws Exception {
        mountStorage();
        server.state.version = "1.1";
        server.state.forceUpdate = true;
        Activity splash = launch();
        Dialog update = dialog();
        assertEquals("退出", ((TextView) update.findViewById(R.id.tv_cancel)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_force_tips).getVisibility());
        // The binder is registered before confirm, because the click opens the download dialog
        // that binds; service.bind then runs the service's bind side.
        ServiceController<ForceUpdateService> service = forceUpdateService();
        update.findViewById(R.id.tv_sure).performClick();
        Dialog download = dialog();
        assertTrue(download instanceof AppDownloadDialog);
        service.bind();

        // At 100% the dialog closes, the splash finishes, and exactly one install intent is
        // started.
        runUntil(splash::isFinishing);
        assertEquals("100%", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
        assertFalse(download.isShowing());
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateEndsTheAppOnExitCancelOrAFailedDownload() {
        server.state.version = "1.1";
        server.state.forceUpdate = true;
        Activity splash = launch();
        // Exit on the forced dialog finishes the splash without starting anything.
        dialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        Activity cancelled = launch();
        ServiceController<ForceUpdateService> service = forceUpdateService();
        dialog().findViewById(R.id.tv_sure).performClick();
        service.bind();
        // Cancelling the download dialog also finishes the splash; two more seconds show that no
        // install starts later.
        dialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        pass(Duration.ofSeconds(2));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // With the file gone from the server the download fails: a retry toast, the dialog closed,
        // the splash finished, and no install.
        server.state.files.remove("/file/app.apk");
        Activity again = launch();
        service = forceUpdateService();
        dialog().findViewById(R.id.tv_sure).performClick();
        Dialog download = dialog();
        service.bind();
        runUntil(again::isFinishing);
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(download.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
