/*
 * Starts the main shell logged out and drives its bottom tabs, checking which tagged fragment is
 * visible after each click. It also covers the My tab's login request, the three-press back
 * sequence and the update check run on start. The check is run with the same and then a newer
 * server version. The static AppState.updateChecked flag is shared across shell launches, so each
 * launch resets it before starting the shell.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.dialog.UpdateDialog;
import com.jk.eastlending.service.AppDownloadService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 3: the main shell's four tabs, the login gate of "My", double back to exit, the silent update check. */
public class MainShellTest extends AppTest {

    /**
     * Looks up the tab fragment by its tag in the support fragment manager and reports it not
     * hidden. A tag with no fragment would throw NullPointerException here.
     */
    private static boolean shown(Activity shell, String tab) {
        return !((FragmentActivity) shell).getSupportFragmentManager().findFragmentByTag(tab).isHidden();
    }

    @Test
    public void tabsSwitchMyAsksForLoginAndDoubleBackExits() {
        LoginSession.clear();
        Activity shell = show(new Intent(app(), InvesterBaseActivity.class));
        assertTrue(shown(shell, "HOME"));
        assertFalse(shell.findViewById(R.id.bv_view).isShown()); // no badge until one is asked for
        shell.findViewById(R.id.rb_investlist).performClick();
        // Half a second of clock is passed so that any posted tab-switch work runs before
        // visibility is checked.
        pass(Duration.ofMillis(500));
        assertTrue(shown(shell, "INVEST") && !shown(shell, "HOME"));

        shell.findViewById(R.id.rb_my).performClick();
        // Logged out, a click on My starts the login screen for a result instead of showing the MY
        // fragment.
        Intent login = shadowOf(shell).getNextStartedActivityForResult().intent;
        assertEquals(LoginRegistActivity.class.getName(), login.getComponent().getClassName());
        // A RESULT_CANCELED reply is the user leaving login without logging in. The shell must
        // then keep the invest tab checked and MY hidden.
        shadowOf(shell).receiveResult(login, Activity.RESULT_CANCELED, null);
        pass(Duration.ofMillis(500));
        assertTrue(((RadioButton) shell.findViewById(R.id.rb_investlist)).isChecked());
        assertFalse(shown(shell, "MY"));

        // The first back from a non-home tab only returns to home with no toast. The second shows
        // the exit hint without finishing, and the third finishes.
        shell.onBackPressed();
        pass(Duration.ofMillis(500));
        assertTrue(shown(shell, "HOME"));
        assertNull(ShadowToast.getTextOfLatestToast());
        shell.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(shell.isFinishing());
        shell.onBackPressed();
        assertTrue(shell.isFinishing());
    }

    @Test
    public void silentUpdateCheckOffersOnlyANewerVersion() {
        LoginSession.clear();
        // The flag is static and set by any earlier launch, so it is cleared here to let this
        // shell run its check again.
        AppState.updateChecked = false;
        show(new Intent(app(), InvesterBaseActivity.class));
        // Eleven seconds are passed before waiting on the flag, letting a delayed check run. With
        // the server's version matching the app's, neither a dialog nor a toast may appear.
        pass(Duration.ofSeconds(11));
        runUntil(() -> AppState.updateChecked);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A server version above the installed one must bring up the UpdateDialog showing that
        // version.
        server.state.version = "1.0.1";
        AppState.updateChecked = false;
        show(new Intent(app(), InvesterBaseActivity.class));
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.0.1", ((TextView) update.findViewById(R.id.tv_newversion)).getText().toString());
        update.findViewById(R.id.tv_sure).performClick();
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(AppDownloadService.class.getName(), download.getComponent().getClassName());
        // The download URL is the server host plus "/file/app.apk", handed to AppDownloadService
        // as the "url" extra.
        assertEquals(server.state.host + "/file/app.apk", download.getStringExtra("url"));
    }
}
