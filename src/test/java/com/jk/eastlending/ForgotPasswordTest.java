/*
 * Drives the login screen's forgot-password flow against the test server and checks both the
 * messages shown and the password the server stores. The helpers build on each other. forgotScreen
 * opens the flow with a phone typed in. codeChecked then requests a code, waits for the app's
 * record of the server's answer, types the code the server saved and waits for the code step to
 * close. The tests go on from there through the ID card check and the new password, then log in
 * with the old and the new password.
 */
package com.jk.eastlending;

import static com.jk.eastlending.LoginTest.loginScreen;
import static com.jk.eastlending.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.jk.eastlending.act.GesturePswActivity;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.data.LoginSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 9: forgot password: phone and code, the ID card of a certified account, the new password. */
public class ForgotPasswordTest extends AppTest {

    @Test
    public void newPasswordReplacesTheOld() {
        Activity screen = codeChecked("13800000001");
        type(screen, R.id.et_idcard, "110101199001061234");
        screen.findViewById(R.id.btn_next).performClick();
        // btn_sure belongs to the new-password step, so its appearance shows the ID card was
        // accepted.
        runUntil(() -> screen.findViewById(R.id.btn_sure) != null);
        type(screen, R.id.et_inputnewpsw, "new123456");
        type(screen, R.id.et_confirmnewpsw, "new123456");
        screen.findViewById(R.id.btn_sure).performClick();
        // After the change the flow returns to the login form, and btn_login appearing marks that.
        runUntil(() -> screen.findViewById(R.id.btn_login) != null);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the server's stored password must have changed.
        assertEquals("new123456", server.state.user("13800000001").getString("password"));

        TextView error = (TextView) screen.findViewById(R.id.tv_error);
        type(screen, R.id.et_username, "13800000001");
        type(screen, R.id.et_password, "abc123456");
        screen.findViewById(R.id.btn_login).performClick();
        // The old password must now be refused; startsWith lets whatever text follows this prefix
        // pass.
        runUntil(() -> error.getText().toString().startsWith("用户名或密码错误"));
        type(screen, R.id.et_password, "new123456");
        screen.findViewById(R.id.btn_login).performClick();
        // The new password logs in and leads to the gesture screen, with a server session for this
        // account.
        assertEquals(GesturePswActivity.class, next().getClass());
        assertEquals("EXM13800000001", server.state.sessions.get(LoginSession.getToken()));
    }

    @Test
    public void codeIdCardAndConfirmationAreChecked() {
        // an account without real name goes from the code straight to the new password
        assertNotNull(codeChecked("13900000002").findViewById(R.id.btn_sure));

        // A fresh flow where no code has been requested, so pressing next has to be refused.
        Activity screen = forgotScreen("13800000001");
        TextView error = (TextView) screen.findViewById(R.id.tv_error);
        type(screen, R.id.et_sms_authcode, "123456");
        screen.findViewById(R.id.btn_next).performClick();
        // Asserted right after the click with no wait, so this refusal is shown without a server
        // answer.
        assertEquals("请先获取验证码", error.getText().toString());
        screen.findViewById(R.id.btn_getauthcode).performClick();
        // The phone appears as a key in needIdCardByPhone once the code request has been answered,
        // so a code now exists on the server.
        runUntil(() -> AppState.needIdCardByPhone.containsKey("13800000001"));
        type(screen, R.id.et_sms_authcode, wrong(server.state.smsCodes.get("13800000001")));
        screen.findViewById(R.id.btn_next).performClick();
        runUntil(() -> error.getText().toString().equals("验证码无效或已过期，请重新发送"));
        // A rejected code must not lead on to the ID card field.
        assertNull(screen.findViewById(R.id.et_idcard));

        Activity idStep = codeChecked("13800000001");
        TextView idError = (TextView) idStep.findViewById(R.id.tv_error);
        // An ID number other than the one accepted in newPasswordReplacesTheOld is refused.
        type(idStep, R.id.et_idcard, "110101199001141234");
        idStep.findViewById(R.id.btn_next).performClick();
        runUntil(() -> idError.getText().toString().equals("身份证号码不正确"));
        type(idStep, R.id.et_idcard, "110101199001061234");
        idStep.findViewById(R.id.btn_next).performClick();
        runUntil(() -> idStep.findViewById(R.id.btn_sure) != null);
        type(idStep, R.id.et_inputnewpsw, "new123456");
        // The confirmation differs, and the error is checked with no wait while the seeded
        // password stays unchanged.
        type(idStep, R.id.et_confirmnewpsw, "new654321");
        idStep.findViewById(R.id.btn_sure).performClick();
        assertEquals("两次输入的密码不一致", idError.getText().toString());
        assertEquals("abc123456", server.state.user("13800000001").getString("password"));
    }

    /** The login screen's 忘记密码 link with the phone typed in, in a fresh app (no code asked yet). */
    private static Activity forgotScreen(String phone) {
        // The map is static and keeps entries across tests; clearing it makes the waits pass only
        // on this flow's own server answer.
        AppState.needIdCardByPhone.clear();
        Activity screen = loginScreen();
        screen.findViewById(R.id.tv_forget_psw).performClick();
        // Idles the main looper so the forgot-password view is on screen before et_phone is typed
        // into.
        shadowOf(Looper.getMainLooper()).idle();
        type(screen, R.id.et_phone, phone);
        return screen;
    }

    /** Code sent and typed as received: the next step (ID card or new password) shows. */
    private static Activity codeChecked(String phone) {
        Activity screen = forgotScreen(phone);
        screen.findViewById(R.id.btn_getauthcode).performClick();
        // the app has the server's answer (whether the ID card is asked)
        runUntil(() -> AppState.needIdCardByPhone.containsKey(phone));
        // smsCodes holds the code the server generated for this phone, so the typed code always
        // matches.
        type(screen, R.id.et_sms_authcode, server.state.smsCodes.get(phone));
        screen.findViewById(R.id.btn_next).performClick();
        // The code field leaving the screen marks the move to the next step, whether that is the
        // ID card or the new password.
        runUntil(() -> screen.findViewById(R.id.et_sms_authcode) == null);
        return screen;
    }

    /**
     * Returns "111111" for "000000" and "000000" for anything else, so the result never equals the
     * real code; for example "482913" gives "000000".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }
}
