/*
 * Offers an investment for transfer from the account's 理财 screen and checks the price rules. The
 * realize screen has two tabs, reached through list: transferable investments and offered ones. A
 * transferable row opens the apply form, which works out the fee and the net amount as the price
 * is typed; confirming records the transfer on the server, and the result passed back switches the
 * realize screen to the offered tab, whose row opens the transfer detail. The second test opens
 * the form directly with the extras from form, then checks the price limits and the refusal of a
 * repaid investment.
 */
package com.jk.eastlending;

import static com.jk.eastlending.InvestRecordTest.list;
import static com.jk.eastlending.InvestRecordTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.DebentureApplyActivity;
import com.jk.eastlending.act.account.DebentureRealizeActivity;
import com.jk.eastlending.act.account.DebentureRealizedDetailActivity;
import com.jk.eastlending.fra.invester.DebentureRealizeTabFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 30: debenture transfer: the transferable and transferred tabs, the apply form and its confirmation, the detail. */
public class DebentureTransferTest extends AppTest {

    @Test
    public void offerAnInvestmentForTransfer() throws Exception {
        JSONObject invest = server.state.user("13800000001").getJSONArray("invests").getJSONObject(0);
        Activity licai = AccountOverviewTest.licai(login("13800000001", "abc123456"));
        licai.findViewById(R.id.ll_debentureRealize).performClick();
        Activity realize = next();
        assertEquals(DebentureRealizeActivity.class, realize.getClass());
        RecyclerView transferable = list(realize, DebentureRealizeTabFragment.class, "transferable");
        runUntil(() -> rows(transferable) == 1);
        assertEquals("个月", text(row(transferable), R.id.tv_deadline_unit));
        row(transferable).performClick();
        Activity apply = next();
        assertEquals(DebentureApplyActivity.class, apply.getClass());
        // The fee line ends in 元 only once the form's data has loaded.
        runUntil(() -> text(apply, R.id.tv_fee).endsWith("元"));
        // For the 10000 principal the bounds are 101% and 95% of it: 10,100.0 and 9,500.0.
        assertEquals("10,100.0", text(apply, R.id.tv_highestmoney));
        assertEquals("9,500.0", text(apply, R.id.tv_lowestmoney));

        // 9900 for the 10000 left: 0.3% fee
        ((EditText) apply.findViewById(R.id.et_transfermoney)).setText("9900");
        // 0.3% of 9900 is 29.70, leaving 9870.30 to receive.
        assertEquals("29.70元", text(apply, R.id.tv_fee));
        assertEquals("9,870.30元", text(apply, R.id.tv_actualReceive));
        apply.findViewById(R.id.btn_apply).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation repeats the net amount with a currency sign.
        assertEquals("￥9,870.30元", ((TextView) confirm.findViewById(R.id.tv_receive)).getText().toString());
        pass(java.time.Duration.ofMillis(300));
        screenshot(apply, "debenture-apply");
        confirm.findViewById(R.id.tv_sure).performClick();
        runUntil(apply::isFinishing);
        assertEquals(app().getString(R.string.tip_realizeSuccess), ShadowToast.getTextOfLatestToast());
        // The server records the typed price, not the net amount, and the debenture is opened.
        assertEquals(9900.0, invest.getJSONObject("transfer").getDoubleValue("price"), 0);
        assertEquals("OPENED", server.state.debentures.getJSONObject(0).getString("statusId"));

        // back with result 9 the record tab comes up
        Intent asked = shadowOf(realize).getNextStartedActivityForResult().intent;
        // Feeding the form's result code back to the realize screen is what moves its pager to the
        // offered tab.
        shadowOf(realize).receiveResult(asked, shadowOf(apply).getResultCode(), null);
        assertEquals(1, ((ViewPager) realize.findViewById(R.id.lvp_return)).getCurrentItem());
        RecyclerView offered = list(realize, DebentureRealizeTabFragment.class, "transfer");
        runUntil(() -> rows(offered) == 1);
        // The offered tab and the detail show the price without thousands separators, unlike the
        // form.
        assertEquals("9900.00", text(row(offered), R.id.tv_transferprice));
        assertEquals(app().getString(R.string.realizing), text(row(offered), R.id.tv_btn_text));
        pass(java.time.Duration.ofMillis(300));
        screenshot(realize, "debenture-offered");
        row(offered).performClick();
        Activity detail = next();
        assertEquals(DebentureRealizedDetailActivity.class, detail.getClass());
        runUntil(() -> text(detail, R.id.tv_fee).equals("29.70元"));
        assertEquals("9900.00", text(detail, R.id.tv_transferprice));
        assertEquals("9870.30元", text(detail, R.id.tv_actualReceive));
        assertEquals(app().getString(R.string.realizing), text(detail, R.id.btn_tips));
    }

    /** The price stays within its range, an empty one is asked for, and an investment that cannot be offered closes the form. */
    @Test
    public void priceRangeAndUntransferable() {
        JSONObject invest = server.state.user("13800000001").getJSONArray("invests").getJSONObject(0);
        login("13800000001", "abc123456");
        Activity apply = show(form(invest.getString("investId")));
        runUntil(() -> text(apply, R.id.tv_fee).endsWith("元"));
        EditText price = apply.findViewById(R.id.et_transfermoney);
        price.setText("12000");
        // A price above the top bound is cut to 10100.0 as it is typed, before any tap.
        assertEquals("10100.0", price.getText().toString());
        price.setText("");
        apply.findViewById(R.id.btn_apply).performClick();
        // An empty price is refused locally, with its prompt shown in the error line.
        assertEquals(app().getString(R.string.pls_input_transfer_money), text(apply, R.id.tv_error));
        price.setText("9000");
        apply.findViewById(R.id.btn_apply).performClick();
        // A price below the bound is raised to 9500.0 only when apply is tapped, and the fee
        // follows: 0.3% of 9500 is 28.50.
        assertEquals("9500.0", price.getText().toString());
        assertEquals("28.50元", text(apply, R.id.tv_fee));
        // None of these taps recorded a transfer on the server.
        assertTrue(invest.getJSONObject("transfer") == null);

        // repaid already: not transferable
        String repaid = server.state.user("13800000001").getJSONArray("invests").getJSONObject(1).getString("investId");
        // The second seeded investment is already repaid, so the form closes itself with the
        // not-realizable toast.
        Activity closed = show(form(repaid));
        runUntil(closed::isFinishing);
        assertEquals(app().getString(R.string.tip_notRealizable), ShadowToast.getTextOfLatestToast());
    }

    /** The transferable list's row sends these along. */
    private static Intent form(String investId) {
        return new Intent(app(), DebentureApplyActivity.class).putExtra("investId", investId).putExtra("loanTitle", "汇盈宝0930期")
                .putExtra("alreadyReceive", "275.01").putExtra("timeLimit", "12");
    }

    private static View row(RecyclerView list) {
        // Waits until position 0 has a bound holder, so itemView is never read from null.
        runUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
