/*
 * After an HF investment made through P2pInvestTest's helpers, the reinvest offer screen appears.
 * Opening its web page and backing out turns reinvest on, for both the 汇付 account and the new
 * investment, only when the page was loaded. openReinvestPage clicks the open button, skips other
 * activities started for a result until it reaches the WebviewActivity one, fetches the last
 * loaded URL if asked, presses back and replays the result. The test then drains every started
 * activity and expects exactly the My tab and the reinvest list.
 */
package com.jk.eastlending;

import static com.jk.eastlending.InvestListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.ReinvestActivity;
import com.jk.eastlending.act.invest.P2pReinvestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Job 16: after a 汇付 investment, turning on reinvest through its web page; backing out closes it for the investment. */
public class ReinvestTest extends AppTest {

    /** Opens the reinvest page from the screen; the user backs out of it, after it loaded (authorised) or not. */
    static void openReinvestPage(Activity reinvest, boolean load) throws Exception {
        reinvest.findViewById(R.id.tv_open_ft).performClick();
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(reinvest).getNextStartedActivityForResult();
        } while (!asked.intent.getComponent().getClassName().equals(WebviewActivity.class.getName()));
        Activity web = next();
        if (load) {
            // Only when load is true is the URL the WebView last loaded fetched through
            // P2pDetailTest.fetch. The page text doubles as the assertion message.
            String page = P2pDetailTest.fetch(shadowOf((WebView) web.findViewById(R.id.wv_webpage)).getLastLoadedUrl());
            assertTrue(page, page.contains("回款后将自动复投"));
        }
        web.onBackPressed();
        assertTrue(web.isFinishing());
        shadowOf(reinvest).receiveResult(asked.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        // Waits until the screen has started a follow-up activity in answer to the result, so the
        // caller can collect what was started.
        runUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
    }

    @Test
    public void reinvestTurnedOnThroughItsPageAfterAnHfInvestment() throws Exception {
        login(P2pInvestTest.PHONE, "abc123456");
        Activity invest = P2pInvestTest.investScreen("1001", 2);
        P2pInvestTest.invest(invest, "1000");
        P2pInvestTest.runWebPage(invest);
        Activity reinvest = next();
        assertEquals(P2pReinvestActivity.class, reinvest.getClass());
        screenshot(reinvest, "reinvest");
        // The decor view's texts are compared as one run joined by |, so the title, payment type
        // and amount 1,000.00 must appear in this order.
        assertTrue(texts(reinvest.getWindow().getDecorView()).contains("汇盈宝1001期|付款方式|按月付息到期还本|投资金额|1,000.00|"));

        // backing out before the page authorised it: reinvest stays off; either way the My tab and the reinvest list follow
        JSONObject u = server.state.user(P2pInvestTest.PHONE), made = u.getJSONArray("invests").getJSONObject(3);
        // false runs first, so the unauthorised case starts with reinvest off, and true then turns
        // it on.
        for (boolean authorise : new boolean[]{false, true}) {
            openReinvestPage(reinvest, authorise);
            assertEquals(authorise, u.getJSONObject("hf").getBooleanValue("autoBid"));
            assertEquals(authorise, made.getBooleanValue("autoBid"));
            Set<String> shown = new HashSet<>();
            for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; ) {
                // Each started intent is keyed by class name plus jumpTo, or -1 when absent, so
                // InvesterBaseActivity with jumpTo 2 gives its name followed by 2.
                shown.add(started.getComponent().getClassName() + started.getIntExtra("jumpTo", -1));
            }
            assertEquals(new HashSet<>(Arrays.asList(InvesterBaseActivity.class.getName() + 2, ReinvestActivity.class.getName() + -1)), shown);
        }
    }
}
