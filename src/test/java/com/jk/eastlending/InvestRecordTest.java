/*
 * Checks the investment record screens for three sources, each down to its per-period repayment
 * detail. These are the P2P records reached from the account overview, the zhs account's records
 * reached from the my page, and the finance and debenture cards of the cover flow. Record lists
 * sit in fragments found through the support fragment manager by class and by status argument.
 * rows counts items without the load-more footer, and row waits until the first item is laid out.
 * The data comes from the fake server's user record, which the third test extends before logging
 * in.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.ProtocolActivity;
import com.jk.eastlending.act.account.InvestRecordActivity;
import com.jk.eastlending.act.account.InvestRecordDetailActivity;
import com.jk.eastlending.act.account.ZhsInvestRecordActivity;
import com.jk.eastlending.fra.invester.DebentureRecordTabFragment;
import com.jk.eastlending.fra.invester.FinanceRecordTabFragment;
import com.jk.eastlending.fra.invester.P2pRecordTabFragment;
import com.missmess.swipeloadview.recyclerview.HFAdapter;

import org.junit.Test;

/** Job 27: investment records and the record detail. */
public class InvestRecordTest extends AppTest {

    @Test
    public void p2pRecordsAndTheirDetail() throws Exception {
        Activity licai = AccountOverviewTest.licai(login("13800000001", "abc123456"));
        licai.findViewById(R.id.ll_invest_record).performClick();
        Activity records = next();
        assertEquals(InvestRecordActivity.class, records.getClass());
        // The current tab's fragment carries status current; the history tab's fragment, reached
        // by paging, carries history.
        RecyclerView current = list(records, P2pRecordTabFragment.class, "current");
        runUntil(() -> rows(current) == 1);
        pass(java.time.Duration.ofMillis(300));
        screenshot(records, "investrecord");
        assertEquals("汇盈宝0930期", text(row(current), R.id.tv_issue));
        assertEquals("还款中", text(row(current), R.id.tv_status));
        ((ViewPager) records.findViewById(R.id.vp_record)).setCurrentItem(1);
        RecyclerView history = list(records, P2pRecordTabFragment.class, "history");
        runUntil(() -> rows(history) == 1);
        assertEquals("汇盈宝0701期", text(row(history), R.id.tv_issue));
        assertEquals("已还款", text(row(history), R.id.tv_status));

        row(current).performClick();
        Activity detail = next();
        assertEquals(InvestRecordDetailActivity.class, detail.getClass());
        ListView periods = detail.findViewById(R.id.lv_list);
        // Fourteen adapter entries hold the 12 periods: the first period sits at position 1 and
        // the twelfth at position 12.
        runUntil(() -> periods.getAdapter().getCount() == 14);
        assertEquals("11.00%", text(detail, R.id.tv_year_rate));
        assertEquals("11,100.04", text(detail, R.id.tv_receive_money)); // 10000 and 12 × 91.67
        View first = periods.getAdapter().getView(1, null, periods);
        assertEquals("第1期", text(first, R.id.tv_issue));
        // Each period's interest at 11% on 10000 is 1100 / 12 = 91.666…, shown rounded as 91.67.
        assertEquals("91.67", text(first, R.id.tv_receipt));
        assertEquals("已还款", text(first, R.id.tv_returnstate));
        assertEquals("待还款", text(periods.getAdapter().getView(12, null, periods), R.id.tv_returnstate));
        pass(java.time.Duration.ofMillis(300));
        screenshot(detail, "investrecord-detail");

        detail.findViewById(R.id.tv_contract).performClick();
        Intent contract = shadowOf(app()).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), contract.getComponent().getClassName());
        // The contract intent carries the first invest's investId from the server as
        // raw_invest_id.
        assertEquals(server.state.user("13800000001").getJSONArray("invests").getJSONObject(0).getString("investId"),
                contract.getStringExtra("raw_invest_id"));
    }

    @Test
    public void zhsRecordsAndTheirDetail() throws Exception {
        Activity shell = login("13800000001", "abc123456");
        // The test waits for a grouped figure, one containing a comma, before each tap, first on
        // the my page and then on the next page.
        runUntil(() -> MyPageTest.text(shell, R.id.tv_zhs_money).contains(","));
        MyPageTest.view(shell, R.id.ll_wangdai).performClick();
        Activity wangdai = next();
        runUntil(() -> MyPageTest.text(wangdai.findViewById(R.id.tv_totalmoney)).contains(","));
        wangdai.findViewById(R.id.ll_invest_record).performClick();
        Activity records = next();
        assertEquals(ZhsInvestRecordActivity.class, records.getClass());
        assertEquals("8,000.00", text(records, R.id.tv_money));
        RecyclerView current = list(records, P2pRecordTabFragment.class, "current");
        runUntil(() -> rows(current) == 1);
        assertEquals("浙盈通1108期", text(row(current), R.id.tv_issue));
        row(current).performClick();
        Activity detail = next();
        ListView periods = detail.findViewById(R.id.lv_list);
        // Eight entries here, so the last period sits at position 6: it pays 8,060.00, the 8000
        // principal plus the 60.00 paid at position 1.
        runUntil(() -> periods.getAdapter().getCount() == 8);
        assertEquals("60.00", text(periods.getAdapter().getView(1, null, periods), R.id.tv_receipt));
        assertEquals("8,060.00", text(periods.getAdapter().getView(6, null, periods), R.id.tv_receipt));
    }

    /** A finance subscription and a bought debenture show on their cards of the cover flow. */
    @Test
    public void financeAndDebentureRecords() throws Exception {
        // A finance subscription of 80000 for F01 is added before login, so the pages load it.
        JSONObject user = server.state.user("13800000001");
        user.getJSONArray("subs").add(new JSONObject().fluentPut("productId", "F01").fluentPut("amount", 80000));
        JSONArray invests = user.getJSONArray("invests");
        // The second invest is a copy made by a JSON round trip, so setting its investId and
        // debentureId leaves the first invest unchanged.
        JSONObject bought = JSON.parseObject(invests.getJSONObject(0).toJSONString()).fluentPut("investId", "77").fluentPut("debentureId", "D7");
        invests.add(bought);
        // A transferred debenture D7 is added on the server, keyed by the same id the copied
        // invest carries.
        server.state.debentures.add(new JSONObject().fluentPut("creditAssignmentId", "D7").fluentPut("investId", "1").fluentPut("loanId", "1003")
                .fluentPut("title", "汇盈宝0930期-转让").fluentPut("principal", 10000).fluentPut("price", 9800).fluentPut("statusId", "TRANSFERRED")
                .fluentPut("transferRate", 12.5));
        login("13800000001", "abc123456");
        // the finance subscription page sends its investor here on the finance card
        Activity records = show(new Intent(app(), InvestRecordActivity.class).putExtra("jumpTo", InvestRecordActivity.TAB_FINANCE));
        // Finance fragments are matched without a status argument, so null skips that check.
        RecyclerView finance = list(records, FinanceRecordTabFragment.class, null);
        runUntil(() -> rows(finance) == 1);
        assertEquals("东方稳盈1号", text(row(finance), R.id.tv_issue));

        // two swipes to the left bring the debenture card up
        View cover = records.findViewById(R.id.coverflow_view);
        swipeLeft(cover);
        swipeLeft(cover);
        RecyclerView repaying = list(records, DebentureRecordTabFragment.class, "repay");
        runUntil(() -> rows(repaying) == 1);
        pass(java.time.Duration.ofMillis(300));
        screenshot(records, "investrecord-debenture");
        row(repaying).performClick();
        Activity detail = next();
        // The detail receives the record as a serialized bean, and its title is the debenture's
        // title.
        assertEquals("汇盈宝0930期-转让", ((com.jk.eastlending.model.bean.RecordDetailBean) detail.getIntent().getSerializableExtra("detail")).getLoanTitle());
        ListView periods = detail.findViewById(R.id.lv_list);
        runUntil(() -> periods.getAdapter().getCount() == 14);
    }

    /** Rows of a record list, its load-more footer left out. */
    static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // For an HFAdapter the count comes from getItemCountHF; any other adapter's full item
        // count is used as is.
        return adapter instanceof HFAdapter ? ((HFAdapter) adapter).getItemCountHF() : adapter.getItemCount();
    }

    /** The first row of a record list, once laid out. */
    static View row(RecyclerView list) {
        // Waiting for the view holder keeps itemView from being read before the first row is laid
        // out.
        runUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void swipeLeft(View view) {
        long now = SystemClock.uptimeMillis();
        // The gesture goes down at the view's centre and lifts 300 pixels to the left 100 ms
        // later, with no move in between, which is 3 px per ms. Half a second then lets the cover
        // flow settle.
        float y = view.getHeight() / 2f, x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
        pass(java.time.Duration.ofMillis(500));
    }

    /** The list of the record page of the given kind (and "status" argument), once it is on screen. */
    static RecyclerView list(Activity activity, Class<? extends Fragment> kind, String status) {
        // A one-slot array lets the lambda keep what it finds. The last matching fragment wins,
        // and a fragment counts only once its view exists.
        Fragment[] found = new Fragment[1];
        runUntil(() -> {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (kind.isInstance(f) && f.getView() != null && (status == null || status.equals(f.getArguments().getString("status")))) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView().findViewById(R.id.lv_invest);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
