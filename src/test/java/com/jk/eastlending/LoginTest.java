package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.data.LoginSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** Job 7: log in; the token kept and sent; a call answered "86" logs out and asks to log in again. */
public class LoginTest extends AppTest {

    @Test
    public void loginKeepsAndSendsTheSessionToken() throws Exception {
        Activity shell = login("13800000001", "abc123456");
        String token = LoginSession.getToken();
        assertEquals("EXM13800000001", server.state.sessions.get(token));
        // the My page's account call, sent with the token, is answered with the user's 汇付 assets
        runUntil(() -> MyPageTest.text(shell, R.id.tv_huifu_money).equals("60,825.03"));
        LoginSession.clear();
        assertEquals(token, LoginSession.getToken());
        screenshot(shell, "login-my");
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        Activity login = loginScreen();
        TextView error = (TextView) login.findViewById(R.id.tv_error);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入用户名", error.getText().toString());
        type(login, R.id.et_username, "13800000001");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", error.getText().toString());
        type(login, R.id.et_password, "abc654321");
        login.findViewById(R.id.btn_login).performClick();
        runUntil(() -> error.getText().toString().equals("用户名或密码错误，还可尝试4次"));
        assertEquals(1, server.state.user("13800000001").getIntValue("failedAttempts"));
        server.state.user("13800000001").put("failedAttempts", 5);
        login.findViewById(R.id.btn_login).performClick();
        runUntil(() -> error.getText().toString().equals("用户已被禁用，请联系客服"));
        // without the phone's device id the login is given up with a message
        telephony().setDeviceId(null);
        login.findViewById(R.id.btn_login).performClick();
        runUntil(() -> login.getString(R.string.error_no_permission_phonestate).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginSession.isLoggedIn());
        assertTrue(server.state.sessions.isEmpty());
    }

    @Test
    public void aSessionEndedElsewhereAsksToLogInAgain() {
        Activity shell = login("13800000001", "abc123456");
        // a later login elsewhere ends this session
        server.state.replaced.add(LoginSession.getToken());
        server.state.sessions.remove(LoginSession.getToken());
        shell.findViewById(R.id.rb_home).performClick();
        shell.findViewById(R.id.rb_my).performClick();
        // the first call answered "86" opens the login screen (a later one, already logged out, may open another)
        java.util.LinkedList<Intent> started = new java.util.LinkedList<>();
        runUntil(() -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                started.addFirst(i);
            }
            return !started.isEmpty();
        });
        Activity relogin = show(started.getFirst());
        assertEquals(LoginRegistActivity.class, relogin.getClass());
        assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginSession.isLoggedIn());
        assertEquals("EXM13800000001", ((TextView) relogin.findViewById(R.id.et_username)).getText().toString());
    }

    /** The login screen, as the My tab opens it while logged out, on a phone whose device id LoginTask sends. */
    static Activity loginScreen() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        telephony().setDeviceId("860000000000001");
        Activity shell = show(new Intent(app(), InvesterBaseActivity.class));
        shell.findViewById(R.id.rb_my).performClick();
        return next();
    }

    private static ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
