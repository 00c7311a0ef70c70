/*
 * Drives the home page's first event into its campaign web page, checks the loaded address and
 * what the server returns for it, then works the share board reached from the page's title bar. A
 * WeChat share goes out as a chooser intent, and cancel starts nothing. Without a network the
 * share button only toasts. event() and share() are the shared steps, in that order, and the first
 * test ends by going back to the shell and tapping its banner pager.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jk.eastlending.act.EventActivity;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.base.JkWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 44: campaign pages from the home page's events with their share board; web pages from its banners. */
public class WebPageTest extends AppTest {

    @Test
    public void campaignPageIsServedAndSharedThroughTheShareBoard() throws Exception {
        Activity shell = show(new Intent(app(), InvesterBaseActivity.class));
        Activity event = event(shell);
        assertEquals(EventActivity.class, event.getClass());
        String url = server.state.host + "/page/event1";
        // The web view is a Robolectric shadow, so nothing renders; its last loaded URL is read
        // back and then fetched separately to check the content.
        String loaded = shadowOf((JkWebView) event.findViewById(R.id.web_share)).getLastLoadedUrl();
        // The app appends query parameters, so only the prefix up to ?os=android is fixed.
        assertTrue(loaded.startsWith(url + "?os=android"));
        assertTrue(fetch(loaded).contains("邀请好友送红包"));

        share(event).getContentView().findViewById(R.id.wechat).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals("微信好友", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Subject and text are joined with a space and checked as one string: the title, then the
        // title again followed by the page URL.
        assertEquals("邀请好友送红包 邀请好友送红包 " + url, share.getStringExtra(Intent.EXTRA_SUBJECT) + " " + share.getStringExtra(Intent.EXTRA_TEXT));

        // Finishing the event page leaves the shell underneath, whose banner pager must be shown
        // before it takes touches.
        event.finish(); // back to the home page's banner
        View pager = shell.findViewById(R.id.rp_headpic);
        runUntil(pager::isShown);
        // A down and an up at the same point, 50 ms apart, make a tap that dispatchTouchEvent
        // delivers straight to the pager.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(AccountSettingTest.browse(next()).contains("邀请好友送红包"));
    }

    @Test
    public void shareBoardNeedsANetworkAndCancelSharesNothing() {
        Activity event = event(show(new Intent(app(), InvesterBaseActivity.class)));
        PopupWindow board = share(event);
        board.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(board.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // With no active network info, the app sees no connection, and the second tap on the share
        // button should only toast.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((ViewGroup) event.findViewById(R.id.fl_right)).getChildAt(0).performClick();
        assertEquals("当前无网络连接", ShadowToast.getTextOfLatestToast());
        // getLatestPopupWindow still returns the board that cancel dismissed; no new board is
        // shown.
        assertTrue(!shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    /** The campaign page of the home page's first event. */
    static Activity event(Activity home) {
        RecyclerView events = (RecyclerView) home.findViewById(R.id.rv_events);
        // Waits for the server-filled event list to hold its single row before tapping it.
        runUntil(() -> events.getChildCount() == 1);
        events.getChildAt(0).performClick();
        return next();
    }

    /** The share board from the page's title-bar button. */
    static PopupWindow share(Activity event) {
        ((ViewGroup) event.findViewById(R.id.fl_right)).getChildAt(0).performClick();
        // The board is a PopupWindow, so it is taken from the application's shadow, not from the
        // activity's views.
        PopupWindow board = shadowOf(app()).getLatestPopupWindow();
        assertTrue(board.isShowing());
        return board;
    }
}
