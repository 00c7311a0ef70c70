/*
 * Drives investments in the two account kinds end to end against the test server. investScreen
 * reaches an invest screen through the detail's button and waits for the red-packet line to load.
 * invest, type and typeSentCode then enter the amount and the SMS code the server recorded.
 * runWebPage plays the hf payment page: it fetches the page, replays the result its script would
 * report through the JS bridge, and hands that result back to the invest screen. Each test then
 * reads the server's user record to check balances, invest entries and coupon status, including
 * that refused or failed attempts change none of them.
 */
package com.jk.eastlending;

import static com.jk.eastlending.InvestListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.RiskTestActivity;
import com.jk.eastlending.act.invest.P2pInvestFailActivity;
import com.jk.eastlending.act.invest.P2pInvestSuccessActivity;
import com.jk.eastlending.act.invest.P2pReinvestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 15: investing in a P2P loan: 浙商 with the SMS code, 汇付 through its web page; the rules of amount, balance, code and risk. */
public class P2pInvestTest extends AppTest {

    /**
     * The same number keys the login, the server's SMS codes and the user record, so all three
     * lookups must use it.
     */
    static final String PHONE = "13800000001";

    /** The invest screen of a loan, from its detail's invest button, once its account and red packets are in. */
    static Activity investScreen(String loanId, int listType) {
        Activity detail = P2pDetailTest.detail(loanId, listType);
        detail.findViewById(R.id.btn_immeinvest).performClick();
        // next() takes the activity the tap started; waiting for the red-packet line to end in 可用
        // ensures the account and packets have arrived before amounts are typed.
        Activity invest = next();
        runUntil(() -> text(invest, R.id.tv_redpaper_use).endsWith("可用"));
        return invest;
    }

    static String text(Activity activity, int id) {
        // Assumes the id names a TextView; any other view type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the amount and taps the invest button. */
    static void invest(Activity invest, String amount) {
        ((TextView) invest.findViewById(R.id.et_investmoney)).setText(amount);
        // The short pass lets the screen handle the typed amount before the tap reads it.
        pass(Duration.ofMillis(100));
        invest.findViewById(R.id.btn_invest).performClick();
    }

    /** Taps the digits on the code dialog's number keyboard (rows 1-3, 4-6, 7-9, then "", 0, 删除). */
    static void type(Dialog dialog, String code) {
        ViewGroup keyboard = (ViewGroup) dialog.findViewById(R.id.view_keyboard);
        for (char c : code.toCharArray()) {
            // Digits 1-9 map to keys 0-8 and 0 to key 10, then key/3 picks the row and key%3 the
            // column: '5' gives key 4, row 1, column 1; '0' gives key 10, row 3, column 1, between
            // the empty key and 删除.
            int key = c == '0' ? 10 : c - '1';
            ((ViewGroup) keyboard.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
    }

    /** Waits for the code the server sent by SMS, and types it into the code dialog. */
    static void typeSentCode() {
        // The dialog is captured before the wait, as the latest one at the moment the invest tap
        // opened it.
        Dialog code = ShadowDialog.getLatestDialog();
        // The code is known only once the server has handled the send request, so this waits for
        // it to be recorded under the phone.
        runUntil(() -> server.state.smsCodes.containsKey(PHONE));
        type(code, server.state.smsCodes.get(PHONE));
    }

    /**
     * Opens the web page the screen started as the WebView would, then reports the page's result through the
     * app's JS bridge as the page's script does; hands the result back to the screen that asked. Returns the page.
     */
    static String runWebPage(Activity asking) throws Exception {
        ShadowActivity.IntentForResult asked;
        do {
            // Starts for result are drained in order until the WebView screen's, so any other
            // start queued before it is skipped.
            asked = shadowOf(asking).getNextStartedActivityForResult();
        } while (!asked.intent.getComponent().getClassName().equals(WebviewActivity.class.getName()));
        Activity web = next();
        WebView view = (WebView) web.findViewById(R.id.wv_webpage);
        String html = P2pDetailTest.fetch(shadowOf(view).getLastLoadedUrl());
        // The pattern captures the numeric result code and the quoted word-character message from
        // the page's finishWithResult call.
        Matcher result = Pattern.compile("finishWithResult\\((\\d+),'(\\w*)'\\)").matcher(html);
        assertTrue(html, result.find());
        ((JavaScriptObject) shadowOf(view).getJavascriptInterface("myObj")).finishWithResult(Integer.parseInt(result.group(1)), result.group(2));
        pass(Duration.ofMillis(100));
        // The bridge call must have finished the web screen; its result code and data are final
        // only then.
        assertTrue(web.isFinishing());
        // Robolectric does not pass results between activities by itself, so the result is
        // delivered explicitly to the screen that started the page.
        shadowOf(asking).receiveResult(asked.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        pass(Duration.ofMillis(100));
        return html;
    }

    @Test
    public void zhsInvestWithTheSmsCodeTakesTheBalanceAndTheRedPacket() throws Exception {
        login(PHONE, "abc123456");
        Activity invest = investScreen("2001", 1);
        ((TextView) invest.findViewById(R.id.et_investmoney)).setText("1000");
        // Typing alone, without a tap, makes the screen compute the profit and apply a red packet,
        // so the wait is on the profit text.
        runUntil(() -> text(invest, R.id.tv_profit).equals("7.23"));
        assertEquals("已用红包30元", text(invest, R.id.tv_redpaper_use));
        // The 1000 typed less the 30 red packet gives the 970 actually paid.
        assertEquals("970.00元", text(invest, R.id.tv_pay_money));
        // The zhs account needs the SMS code: the tap sends it and opens the code dialog.
        invest.findViewById(R.id.btn_invest).performClick();
        typeSentCode();

        Activity done = next();
        assertEquals(P2pInvestSuccessActivity.class, done.getClass());
        runUntil(() -> texts(done.getWindow().getDecorView()).contains("投资抽大奖|"));
        screenshot(done, "invest-zhs-done");
        done.findViewById(R.id.ll_invest_event).performClick(); // the promotion: a draw for each full 1000 in 浙商 loans (8000 before)
        assertTrue(P2pDetailTest.fetch(shadowOf(app()).getNextStartedActivity().getStringExtra("url")).contains("您有9次抽奖机会"));
        assertTrue(texts(done.getWindow().getDecorView()).contains("浙盈通2001期|投资金额|970.00元|红包抵扣|30.00元|"));
        // Index 3 is the entry after the user's three earlier invests, the count the refused test
        // sees.
        JSONObject u = server.state.user(PHONE), made = u.getJSONArray("invests").getJSONObject(3);
        // The refused test sees this balance untouched at 20000, so 19030 is that balance less the
        // 970 paid; the red packet covers the other 30.
        assertEquals(19030.0, u.getJSONObject("zhs").getDoubleValue("available"), 0);
        assertEquals("2001", made.getString("loanId"));
        assertEquals(1000.0, made.getDoubleValue("amount"), 0);
        assertEquals("used", u.getJSONArray("coupons").getJSONObject(3).getString("status"));
        assertEquals(11000.0, server.state.loan("2001").getDoubleValue("tenderAmount"), 0);
    }

    @Test
    public void hfInvestThroughItsWebPageWithARedPacketChosenInThePopup() throws Exception {
        login(PHONE, "abc123456");
        Activity invest = investScreen("1001", 2);
        // Before any choice the line offers the 20 packet as available.
        assertEquals("20元可用", text(invest, R.id.tv_redpaper_use));
        invest.findViewById(R.id.ll_redpaper).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        ListView packets = (ListView) popup.findViewById(R.id.lv_redpaper);
        // The popup's list fills asynchronously; this loan has exactly one usable packet.
        runUntil(() -> packets.getChildCount() == 1);
        packets.getChildAt(0).performClick();
        popup.findViewById(R.id.tv_use_redpaper).performClick();
        assertEquals("已用红包20元", text(invest, R.id.tv_redpaper_use));
        invest(invest, "1000");
        // 1000 less the chosen 20 packet gives 980 to pay.
        assertEquals("980.00元", text(invest, R.id.tv_pay_money));
        assertEquals("23.75", text(invest, R.id.tv_profit));
        // The rebate has its own field, apart from the 23.75 base profit.
        assertEquals(" + 1.25", text(invest, R.id.tv_profit_rebate));

        // The hf account has no code dialog; payment goes through the web page, and the result
        // handed back leads the screen on to the reinvest screen checked below.
        String page = runWebPage(invest);
        assertTrue(page, page.contains("汇盈宝1001期投资1000.00元，实付980.00元"));
        assertEquals(P2pReinvestActivity.class, next().getClass());
        JSONObject u = server.state.user(PHONE);
        assertEquals(49020.0, u.getJSONObject("hf").getDoubleValue("available"), 0);
        assertEquals("used", u.getJSONArray("coupons").getJSONObject(0).getString("status"));
        assertEquals("1001", u.getJSONArray("invests").getJSONObject(3).getString("loanId"));
    }

    @Test
    public void amountBalanceCodeAndRiskRulesStopTheInvestment() throws Exception {
        login(PHONE, "abc123456");
        Activity invest = investScreen("2001", 1);
        // Each row is an amount and the toast it must raise: 500 is under the 1000 minimum, 1050
        // is off the 100 step, and 90000 is more than the balance.
        String[][] refused = {{"500", "起投金额为1000元"}, {"1050", "投资金额不正确！1000元起投，100元递增"}, {"90000", "余额不足"}};
        for (String[] r : refused) {
            invest(invest, r[0]);
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        // After the refusals the field holds 40000 rather than the last typed 90000, so the screen
        // has replaced the amount it refused.
        assertEquals("40000", text(invest, R.id.et_investmoney));
        invest.findViewById(R.id.btn_allinvest).performClick();
        // The all-in button fills the whole zhs balance, 20000, as the balance check below
        // confirms.
        assertEquals("20000", text(invest, R.id.et_investmoney));
        invest.findViewById(R.id.btn_invest).performClick();
        runUntil(() -> server.state.smsCodes.containsKey(PHONE));
        // The typed code always differs from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(ShadowDialog.getLatestDialog(), server.state.smsCodes.get(PHONE).equals("000000") ? "111111" : "000000");
        Activity failed = next();
        assertEquals(P2pInvestFailActivity.class, failed.getClass());
        assertTrue(texts(failed.getWindow().getDecorView()).contains("验证码错误或已失效"));
        JSONObject u = server.state.user(PHONE);
        // The wrong code leaves the balance at 20000, the invest count at 3 and the coupon unused,
        // so the failure changes nothing on the server.
        assertEquals(20000.0, u.getJSONObject("zhs").getDoubleValue("available"), 0);
        assertEquals(3, u.getJSONArray("invests").size());
        assertEquals("unused", u.getJSONArray("coupons").getJSONObject(3).getString("status"));

        // a 保守型 investor may not invest in a loan for 稳健型 and above: the risk test is offered
        u.getJSONObject("risk").put("score", 5);
        invest = investScreen("2001", 1);
        invest(invest, "1000");
        // This refusal comes as a dialog rather than a toast, with a button that leads to the risk
        // test.
        Dialog risk = ShadowDialog.getLatestDialog();
        assertTrue(texts(risk.getWindow().getDecorView()).contains("您的风险测评结果为保守型"));
        risk.findViewById(R.id.tv_sure).performClick();
        assertEquals(RiskTestActivity.class.getName(), P2pDetailTest.started());
    }
}
