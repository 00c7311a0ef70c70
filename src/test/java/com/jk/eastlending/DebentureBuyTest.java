/*
 * Buys a debenture that another user has put up for transfer. offer plays the seller: it logs in
 * and posts the transfer request straight to the server through call, which builds the same
 * envelope the app sends, so no seller screens are needed. buyer sets up the buying user's
 * certification and payment account, and buy taps purchase, confirms the fixed 10000.00 amount and
 * returns the dialog that follows. The first test buys from the investment list and checks how
 * money, repayments and fund records move; the second walks the refusals in the order the app
 * checks them, then shows the seller their own offer.
 */
package com.jk.eastlending;

import static com.jk.eastlending.InvestListTest.list;
import static com.jk.eastlending.InvestListTest.row;
import static com.jk.eastlending.InvestListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.invest.DebentureInvestActivity;
import com.jk.eastlending.base.LoadingDialog;
import com.jk.eastlending.data.LoginSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;

/** Job 19: buying a debenture another user offers: its detail, the checks, the purchase through its web page. */
public class DebentureBuyTest extends AppTest {

    static final String BUYER = "13900000002";

    /** What a user's own device sends the server: the envelope {token, data}, Base64, as the form field plaintext. */
    static JSONObject call(String endpoint, String token, Object data) throws Exception {
        JSONObject envelope = new JSONObject();
        envelope.put("token", token);
        envelope.put("data", data);
        HttpURLConnection http = (HttpURLConnection) new URL(server.state.host + "/" + endpoint).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The body is one form field: the envelope's JSON, encoded as UTF-8, then Base64, then
            // URL-encoded under the name plaintext.
            out.write(("plaintext=" + URLEncoder.encode(Base64.getEncoder().encodeToString(envelope.toJSONString().getBytes(StandardCharsets.UTF_8)),
                    "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes the scanner return the whole response as one token; that response
        // is the Base64 of the JSON answer.
        String answer = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return JSONObject.parseObject(new String(Base64.getDecoder().decode(answer), StandardCharsets.UTF_8));
    }

    /** The seller (13800000001) offers the investment in 汇盈宝0930期 at its principal, from their own device. */
    static String offer() throws Exception {
        // Login is sent with an empty token, and the token it returns authorises the transfer
        // request.
        String token = call("LOGIN2_URL", "", JSONObject.parseObject("{\"loginName\":\"13800000001\",\"password\":\"abc123456\"}"))
                .getJSONObject("data").getString("token");
        String investId = server.state.user("13800000001").getJSONArray("invests").getJSONObject(0).getString("investId");
        // A transferPrice of "0" on this investment gives the 10,000.00 price and 0.00 discount
        // that the list and the detail later show.
        JSONObject answer = call("DEBENTURE_APPLY_URL", token, JSONObject.parseObject("{\"investId\":\"" + investId
                + "\",\"transferPrice\":\"0\",\"holdPeriod\":\"3\"}"));
        assertEquals(answer.toJSONString(), "00", answer.getString("status"));
        // This reads the first stored debenture, so offer expects the store to hold none before it
        // runs.
        return server.state.debentures.getJSONObject(0).getString("creditAssignmentId");
    }

    /** The buyer: certified, with a 汇付 account holding the amount given. */
    static JSONObject buyer(double available) {
        JSONObject u = server.state.user(BUYER).fluentPut("name", "李四").fluentPut("idNumber", "110101199202021239");
        // The hf object is the payment account: opened, given an account number and the available
        // balance passed in.
        u.getJSONObject("hf").fluentPut("open", true).fluentPut("account", "60000603900000002").put("available", available);
        return u;
    }

    /** Taps the buy button and confirms the amount; returns the dialog that then shows (the web page is not one). */
    static Dialog buy(Activity detail) {
        detail.findViewById(R.id.btn_mark).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("您本次投资金额为10000.00元，确认投资吗？", ((TextView) sure.findViewById(R.id.tv_content)).getText().toString());
        sure.findViewById(R.id.tv_sure).performClick();
        // Because && binds tighter than ||, this waits either for a new, showing dialog that is
        // neither the confirmation nor a loading one, or for any started activity, which is how
        // the web page appears.
        runUntil(() -> ShadowDialog.getLatestDialog() != sure && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog)
                && ShadowDialog.getLatestDialog().isShowing() || shadowOf(app()).peekNextStartedActivity() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void buyADebentureFromTheListThroughItsWebPage() throws Exception {
        String id = offer();
        JSONObject u = buyer(20000), seller = server.state.user("13800000001");
        Activity shell = login(BUYER, "abc123456");
        shell.findViewById(R.id.rb_investlist).performClick();
        shell.findViewById(R.id.tv_touzi).performClick();
        ViewPager pager = (ViewPager) shell.findViewById(R.id.vp_container);
        // Page 3 of the pager holds the transfer list.
        pager.setCurrentItem(3);
        runUntil(() -> row(list(pager), "汇盈宝0930期-转让").contains("立即购买|变现价格 10,000.00 元|"));
        InvestListTest.tap(list(pager), "汇盈宝0930期-转让");
        Activity detail = next();
        assertEquals(DebentureInvestActivity.class, detail.getClass());
        runUntil(() -> texts(detail.getWindow().getDecorView()).contains("|债权本金|10,000.00元|折价|0.00元|转让价格|10,000.00元|"));
        screenshot(detail, "debenture");
        buy(detail);
        // runWebPage renders the purchase page the detail screen opened; its text carries the
        // title and the amount, and the detail then finishes.
        String page = P2pInvestTest.runWebPage(detail);
        assertTrue(page, page.contains("汇盈宝0930期-转让，支付10000.00元"));
        assertTrue(detail.isFinishing());

        // the price moves from buyer to seller, less the 0.3% fee; the unpaid periods become the buyer's
        assertEquals(10000.0, u.getJSONObject("hf").getDoubleValue("available"), 0);
        // The seller gets the 10000 price less the 0.3% fee of 30 on top of a 50000 balance,
        // 59970; the buyer's 20000 drops to 10000.
        assertEquals(50000.0 + 10000 - 30, seller.getJSONObject("hf").getDoubleValue("available"), 0);
        JSONObject bought = u.getJSONArray("invests").getJSONObject(0);
        assertEquals(id, bought.getString("debentureId"));
        assertEquals("TRANSFERRED", seller.getJSONArray("invests").getJSONObject(0).getJSONObject("transfer").getString("status"));
        // The twelve repayment periods are split between the seller's and the buyer's records, so
        // together they still number twelve.
        assertTrue(seller.getJSONArray("invests").getJSONObject(0).getJSONArray("repays").size() + bought.getJSONArray("repays").size() == 12);
        assertEquals("购买债权汇盈宝0930期-转让", u.getJSONArray("funds").getJSONObject(0).getString("usage"));
        // The seller's seventh fund record is the net 9970.00, that is 10000 − 30.
        assertEquals("9970.00", seller.getJSONArray("funds").getJSONObject(6).getString("amount"));
    }

    @Test
    public void theBuyerMustBeCertifiedHaveAnAccountAndEnoughBalanceAndNotBeTheSeller() throws Exception {
        String id = offer();
        login(BUYER, "abc123456");
        // The detail is opened directly with the extras a list row sends, the seller named by
        // belongUser.
        Intent open = new Intent(app(), DebentureInvestActivity.class).putExtra("debentureId", id).putExtra("title", "汇盈宝0930期-转让")
                .putExtra("belongUser", "EXM13800000001");
        Activity detail = show(open);
        runUntil(() -> texts(detail.getWindow().getDecorView()).contains("立即投资|"));
        // Each call to buy meets the next refusal, and the user is fixed between calls:
        // certification first, then the payment account, then the balance, 5000 being below 10000.
        String asked = texts(buy(detail).getWindow().getDecorView());
        assertTrue(asked, asked.contains("您还未实名认证，认证后才能投资"));
        server.state.user(BUYER).fluentPut("name", "李四").put("idNumber", "110101199202021239");
        assertEquals("投资前需先开通第三方支付账户，是否立即开通？", ((TextView) buy(detail).findViewById(R.id.tv_content)).getText().toString());
        buyer(5000);
        assertTrue(texts(buy(detail).getWindow().getDecorView()).contains("账户余额不足，是否立即充值？"));
        // None of the refused attempts moved money or changed the offer's OPENED status.
        assertEquals(5000.0, server.state.user(BUYER).getJSONObject("hf").getDoubleValue("available"), 0);
        assertEquals("OPENED", server.state.debentures.getJSONObject(0).getString("statusId"));

        LoginSession.logout();
        login("13800000001", "abc123456");
        // Opening their own offer, the seller sees it marked as in transfer.
        Activity own = show(open);
        runUntil(() -> texts(own.getWindow().getDecorView()).contains("转让中|"));
    }
}
