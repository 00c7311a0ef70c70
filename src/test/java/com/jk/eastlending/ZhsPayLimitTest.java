/*
 * Walks from the 浙商 bank card tab's footer to the table of common banks' limits, then to the full
 * list with its search box. The tests check rows by reading each row's name, single-payment and
 * daily limit views together. Row and child counts include one footer view, which reads 已经到底了 once
 * the list is exhausted. The second test grows the server's bank list to force a second page, then
 * searches for a bank that is absent to get the no-data view.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.FundManageActivity;
import com.jk.eastlending.act.account.ZhsMorePayLimitActivity;
import com.jk.eastlending.act.account.ZhsPayLimitActivity;

import org.junit.Test;

import java.util.Arrays;

/** Job 34: the pay-limits table of the common banks and the full list, searched and paged. */
public class ZhsPayLimitTest extends AppTest {

    @Test
    public void theLimitsTableAndTheFullListSearched() throws Exception {
        login("13800000001", "abc123456");
        // 资金管理 of the 浙商 account (网贷 → 资金管理), the bank card tab's footer: 查看更多限额
        Activity funds = show(new Intent(app(), FundManageActivity.class).putExtra("type", 1));
        ListView cards = (ListView) funds.findViewById(R.id.my_bank_list_id);
        // More than one child means the card row and the footer holding 查看更多限额 are both in.
        runUntil(() -> cards.getChildCount() > 1);
        cards.findViewById(R.id.tv_more).performClick();
        Activity table = next();
        assertEquals(ZhsPayLimitActivity.class, table.getClass());
        RecyclerView rows = (RecyclerView) table.findViewById(R.id.recycleview);
        // The common-banks table has five rows from the server; row 3 is 中国建设银行 at 5000元 per
        // payment and 1万元 per day.
        runUntil(() -> rows.getChildCount() == 5);
        assertEquals("中国工商银行 5万元 20万元", row(rows, 0));
        assertEquals("中国建设银行 5000元 1万元", row(rows, 3));

        table.findViewById(R.id.tv_more).performClick();
        Activity all = next();
        assertEquals(ZhsMorePayLimitActivity.class, all.getClass());
        RecyclerView list = (RecyclerView) all.findViewById(R.id.recycleview);
        // Six seed banks plus the footer.
        runUntil(() -> list.getChildCount() == 6 + 1);
        ((TextView) all.findViewById(R.id.et_filter)).setText("招商");
        all.findViewById(R.id.btn_search).performClick();
        // The search for 招商 leaves one bank plus the footer, which reads 已经到底了.
        runUntil(() -> list.getChildCount() == 1 + 1);
        assertEquals("招商银行 5万元 50万元", row(list, 0));
        assertEquals("已经到底了", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void theFullListLoadsPageByPageAndShowsWhenNothingIsFound() throws Exception {
        // Fifty extra banks with empty BIN lists give 56 in all, more than one page.
        for (int i = 1; i <= 50; i++) {
            server.state.banks.add(new JSONObject().fluentPut("bankId", "B" + i).fluentPut("bankCode", "9" + i).fluentPut("bankName", "村镇银行" + i)
                    .fluentPut("bins", Arrays.asList()).fluentPut("singleLimit", "3000").fluentPut("dailyLimit", "10000"));
        }
        Activity all = show(new Intent(app(), ZhsMorePayLimitActivity.class));
        RecyclerView list = (RecyclerView) all.findViewById(R.id.recycleview);
        // The first page holds 50 of the 56 banks, plus the footer.
        runUntil(() -> list.getAdapter().getItemCount() == 50 + 1 && list.getChildCount() > 0);
        // Scrolling far past the end triggers the next page load, which brings the remaining 6.
        list.scrollBy(0, 100000);
        runUntil(() -> list.getAdapter().getItemCount() == 56 + 1);
        list.scrollBy(0, 100000);
        // After a second scroll, the last laid-out child is the footer, which now says 已经到底了.
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals("已经到底了", ((TextView) footer).getText().toString());

        ((TextView) all.findViewById(R.id.et_filter)).setText("花旗");
        all.findViewById(R.id.btn_search).performClick();
        // A search with no hits hides the list and shows the no-data layout.
        runUntil(() -> all.findViewById(R.id.layout_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    private static String row(RecyclerView rows, int position) {
        // findViewByPosition works by adapter position, so it finds the row even when the
        // RecyclerView holds other children.
        View row = rows.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.tv_bankname)).getText() + " " + ((TextView) row.findViewById(R.id.tv_single_limit)).getText()
                + " " + ((TextView) row.findViewById(R.id.tv_daily_limit)).getText();
    }
}
