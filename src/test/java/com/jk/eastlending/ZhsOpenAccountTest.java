/*
 * Opens the 浙商 depository account for a freshly certified seed user. A card number is typed, its
 * bank is detected when focus leaves the field, the city is picked on wheels, and the branch is
 * searched in ZhsBranchActivity. The code sent to the reserved phone then opens the account, and
 * the server's zhs record is checked. certifiedNewUser must run first, because it writes the
 * identity onto the server record before login. fill() is shared by the success path and by the
 * refusal checks, which test missing fields, an unknown card and a wrong code.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.ZhsBranchActivity;
import com.jk.eastlending.act.account.ZhsOpenAccountActivity;
import com.jk.eastlending.act.account.ZhsOpenSuccessActivity;
import com.jk.eastlending.view.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 31: opening the 浙商 account. */
public class ZhsOpenAccountTest extends AppTest {

    private static final String CARD = "6222020200998877665";

    @Test
    public void openTheZhsAccountFromTheMyPage() throws Exception {
        // The user has no 浙商 account yet, so 网贷 leads straight to the opening form instead of an
        // overview.
        Activity shell = certifiedNewUser();
        runUntil(() -> shell.findViewById(R.id.ll_wangdai).performClick() && shadowOf(app()).peekNextStartedActivity() != null);
        Activity open = next();
        assertEquals(ZhsOpenAccountActivity.class, open.getClass());
        fill(open, CARD);
        // The limits come from the detected bank: 5万 for a single payment and 20万 for a day.
        assertEquals("单笔限额：5万元，单日限额：20万元", text(open, R.id.tv_limitinfo));
        assertEquals("中国工商银行杭州城站支行", text(open, R.id.tv_select_branch));

        // the protocol, served by the server, read; the code goes to the reserved phone; the account opens
        open.findViewById(R.id.tv_contracts).performClick();
        Activity protocol = next();
        // The protocol page loads its content from the server, so its name view exists only after
        // the load.
        runUntil(() -> protocol.findViewById(R.id.tv_protocolname) != null);
        assertEquals("浙商银行存管账户服务协议", ((TextView) protocol.findViewById(R.id.tv_protocolname)).getText().toString());
        open.findViewById(R.id.v_sendsms).performClick();
        runUntil(() -> server.state.smsCodes.containsKey("13900000002"));
        ((TextView) open.findViewById(R.id.et_sms)).setText(server.state.smsCodes.get("13900000002"));
        open.findViewById(R.id.cb_agree_protocal).performClick();
        open.findViewById(R.id.btn_open).performClick();
        Activity success = next();
        assertEquals(ZhsOpenSuccessActivity.class, success.getClass());
        JSONObject zhs = server.state.user("13900000002").getJSONObject("zhs");
        // open is true, and the card and branch code stored are exactly those filled in the form.
        assertTrue(zhs.getBooleanValue("open"));
        assertEquals(CARD, zhs.getJSONObject("card").getString("accountNumber"));
        assertEquals("102331000021", zhs.getJSONObject("card").getString("branchCode"));
        for (int way : new int[]{R.id.btn_go_account, R.id.btn_go_invest, R.id.ll_viewred}) {
            assertEquals(View.VISIBLE, success.findViewById(way).getVisibility());
        }
        screenshot(success, "zhs-open-success");
        success.findViewById(R.id.btn_go_account).performClick();
        // The 去账户 button starts the shell with jumpTo 2; -1 is the default if the extra is
        // missing.
        assertEquals(2, shadowOf(app()).getNextStartedActivity().getIntExtra("jumpTo", -1));
    }

    @Test
    public void openingRefusesMissingFieldsAnUnknownCardAndAWrongCode() throws Exception {
        certifiedNewUser();
        Activity open = show(new Intent(app(), ZhsOpenAccountActivity.class));
        open.findViewById(R.id.cb_agree_protocal).performClick();
        open.findViewById(R.id.btn_open).performClick();
        // With the protocol ticked and the form empty, the first check reached is the bank.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        open.findViewById(R.id.v_sendsms).performClick();
        // Sending a code also needs a card number, so it is refused before any request.
        assertEquals("请输入银行账号", ShadowToast.getTextOfLatestToast());

        // a bank picked by hand, then a card of no bank the server knows: the bank is cleared to be picked again
        open.findViewById(R.id.tv_selectbank).performClick();
        ((android.widget.ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals("中国农业银行", text(open, R.id.tv_selectbank));
        TextView card = (TextView) open.findViewById(R.id.et_banknumber);
        card.requestFocus();
        // A number the server knows no bank for: the lookup empties the bank field and leaves it
        // enabled for a manual pick.
        card.setText("6999990000111122223");
        open.findViewById(R.id.tv_select_city).performClick();
        // The tap on the city field moves focus out of the card field, which starts the lookup
        // awaited here.
        runUntil(() -> text(open, R.id.tv_selectbank).isEmpty());
        assertTrue(open.findViewById(R.id.tv_selectbank).isEnabled());

        fill(open, CARD);
        ((TextView) open.findViewById(R.id.et_sms)).setText("000000");
        open.findViewById(R.id.btn_open).performClick();
        runUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(open.isFinishing());
        // The form stays open and the server record is still not opened.
        assertFalse(server.state.user("13900000002").getJSONObject("zhs").getBooleanValue("open"));
    }

    /** The new seed user, certified (the certification is another job's), logged in: the shell on the My tab. */
    private static Activity certifiedNewUser() {
        // The name and ID number are merged into the server's user record, which certification
        // would otherwise set.
        server.state.user("13900000002").putAll(new JSONObject().fluentPut("name", "李四").fluentPut("idNumber", "110101199202021234"));
        return login("13900000002", "abc123456");
    }

    /** Card number (the bank detected), 浙江省杭州市 on the wheels, and the branch found by searching 城站. */
    private static void fill(Activity open, String number) {
        TextView card = (TextView) open.findViewById(R.id.et_banknumber);
        card.requestFocus();
        card.setText(number);
        // with the card field focused, a tap elsewhere only moves focus out: the lookup starts
        open.findViewById(R.id.tv_select_city).performClick();
        runUntil(() -> "中国工商银行".equals(text(open, R.id.tv_selectbank)));

        open.findViewById(R.id.tv_select_city).performClick();
        View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals("浙江省杭州市", text(open, R.id.tv_select_city));

        open.findViewById(R.id.tv_select_branch).performClick();
        Intent asked = shadowOf(open).peekNextStartedActivityForResult().intent;
        Activity branches = next();
        assertEquals(ZhsBranchActivity.class, branches.getClass());
        RecyclerView list = (RecyclerView) branches.findViewById(R.id.rv_branch);
        // The seed data holds two branches for this bank and city; filtering by 城站 leaves one.
        runUntil(() -> list.getAdapter().getItemCount() == 2);
        ((TextView) branches.findViewById(R.id.et_filter)).setText("城站");
        // Waiting for the child count as well means the one row is laid out and can be tapped.
        runUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Tapping a branch sets the result and finishes the picker, and receiveResult then
        // delivers that result to the form.
        assertTrue(branches.isFinishing());
        shadowOf(open).receiveResult(asked, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
