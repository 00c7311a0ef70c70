/*
 * Tests the investment list tab: a pager of pages by term filter, a platform switch, and rows
 * whose status text changes as the fake clock passes each loan's opening time. It ends by checking
 * that tapping a row opens the P2P or finance detail with its loan id. Rows are matched on the
 * flattened text of their visible TextViews, each closed by "|", so a title cannot match the start
 * of a longer title. list finds the current page's ListView through the adapter's getPage, and row
 * and tap scan that list's laid-out children.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.invest.FinanceInvestActivity;
import com.jk.eastlending.act.invest.P2pInvestActivity;

import org.junit.Test;

import java.time.Duration;

/** Job 12: the on-sale lists by platform tab and term filter; rows flip status on time and open their detail. */
public class InvestListTest extends AppTest {

    /** The texts shown under a view, in order, visible ones only. */
    static String texts(View view) {
        // A view that is not visible adds nothing, and neither does anything under it. Each
        // TextView's text is closed by "|", so two visible texts A and B give "A|B|".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The list of the pager's current page. */
    static View list(ViewPager pager) {
        try {
            // getPage is looked up by reflection on the adapter's runtime class. When it returns
            // null, the pager itself is searched instead, and any reflection failure becomes an
            // AssertionError carrying its cause.
            Object page = pager.getAdapter().getClass().getMethod("getPage", int.class).invoke(pager.getAdapter(), pager.getCurrentItem());
            return page == null ? pager : ((com.jk.eastlending.base.BasePage) page).getPageView().findViewById(R.id.lv_invest);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the list's row that shows the title ("" when none). */
    static String row(View list, String title) {
        // Only rows currently attached as children are searched, so a row that is not laid out
        // reads as absent.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            String row = texts(((ViewGroup) list).getChildAt(i));
            if (row.contains(title + "|")) {
                return row;
            }
        }
        return "";
    }

    @Test
    public void listsByPlatformAndTermFlipOnTimeAndOpenTheDetail() throws Exception {
        Activity shell = show(new Intent(app(), InvesterBaseActivity.class));
        shell.findViewById(R.id.rb_investlist).performClick();
        ViewPager pager = (ViewPager) shell.findViewById(R.id.vp_container);
        // Before the platform switch, the first page shows one platform's loans and none of the
        // other's.
        runUntil(() -> row(list(pager), "浙盈通2001期").contains("立即投资"));
        assertFalse(texts(list(pager)).contains("汇盈宝"));

        shell.findViewById(R.id.tv_touzi).performClick();
        runUntil(() -> row(list(pager), "汇盈宝1001期").contains("立即投资"));
        assertTrue(texts(list(pager)).contains("汇盈宝1002期|"));
        // The pages filter by term: the second page keeps loan 1001 but not 1002, which appears on
        // the third page.
        pager.setCurrentItem(1);
        runUntil(() -> row(list(pager), "新手专享1005期").contains("立即投资"));
        assertTrue(row(list(pager), "汇盈宝1001期").contains("立即投资"));
        assertFalse(texts(list(pager)).contains("汇盈宝1002期"));

        // each page loads when shown: the scheduled loan opens 30 minutes later, the product 60
        pager.setCurrentItem(2);
        runUntil(() -> row(list(pager), "汇盈宝1002期").contains("开标提醒我"));
        screenshot(shell, "investlist-hf-180");
        // A minute before its opening time the scheduled row switches to the about-to-open text,
        // and at the opening time it switches to the invest text.
        pass(Duration.ofMinutes(29));
        runUntil(() -> row(list(pager), "汇盈宝1002期").contains("即将开标"));
        pass(Duration.ofMinutes(1));
        runUntil(() -> row(list(pager), "汇盈宝1002期").contains("立即投资"));
        pager.setCurrentItem(3);
        runUntil(() -> row(list(pager), "东方稳盈2号").contains("开标提醒我"));
        // A sold-out loan still shows its amount, written as 5万 between separators.
        assertTrue(row(list(pager), "汇盈宝0930期").contains("已售罄"));
        assertTrue(row(list(pager), "汇盈宝0930期").contains("|5万|"));
        pass(Duration.ofMinutes(60));
        runUntil(() -> row(list(pager), "东方稳盈2号").contains("马上抢标"));

        // tap clicks every row that matches, so the next started activity is the first matching
        // row's.
        tap(list(pager), "东方稳盈2号");
        Intent product = shadowOf(app()).getNextStartedActivity();
        assertEquals(FinanceInvestActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("F02", product.getStringExtra("loanId"));
        // After returning to the third page, the test waits for the row to be present again before
        // tapping it.
        pager.setCurrentItem(2);
        runUntil(() -> !row(list(pager), "汇盈宝1002期").isEmpty());
        tap(list(pager), "汇盈宝1002期");
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(P2pInvestActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("loanId"));
    }

    /** Taps the list's row that shows the title. */
    static void tap(View list, String title) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            if (texts(((ViewGroup) list).getChildAt(i)).contains(title + "|")) {
                ((ViewGroup) list).getChildAt(i).performClick();
            }
        }
    }
}
