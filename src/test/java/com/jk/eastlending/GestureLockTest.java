/*
 * Exercises the gesture lock by sending touch events to the real 3x3 grid. draw turns a digit
 * string into DOWN, MOVE and UP events at cell centres, then advances the clock before the caller
 * reads the screen. The tests cover setting a gesture after login and being asked for it at the
 * next launch. They also cover the retry count and the lock after repeated errors, the reset
 * through the login password, and the return from the background. awayFor fakes the background by
 * setting the process importance while stopping and restarting the shell activity. The stored
 * gesture is compared as CommonUtils.md5 of the digit string.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.act.GesturePswActivity;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.ResetGestureActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.util.CacheUtils;
import com.jk.eastlending.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** Job 5: the gesture lock: set after login, verified at launch, locked after errors, reset by the login password, re-lock. */
public class GestureLockTest extends AppTest {

    /** Draws the gesture (points 1-9, row by row) on the 3x3 grid of the gesture screen. */
    private static void draw(Activity screen, String gesture) {
        // The drawing view is the container's first child, and its laid-out size sets the cell
        // size.
        View grid = ((ViewGroup) screen.findViewById(R.id.gesture_container)).getChildAt(0);
        // Cells are square and come from the shorter side: a 900x900 grid gives cells of 300.
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < gesture.length(); i++) {
            // Digits '1' to '9' map to indexes 0 to 8, row by row.
            int point = gesture.charAt(i) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Cell centres: digit '5' (index 4) is in column 1, row 1, so x = y = 1.5 * cell,
            // which is 450 for a cell of 300.
            float x = (point % 3 + 0.5f) * cell, y = (point / 3 + 0.5f) * cell;
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
            // An UP at the last point ends the gesture.
            if (i == gesture.length() - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Lets delayed work posted after the gesture run before callers read the texts.
        pass(Duration.ofMillis(1100));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void gestureSetAfterLoginIsAskedAtTheNextLaunch() {
        login("13800000001", "abc123456");
        Activity setup = show(new Intent(app(), GesturePswActivity.class).putExtra("isSetGesture", true));
        assertEquals("设置手势密码", text(setup, R.id.tv_gesture_title));
        // Three points are under the minimum of four.
        draw(setup, "123");
        assertEquals("至少连接4个点, 请重新输入", text(setup, R.id.text_middle_someinfo));
        // A valid first drawing, after which the screen asks for it once more.
        draw(setup, "1235789");
        assertEquals("再次绘制手势密码", text(setup, R.id.tv_gesture_title));
        draw(setup, "14789");
        assertEquals("两次输入的手势不一致", text(setup, R.id.text_middle_someinfo));
        draw(setup, "1235789");
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
        // What is kept is the md5 of the digit string, not the digits.
        assertEquals(CommonUtils.md5("1235789"), CacheUtils.getGesture());

        // Clearing the session and launching again stands for the next start; backing out of the
        // guide leads to the verify screen.
        LoginSession.clear();
        launch();
        Activity guide = next();
        guide.onBackPressed();
        Activity verify = next();
        assertEquals(GesturePswActivity.class, verify.getClass());
        assertEquals("请输入手势密码", text(verify, R.id.tv_gesture_title));
        draw(verify, "14789");
        // One wrong gesture leaves five retries.
        assertEquals("输入错误，还可重试5次", text(verify, R.id.text_middle_someinfo));
        draw(verify, "1235789");
        assertEquals(InvesterBaseActivity.class, next().getClass());
        assertTrue(LoginSession.isLoggedIn());
        // The right gesture restores a login with the account's session on the server.
        assertEquals("EXM13800000001", server.state.sessions.get(LoginSession.getToken()));
    }

    /** Logged in with a gesture kept: the screen the splash opens then. */
    private static Activity verifyScreen() {
        login("13800000001", "abc123456");
        CacheUtils.saveGesture("1235789");
        return show(new Intent(app(), GesturePswActivity.class).putExtra("isSetGesture", false).putExtra("gotoHome", true));
    }

    @Test
    public void wrongGesturesLockItUntilResetByTheLoginPassword() {
        Activity verify = verifyScreen();
        // Counts down from 5 to 1, so five wrong drawings each show one retry fewer.
        for (int i = 5; i >= 1; i--) {
            draw(verify, "14789");
            assertEquals("输入错误，还可重试" + i + "次", text(verify, R.id.text_middle_someinfo));
        }
        // The sixth wrong drawing locks the gesture.
        draw(verify, "14789");
        assertEquals("手势已被锁，请3小时后重试或修改手势", text(verify, R.id.text_middle_someinfo));
        // Once locked, even the right gesture only repeats the lock message, and nothing starts.
        draw(verify, "1235789");
        assertEquals("手势已被锁，请3小时后重试或修改手势", text(verify, R.id.text_middle_someinfo));
        assertFalse(verify.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        verify.findViewById(R.id.tv_pswlogin).performClick();
        Activity reset = next();
        assertEquals(ResetGestureActivity.class, reset.getClass());
        reset.findViewById(R.id.btn_sure).performClick();
        // An empty password is refused with no wait, before any server answer.
        assertEquals("请先输入登录密码", text(reset, R.id.tv_error));
        ((TextView) reset.findViewById(R.id.et_psw)).setText("abc000000");
        reset.findViewById(R.id.btn_sure).performClick();
        runUntil(() -> text(reset, R.id.tv_error).startsWith("登录密码错误"));
        // A wrong password counts on the server, giving failedAttempts 1 and four tries left.
        assertEquals("登录密码错误，还可尝试4次", text(reset, R.id.tv_error));
        assertEquals(1, server.state.user("13800000001").getIntValue("failedAttempts"));
        // Kept so the test can check that the old session is replaced after a correct password.
        String oldToken = LoginSession.getToken();
        ((TextView) reset.findViewById(R.id.et_psw)).setText("abc123456");
        reset.findViewById(R.id.btn_sure).performClick();

        // A correct password opens gesture setup, with the old token gone from the server and the
        // new one bound to the account.
        Activity setup = next();
        assertEquals("设置手势密码", text(setup, R.id.tv_gesture_title));
        assertFalse(server.state.sessions.containsKey(oldToken));
        assertEquals("EXM13800000001", server.state.sessions.get(LoginSession.getToken()));
        draw(setup, "7415963");
        draw(setup, "7415963");
        // After the new gesture is drawn twice, the shell opens and the new md5 is kept.
        assertEquals(InvesterBaseActivity.class, next().getClass());
        assertEquals(CommonUtils.md5("7415963"), CacheUtils.getGesture());
    }

    /** The home button: the app's process goes to the background while the shell stops, and comes back after the time given. */
    private static void awayFor(ActivityController<InvesterBaseActivity> shell, Duration time) {
        // A single process entry, which ShadowActivityManager reports through setProcesses; its
        // importance tells whether the app is in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // The importance is cached while the shell stops and becomes foreground again before it
        // restarts, matching a trip to the home screen.
        shell.pause().stop();
        pass(time);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shell.restart().resume();
    }

    @Test
    public void backAfterFifteenMinutesInTheBackgroundAsksForTheGestureAgain() {
        login("13800000001", "abc123456");
        CacheUtils.saveGesture("1235789");
        // Builds the shell directly and clears the activities started so far, so a later start can
        // only come from the return.
        ActivityController<InvesterBaseActivity> shell = Robolectric.buildActivity(InvesterBaseActivity.class).setup();
        shadowOf(app()).clearNextStartedActivities();
        // After 14 minutes away nothing is started.
        awayFor(shell, Duration.ofMinutes(14));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // After 15 minutes away the verify screen starts.
        awayFor(shell, Duration.ofMinutes(15));
        Activity verify = next();
        assertEquals(GesturePswActivity.class, verify.getClass());
        draw(verify, "1235789");
        // The right gesture closes the verify screen, starts nothing else and leaves the same
        // shell running.
        assertTrue(verify.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(shell.get().isFinishing());
    }
}
