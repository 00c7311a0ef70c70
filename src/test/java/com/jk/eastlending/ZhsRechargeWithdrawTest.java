/*
 * Covers the 浙商 account's money screens, each opened from the 网贷 overview of user 13800000001.
 * Recharge asks for its SMS code in a dialog with its own number keyboard, and the code is entered
 * there by type(). Withdraw takes the code in a text field. Fast bid is toggled through the same
 * kind of dialog. The tests check the balance on the server's zhs record and on the overview,
 * which is reloaded with onRefresh after each change. current() finds which page the code dialog's
 * ViewAnimator shows, so that its close button can be reached after a failure.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.WangdaiActivity;
import com.jk.eastlending.act.account.ZhsFastBidActivity;
import com.jk.eastlending.act.account.ZhsRechargeActivity;
import com.jk.eastlending.act.account.ZhsWithDrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 33: 浙商 recharge and withdraw with an SMS code, fast bid on and off. */
public class ZhsRechargeWithdrawTest extends AppTest {

    private static final String PHONE = "13800000001";

    @Test
    public void rechargeAndWithdrawChangeTheBalance() throws Exception {
        WangdaiActivity overview = overview();
        // The seed balance is 20000, shown with thousands separators; money() gives "" until the
        // amount view has a child.
        runUntil(() -> "20,000.00".equals(money(overview, R.id.tv_avail_money)));

        Activity recharge = open(overview, R.id.tv_recharge);
        assertEquals(ZhsRechargeActivity.class, recharge.getClass());
        runUntil(() -> "中国工商银行".equals(text(recharge, R.id.tv_bank_name)));
        ((TextView) recharge.findViewById(R.id.et_money)).setText("1000");
        recharge.findViewById(R.id.btn_open).performClick();
        // The code dialog opens on submit and sends the code itself; the test waits for the server
        // to record it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        runUntil(() -> server.state.smsCodes.containsKey(PHONE));
        type(dialog, server.state.smsCodes.get(PHONE));
        runUntil(recharge::isFinishing);
        // A 1000 recharge on 20000 gives 21000 on the server.
        assertEquals(21000.0, zhs().getDoubleValue("available"), 0);
        // The overview does not reload by itself after the recharge screen closes, so onRefresh is
        // called directly.
        overview.onRefresh();
        runUntil(() -> "21,000.00".equals(money(overview, R.id.tv_avail_money)));

        Activity withdraw = open(overview, R.id.tv_withdraw);
        assertEquals(ZhsWithDrawActivity.class, withdraw.getClass());
        ((TextView) withdraw.findViewById(R.id.et_money)).setText("500");
        // Clearing older toasts means the wait below ends on the toast from this send.
        ShadowToast.reset();
        withdraw.findViewById(R.id.v_sendsms).performClick();
        runUntil(() -> server.state.smsCodes.containsKey(PHONE) && ShadowToast.getLatestToast() != null);
        ((TextView) withdraw.findViewById(R.id.et_sms)).setText(server.state.smsCodes.get(PHONE));
        withdraw.findViewById(R.id.btn_open).performClick();
        runUntil(withdraw::isFinishing);
        assertEquals("已发送提现申请", ShadowToast.getTextOfLatestToast());
        // 21000 less the 500 withdrawn leaves 20500.
        assertEquals(20500.0, zhs().getDoubleValue("available"), 0);
        overview.onRefresh();
        runUntil(() -> "20,500.00".equals(money(overview, R.id.tv_avail_money)));
    }

    @Test
    public void rechargeAndWithdrawRefuseWrongAmountsAndCodes() throws Exception {
        WangdaiActivity overview = overview();
        Activity recharge = open(overview, R.id.tv_recharge);
        TextView amount = (TextView) recharge.findViewById(R.id.et_money);
        amount.setText("150");
        recharge.findViewById(R.id.btn_open).performClick();
        // 150 is not a multiple of 100, so the amount is refused on the screen before any request.
        assertEquals("请输入100的整数倍", text(recharge, R.id.tv_error));

        // more than the card's single limit: refused by the bank; a wrong code: the keyboard again
        amount.setText("60000");
        // 60000 exceeds the card's single-payment limit of 5万 (50000), and the bank refuses it
        // after the code is entered.
        recharge.findViewById(R.id.btn_open).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        runUntil(() -> server.state.smsCodes.containsKey(PHONE));
        type(dialog, server.state.smsCodes.get(PHONE));
        runUntil(() -> "超过银行卡单笔限额".equals(text(dialog, R.id.tv_fail_reason)));
        // After a failure the dialog shows its failure page; the close button is looked up on that
        // page.
        current(dialog).findViewById(R.id.tv_close).performClick();
        amount.setText("1000");
        recharge.findViewById(R.id.btn_open).performClick();
        // The same dialog object is reused for the second submit, and a wrong code sends the user
        // back to its keyboard with a tip.
        type(dialog, "000000");
        runUntil(() -> "验证码有误，重新输入".equals(text(dialog, R.id.tv_tip)));
        // Neither attempt changed the balance.
        assertEquals(20000.0, zhs().getDoubleValue("available"), 0);

        Activity withdraw = open(overview, R.id.tv_withdraw);
        ((TextView) withdraw.findViewById(R.id.et_money)).setText("30000");
        withdraw.findViewById(R.id.btn_open).performClick();
        // Submitting without a code is refused locally with a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        withdraw.findViewById(R.id.v_sendsms).performClick();
        runUntil(() -> server.state.smsCodes.containsKey(PHONE) && ShadowToast.getLatestToast() != null);
        ((TextView) withdraw.findViewById(R.id.et_sms)).setText(server.state.smsCodes.get(PHONE));
        withdraw.findViewById(R.id.btn_open).performClick();
        // 30000 is more than the 20000 available, so the server refuses it and the screen stays
        // open.
        runUntil(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withdraw.isFinishing());
        assertEquals(20000.0, zhs().getDoubleValue("available"), 0);
    }

    @Test
    public void fastBidOnAndOffWithACode() throws Exception {
        WangdaiActivity overview = overview();
        Activity fastBid = open(overview, R.id.ll_fast_invest);
        assertEquals(ZhsFastBidActivity.class, fastBid.getClass());
        CheckBox toggle = (CheckBox) fastBid.findViewById(R.id.cb_toggle);
        assertFalse(toggle.isChecked());

        // a wrong code fails, and closing the dialog turns the switch back
        toggle.performClick();
        // Turning the switch on opens the code dialog, which sends a code straight away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        runUntil(() -> server.state.smsCodes.containsKey(PHONE));
        type(dialog, "000000");
        runUntil(() -> "验证码错误或已失效".equals(text(dialog, R.id.tv_fail_reason)));
        assertEquals("开启失败", text(dialog, R.id.tv_fail_text));
        current(dialog).findViewById(R.id.tv_close).performClick();
        // Closing the failure page resets the switch, and the server still has fast bid off.
        runUntil(() -> !toggle.isChecked());
        assertFalse(zhs().getBooleanValue("fastBid"));

        // the dialog sent its code when first shown; a minute later the user asks for another
        for (boolean on : new boolean[]{true, false}) {
            // Old codes are cleared so that the wait below sees only the code sent in this round.
            server.state.smsCodes.clear();
            // Moving the clock on by 61 seconds lets another code be requested after the earlier
            // send.
            pass(Duration.ofSeconds(61));
            toggle.performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            // btn_submit on the sheet asks for a new code, instead of relying on the one sent when
            // the sheet opened.
            sheet.findViewById(R.id.btn_submit).performClick();
            runUntil(() -> server.state.smsCodes.containsKey(PHONE));
            type(sheet, server.state.smsCodes.get(PHONE));
            // The first round turns fast bid on and the second turns it off; each waits for the
            // server flag and for the sheet to close.
            runUntil(() -> zhs().getBooleanValue("fastBid") == on && !sheet.isShowing());
            assertEquals(on, toggle.isChecked());
        }
    }

    /** 13800000001 logged in: 我的 → 网贷, the 浙商 account's overview. */
    private static WangdaiActivity overview() {
        Activity shell = login(PHONE, "abc123456");
        runUntil(() -> shell.findViewById(R.id.ll_wangdai).performClick() && shadowOf(app()).peekNextStartedActivity() != null);
        return (WangdaiActivity) next();
    }

    private static Activity open(Activity overview, int entry) {
        // The click is repeated on each poll until it starts an activity, so an entry that ignores
        // taps before the overview has loaded does not fail the test.
        runUntil(() -> overview.findViewById(entry).performClick() && shadowOf(app()).peekNextStartedActivity() != null);
        return next();
    }

    /** Taps the digits on the dialog's number keyboard (rows 1-3, 4-6, 7-9, then "", 0, 删除). */
    private static void type(Dialog dialog, String code) {
        ViewGroup keyboard = (ViewGroup) dialog.findViewById(R.id.view_keyboard);
        for (char c : code.toCharArray()) {
            // Digits map to key indexes 0-8 for 1-9, and 0 maps to 10. For example, '5' gives 4,
            // which is row 1, column 1, and '0' gives 10, which is row 3, column 1.
            int key = c == '0' ? 10 : c - '1';
            ((ViewGroup) keyboard.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
    }

    /** What the code dialog shows now: its keyboard, the loading, success or failure view. */
    private static View current(Dialog dialog) {
        View view = dialog.findViewById(R.id.view_keyboard);
        // The keyboard sits somewhere under the dialog's ViewAnimator; walking up its parents
        // finds the animator, whose current child is the page on display.
        while (!(view instanceof ViewAnimator)) {
            view = (View) view.getParent();
        }
        return ((ViewAnimator) view).getCurrentView();
    }

    private static JSONObject zhs() {
        return server.state.user(PHONE).getJSONObject("zhs");
    }

    private static String money(Activity activity, int id) {
        ViewGroup view = (ViewGroup) activity.findViewById(id);
        // The amount view holds its text in a child view, which exists only once the data is in,
        // so an empty view reads as "".
        return view.getChildCount() == 0 ? "" : ((TextView) view.getChildAt(0)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // The Activity and Dialog overloads differ only in where findViewById is called.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
