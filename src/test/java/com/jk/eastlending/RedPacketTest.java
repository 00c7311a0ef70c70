/*
 * Checks the red packet list against coupons kept in the test server's user state: paging, the
 * order of statuses, the total count, the instructions dialog and the 浙商 variant chosen by the
 * type extra. The first test adds used 汇付 coupons so the list needs several loads, then clicks the
 * load-more footer (found through FundRecordTest.footer) until every row is shown. statuses()
 * turns the adapter's rows into "amount status" strings so whole lists can be compared.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.CouponActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Job 28: red packets by status, with their instructions. */
public class RedPacketTest extends AppTest {

    @Test
    public void redPacketsUnusedThenUsedThenOverdue() throws Exception {
        // 22 used 汇付 packets take two pages of 20
        JSONArray coupons = server.state.user("13800000001").getJSONArray("coupons");
        // Each added coupon is a used HF packet of 5 whose validity ended yesterday. The ids u0 to
        // u20 keep the 21 coupons distinct.
        for (int i = 0; i < 21; i++) {
            coupons.add(new JSONObject().fluentPut("id", "u" + i).fluentPut("amount", 5).fluentPut("type", "HF").fluentPut("status", "used")
                    .fluentPut("start", LocalDate.now().minusDays(60).toString()).fluentPut("end", LocalDate.now().minusDays(1).toString()));
        }
        Activity licai = AccountOverviewTest.licai(login("13800000001", "abc123456"));
        licai.findViewById(R.id.ll_redpaper).performClick();
        Activity packets = next();
        assertEquals(CouponActivity.class, packets.getClass());
        ListView list = packets.findViewById(R.id.lv_redpaper);
        // The first load shows one row while tv_total_num reads 20, so the total is not the count
        // of rows shown.
        runUntil(() -> statuses(list).size() == 1);
        assertEquals("20", ((TextView) packets.findViewById(R.id.tv_total_num)).getText().toString());

        // The first footer click goes to its error view and the second to its hint text. The rows
        // grow from 1 to 21 to 24: an unused 20 first, then the used packets, then an overdue 10
        // last.
        FundRecordTest.footer(list).findViewById(R.id.pull_to_load_footer_error).performClick();
        runUntil(() -> statuses(list).size() == 21);
        FundRecordTest.footer(list).findViewById(R.id.pull_to_load_footer_hint_textview).performClick();
        runUntil(() -> statuses(list).size() == 24);
        List<String> shown = statuses(list);
        assertEquals("20 unused", shown.get(0));
        assertEquals("50 已使用", shown.get(1));
        assertEquals("5 已使用", shown.get(22));
        assertEquals("10 已过期", shown.get(23));
        // 300 ms are let pass before the screenshot and before the footer's end-of-list hint 已经到底了
        // is read.
        pass(java.time.Duration.ofMillis(300));
        screenshot(packets, "redpackets");
        assertEquals("已经到底了", ((TextView) FundRecordTest.footer(list).findViewById(R.id.pull_to_load_footer_hint_textview)).getText().toString());

        ((ViewGroup) packets.findViewById(R.id.fl_right)).getChildAt(0).performClick();
        // The dialog raised by the title bar's right item must show red_instructions_detail.
        Dialog instructions = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.red_instructions_detail),
                ((TextView) instructions.findViewById(R.id.tv_content)).getText().toString());
    }

    /** The 浙商 overview's red packets are the 浙商 ones. */
    @Test
    public void zhsRedPackets() {
        login("13800000001", "abc123456");
        // The type extra 1 selects the 浙商 packets: one unused row of 30, a total of 30, and the
        // label 浙商专用.
        Activity packets = show(new Intent(app(), CouponActivity.class).putExtra("type", 1));
        ListView list = packets.findViewById(R.id.lv_redpaper);
        runUntil(() -> statuses(list).size() == 1);
        assertEquals("30 unused", statuses(list).get(0));
        assertEquals("30", ((TextView) packets.findViewById(R.id.tv_total_num)).getText().toString());
        // getView with a null convertView builds a fresh row from the adapter instead of reading
        // the row on screen.
        assertEquals("浙商专用", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_tong)).getText().toString());
    }

    /** Each row as "amount status" ("unused" where the row shows no status). */
    private static List<String> statuses(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The loop stops short of the footer views, which the ListView's adapter counts at its
        // end.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView status = row.findViewById(R.id.tv_status);
            if (status == null) {
                continue; // the load-more footer, while the helper adds it
            }
            // A status that is not VISIBLE reads as unused, so a 20 packet with its status hidden
            // gives "20 unused" and a used 50 gives "50 已使用".
            rows.add(((TextView) row.findViewById(R.id.tv_money)).getText() + " "
                    + (status.getVisibility() == View.VISIBLE ? status.getText() : "unused"));
        }
        return rows;
    }
}
