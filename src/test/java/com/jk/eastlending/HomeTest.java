/*
 * Drives the home tab of the investor shell in two states, checking what it shows against the fake
 * server's state. Logged out, it checks the platform totals, the loan cards, the banner, the
 * events list and the login buttons. Logged in, it checks the user's available funds, the
 * hide-money toggle, the refresh on coming back to the tab, and the return of the logged-out
 * header once the server drops the session. Small helpers read text by view id, tap a view and
 * take the activity start it recorded, and send raw touch events. Both tests rely on the base
 * class's show, login, runUntil and pass to open screens, wait and let time go by.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.EventActivity;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.RechargeActivity;
import com.jk.eastlending.act.account.WithDrawActivity;
import com.jk.eastlending.act.invest.P2pInvestActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.util.PreferenceUtil;

import org.junit.Test;

import java.time.Duration;

/** Job 4: the home dashboard, logged out (platform figures) and logged in (own funds). */
public class HomeTest extends AppTest {

    /** What a CountMoneyView (a row of digit views) reads. */
    private static String figure(Activity shell, int id) {
        // The id must name a ViewGroup whose children are all TextViews; a child of any other type
        // makes the cast throw. Joining the children's texts in child order rebuilds the figure:
        // children showing 1, "," and 0 read "1,0".
        ViewGroup row = (ViewGroup) shell.findViewById(id);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            text.append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }

    private static String text(Activity shell, int id) {
        return ((TextView) shell.findViewById(id)).getText().toString();
    }

    /**
     * The title TextView is looked up inside the card with the given id, so several cards can
     * share the tv_title id.
     */
    private static String title(Activity shell, int loan) {
        return ((TextView) shell.findViewById(loan).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the view, returns the screen it asks for (not brought up). */
    private static Intent opens(View view) {
        // getNextStartedActivity pops the start that the click recorded, so each call consumes one
        // start. It gives null when the click started nothing, and the caller's next check then
        // fails on the intent.
        view.performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0. The event goes through
        // dispatchTouchEvent, so the view's touch handling decides the outcome, not a click
        // listener.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void loggedOutHomeShowsThePlatformAndOpensLoansBannersEvents() {
        // Clearing the stored session makes the shell open logged out.
        LoginSession.clear();
        Activity shell = show(new Intent(app(), InvesterBaseActivity.class));
        // The first card's title marks that the home data is in; the three extra seconds let timed
        // UI updates run before the figures are read.
        runUntil(() -> "汇盈宝1001期".equals(title(shell, R.id.v_loan1)));
        pass(Duration.ofSeconds(3));
        JSONObject platform = server.state.platform;
        // The total is shown in units of ten thousand, grouped, with two decimals: a totalMoney of
        // 123456789 gives 12,345.68. The user count is grouped with no decimals. Both use
        // String.format's default locale.
        assertEquals(String.format("%,.2f", platform.getDoubleValue("totalMoney") / 10000), figure(shell, R.id.tv_number1));
        assertEquals(String.format("%,d", platform.getIntValue("totalUser")), figure(shell, R.id.tv_number2));
        assertEquals("浙盈通2001期", title(shell, R.id.v_loan2));
        // Only two loans are expected, so the third card stays hidden.
        assertEquals(View.GONE, shell.findViewById(R.id.v_loan3).getVisibility());

        // The first card must ask for the P2P detail with loan id 1001 and listtype 2. Because
        // getIntExtra defaults to 0, a missing extra fails the check.
        Intent loan = opens(shell.findViewById(R.id.v_loan1));
        assertEquals(P2pInvestActivity.class.getName(), loan.getComponent().getClassName());
        assertEquals("1001", loan.getStringExtra("loanId"));
        assertEquals(2, loan.getIntExtra("listtype", 0));

        ViewPager banner = (ViewPager) shell.findViewById(R.id.rp_headpic);
        // The banner entry is taken from the pager's current page before the tap, so the check
        // holds whichever page is showing.
        JSONObject shown = server.state.banners.getJSONObject(banner.getCurrentItem());
        // A down and an up at the same point with no move in between must start the web page for
        // the shown banner. Its url is the server host joined to the banner's relative
        // activityUrl.
        touch(banner, MotionEvent.ACTION_DOWN, 10, 10);
        touch(banner, MotionEvent.ACTION_UP, 10, 10);
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(shown.getString("title"), page.getStringExtra("title"));
        assertEquals(server.state.host + shown.getString("activityUrl"), page.getStringExtra("url"));

        RecyclerView events = (RecyclerView) shell.findViewById(R.id.rv_events);
        // The fake server lists one event; its row is the RecyclerView's first child.
        assertEquals(1, events.getAdapter().getItemCount());
        Intent event = opens(events.getChildAt(0));
        assertEquals(EventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("邀请好友送红包", event.getStringExtra("title"));

        // Logged out, the first button leads to the login screen. The second must ask for a screen
        // with toRegist true; the default false makes a missing extra fail.
        assertEquals("登录", text(shell, R.id.tv_btn1));
        assertEquals(LoginRegistActivity.class.getName(), opens(shell.findViewById(R.id.tv_btn1)).getComponent().getClassName());
        assertTrue(opens(shell.findViewById(R.id.tv_btn2)).getBooleanExtra("toRegist", false));
    }

    /** Pull to refresh: what the page's SwipeRefreshLayout calls once pulled (its spinner animation ends only when drawn). */
    private static void pullToRefresh(Activity shell) {
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) shell).getSupportFragmentManager().findFragmentByTag("HOME")).onRefresh();
    }

    @Test
    public void loggedInHomeShowsOwnFundsHidesThemAndRefreshes() {
        // The test logs in, then switches to the home tab; the expected funds come from this
        // user's record on the fake server.
        Activity shell = login("13800000001", "abc123456");
        shell.findViewById(R.id.rb_home).performClick();
        JSONObject user = server.state.user("13800000001");
        // The test waits for the logged-in funds block, then gives timed updates three seconds
        // before checking that the logged-out header is gone.
        runUntil(() -> shell.findViewById(R.id.ll_showmoney).getVisibility() == View.VISIBLE);
        pass(Duration.ofSeconds(3));
        assertEquals(View.GONE, shell.findViewById(R.id.ll_hometitle).getVisibility());
        // Available money is the sum of the available balances of the hf and zhs accounts, grouped
        // with two decimals.
        assertEquals(String.format("%,.2f", user.getJSONObject("hf").getDoubleValue("available")
                + user.getJSONObject("zhs").getDoubleValue("available")), figure(shell, R.id.tv_avail));
        assertEquals("充值", text(shell, R.id.tv_btn1));
        assertEquals(RechargeActivity.class.getName(), opens(shell.findViewById(R.id.tv_btn1)).getComponent().getClassName());
        assertEquals(WithDrawActivity.class.getName(), opens(shell.findViewById(R.id.tv_btn2)).getComponent().getClassName());

        // Unchecking the box masks the figures as **** and stores false under
        // home_page_show_money.
        shell.findViewById(R.id.cb_show_money).performClick();
        assertEquals("****", figure(shell, R.id.tv_totalMoney));
        assertEquals(Boolean.FALSE, PreferenceUtil.get("home_page_show_money", Boolean.class));
        // hf available is raised to 60000 on the server while the page is away. Leaving the tab
        // and coming back must start a refresh, spinning after 100 ms, and the mask stays on.
        // After money is shown again the sum reads 80,000.00, which puts zhs available at 20000.
        user.getJSONObject("hf").put("available", 60000.0);
        shell.findViewById(R.id.rb_more).performClick();
        shell.findViewById(R.id.rb_home).performClick();
        pass(Duration.ofMillis(100));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) shell.findViewById(R.id.srl_container);
        assertTrue(refresh.isRefreshing());
        runUntil(() -> !refresh.isRefreshing());
        assertEquals("****", figure(shell, R.id.tv_avail));
        shell.findViewById(R.id.cb_show_money).performClick();
        assertEquals("80,000.00", figure(shell, R.id.tv_avail));

        // Clearing every server session means the stored login no longer matches any session. A
        // manual refresh must then log the app out and bring back the logged-out header and the
        // login button.
        server.state.sessions.clear();
        pullToRefresh(shell);
        runUntil(() -> shell.findViewById(R.id.ll_hometitle).getVisibility() == View.VISIBLE);
        assertFalse(LoginSession.isLoggedIn());
        assertEquals("登录", text(shell, R.id.tv_btn1));
    }
}
