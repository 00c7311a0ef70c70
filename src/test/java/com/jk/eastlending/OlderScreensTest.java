/*
 * Starts screens directly by intent, mostly against seeded data, and checks what each lists or
 * starts. Covered are the newbie loan list, the four system-setting rows, the 汇付 fund records,
 * bank cards, finished loans, password change and the registration notice. Two helpers read
 * results. texts flattens a row's TextViews into one "|"-joined string. started pops the next
 * activity the application started and gives its class name. Screens that need a session call
 * login first.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jk.eastlending.act.FundRecordActivity;
import com.jk.eastlending.act.MyBankCardActivity;
import com.jk.eastlending.act.NewmanActivity;
import com.jk.eastlending.act.P2pHistoryActivity;
import com.jk.eastlending.act.RegistNotificationActivity;
import com.jk.eastlending.act.ResetModifyPwActivity;
import com.jk.eastlending.act.SystemSettingActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.invest.P2pInvestActivity;
import com.jk.eastlending.act.more.ExperiencePlanActivity;
import com.jk.eastlending.act.more.MessageSettingActivity;
import com.jk.eastlending.act.more.PdfPluginActivity;
import com.jk.eastlending.act.more.PrivacyProtocolActivity;
import com.jk.eastlending.data.LoginSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Jobs 47 and 48: the newbie loans and the older screens, each started by intent (nothing in the app leads to them). */
public class OlderScreensTest extends AppTest {

    /** The texts of a view's TextViews, in order, joined by "|". */
    private static String texts(View view) {
        // A TextView returns its own text. A group recurses into its children. Any other view
        // gives "".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // A bar is added only between two non-empty texts, so children "a", "", "b" give
            // "a|b".
            out.append(out.length() > 0 && !text.isEmpty() ? "|" : "").append(text);
        }
        return out.toString();
    }

    private static String started() {
        // Each call consumes one started intent. It throws NullPointerException when nothing was
        // started.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newbieLoansListTheRookieLoanAndOpenIt() {
        Activity newman = show(new Intent(app(), NewmanActivity.class));
        RecyclerView list = (RecyclerView) newman.findViewById(R.id.lv_invest);
        runUntil(() -> list.getChildCount() > 0);
        // Only the one newbie loan may be listed.
        assertEquals(1, list.getChildCount());
        assertEquals("新手专享1005期", ((TextView) list.getChildAt(0).findViewById(R.id.tv_issue)).getText().toString());
        list.getChildAt(0).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(P2pInvestActivity.class.getName(), open.getComponent().getClassName());
        // The row click opens P2pInvestActivity, passing the loan's id as the "loanId" extra.
        assertEquals("1005", open.getStringExtra("loanId"));
    }

    @Test
    public void systemSettingsOpenTheirFourScreens() {
        Activity settings = show(new Intent(app(), SystemSettingActivity.class));
        settings.findViewById(R.id.ll_privacy).performClick();
        assertEquals(PrivacyProtocolActivity.class.getName(), started());
        settings.findViewById(R.id.ll_messagePush).performClick();
        assertEquals(MessageSettingActivity.class.getName(), started());
        settings.findViewById(R.id.ll_plugin).performClick();
        assertEquals(PdfPluginActivity.class.getName(), started());
        settings.findViewById(R.id.ll_experiencePlan).performClick();
        Intent plan = shadowOf(app()).getNextStartedActivity();
        assertEquals(ExperiencePlanActivity.class.getName(), plan.getComponent().getClassName());
        // The experience-plan row passes "toggle" as true; the false default makes a missing extra
        // fail.
        assertTrue(plan.getBooleanExtra("toggle", false));
    }

    @Test
    public void fundRecordsTableTheHuifuAccountsRecordsNewestFirst() throws Exception {
        login("13800000001", "abc123456");
        Activity records = show(new Intent(app(), FundRecordActivity.class));
        ListView table = (ListView) records.findViewById(R.id.ptrv_table_list);
        runUntil(() -> table.getChildCount() > 0);
        // The ISO date with dashes turned to dots, such as 2000.01.31, is 10 characters. The other
        // rows' substring(11) therefore drops the date and the bar after it.
        String day = LocalDate.now().minusDays(70).toString().replace('-', '.');
        // The first row is the newest record: the repayment of 91.67 made 70 days ago.
        assertEquals(day + "|+91.67|回款", texts(table.getChildAt(0)));
        assertEquals("-10000.00|投资汇盈宝0930期", texts(table.getChildAt(1)).substring(11));
        assertEquals("+60000.00|充值", texts(table.getChildAt(2)).substring(11));
        screenshot(records, "fundrecord");
    }

    @Test
    public void myBankCardsListTheCardAndAddOneOnTheWebPage() {
        login("13800000001", "abc123456");
        Activity cards = show(new Intent(app(), MyBankCardActivity.class));
        ListView list = (ListView) cards.findViewById(R.id.my_bank_list_id);
        // The list holds the single card plus an add row, so two children mean it is loaded.
        runUntil(() -> list.getChildCount() == 2);
        assertEquals("中国工商银行|6222| **** **** |3445", texts(list.getChildAt(0)));
        // Position 1 is the add row after the card. It opens the web page whose URL ends in
        // "/ADD_BANK_URL" followed directly by the session token.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent add = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getStringExtra("url").endsWith("/ADD_BANK_URL" + LoginSession.getToken()));
    }

    @Test
    public void p2pHistoryListsTheFinishedLoans() {
        Activity history = show(new Intent(app(), P2pHistoryActivity.class));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.lv_invest);
        // More than one row is awaited, since the first two issues are checked in order.
        runUntil(() -> list.getChildCount() > 1);
        assertEquals("浙盈通2002期", ((TextView) list.getChildAt(0).findViewById(R.id.tv_issue)).getText().toString());
        assertEquals("浙盈通1108期", ((TextView) list.getChildAt(1).findViewById(R.id.tv_issue)).getText().toString());
    }

    @Test
    public void changePasswordKeepsTheNewOne() {
        login("13800000001", "abc123456");
        Activity change = show(new Intent(app(), ResetModifyPwActivity.class));
        ((TextView) change.findViewById(R.id.et_originpsw)).setText("abc123456");
        ((TextView) change.findViewById(R.id.et_newpsw)).setText("xyz654321");
        ((TextView) change.findViewById(R.id.et_confirmnewpsw)).setText("xyz654321");
        change.findViewById(R.id.btn_modifypsw).performClick();
        runUntil(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server must now hold the new password for the user.
        assertEquals("xyz654321", server.state.user("13800000001").getString("password"));
    }

    @Test
    public void changePasswordRefusesAMismatchAndAWrongOldPassword() {
        login("13800000001", "abc123456");
        Activity change = show(new Intent(app(), ResetModifyPwActivity.class));
        TextView origin = (TextView) change.findViewById(R.id.et_originpsw), fresh = (TextView) change.findViewById(R.id.et_newpsw),
                confirm = (TextView) change.findViewById(R.id.et_confirmnewpsw);
        origin.setText("abc123456");
        fresh.setText("xyz654321");
        confirm.setText("xyz654320");
        change.findViewById(R.id.btn_modifypsw).performClick();
        assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());
        // A mismatch clears both new-password fields, and concatenating them checks both with one
        // assertion. Only a toast is shown for this mismatch.
        assertEquals("", fresh.getText().toString() + confirm.getText());
        origin.setText("abc000000");
        fresh.setText("xyz654321");
        confirm.setText("xyz654321");
        change.findViewById(R.id.btn_modifypsw).performClick();
        TextView error = (TextView) change.findViewById(R.id.tv_error);
        // A wrong old password is reported in tv_error after the server replies, and the stored
        // password must stay unchanged.
        runUntil(() -> "原密码错误".equals(error.getText().toString()));
        assertEquals("abc123456", server.state.user("13800000001").getString("password"));
    }

    @Test
    public void registrationNoticeLoadsTheServersNoticePage() {
        Activity notice = show(new Intent(app(), RegistNotificationActivity.class));
        WebView web = (WebView) notice.findViewById(R.id.wv_webpage);
        runUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.state.host + "/page/notice", shadowOf(web).getLastLoadedUrl());
        // The screen sets result code 211 without any user action.
        assertEquals(211, shadowOf(notice).getResultCode());
    }
}
