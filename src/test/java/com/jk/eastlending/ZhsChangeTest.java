/*
 * Exercises the three changes on the 浙商 card: a new card, the opening branch and the bank-reserved
 * phone. Each starts from the card's row in 资金管理 and ends by checking the server's stored state
 * for user 13800000001. A card change on an account holding money is only queued for review. With
 * the available balance set to 0, the same change is applied at once, after the failures are
 * checked. fillCard, pickCityAndBranch and sendCodeAndSubmit run in that order on a form. The
 * branch picker's result is handed back by hand with receiveResult.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.FundManageActivity;
import com.jk.eastlending.act.account.WangdaiActivity;
import com.jk.eastlending.act.account.ZhsChangeBranchActivity;
import com.jk.eastlending.act.account.ZhsChangeCardActivity;
import com.jk.eastlending.act.account.ZhsChangeResultActivity;
import com.jk.eastlending.act.account.ZhsModifyBankPhoneActivity;
import com.jk.eastlending.act.account.ZhsSubmitActivity;
import com.jk.eastlending.view.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 32: changing the bound card, the opening branch and the bank-reserved phone of the 浙商 account. */
public class ZhsChangeTest extends AppTest {

    /**
     * A card number the server's bank detection maps to 中国工商银行, as fillCard's wait shows.
     */
    private static final String NEW_CARD = "6222020200123412345";

    @Test
    public void changingTheCardOfAnAccountHoldingMoneyGoesToReview() throws Exception {
        // open() taps the button on the 浙商 row and returns the activity that tap reaches.
        Activity change = open(R.id.changecard);
        assertEquals(ZhsChangeCardActivity.class, change.getClass());
        fillCard(change, NEW_CARD);
        sendCodeAndSubmit(change, "13800000001");
        Activity submitted = next();
        assertEquals(ZhsSubmitActivity.class, submitted.getClass());
        assertEquals("您的银行卡更换申请已提交，请等待审核", text(submitted, R.id.tv_fail));
        JSONObject card = zhsCard();
        // Status ACCEPTED with a pending entry means the change awaits review, and the old card
        // stays in place.
        assertEquals("ACCEPTED", card.getString("status"));
        assertEquals(NEW_CARD, card.getJSONObject("pending").getString("accountNumber"));
        assertEquals("银行卡限额不足", card.getJSONObject("pending").getString("reason"));
        screenshot(submitted, "zhs-change-submitted");
    }

    @Test
    public void changeTheBranchAndTheReservedPhone() throws Exception {
        Activity change = open(R.id.changebranch);
        assertEquals(ZhsChangeBranchActivity.class, change.getClass());
        assertEquals("中国工商银行", text(change, R.id.tv_selectbank));
        pickCityAndBranch(change);
        sendCodeAndSubmit(change, "13800000001");
        Activity result = next();
        assertEquals(ZhsChangeResultActivity.class, result.getClass());
        assertEquals("开户行已变更成功", text(result, R.id.tv_fail));
        // The stored branch code is the one for the 城站 branch picked in pickCityAndBranch.
        assertEquals("102331000021", zhsCard().getString("branchCode"));

        // the reserved phone: the code goes to the new number
        change.findViewById(R.id.tv_modifymobile).performClick();
        // The request intent is peeked before next(), so it is still at hand for receiveResult
        // once the phone screen finishes.
        Intent asked = shadowOf(change).peekNextStartedActivityForResult().intent;
        Activity phone = next();
        assertEquals(ZhsModifyBankPhoneActivity.class, phone.getClass());
        // The screen shows the current number, fetched from the server; waiting for the 138 prefix
        // means that load has finished.
        runUntil(() -> text(phone, R.id.tv_zhs_bind_phone).contains("138"));
        ((TextView) phone.findViewById(R.id.et_new_phone)).setText("13700000003");
        phone.findViewById(R.id.v_sendsms).performClick();
        runUntil(() -> server.state.smsCodes.containsKey("13700000003"));
        ((TextView) phone.findViewById(R.id.et_sms_code)).setText(server.state.smsCodes.get("13700000003"));
        phone.findViewById(R.id.btn_confirm).performClick();
        runUntil(phone::isFinishing);
        assertEquals("修改成功", text(next(), R.id.tv_fail));
        assertEquals("13700000003", zhsCard().getString("mobile"));
        // Robolectric does not deliver activity results by itself; the phone screen's result code
        // and intent are passed back to the change form here.
        shadowOf(change).receiveResult(asked, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        // The form shows the new number masked: 13700000003 becomes 137****0003, with the middle
        // four digits hidden.
        assertEquals("137****0003", text(change, R.id.et_phone));
    }

    @Test
    public void theCardChangeRefusesACardOfZheshangAndAWrongCodeAndGoesAtOnceWithoutMoney() throws Exception {
        login("13800000001", "abc123456");
        // With nothing available on the account, the card change below is applied at once instead
        // of going to review.
        zhsAccount().put("available", 0.0);
        Activity change = show(new Intent(app(), ZhsChangeCardActivity.class).putExtra("mobile", "13800000001").putExtra("bankname", "中国工商银行"));
        TextView number = (TextView) change.findViewById(R.id.et_banknumber);
        // The card field must hold focus, so that the tap on tv_reason moves focus out and starts
        // the bank lookup.
        number.requestFocus();
        number.setText("6214150000111122223");
        change.findViewById(R.id.tv_reason).performClick();
        // The lookup refuses this number with a toast, which arrives asynchronously and so is
        // waited for.
        runUntil(() -> "他行银行卡不能更改为浙商银行".equals(ShadowToast.getTextOfLatestToast()));

        fillCard(change, NEW_CARD);
        change.findViewById(R.id.v_sendsms).performClick();
        runUntil(() -> server.state.smsCodes.containsKey("13800000001"));
        ((TextView) change.findViewById(R.id.et_sms)).setText("000000");
        change.findViewById(R.id.btn_open).performClick();
        Activity failed = next();
        assertEquals("验证码错误或已失效", text(failed, R.id.tv_fail_reason));
        // btn1 on the failure screen closes it, and the bound card is still the seed card.
        failed.findViewById(R.id.btn1).performClick();
        assertTrue(failed.isFinishing());
        assertEquals("6222020200556677889", zhsCard().getString("accountNumber"));

        ((TextView) change.findViewById(R.id.et_sms)).setText(server.state.smsCodes.get("13800000001"));
        change.findViewById(R.id.btn_open).performClick();
        assertEquals("更换成功", text(next(), R.id.tv_fail));
        assertEquals(NEW_CARD, zhsCard().getString("accountNumber"));
        // An immediate change leaves no pending entry.
        assertNull(zhsCard().get("pending"));
    }

    /** 13800000001 logged in: 我的 → 网贷 → 资金管理, the 浙商 card's row on the bank card tab; taps one of its buttons. */
    private static Activity open(int button) {
        Activity shell = login("13800000001", "abc123456");
        // The click is repeated on each poll until an activity start is recorded, so a tap made
        // before the page has loaded does not fail the test.
        runUntil(() -> shell.findViewById(R.id.ll_wangdai).performClick() && shadowOf(app()).peekNextStartedActivity() != null);
        Activity account = next();
        assertEquals(WangdaiActivity.class, account.getClass());
        runUntil(() -> account.findViewById(R.id.ll_fundManage).performClick() && shadowOf(app()).peekNextStartedActivity() != null);
        Activity funds = next();
        assertEquals(FundManageActivity.class, funds.getClass());
        ListView cards = (ListView) funds.findViewById(R.id.my_bank_list_id);
        // The list fills from the server; the first row is the 浙商 card, and it must carry the
        // requested button.
        runUntil(() -> cards.getChildCount() > 0 && cards.getChildAt(0).findViewById(button) != null);
        cards.getChildAt(0).findViewById(button).performClick();
        return next();
    }

    /** The card number (its bank detected), 浙江省杭州市 and the 城站 branch, a reason. */
    private static void fillCard(Activity change, String number) {
        TextView card = (TextView) change.findViewById(R.id.et_banknumber);
        card.requestFocus();
        card.setText(number);
        // Tapping elsewhere takes focus from the card field and starts the bank lookup, which is
        // awaited on the next line.
        change.findViewById(R.id.tv_reason).performClick();
        runUntil(() -> "中国工商银行".equals(text(change, R.id.tv_selectbank)));
        pickCityAndBranch(change);
        // A second tap on tv_reason, now with focus elsewhere, opens the reasons popup.
        change.findViewById(R.id.tv_reason).performClick();
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2);
        assertEquals("银行卡限额不足", text(change, R.id.tv_reason));
    }

    private static void pickCityAndBranch(Activity form) {
        form.findViewById(R.id.tv_select_city).performClick();
        View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals("浙江省杭州市", text(form, R.id.tv_select_city));
        form.findViewById(R.id.tv_select_branch).performClick();
        Intent asked = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity branches = next();
        RecyclerView list = (RecyclerView) branches.findViewById(R.id.rv_branch);
        runUntil(() -> list.getAdapter().getItemCount() > 0); // the branches are in before the user filters them
        ((TextView) branches.findViewById(R.id.et_filter)).setText("城站");
        // Both counts are checked, so the single filtered row is laid out before getChildAt(0) is
        // tapped.
        runUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        shadowOf(form).receiveResult(asked, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
        assertEquals("中国工商银行杭州城站支行", text(form, R.id.tv_select_branch));
    }

    private static void sendCodeAndSubmit(Activity form, String phone) {
        form.findViewById(R.id.v_sendsms).performClick();
        runUntil(() -> server.state.smsCodes.containsKey(phone));
        ((TextView) form.findViewById(R.id.et_sms)).setText(server.state.smsCodes.get(phone));
        form.findViewById(R.id.btn_open).performClick();
    }

    private static JSONObject zhsAccount() {
        // The user's zhs object on the test server is read live, so each call sees the state after
        // the last request.
        return server.state.user("13800000001").getJSONObject("zhs");
    }

    private static JSONObject zhsCard() {
        return zhsAccount().getJSONObject("card");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
