package com.jk.eastlending;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.jk.eastlending.server.StandInServer;
import com.jk.eastlending.server.State;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: one stand-in server for the whole run (Url.HOST_URL is read once), and the app
 * run as a user runs it: from the launcher, through its screens, with the looper and clock going.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected static StandInServer server;
    private static int shots;
    /** The screen in front: its view animations run as the display's frames would run them. */
    private static Activity current;

    /** The app reads its hosts (API, contracts, promotion) once, when Url loads with the first application: the server starts before that. */
    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new StandInServer(new State());
            String host = server.start(0);
            for (String setting : new String[]{"eastlending.host", "eastlending.contractHost", "eastlending.promotionHost"}) {
                System.setProperty(setting, host);
            }
        }
    }

    /** Each test starts with the server's state fresh from its seed, on the same port. */
    @Before
    public void freshServer() throws IOException {
        String host = server.state.host;
        server.stop();
        server = new StandInServer(new State());
        server.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
    }

    /**
     * nineoldandroids keeps running animations in static lists and schedules no new frame while any is listed: one
     * left by an earlier test (whose looper queue is gone) would stall every later animation. Drop them.
     */
    @Before
    public void noStaleAnimations() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    /** The session kept in memory by an earlier test's login is gone: a fresh app reads its (new) preferences. */
    @Before
    public void loggedOut() {
        com.jk.eastlending.data.LoginSession.clear();
    }

    /** No SMS countdown of an earlier test runs on: each test's code dialog sends its own SMS. */
    @Before
    public void noCountdownRunning() {
        for (com.jk.eastlending.request.SendSmsRequest.SmsType type : com.jk.eastlending.request.SendSmsRequest.SmsType.values()) {
            type.reset();
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, step ms of clock at a time, while the stand-in server answers, until done holds. */
    protected static void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (current != null) {
                frame(current.getWindow().getDecorView());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("the app did not get there");
    }

    private static void frame(View view) {
        if (view.getAnimation() != null) {
            view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets the app run for the given time of its clock. */
    protected static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Starts the app as the launcher icon does, with the permissions it asks for granted. */
    protected static Activity launch() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), "com.jk.eastlending.act.SplashActivity");
        return show(intent);
    }

    /**
     * Logs in as a user does: the My tab of the shell, while logged out, opens the login screen; fills it and
     * taps 登录. Returns the shell, on the My tab. The gesture set-up screen the login opens is left aside: no
     * gesture is kept until one is drawn, so no gesture check follows. The phone's device id is what LoginTask sends.
     */
    protected static Activity login(String mobile, String password) {
        com.jk.eastlending.data.LoginSession.clear();
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.telephony.TelephonyManager) app().getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        Activity shell = show(new Intent(app(), com.jk.eastlending.act.InvesterBaseActivity.class));
        shell.findViewById(R.id.rb_my).performClick();
        Intent asked = shadowOf(shell).peekNextStartedActivityForResult().intent;
        Activity login = next();
        ((android.widget.TextView) login.findViewById(R.id.et_username)).setText(mobile);
        ((android.widget.TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        runUntil(login::isFinishing);
        shadowOf(app()).getNextStartedActivity();
        shadowOf(shell).receiveResult(asked, shadowOf(login).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return shell;
    }

    /** Waits for the next screen the app starts, brings it up and returns it. */
    protected static Activity next() {
        final Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return show(started[0]);
    }

    @SuppressWarnings("unchecked")
    protected static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            current = activity;
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves what the screen shows as target/screens/NN-name.png. */
    protected static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
