/*
 * Opens the health coin screens by intent after login and checks the formatted balance and profit.
 * It then transfers 200 coins and reads both users' balances in the server state, and opens the
 * transfer records, missions and rules. The second test tries amounts the screen refuses and then
 * a receiver removed on the server, and checks that no coins moved. coins() reads the user's
 * healthCoin object straight from the server state, so it reflects each change at once.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.HealthCoinActivity;
import com.jk.eastlending.act.HealthCoinTransferActivity;
import com.jk.eastlending.data.LoadState;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 46: the health coins, started by intent (nothing in the app leads to them). */
public class HealthCoinTest extends AppTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JSONObject coins(String mobile) {
        return server.state.user(mobile).getJSONObject("healthCoin");
    }

    @Test
    public void balanceTransferRecordsAndMissions() throws Exception {
        login("13800000001", "abc123456");
        Activity coins = show(new Intent(app(), HealthCoinActivity.class));
        // A balance of 1500 shows as "1,500", and that text also signals the data has loaded.
        runUntil(() -> "1,500".equals(text(coins, R.id.tv_healthcoin)));
        assertEquals("有效期至2027-12-31", text(coins, R.id.tv_valid_date));
        assertEquals("23,000", text(coins, R.id.tv_health_profit));
        pass(Duration.ofSeconds(1));
        screenshot(coins, "healthcoin");

        coins.findViewById(R.id.btn_transfer).performClick();
        HealthCoinTransferActivity transfer = (HealthCoinTransferActivity) next();
        // Waits for LoadState.Content so the amount field and button are live before they are
        // used.
        runUntil(() -> transfer.getStateType() == LoadState.Content);
        ((TextView) transfer.findViewById(R.id.et_transfermoney)).setText("200");
        transfer.findViewById(R.id.btn_sure_transfer).performClick();
        // Waits for the result dialog with its tv_content, not merely for any dialog.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("已向EXM13900000002转赠200健康币", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        // The sender drops from 1500 to 1300, and the receiver holds 200.
        assertEquals(1300, coins("13800000001").getDoubleValue("available"), 0);
        assertEquals(200, coins("13900000002").getDoubleValue("available"), 0);
        done.findViewById(R.id.tv_sure).performClick();
        // Confirming the dialog closes the transfer screen.
        assertTrue(transfer.isFinishing());

        coins.findViewById(R.id.ll_transfer_record).performClick();
        Activity records = next();
        ListView list = (ListView) records.findViewById(R.id.lv_list);
        runUntil(() -> list.getChildCount() > 0);
        // The first row is the transfer just made.
        assertEquals("200.00健康币", ((TextView) list.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());

        coins.findViewById(R.id.ll_my_mission).performClick();
        Activity missions = next();
        RecyclerView rows = (RecyclerView) missions.findViewById(R.id.lv_invest);
        runUntil(() -> rows.getChildCount() == 4); // the user's three investments, newest first, and the end of the list
        assertEquals("浙盈通1108期", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_issue)).getText().toString());
        screenshot(missions, "healthmission");

        coins.findViewById(R.id.ll_coin_userule).performClick();
        // Read with no wait, so the rules dialog is shown as soon as it is clicked.
        String rules = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
        assertTrue(rules, rules.contains("健康币可转让给其他用户"));
    }

    @Test
    public void transferRefusesBadAmountsAndAMissingReceiver() throws Exception {
        login("13800000001", "abc123456");
        HealthCoinTransferActivity transfer = (HealthCoinTransferActivity) show(new Intent(app(), HealthCoinTransferActivity.class));
        runUntil(() -> transfer.getStateType() == LoadState.Content);
        TextView amount = (TextView) transfer.findViewById(R.id.et_transfermoney);
        // 0 is refused as not above zero, and 1500.5 as more than the 1,500 balance.
        String[][] cases = {{"0", "转赠金额应该大于0"}, {"1500.5", "最大转赠金额为1,500元"}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            transfer.findViewById(R.id.btn_sure_transfer).performClick();
            // Each refusal is read right after the click, so it needs no server answer.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Without a receiver the server refuses, while 1500 (exactly the maximum) passes the local
        // checks and reaches it.
        coins("13800000001").put("receiver", null);
        amount.setText("1500");
        transfer.findViewById(R.id.btn_sure_transfer).performClick();
        runUntil(() -> "未绑定转赠对象".equals(ShadowToast.getTextOfLatestToast()));
        // The balance is unchanged and no transfer is recorded.
        assertEquals(1500, coins("13800000001").getDoubleValue("available"), 0);
        assertTrue(coins("13800000001").getJSONArray("transfers").isEmpty());
    }
}
