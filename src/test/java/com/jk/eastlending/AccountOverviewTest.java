/*
 * Drives the hf and zhs account overview screens after a login. It opens each from the My page,
 * waits for the asynchronously loaded amounts and checks them. It changes balances in the server's
 * state and refreshes the screen, then checks that masked amounts stay masked and unmasked ones
 * show the new figures. The licai and refresh helpers wrap opening the hf overview and a
 * pull-to-refresh.
 */
package com.jk.eastlending;

import static com.jk.eastlending.MyPageTest.text;
import static com.jk.eastlending.MyPageTest.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.jk.eastlending.act.account.LicaiActivity;
import com.jk.eastlending.act.account.WangdaiActivity;

import org.junit.Test;

/** Job 22: the 汇付 and 浙商 account overviews. */
public class AccountOverviewTest extends AppTest {

    @Test
    public void overviewsShowMaskAndRefresh() throws Exception {
        Activity shell = login("13800000001", "abc123456");
        // The amounts load asynchronously, so the test waits for the formatted total before
        // tapping through.
        runUntil(() -> text(shell, R.id.tv_huifu_money).equals("60,825.03"));
        view(shell, R.id.ll_finance).performClick();
        LicaiActivity licai = (LicaiActivity) next();
        runUntil(() -> text(licai.findViewById(R.id.tv_totalmoney)).equals("60,825.03"));
        assertEquals("50,000.00", text(licai.findViewById(R.id.tv_avail_money)));
        assertEquals("10,000.00", text(licai.findViewById(R.id.tv_due_in_money)));
        // Lets the animations settle so that the screenshot shows the final layout.
        pass(java.time.Duration.ofMillis(300));
        screenshot(licai, "licai");

        // masked amounts stay masked through a refresh; unmasked they show the server's new balance
        licai.findViewById(R.id.cb_show_money).performClick();
        assertEquals("****", text(licai.findViewById(R.id.tv_avail_money)));
        server.state.user("13800000001").getJSONObject("hf").put("available", 51000.0);
        refresh(licai);
        assertEquals("****", text(licai.findViewById(R.id.tv_totalmoney)));
        licai.findViewById(R.id.cb_show_money).performClick();
        // Unmasking shows the balance fetched by the refresh, 51,000.00, not the earlier
        // 50,000.00.
        runUntil(() -> text(licai.findViewById(R.id.tv_avail_money)).equals("51,000.00"));

        view(shell, R.id.ll_wangdai).performClick();
        WangdaiActivity wangdai = (WangdaiActivity) next();
        runUntil(() -> text(wangdai.findViewById(R.id.tv_totalmoney)).equals("28,240.00"));
        assertEquals("20,000.00", text(wangdai.findViewById(R.id.tv_avail_money)));
        server.state.user("13800000001").getJSONObject("zhs").put("available", 25000.0);
        refresh(wangdai);
        // Raising the zhs available balance from 20,000 to 25,000 moves the total by the same
        // 5,000, from 28,240.00 to 33,240.00.
        runUntil(() -> text(wangdai.findViewById(R.id.tv_totalmoney)).equals("33,240.00"));
        pass(java.time.Duration.ofMillis(300));
        screenshot(wangdai, "wangdai");
    }

    /** The 汇付 overview, from the My page once the accounts have loaded. */
    static Activity licai(Activity shell) {
        // Waits only for a comma-grouped amount, so the helper works with any account's balance.
        runUntil(() -> text(shell, R.id.tv_huifu_money).contains(","));
        view(shell, R.id.ll_finance).performClick();
        Activity licai = next();
        runUntil(() -> text(licai.findViewById(R.id.tv_totalmoney)).contains(","));
        return licai;
    }

    /** What pulling the page down does. */
    static void refresh(Activity activity) {
        SwipeRefreshLayout layout = activity.findViewById(R.id.srl_container);
        // Sets the spinner and calls onRefresh directly, which is what the pull gesture does. The
        // activity must implement OnRefreshListener, or the cast fails. The wait ends when the
        // screen clears its refreshing flag.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
        runUntil(() -> !layout.isRefreshing());
    }
}
