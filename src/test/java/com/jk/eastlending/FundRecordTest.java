/*
 * Checks the fund-record lists, grouped by month under expandable headers and loaded a page at a
 * time through a footer row, against the records in the test server's state. addHfRecords appends
 * forty HF records to the seeded user so the lists need a second page. rows reads each child view
 * the adapter builds as "MM-dd usage amount". expected builds the same strings from the server
 * data, so the two compare as plain lists. The first test reaches the merged list from the My
 * page; the second opens each account's record tab by intent.
 */
package com.jk.eastlending;

import static com.jk.eastlending.MyPageTest.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.FundManageActivity;
import com.jk.eastlending.act.account.MainFundRecordActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Job 24: fund records by month, paged, of both accounts and of each. */
public class FundRecordTest extends AppTest {

    @Test
    public void recordsOfBothAccountsByMonthInPages() throws Exception {
        // Forty records at four a day cover the ten days before today.
        addHfRecords(40);
        Activity shell = login("13800000001", "abc123456");
        // The balance text gains a grouping comma once the account data has loaded, and only then
        // is the fund link followed.
        runUntil(() -> MyPageTest.text(shell, R.id.tv_huifu_money).contains(","));
        view(shell, R.id.ll_fundManage).performClick();
        Activity records = next();
        assertEquals(MainFundRecordActivity.class, records.getClass());
        ExpandableListView list = records.findViewById(R.id.lv_list);
        // The first page holds 30 rows.
        runUntil(() -> rows(list).size() == 30);
        pass(java.time.Duration.ofMillis(300));
        screenshot(records, "fundrecord-main");
        // The newest records are dated one day ago, so the first group header carries that day's
        // month.
        assertEquals(month(1), ((TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list)
                .findViewById(R.id.tv_month)).getText().toString());

        // the next page goes on after the rows of the page's last day already shown, both accounts merged
        footer(list).performClick();
        // The second page brings the total to 46: the 40 added records plus 6 seeded ones.
        // Equality with expected(null) shows no row was repeated or skipped where the pages meet.
        runUntil(() -> rows(list).size() == 46);
        assertEquals(expected(null), rows(list));
        // Once nothing is left to load, the footer shows the end-of-list text instead of a load
        // link.
        assertEquals("已经到底了", ((TextView) footer(list)).getText().toString());
    }

    @Test
    public void recordsOfEachAccount() throws Exception {
        addHfRecords(40);
        login("13800000001", "abc123456");
        // the overviews open the account's fund management on its second tab, records
        ExpandableListView hf = recordTab(2);
        runUntil(() -> rows(hf).size() == 30);
        footer(hf).performClick();
        // 43 HF rows: the 40 added plus 3 seeded.
        runUntil(() -> rows(hf).size() == 43);
        assertEquals(expected("HF"), rows(hf));
        ExpandableListView zhs = recordTab(1);
        // Only three CZB records, so they fit on a single page.
        runUntil(() -> rows(zhs).size() == 3);
        assertEquals(expected("CZB"), rows(zhs));
    }

    private static ExpandableListView recordTab(int type) {
        // The account to manage is passed as the "type" extra.
        Activity manage = show(new Intent(app(), FundManageActivity.class).putExtra("type", type));
        ((ViewPager) manage.findViewById(R.id.lvp_return)).setCurrentItem(1);
        // The pager builds its pages as it moves, so the list is waited for until it exists and is
        // shown.
        runUntil(() -> manage.findViewById(R.id.lv_list) != null && manage.findViewById(R.id.lv_list).isShown());
        return manage.findViewById(R.id.lv_list);
    }

    /** Four 汇付 records a day on the latest days, newer than the seed's. */
    static void addHfRecords(int count) {
        // Records are added to the user's JSON array in the server state, so the server returns
        // them along with the seeded ones.
        JSONArray funds = server.state.user("13800000001").getJSONArray("funds");
        for (int i = 0; i < count; i++) {
            // i / 4 puts four records on each day: i 0-3 fall one day ago, 4-7 two days ago, up to
            // 36-39 ten days ago. The "yyyy.MM.dd" form is what expected() later cuts with
            // substring(5).
            String date = LocalDate.now().minusDays(1 + i / 4).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
            // Ids 20000 to 20039 order the records within a day when expected() sorts them.
            funds.add(new JSONObject().fluentPut("id", String.valueOf(20000 + i)).fluentPut("type", "HF").fluentPut("date", date)
                    .fluentPut("operation", "OUT").fluentPut("amount", "100.00").fluentPut("usage", "投资"));
        }
    }

    private static String month(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy年MM月"));
    }

    /** The rows shown, as "MM-dd usage amount". */
    static List<String> rows(ExpandableListView list) {
        List<String> rows = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A null adapter gives an empty list rather than an exception, so runUntil can poll before
        // the list is filled.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Rows are built from the adapter, not read from the screen, so rows scrolled out
                // of view still count.
                View row = adapter.getChildView(g, c, false, null, list);
                rows.add(text(row, R.id.tv_date) + " " + text(row, R.id.tv_oper) + " " + text(row, R.id.tv_amount));
            }
        }
        return rows;
    }

    /** The server's records of an account (null: both), newest first, as the rows show them. */
    static List<String> expected(String type) {
        // Sorting a new ArrayList leaves the order of the server's array as it was.
        List<JSONObject> funds = new ArrayList<>(server.state.user("13800000001").getJSONArray("funds").toJavaList(JSONObject.class));
        // A null type keeps the records of both accounts.
        funds.removeIf(f -> type != null && !type.equals(f.getString("type")));
        // Sorts by date text, then id, then reverses the whole order: newest day first and the
        // higher id first within a day. "yyyy.MM.dd" strings compare correctly as text.
        funds.sort(Comparator.comparing((JSONObject f) -> f.getString("date")).thenComparing(f -> f.getLongValue("id")).reversed());
        List<String> rows = new ArrayList<>();
        // substring(5) drops "yyyy." and the dots become dashes, giving "MM-dd". An OUT record of
        // "100.00" shows as "-100.00", and %,.2f adds grouping, so 1234.5 would give "1,234.50".
        for (JSONObject f : funds) {
            rows.add(f.getString("date").substring(5).replace('.', '-') + " " + f.getString("usage") + " "
                    + ("IN".equals(f.getString("operation")) ? "+" : "-") + String.format("%,.2f", f.getDoubleValue("amount")));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The load-more footer at the list's end. */
    static View footer(android.widget.ListView list) {
        ListAdapter adapter = list.getAdapter();
        // With a footer added, ListView.getAdapter returns an adapter that includes the footer
        // view, so its last position is the footer itself.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }
}
