/*
 * Tests the account settings hub. One test gives a user a name and ID number on the server before
 * logging in and checks the status rows. It then opens the hf account through the web page the row
 * loads and checks that the server recorded it and the row shows the new account number. A second
 * tap then leads to a page naming that account. The other test shows that, without real-name data,
 * both account rows only raise a toast and start no screen. The static helpers open the hub and
 * fetch the pages that web screens load.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.AccountSettingActivity;
import com.jk.eastlending.base.JkWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Job 35: the account settings hub with its status rows; the HF account opened and logged into through its web pages. */
public class AccountSettingTest extends AppTest {

    @Test
    public void settingsShowTheStatusRowsAndOpenTheHfAccount() throws Exception {
        JSONObject user = server.state.user("13900000002");
        // With these server fields set before login, the certificate row reads as verified.
        user.putAll(JSONObject.parseObject("{\"name\":\"李四\",\"idNumber\":\"330106198506120023\"}"));
        Activity shell = login("13900000002", "abc123456");
        Activity settings = settings(shell);
        assertEquals("已认证", text(settings, R.id.tv_certificate_status));
        assertEquals("未开通", text(settings, R.id.tv_account_name));
        assertEquals("未开通", text(settings, R.id.tv_zhs_account_name));
        assertEquals("未测评", text(settings, R.id.tv_risk_status));

        settings.findViewById(R.id.ll_huifuaccount).performClick();
        // browse fetches the loaded URL over HTTP, so the server itself opens the account and
        // records it in the user's state.
        assertTrue(browse(next()).contains("汇付天下账户开通成功"));
        String account = user.getJSONObject("hf").getString("account");
        assertTrue(user.getJSONObject("hf").getBooleanValue("open"));
        // Runs the hub's onRestart path, as when returning from the web screen, and then waits for
        // the row to show the account the server recorded.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(settings);
        runUntil(() -> account.equals(text(settings, R.id.tv_account_name)));

        settings.findViewById(R.id.ll_huifuaccount).performClick();
        // Once the account is open, the row leads to a page naming the account instead of the
        // opening flow.
        assertTrue(browse(next()).contains("账户" + account));
    }

    @Test
    public void accountsNeedTheRealNameFirst() {
        Activity settings = settings(login("13900000002", "abc123456"));
        assertEquals("未认证", text(settings, R.id.tv_certificate_status));
        for (int row : new int[]{R.id.ll_huifuaccount, R.id.ll_zhsaccount}) {
            settings.findViewById(row).performClick();
            assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
            // A null next started activity shows that the tap launched nothing.
            assertEquals(null, shadowOf(app()).getNextStartedActivity());
        }
        // The refused taps left the server's hf account unopened.
        assertTrue(!server.state.user("13900000002").getJSONObject("hf").getBooleanValue("open"));
    }

    /** The settings hub, from the My page's gear once the profile has loaded. */
    static Activity settings(Activity shell) {
        // The gear is shown only once the page is ready, so the wait happens before any tap.
        runUntil(() -> shell.findViewById(R.id.iv_setting).isShown());
        Activity[] settings = new Activity[1];
        // Taps again on every pass until a start is queued; peekNextStartedActivity leaves that
        // start in place for next() to take.
        runUntil(() -> {
            shell.findViewById(R.id.iv_setting).performClick();
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        settings[0] = next();
        assertEquals(AccountSettingActivity.class, settings[0].getClass());
        return settings[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fetches what a web screen loaded, as its browser would, and returns the page. */
    static String browse(Activity web) throws Exception {
        assertEquals(WebviewActivity.class, web.getClass());
        // The URL the WebView was told to load is fetched again here to get the page content.
        return fetch(shadowOf((JkWebView) web.findViewById(R.id.wv_webpage)).getLastLoadedUrl());
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // With the \A delimiter the whole stream is a single token. An empty body would make
            // next() throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
