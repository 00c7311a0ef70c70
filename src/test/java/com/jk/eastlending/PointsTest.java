/*
 * Checks the points screens against the test server's user record and plan list. points logs in
 * and reaches the points screen. The first test joins a plan with the whole balance and follows
 * the success screen into the exchange records and the usage list. The second tries amounts the
 * join screen must refuse, then closes the plan on the server so that the join call itself fails.
 * row reads a text from a RecyclerView child, so its index counts laid-out rows only.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 43: points: balance and plans, joining a plan (the server moves the points), success, exchange records, usage. */
public class PointsTest extends AppTest {

    @Test
    public void joiningAPlanMovesThePointsIntoItsRecord() throws Exception {
        Activity main = points();
        RecyclerView plans = (RecyclerView) main.findViewById(R.id.recycleview);
        // Both conditions are needed: the total and the three rows arrive separately, and either
        // may come first.
        runUntil(() -> "12,000".equals(text(main, R.id.tv_totalscore)) && plans.getChildCount() == 3);
        main.findViewById(R.id.tv_rule).performClick();
        assertTrue(AccountSettingTest.browse(next()).contains("3000汇积分兑1元红包"));
        // Row 1 is an ended plan: its button reads as ended and is disabled.
        assertEquals("积分季季盈已结束", row(plans, 1, R.id.btn_join));
        assertFalse(plans.getChildAt(1).findViewById(R.id.btn_join).isEnabled());
        assertEquals("立即加入积分月月盈", row(plans, 0, R.id.btn_join));
        plans.getChildAt(0).findViewById(R.id.btn_join).performClick();
        Activity plan = next();
        // The join screen prefills the whole 12000 balance.
        runUntil(() -> "12000".equals(text(plan, R.id.et_money)));
        // At the rule's rate of 3000 points per yuan, 12000 points give 12000 / 3000 = 4 yuan.
        assertEquals("4元红包", text(plan, R.id.tv_income));
        plan.findViewById(R.id.btn_join).performClick();

        Activity success = next();
        assertEquals("您已加入积分月月盈 12000 4元", text(success, R.id.tv_titlem) + " " + text(success, R.id.tv_amount) + " " + text(success, R.id.tv_income));
        JSONObject user = server.state.user("13800000001");
        // The server moves every point into the plan: the balance drops to 0 and the record holds
        // 12000.
        assertEquals(0, user.getIntValue("points"));
        assertEquals(12000, user.getJSONArray("planRecords").getJSONObject(0).getIntValue("vcAmount"));

        success.findViewById(R.id.btn1).performClick();
        RecyclerView records = (RecyclerView) next().findViewById(R.id.lv_invest);
        runUntil(() -> records.getChildCount() == 2); // the record and the list's end
        assertEquals("积分月月盈 12,000 4元", row(records, 0, R.id.tv_title) + " " + row(records, 0, R.id.tv_invest) + " " + row(records, 0, R.id.tv_profit));
        // The cash date is 30 days from today, compared on the text's date suffix.
        assertTrue(row(records, 0, R.id.tv_cash_date).endsWith(java.time.LocalDate.now().plusDays(30).toString()));

        // plans still belongs to the points screen, whose third row opens the usage list.
        plans.getChildAt(2).performClick(); // 汇积分使用明细
        RecyclerView usage = (RecyclerView) next().findViewById(R.id.lv_invest);
        runUntil(() -> usage.getChildCount() == 3);
        // Newest first: the 12000 deducted for the join comes above an earlier invest credit.
        assertEquals("加入积分月月盈 - 12000", row(usage, 0, R.id.tv_name) + " " + row(usage, 0, R.id.tv_money));
        assertEquals("投资汇盈宝0930期 + 10000", row(usage, 1, R.id.tv_name) + " " + row(usage, 1, R.id.tv_money));
    }

    @Test
    public void amountMustFitTheBalanceTheMinimumAndTheStepAndThePlanBeOpen() {
        // With 10500 held, the field starts at 10000 below, not at the full balance.
        server.state.user("13800000001").put("points", 10500);
        Activity main = points();
        RecyclerView plans = (RecyclerView) main.findViewById(R.id.recycleview);
        runUntil(() -> plans.getChildCount() == 3);
        plans.getChildAt(0).findViewById(R.id.btn_join).performClick();
        Activity plan = next();
        runUntil(() -> "10000".equals(text(plan, R.id.et_money)));
        // 11000 exceeds the 10500 held, 2000 is under the 3000 minimum, and 3500 is off the 1000
        // step.
        String[][] cases = {{"11000", "可用积分不足"}, {"2000", "3000起投，1000递增"}, {"3500", "3000起投，1000递增"}};
        for (String[] c : cases) {
            ((TextView) plan.findViewById(R.id.et_money)).setText(c[0]);
            plan.findViewById(R.id.btn_join).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // The change is made on the server after the screen has loaded, so 3000 passes the
        // screen's checks and only the join request fails.
        server.state.plans.getJSONObject(0).put("loanStatus", 1); // filled up meanwhile
        ((TextView) plan.findViewById(R.id.et_money)).setText("3000");
        plan.findViewById(R.id.btn_join).performClick();
        runUntil(() -> "加入计划失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The failed join leaves the points untouched and starts no success screen.
        assertEquals(10500, server.state.user("13800000001").getIntValue("points"));
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    static Activity points() {
        Activity shell = login("13800000001", "abc123456");
        // Each check taps again until a start is queued, so the wait does not depend on when the
        // shell first accepts the tap; peek leaves the start for next to take.
        runUntil(() -> {
            shell.findViewById(R.id.ll_huiscore).performClick();
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        return next();
    }

    static String row(RecyclerView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }
}
