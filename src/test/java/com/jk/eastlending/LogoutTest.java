/*
 * Logs a seeded user in, stores a gesture password, opens account settings and confirms the exit
 * dialog. It then checks that the login screen was started, the settings screen is finishing, and
 * the session token and gesture are cleared. Finally it backs out of the login screen and checks
 * that the shell returns to its home tab, showing the logged-out title bar.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.util.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: log out from the account settings, confirmed: session and gesture gone, the logged-out home shown. */
public class LogoutTest extends AppTest {

    @Test
    public void logoutClearsSessionAndGesture() throws Exception {
        Activity shell = login("13800000001", "abc123456");
        // A gesture is stored first, so the later hasGesturePassword check shows that logout
        // removed it rather than that none existed.
        CacheUtils.saveGesture("14789");
        Activity settings = AccountSettingTest.settings(shell);
        settings.findViewById(R.id.btn_exitaccount).performClick();
        // The exit button only opens a confirmation dialog; the session is cleared once its sure
        // button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sure).performClick();

        Activity login = next();
        assertEquals(LoginRegistActivity.class, login.getClass());
        assertTrue(settings.isFinishing());
        assertFalse(LoginSession.isLoggedIn());
        assertEquals("", LoginSession.getToken());
        assertFalse(CacheUtils.hasGesturePassword());

        // the login screen closed, the shell comes back from its My tab to its home tab
        assertTrue(((RadioButton) shell.findViewById(R.id.rb_my)).isChecked());
        login.onBackPressed();
        assertTrue(login.isFinishing());
        Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the shell through Instrumentation runs its resume path after the
        // login screen finishes. The switch from My back to home is only awaited after that.
        instrumentation.callActivityOnPause(shell);
        instrumentation.callActivityOnResume(shell);
        runUntil(() -> ((RadioButton) shell.findViewById(R.id.rb_home)).isChecked());
        runUntil(() -> shell.findViewById(R.id.ll_hometitle).isShown());
        // A "登录" button in the title bar is what tells the logged-out home apart from the
        // logged-in one.
        assertEquals("登录", ((TextView) shell.findViewById(R.id.tv_btn1)).getText().toString());
        screenshot(shell, "logged-out-home");
    }
}
