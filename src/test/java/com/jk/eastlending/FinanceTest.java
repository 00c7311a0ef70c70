/*
 * Covers finance products. product opens a product's detail and waits until its rate is shown and
 * its refresh has stopped. The first test checks the countdown and the opening reminder: toggled
 * on, off and on again, stored and armed as an alarm, then the clock is advanced past it so the
 * alarm and its notification can be fired and the notification's tap checked. form and fillForm
 * open the subscription form from the detail and fill it, picking the bank and city from popups.
 * The remaining tests subscribe and then modify, and walk the form's checks and the server's
 * refusal of an amount above what is left.
 */
package com.jk.eastlending;

import static com.jk.eastlending.InvestListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.invest.FinanceInvestActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.db.DatabaseManager;
import com.jk.eastlending.view.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 17: a finance product's detail with its countdown; the opening reminder: set, cancelled, fired, tapped. */
public class FinanceTest extends AppTest {

    static Activity product(String productId) {
        Activity detail = show(new Intent(app(), FinanceInvestActivity.class).putExtra("loanId", productId));
        // Waiting on both the rate text and the end of the refresh means the texts read next are
        // the loaded ones.
        runUntil(() -> !((TextView) detail.findViewById(R.id.tv_yearchangerate)).getText().toString().isEmpty()
                && !((SwipeRefreshLayout) detail.findViewById(R.id.pageOne)).isRefreshing());
        return detail;
    }

    @Test
    public void countdownToOpeningAndAReminderThatFiresAndOpensTheProduct() throws Exception {
        LoginSession.clear();
        Activity detail = product("F02");
        screenshot(detail, "finance");
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("7.00%|期限|365|天|还款方式|到期一次性还本付息|剩余可认购（元）|300万|募集总额（元）|300万|"));
        // F02 opens within the hour, and the seconds vary with the clock, hence the pattern.
        assertTrue(shown, shown.matches(".*\\|59分\\d+秒后开标\\|开标提醒我\\|.*"));

        // set, cancel and set again: the reminder is kept in the store and armed 30 s before opening
        TextView remind = (TextView) detail.findViewById(R.id.btn_addnotice);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        remind.performClick();
        assertEquals("已设置提醒，将在开标前30秒钟提醒您", ShadowToast.getTextOfLatestToast());
        assertEquals("取消提醒", remind.getText().toString());
        // The reminder is stored under the product id; cancelling removes it together with its
        // alarm.
        assertNotNull(DatabaseManager.getRepository().findByContent("F02"));
        remind.performClick();
        assertEquals("开标提醒我", remind.getText().toString());
        assertNull(DatabaseManager.getRepository().findByContent("F02"));
        assertNull(alarms.getNextScheduledAlarm());
        remind.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long untilAlarm = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        // The alarm lies between 59 and 59.5 minutes ahead, consistent with the countdown above
        // less the 30 s lead.
        assertTrue(untilAlarm + "", untilAlarm > 59 * 60000 && untilAlarm < 59 * 60000 + 30000);

        // the countdown reaches the last 30 s, the alarm goes off: its notification, tapped, opens the product
        pass(Duration.ofMillis(untilAlarm + 1000));
        assertEquals("即将开标", remind.getText().toString());
        // The shadow alarm manager does not fire alarms by itself; sending the PendingIntent
        // delivers what the app scheduled.
        alarm.operation.send();
        pass(Duration.ofMillis(100));
        Notification shownNote = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("您关注的产品将在30秒钟后开标，快去看看吧", shadowOf(shownNote).getContentText().toString());
        // Once fired, the reminder is gone from the store.
        assertNull(DatabaseManager.getRepository().findByContent("F02"));
        shownNote.contentIntent.send();
        pass(Duration.ofMillis(100));
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(FinanceInvestActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("F02", opened.getStringExtra("loanId"));
    }

    static void fill(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** The subscription form, from the product's button, once its banks are in. */
    static Activity form(Activity detail) {
        detail.findViewById(R.id.btn_mark).performClick();
        Activity form = next();
        runUntil(() -> texts(form.getWindow().getDecorView()).contains("银行借记卡号|"));
        return form;
    }

    /** Fills the subscription form: bank picked from its list, city from the wheels, the holder's data and the amount. */
    static void fillForm(Activity form, String idNumber, String amount) {
        // Item 3 of the bank list is 中国建设银行, whose code 105 the server records.
        form.findViewById(R.id.tv_selectbank).performClick();
        ((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(null, 3, 3);
        form.findViewById(R.id.tv_selectcity).performClick();
        // Province 2 and city 1 on the wheels give 浙江省 宁波市 on the confirmation.
        View picker = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
        picker.findViewById(R.id.btn_confirm).performClick();
        fill(form, R.id.et_bankCardNumber, "6217000010001234567");
        fill(form, R.id.et_subbranch, "宁波分行");
        fill(form, R.id.et_accountname, "张三");
        fill(form, R.id.et_accountid, idNumber);
        fill(form, R.id.et_accountphone, "13800000001");
        fill(form, R.id.et_contactadd, "宁波市中山路1号");
        fill(form, R.id.et_postcode, "315000");
        fill(form, R.id.et_subscribe, amount);
    }

    @Test
    public void subscribeToAnOpenProductThenModifyTheSubscription() throws Exception {
        login(P2pInvestTest.PHONE, "abc123456");
        Activity detail = product("F01");
        assertEquals("立即认购", ((TextView) detail.findViewById(R.id.btn_mark)).getText().toString());
        Activity form = form(detail);
        // 3,800,000 of the 5,000,000 is left before this subscription.
        assertTrue(texts(form.getWindow().getDecorView()).contains("剩余额度：|3,800,000.00|  募集总额：|5,000,000.00|24%|"));
        fillForm(form, "110101199001011237", "60000");
        form.findViewById(R.id.btn_next).performClick();
        Activity confirm = next();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("|6217000010001234567|开户银行|中国建设银行|开户银行地址|浙江省 宁波市|"
                + "开户支行名称|宁波分行|开户人姓名|张三|开户人身份证|110101199001011237|开户人手机号|13800000001|"));
        confirm.findViewById(R.id.btn_submit).performClick();
        runUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("认购成功"));
        JSONObject sub = server.state.user(P2pInvestTest.PHONE).getJSONArray("subs").getJSONObject(0);
        assertEquals(60000.0, sub.getDoubleValue("amount"), 0);
        assertEquals("105", sub.getString("bankCode"));
        // The product's subscribed total rises by 60000 to 1,260,000.
        assertEquals(1260000.0, server.state.products.getJSONObject(0).getDoubleValue("subscriptionAmount"), 0);

        // the product now offers to change it: its info, then the form filled from it
        detail = product("F01");
        assertEquals("修改认购", ((TextView) detail.findViewById(R.id.btn_mark)).getText().toString());
        Activity info = form(detail);
        assertTrue(texts(info.getWindow().getDecorView()).contains("认购金额（元）|60,000.00|"));
        info.findViewById(R.id.btn_modify).performClick();
        Activity modify = next();
        // The modify form is filled from the stored subscription; the comparison drops commas so
        // that a grouped 60,000 also matches.
        runUntil(() -> "60000".equals(((TextView) modify.findViewById(R.id.et_subscribe)).getText().toString().replace(",", "")));
        fill(modify, R.id.et_subscribe, "80000");
        modify.findViewById(R.id.btn_submit).performClick();
        runUntil(modify::isFinishing);
        assertEquals("认购信息修改成功", ShadowToast.getTextOfLatestToast());
        sub = server.state.user(P2pInvestTest.PHONE).getJSONArray("subs").getJSONObject(0);
        assertEquals(80000.0, sub.getDoubleValue("amount"), 0);
        assertEquals("110101199001011237", sub.getString("userIdCard"));
        // The change is applied as a difference, 1,260,000 − 60000 + 80000 = 1,280,000, not as a
        // second addition.
        assertEquals(1280000.0, server.state.products.getJSONObject(0).getDoubleValue("subscriptionAmount"), 0);
    }

    @Test
    public void theFormIsCheckedFieldByFieldAndTheServerRefusesMoreThanIsLeft() throws Exception {
        login(P2pInvestTest.PHONE, "abc123456");
        // 4,980,000 subscribed leaves 20000 of the 5,000,000, below the 50000 minimum.
        server.state.products.getJSONObject(0).put("subscriptionAmount", 4980000);
        Activity form = form(product("F01"));
        TextView error = (TextView) form.findViewById(R.id.tv_error);
        // With the form empty, the bank card number is the first field reported.
        form.findViewById(R.id.btn_next).performClick();
        assertEquals("银行卡号不能为空", error.getText().toString());
        // Each row holds an ID number, an amount and the error expected. The first ID differs only
        // in its last digits from the accepted one; 55000 is off the 10000 step above 50000;
        // 2000000 is over the single-order limit.
        String[][] refused = {{"110101199001011234", "60000", "请填写正确的身份证号"},
                {"110101199001011237", "55000", "投资金额不正确！50000元起投，10,000元递增"},
                {"110101199001011237", "2000000", "单笔最大投资金额为1000000元"}};
        // The blank ID and amount are filled in by each row below, on an otherwise complete form.
        fillForm(form, "", "");
        for (String[] r : refused) {
            fill(form, R.id.et_accountid, r[0]);
            fill(form, R.id.et_subscribe, r[1]);
            form.findViewById(R.id.btn_next).performClick();
            assertEquals(r[2], error.getText().toString());
        }
        // 50000 passes every form check, so the refusal comes from the server at submission.
        fill(form, R.id.et_subscribe, "50000");
        form.findViewById(R.id.btn_next).performClick();
        Activity confirm = next();
        confirm.findViewById(R.id.btn_submit).performClick();
        runUntil(() -> "认购金额超过剩余额度".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was stored and the product's total is unchanged.
        assertTrue(server.state.user(P2pInvestTest.PHONE).getJSONArray("subs").isEmpty());
        assertEquals(4980000.0, server.state.products.getJSONObject(0).getDoubleValue("subscriptionAmount"), 0);
    }
}
