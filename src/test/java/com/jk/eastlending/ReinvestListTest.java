/*
 * Tests the auto-reinvest list reached from the account overview: its opened/all filter popup,
 * turning reinvest on through the 汇付 web page, turning it off directly, and the per-investment
 * reinvest records. The first test copies the seeded investment into a second one with id 95,
 * autoBid on and a new title, so the filter has something to separate. The web page is started for
 * a result, and Robolectric does not deliver that result by itself. back() therefore replays it
 * into the list screen, which then reloads.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.browse;
import static com.jk.eastlending.InvestRecordTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.ReinvestActivity;
import com.jk.eastlending.act.account.ReinvestRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 29: the auto-reinvest list, its filter, opening (web page) and closing, the records. */
public class ReinvestListTest extends AppTest {

    @Test
    public void filterOpenAndCloseReinvest() throws Exception {
        JSONArray invests = server.state.user("13800000001").getJSONArray("invests");
        // The JSON round trip makes a deep copy that keeps the first investment's fields and
        // overrides investId, autoBid and title; putting into the original instead would change it
        // too.
        JSONObject second = JSON.parseObject(invests.getJSONObject(0).toJSONString()).fluentPut("investId", "95").fluentPut("autoBid", true)
                .fluentPut("title", "汇盈宝0931期");
        invests.add(second);
        // first is still index 0 because add appends the copy at the end.
        JSONObject first = invests.getJSONObject(0);
        Activity licai = AccountOverviewTest.licai(login("13800000001", "abc123456"));
        licai.findViewById(R.id.ll_reinvest).performClick();
        Activity reinvest = next();
        assertEquals(ReinvestActivity.class, reinvest.getClass());
        RecyclerView list = reinvest.findViewById(R.id.lv_invest);
        // Both investments must be listed before the filter is used.
        runUntil(() -> rows(list) == 2);

        // the title bar's filter: opened ones only, then all again
        TextView filter = (TextView) ((ViewGroup) reinvest.findViewById(R.id.fl_right)).getChildAt(0);
        filter.performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_opened).performClick();
        // tv_opened keeps only investments with autoBid on, leaving the copy 汇盈宝0931期, and tv_all
        // restores both rows.
        assertEquals(1, rows(list));
        assertEquals("汇盈宝0931期", text(row(list, 0), R.id.tv_issue));
        filter.performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_all).performClick();
        assertEquals(2, rows(list));

        // on: through the 汇付 page, which authorises reinvest when fetched; back from it the list reloads
        row(list, 0).findViewById(R.id.switch_ft).performClick();
        // The server sets autoBid on the first investment as soon as the page is fetched, so the
        // flag is checked before going back.
        Activity web = next();
        assertTrue(browse(web).contains("回款后将自动复投"));
        assertTrue(first.getBooleanValue("autoBid"));
        back(reinvest, web);
        runUntil(() -> ((Checkable) row(list, 0).findViewById(R.id.switch_ft)).isChecked());
        // 300 ms are let pass before the screenshot.
        pass(java.time.Duration.ofMillis(300));
        screenshot(reinvest, "reinvest-list");

        // off: at once
        row(list, 1).findViewById(R.id.switch_ft).performClick();
        // Switching the copy off raises the close_auto_reinvest_success toast, and the server
        // clears its autoBid.
        runUntil(() -> app().getString(R.string.close_auto_reinvest_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.getBooleanValue("autoBid"));

        row(list, 0).findViewById(R.id.tv_ft_record).performClick();
        Activity records = next();
        assertEquals(ReinvestRecordActivity.class, records.getClass());
        RecyclerView recordList = records.findViewById(R.id.lv_invest);
        runUntil(() -> rows(recordList) == 1);
        // The record row shows the amount as 275.00 and the rate as the base plus the extra,
        // 9.50+0.50%.
        assertEquals("汇盈宝1001期", text(row(recordList, 0), R.id.tv_issue));
        assertEquals("275.00", text(row(recordList, 0), R.id.tv_bidded));
        assertEquals("9.50+0.50%", text(row(recordList, 0), R.id.tv_year_rate));
    }

    /** Leaving the page without authorising turns the investment's reinvest off again. */
    @Test
    public void pageLeftUnauthorisedClosesReinvest() throws Exception {
        JSONObject first = server.state.user("13800000001").getJSONArray("invests").getJSONObject(0);
        // With autoBid set beforehand the switch starts checked. The first click turns reinvest
        // off at the server, the second opens the web page, and leaving it unfetched raises the
        // open_auto_reinvest_failed toast, leaving autoBid and the switch off.
        first.put("autoBid", true);
        login("13800000001", "abc123456");
        Activity reinvest = show(new Intent(app(), ReinvestActivity.class));
        RecyclerView list = reinvest.findViewById(R.id.lv_invest);
        runUntil(() -> rows(list) == 1);
        SwitchCompat on = row(list, 0).findViewById(R.id.switch_ft);
        assertTrue(on.isChecked());
        on.performClick();
        runUntil(() -> !first.getBooleanValue("autoBid"));
        on.performClick();
        back(reinvest, next());
        runUntil(() -> app().getString(R.string.open_auto_reinvest_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(first.getBooleanValue("autoBid"));
        assertFalse(((Checkable) row(list, 0).findViewById(R.id.switch_ft)).isChecked());
    }

    /** The back key on the web screen, and its result handed to the screen that asked for it. */
    private static void back(Activity caller, Activity web) {
        // The caller may have started other activities for a result, so the loop drops them until
        // it reaches the one for the web screen's class. If none is left, the null return ends the
        // loop with a NullPointerException.
        Intent asked;
        do {
            asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        } while (!asked.getComponent().getClassName().equals(web.getClass().getName()));
        web.onBackPressed();
        // receiveResult passes the web screen's result code and intent to the caller, matched by
        // the intent that asked for it.
        shadowOf(caller).receiveResult(asked, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    private static View row(RecyclerView list, int position) {
        // The holder for a position exists only once the RecyclerView has laid out that row, so it
        // is polled before being read.
        runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
