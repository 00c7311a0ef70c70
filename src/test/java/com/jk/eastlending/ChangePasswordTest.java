/*
 * Changes the login password from the settings screen. modifyScreen logs in seed user 1 and opens
 * the form, and fill types the old password, the new one and its confirmation, then submits. The
 * assertions read the toast, the error line and the password stored on the server, and the failing
 * cases show which checks answer at once and which wait on the server.
 */
package com.jk.eastlending;

import static com.jk.eastlending.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.jk.eastlending.act.ModifyPswActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 10: change the login password from the account settings, the old one checked. */
public class ChangePasswordTest extends AppTest {

    @Test
    public void changePasswordFromTheSettings() {
        Activity screen = modifyScreen();
        fill(screen, "abc123456", "new123456", "new123456");
        // Success closes the screen; waiting on isFinishing covers the server round trip.
        runUntil(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new123456", server.state.user("13800000001").getString("password"));
    }

    @Test
    public void oldPasswordAndConfirmationAreChecked() {
        Activity screen = modifyScreen();
        TextView error = (TextView) screen.findViewById(R.id.tv_error);
        fill(screen, "abc123456", "new123456", "new654321");
        assertEquals("两次新密码不一致", error.getText().toString());
        // A mismatch also empties the new-password field.
        assertEquals("", ((TextView) screen.findViewById(R.id.et_newpsw)).getText().toString());
        // Five characters is one short of the six-character minimum.
        fill(screen, "abc123456", "new12", "new12");
        assertEquals("新密码不少于6位", error.getText().toString());
        fill(screen, "abc654321", "new123456", "new123456");
        // A wrong old password is known only after the server answers, hence the wait; the screen
        // stays open and the stored password is unchanged.
        runUntil(() -> error.getText().toString().equals("原密码错误"));
        assertTrue(!screen.isFinishing());
        assertEquals("abc123456", server.state.user("13800000001").getString("password"));
    }

    /** The settings' 修改登录密码 row, logged in as seed user 1. */
    private static Activity modifyScreen() {
        Activity settings = AccountSettingTest.settings(login("13800000001", "abc123456"));
        settings.findViewById(R.id.ll_modifyPsw).performClick();
        Activity screen = next();
        assertEquals(ModifyPswActivity.class, screen.getClass());
        return screen;
    }

    private static void fill(Activity screen, String old, String password, String confirm) {
        type(screen, R.id.et_originpsw, old);
        type(screen, R.id.et_newpsw, password);
        type(screen, R.id.et_confirmnewpsw, confirm);
        screen.findViewById(R.id.btn_modifypsw).performClick();
    }
}
