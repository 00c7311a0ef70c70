/*
 * Compares the repayment plan screens with periods worked out directly from the test server's
 * investments. The first test adds two copies of the first investment with new ids, so the plan
 * for both accounts needs two pages. The second opens one account's detail and checks its unrepaid
 * and repaid tabs. rows() flattens an ExpandableListView's children into strings, and expected()
 * builds the same strings from server data in the screens' order, so whole lists can be compared.
 */
package com.jk.eastlending;

import static com.jk.eastlending.MyPageTest.view;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.MainReturnActivity;
import com.jk.eastlending.act.account.ReturnDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Job 26: the repayment plan by month, the return detail tabs. */
public class RepaymentTest extends AppTest {

    @Test
    public void repaymentPlanOfBothAccountsInPages() throws Exception {
        // two more 汇付 investments repaid on the same days as the first: 31 periods to come, 20 a page
        JSONArray invests = server.state.user("13800000001").getJSONArray("invests");
        for (int copy = 1; copy <= 2; copy++) {
            JSONObject inv = JSON.parseObject(invests.getJSONObject(0).toJSONString());
            // Ids get 9 and the copy number in front, giving investId 91 and repay ids of 91
            // followed by the original id. This keeps them distinct and numeric for expected()'s
            // getLongValue ordering.
            inv.put("investId", "9" + copy);
            for (Object r : inv.getJSONArray("repays")) {
                ((JSONObject) r).put("id", "9" + copy + ((JSONObject) r).getString("id"));
            }
            invests.add(inv);
        }
        Activity shell = login("13800000001", "abc123456");
        runUntil(() -> MyPageTest.text(shell, R.id.tv_huifu_money).contains(","));
        view(shell, R.id.ll_returndetail).performClick();
        Activity returns = next();
        assertEquals(MainReturnActivity.class, returns.getClass());
        ExpandableListView list = returns.findViewById(R.id.lv_list);
        // The first page holds 20 periods; clicking the footer loads the rest, 31 in all.
        runUntil(() -> rows(list).size() == 20);
        pass(java.time.Duration.ofMillis(300));
        screenshot(returns, "repayment-plan");
        FundRecordTest.footer(list).performClick();
        runUntil(() -> rows(list).size() == 31);
        // null covers both accounts and false the periods not yet repaid.
        assertEquals(expected(null, false), rows(list));
    }

    @Test
    public void returnDetailTabsOfAnAccount() throws Exception {
        Activity licai = AccountOverviewTest.licai(login("13800000001", "abc123456"));
        licai.findViewById(R.id.ll_returndetail).performClick();
        Activity detail = next();
        assertEquals(ReturnDetailActivity.class, detail.getClass());
        ViewPager pager = detail.findViewById(R.id.lvp_return);
        // The pager's first child holds the unrepaid list with 9 rows, and after setCurrentItem(1)
        // the second holds the 4 repaid ones.
        ExpandableListView unrepaid = pager.getChildAt(0).findViewById(R.id.lv_list);
        runUntil(() -> rows(unrepaid).size() == 9);
        assertEquals(expected("HF", false), rows(unrepaid));
        pager.setCurrentItem(1);
        ExpandableListView repaid = pager.getChildAt(1).findViewById(R.id.lv_list);
        runUntil(() -> rows(repaid).size() == 4);
        assertEquals(expected("HF", true), rows(repaid));
        pass(java.time.Duration.ofMillis(300));
        screenshot(detail, "returned");
    }

    /** The rows shown, as "MM-dd title amount account state". */
    static List<String> rows(ExpandableListView list) {
        List<String> rows = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A null adapter, before the data arrives, gives an empty list, so runUntil can keep
        // polling.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Children are built fresh with a null convertView and read straight from the
                // adapter, so groups need not be expanded.
                View row = adapter.getChildView(g, c, false, null, list);
                rows.add(text(row, R.id.tv_returndate) + " " + text(row, R.id.tv_platform_id) + " " + text(row, R.id.tv_return_money) + " "
                        + text(row, R.id.tv_account_name) + " " + text(row, R.id.tv_account));
            }
        }
        return rows;
    }

    /** The server's repayment periods of an account (null: both), soonest first or, repaid, latest first. */
    static List<String> expected(String type, boolean paid) {
        List<JSONObject[]> periods = new ArrayList<>();
        for (JSONObject inv : server.state.user("13800000001").getJSONArray("invests").toJavaList(JSONObject.class)) {
            for (JSONObject r : inv.getJSONArray("repays").toJavaList(JSONObject.class)) {
                // paid is compared with whether the repay status is CAL_REPAID_R, so false picks
                // every period with any other status.
                if ((type == null || type.equals(inv.getString("type"))) && paid == "CAL_REPAID_R".equals(r.getString("status"))) {
                    periods.add(new JSONObject[]{inv, r});
                }
            }
        }
        // Periods sort by date string, then by numeric id. The date strings are yyyy-MM-dd, so
        // text order is date order. Repaid lists reverse both keys, putting the latest first.
        Comparator<JSONObject[]> order = Comparator.comparing((JSONObject[] p) -> p[1].getString("date")).thenComparing(p -> p[1].getLongValue("id"));
        periods.sort(paid ? order.reversed() : order);
        List<String> rows = new ArrayList<>();
        for (JSONObject[] p : periods) {
            // substring(5) drops "yyyy-" to leave MM-dd. The amount is benjin plus lixi with
            // grouping and two decimals, so 1000 + 7.5 gives 1,007.50元. HF maps to 汇付账户 and any
            // other type to 浙商账户.
            rows.add(p[1].getString("date").substring(5) + " " + p[0].getString("title") + " "
                    + String.format("%,.2f元", p[1].getDoubleValue("benjin") + p[1].getDoubleValue("lixi")) + " "
                    + ("HF".equals(p[0].getString("type")) ? "汇付账户" : "浙商账户") + " " + (paid ? "已回款" : "待回款"));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
