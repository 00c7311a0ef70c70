/*
 * Fills the server state with extra history loans and debentures, then walks from the on-sale
 * list's footer link to the history screen. There it checks paging of 15 loans at a time and the
 * debenture tab. bottom scrolls a list to its end and returns its text through
 * InvestListTest.texts, and runUntil polls it so each poll can also trigger loading the next page.
 */
package com.jk.eastlending;

import static com.jk.eastlending.InvestListTest.row;
import static com.jk.eastlending.InvestListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.invest.InvestHistoryActivity;
import com.jk.eastlending.adapter.InvestPagerAdapter;

import org.junit.Test;

/** Job 13: history loans and debentures, reached from the foot of the on-sale list, paged 15 at a time. */
public class HistoryTest extends AppTest {

    /** Scrolls the list to its last row and returns what it then shows. */
    static String bottom(View view) {
        // A page not yet built as a RecyclerView gives "", so the polling simply goes on.
        if (!(view instanceof RecyclerView)) {
            return "";
        }
        RecyclerView list = (RecyclerView) view;
        // Jumping to the last item and then scrolling further reaches the true end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 10000);
        pass(java.time.Duration.ofMillis(100));
        return texts(list);
    }

    @Test
    public void historyLoansAndDebenturesLoadPageByPage() throws Exception {
        // 16 more settled 汇付 loans: 18 finished ones, two pages; one debenture already sold and one
        // on offer, which the history leaves out
        for (int i = 0; i < 16; i++) {
            // Each new loan is a copy of the third seeded loan, differing only in id and title.
            JSONObject loan = (JSONObject) server.state.loans.getJSONObject(2).clone();
            loan.putAll(JSONObject.parseObject("{\"loanId\":\"h" + i + "\",\"loanTitle\":\"历史标" + i + "\"}"));
            server.state.loans.add(loan);
        }
        JSONObject seller = server.state.users.getJSONObject(0);
        // A sold debenture tied to the seller's first investment, which the history tab shows.
        server.state.debentures.add(JSONObject.parseObject("{\"creditAssignmentId\":\"d1\",\"seller\":\"EXM13800000001\",\"loanId\":\"1003\","
                + "\"title\":\"汇盈宝0930期-转让\",\"principal\":10000,\"price\":9950,\"statusId\":\"TRANSFERRED\",\"transferRate\":11.6,"
                + "\"finished\":\"2026-12-01 10:00:00\",\"investId\":\"" + seller.getJSONArray("invests").getJSONObject(0).getString("investId") + "\"}"));
        JSONObject offered = (JSONObject) server.state.debentures.getJSONObject(0).clone();
        offered.putAll(JSONObject.parseObject("{\"creditAssignmentId\":\"d2\",\"statusId\":\"OPENED\"}"));
        server.state.debentures.add(offered);

        // The shell is opened directly, without logging in.
        Activity shell = show(new Intent(app(), InvesterBaseActivity.class));
        shell.findViewById(R.id.rb_investlist).performClick();
        shell.findViewById(R.id.tv_touzi).performClick();
        ViewPager lists = (ViewPager) shell.findViewById(R.id.vp_container);
        runUntil(() -> bottom(InvestListTest.list(lists)).contains("查看历史项目 >"));
        RecyclerView onSale = (RecyclerView) InvestListTest.list(lists);
        // The last child is the footer row that holds the history link.
        onSale.getChildAt(onSale.getChildCount() - 1).performClick();

        Activity history = next();
        assertEquals(InvestHistoryActivity.class, history.getClass());
        ViewPager pager = (ViewPager) history.findViewById(R.id.viewPager);
        // The first cached page is the loan tab.
        RecyclerView loans = (RecyclerView) ((InvestPagerAdapter) pager.getAdapter()).getCachedPage(0).getView().findViewById(R.id.lv_invest);
        // The seeded loan marked sold out shows that the first page has loaded.
        runUntil(() -> row(loans, "汇盈宝0930期").contains("已售罄"));
        screenshot(history, "history");
        // 15 loans plus the footer row.
        assertEquals(15 + 1, loans.getAdapter().getItemCount());
        // The last added loan showing means the second page has loaded.
        runUntil(() -> bottom(loans).contains("历史标15|"));
        // All 18 loans plus the footer, with no third page.
        assertEquals(18 + 1, loans.getAdapter().getItemCount());
        assertTrue(bottom(loans).contains("已经到底了"));

        pager.setCurrentItem(1);
        // The second cached page is the debenture tab.
        RecyclerView debentures = (RecyclerView) ((InvestPagerAdapter) pager.getAdapter()).getCachedPage(1).getView().findViewById(R.id.lv_invest);
        runUntil(() -> texts(debentures).contains("汇盈宝0930期-转让|"));
        assertTrue(bottom(debentures).contains("已经到底了"));
        screenshot(history, "history-debentures");
    }
}
