/*
 * Exercises registration from the login screen. registerForm enters a phone and waits until either
 * the full form appears or the server knows the phone; the tests then fill in code, password,
 * region and agreement. The first test uses the SMS code the server recorded, picks a province
 * from the wheel popup, and expects a login, the gesture set-up, and a user the server stores
 * under EXM plus the phone. The second checks the refusals for a taken phone, a short password and
 * a wrong voice code, after which the server holds no such user.
 */
package com.jk.eastlending;

import static com.jk.eastlending.LoginTest.loginScreen;
import static com.jk.eastlending.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.GesturePswActivity;
import com.jk.eastlending.act.PositionNotifyActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.view.wheelview.WheelView;

import org.junit.Test;

/** Job 8: register with phone, code, password, region and agreement; logged in and on to the gesture set-up. */
public class RegisterTest extends AppTest {

    @Test
    public void registerLogsInAndSetsUpTheGesture() throws Exception {
        Activity screen = registerForm("13700000003");
        // The code typed is the one server.state.smsCodes recorded for this phone.
        type(screen, R.id.et_authcode, server.state.smsCodes.get("13700000003"));
        type(screen, R.id.et_password, "pass1234");
        screen.findViewById(R.id.tv_select_addr).performClick();
        // The region picker is the latest popup window. Its province wheel set to index 2 is what
        // the server then stores as provinceCode 330000.
        View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        picker.findViewById(R.id.tv_finish).performClick();
        // The agreement box is ticked before submitting.
        screen.findViewById(R.id.cb_agree_protocal).performClick();
        screenshot(screen, "register");
        screen.findViewById(R.id.btn_regist).performClick();

        // the position notice on top of the gesture set-up
        assertEquals(PositionNotifyActivity.class, next().getClass());
        Activity gesture = next();
        assertEquals(GesturePswActivity.class, gesture.getClass());
        // The gesture screen comes with isSetGesture true, so it opens in set-up mode, and the
        // form screen is finishing.
        assertTrue(gesture.getIntent().getBooleanExtra("isSetGesture", false));
        assertTrue(screen.isFinishing());
        JSONObject user = server.state.user("13700000003");
        assertEquals("EXM13700000003", user.getString("loginName"));
        assertEquals("pass1234", user.getString("password"));
        assertEquals("330000", user.getJSONObject("position").getString("provinceCode"));
        // The client's token maps to the new login name in server sessions, so registering also
        // logged the user in.
        assertEquals("EXM13700000003", server.state.sessions.get(LoginSession.getToken()));
    }

    @Test
    public void registeredPhoneWrongCodeAndWeakPasswordAreRefused() {
        // 13800000001 is already a user, so registerForm returns on the server-side condition and
        // tv_error is polled for 该手机号已注册.
        TextView taken = (TextView) registerForm("13800000001").findViewById(R.id.tv_error);
        runUntil(() -> taken.getText().toString().equals("该手机号已注册"));

        Activity screen = registerForm("13700000003");
        TextView error = (TextView) screen.findViewById(R.id.tv_error);
        screen.findViewById(R.id.cb_agree_protocal).performClick();
        type(screen, R.id.et_authcode, server.state.smsCodes.get("13700000003"));
        // abc12 has five characters, one short of the six required.
        type(screen, R.id.et_password, "abc12");
        screen.findViewById(R.id.btn_regist).performClick();
        assertEquals("密码不少于6位", error.getText().toString());
        // the voice code, once the minute has passed, replaces the SMS one
        pass(java.time.Duration.ofSeconds(61));
        // The voice code is requested after 61 seconds and polled until the server records one for
        // the phone.
        screen.findViewById(R.id.tv_voice).performClick();
        runUntil(() -> server.state.voiceCodes.containsKey("13700000003"));
        type(screen, R.id.et_password, "pass1234");
        // Whatever voice code the server issued, the typed code differs from it: 111111 if it
        // happens to be 000000, otherwise 000000.
        type(screen, R.id.et_authcode, "000000".equals(server.state.voiceCodes.get("13700000003")) ? "111111" : "000000");
        screen.findViewById(R.id.btn_regist).performClick();
        runUntil(() -> error.getText().toString().equals("验证码错误或已失效"));
        // A null user shows the refused registration created nothing on the server.
        assertEquals(null, server.state.user("13700000003"));
    }

    /** The login screen's 注册 link, the phone, 下一步: the code is sent and the form shown (SMS reading allowed). */
    private static Activity registerForm(String phone) {
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECEIVE_SMS);
        Activity screen = loginScreen();
        screen.findViewById(R.id.tv_regist).performClick();
        // Idling the main looper lets the 注册 click finish its view change before the phone is
        // typed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(screen, R.id.et_username, phone);
        screen.findViewById(R.id.btn_next).performClick();
        // The wait ends either when the regist button exists or when the server already has the
        // phone, so the taken-phone case returns without the full form.
        runUntil(() -> screen.findViewById(R.id.btn_regist) != null || server.state.user(phone) != null);
        return screen;
    }
}
