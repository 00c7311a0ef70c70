/*
 * Drives the recharge and withdraw forms end to end against the test server's user state, checking
 * the hints each form shows and the 汇付 balance the server keeps. The first test goes from the My
 * page through the account overview into recharge, its bank limit list and withdraw. The second
 * clears the account-open flag and then the bound cards to reach the open-account and bind-card
 * dialogs. The third sets the balance below an investment so the invest screen offers a recharge
 * dialog. Each test reads and changes server.state.user(...) JSON directly, so the balance
 * assertions follow the server's own arithmetic.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.browse;
import static com.jk.eastlending.MyPageTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.RechargeActivity;
import com.jk.eastlending.act.account.RechargeBankLimitActivity;
import com.jk.eastlending.act.account.WithDrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 23: 汇付 recharge and withdraw through their web pages, the recharge bank limits. */
public class RechargeWithdrawTest extends AppTest {

    @Test
    public void rechargeAndWithdrawThroughTheirPages() throws Exception {
        Activity shell = login("13800000001", "abc123456");
        // Waits until the finance entry is shown and the 汇付 money text holds a grouping comma, a
        // sign the figures have loaded, before clicking the entry.
        runUntil(() -> view(shell, R.id.ll_finance).isShown() && MyPageTest.text(shell, R.id.tv_huifu_money).contains(","));
        view(shell, R.id.ll_finance).performClick();
        Activity licai = next();
        // 50,000.00 is the balance formatted with a grouping comma and two decimals, and the
        // recharge form must repeat it.
        runUntil(() -> MyPageTest.text(licai.findViewById(R.id.tv_avail_money)).equals("50,000.00"));

        licai.findViewById(R.id.tv_recharge).performClick();
        Activity recharge = next();
        assertEquals("50,000.00", text(recharge, R.id.tv_avail_money));
        recharge.findViewById(R.id.tv_limit).performClick();
        Activity limits = next();
        assertEquals(RechargeBankLimitActivity.class, limits.getClass());
        RecyclerView rows = limits.findViewById(R.id.rv_data);
        // The limit list fills after the screen opens, so the child count is polled until five
        // rows are laid out before the first row's bank name and limits are read.
        runUntil(() -> rows.getChildCount() == 5);
        assertEquals("中国工商银行", text(rows.getChildAt(0), R.id.tv_bankname));
        assertEquals("5.0", text(rows.getChildAt(0), R.id.tv_single_limit));
        assertEquals("20.0", text(rows.getChildAt(0), R.id.tv_daily_limit));

        // press returns tv_error after the click, so each assertion reads the hint for that input:
        // empty gives the enter-amount hint, while 99.5 and a lone dot both give the minimum-100
        // hint, so a dot counts as a number below 100 rather than as no input.
        assertEquals("请输入充值金额", press(recharge, "", R.id.btn_withdraw));
        assertEquals("请输入不小于100(元)的金额", press(recharge, "99.5", R.id.btn_withdraw));
        assertEquals("请输入不小于100(元)的金额", press(recharge, ".", R.id.btn_withdraw));
        // 1,000 with a grouping comma is accepted: the form finishes and the result page reports
        // 1000.00.
        press(recharge, "1,000", R.id.btn_withdraw);
        assertTrue(recharge.isFinishing());
        assertTrue(browse(next()).contains("充值1000.00元成功"));
        JSONObject hf = server.state.user("13800000001").getJSONObject("hf");
        // 50000 + 1000 = 51000 in hf.available, and the delta of 0 demands an exact match, which
        // holds for these whole amounts.
        assertEquals(51000.0, hf.getDoubleValue("available"), 0);
        JSONArray funds = server.state.user("13800000001").getJSONArray("funds");
        // The newest funds entry, the last in the array, is the recharge record.
        assertEquals("充值", funds.getJSONObject(funds.size() - 1).getString("usage"));

        // the overview's account (50000 available) goes with the form
        licai.findViewById(R.id.tv_withdraw).performClick();
        Activity withdraw = next();
        // Here 0 and a lone dot both give the enter-amount hint, unlike recharge, where a dot gave
        // the minimum hint. 50001 is refused even though the server holds 51,000 after the
        // recharge.
        assertEquals("请输入提现金额", press(withdraw, "0", R.id.btn_withdraw));
        assertEquals("请输入提现金额", press(withdraw, ".", R.id.btn_withdraw));
        assertEquals("您的余额不足，暂不能提现", press(withdraw, "50001", R.id.btn_withdraw));
        press(withdraw, "2000", R.id.btn_withdraw);
        assertTrue(browse(next()).contains("提现2000.00元"));
        // 51000 - 2000 = 49000. hf is the same JSONObject read earlier, so it reflects the
        // server's current value.
        assertEquals(49000.0, hf.getDoubleValue("available"), 0);
    }

    /** Without a 汇付 account both forms lead to opening one; without a card, withdrawing leads to binding one. */
    @Test
    public void accountAndCardPrompts() throws Exception {
        JSONObject hf = server.state.user("13800000001").getJSONObject("hf");
        // Setting open to false before logging in sends both forms down the open-account path.
        hf.put("open", false);
        login("13800000001", "abc123456");
        // the home page's recharge button sends no account along
        Activity recharge = show(new Intent(app(), RechargeActivity.class));
        // Pressing waits until the form has enabled its button.
        runUntil(() -> recharge.findViewById(R.id.btn_withdraw).isEnabled());
        press(recharge, "500", R.id.btn_withdraw);
        // The latest dialog is the one the press raised. Its confirm leads to the open page, whose
        // success text and the server's open flag both show the account was opened.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tv_sure).performClick();
        assertTrue(browse(next()).contains("汇付天下账户开通成功"));
        assertTrue(hf.getBooleanValue("open"));

        // Clearing the cards of the now-open account makes the withdraw press raise the bind-card
        // prompt, whose content is the tobind_card string.
        hf.getJSONArray("cards").clear();
        Activity withdraw = show(new Intent(app(), WithDrawActivity.class));
        runUntil(() -> withdraw.findViewById(R.id.btn_withdraw).isEnabled());
        press(withdraw, "100", R.id.btn_withdraw);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.tobind_card), text(bind.findViewById(R.id.vg_rootview), R.id.tv_content));
        bind.findViewById(R.id.tv_sure).performClick();
        assertTrue(browse(next()).contains("绑定银行卡"));
        // Neither path moved money, so available stays at 50000.
        assertEquals(50000.0, hf.getDoubleValue("available"), 0);
    }

    /** Investing more than the 汇付 balance offers the recharge dialog, with the same amount rule. */
    @Test
    public void rechargeDialogWhenTheBalanceFallsShort() throws Exception {
        JSONObject hf = server.state.user("13800000001").getJSONObject("hf");
        // 300 available against a 1000 investment falls short, so investing raises the recharge
        // dialog.
        hf.put("available", 300.0);
        login("13800000001", "abc123456");
        Activity invest = P2pInvestTest.investScreen("1001", 2);
        P2pInvestTest.invest(invest, "1000");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.isrecharge), ((TextView) dialog.findViewById(R.id.tv_issue)).getText().toString());
        EditText amount = dialog.findViewById(R.id.et_input);
        // 99 gets the same minimum-100 hint as the recharge form. 700 then passes, and 300 + 700 =
        // 1000 covers the investment exactly.
        amount.setText("99");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入不小于100(元)的金额", ((TextView) dialog.findViewById(R.id.tv_error)).getText().toString());
        amount.setText("700");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(browse(next()).contains("充值700.00元成功"));
        assertEquals(1000.0, hf.getDoubleValue("available"), 0);
    }

    /** Types the amount, presses the button and returns the hint the form shows. */
    static String press(Activity form, String amount, int button) {
        ((EditText) form.findViewById(R.id.et_money)).setText(amount);
        // Both forms use et_money and tv_error while the button id is passed in. The returned text
        // is whatever tv_error holds after the click.
        form.findViewById(button).performClick();
        return text(form, R.id.tv_error);
    }

    /**
     * Two overloads read a TextView's text by id, one from an activity and one from any view such
     * as a list row. An id that is not a TextView throws ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
