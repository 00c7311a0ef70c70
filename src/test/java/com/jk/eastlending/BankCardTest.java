/*
 * Tests the bank card list in fund management for both account types. For hf, it reaches the list
 * through the overview, checks the card row and the add row after it, and posts a card through the
 * add-card page's URL. It checks that a second attempt with the same number is refused and that a
 * refresh shows the new card. For zhs, it opens the list with type 1 and checks the intents and
 * extras behind the change-card, change-branch and limit buttons. A card status set on the server
 * then switches the row to its under-review state.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.fetch;
import static com.jk.eastlending.MyPageTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.FundManageActivity;
import com.jk.eastlending.act.account.ZhsChangeBranchActivity;
import com.jk.eastlending.act.account.ZhsChangeCardActivity;
import com.jk.eastlending.act.account.ZhsPayLimitActivity;
import com.jk.eastlending.base.JkWebView;
import com.jk.eastlending.fra.invester.MyBankCardFragment;

import org.junit.Test;

/** Job 25: bank cards: the 汇付 add-card page; the 浙商 card with its change buttons. */
public class BankCardTest extends AppTest {

    @Test
    public void hfCardsAndTheAddCardPage() throws Exception {
        Activity shell = login("13800000001", "abc123456");
        // Calls MyPageTest.text by its full name because the local text helper takes a View, not
        // an Activity.
        runUntil(() -> MyPageTest.text(shell, R.id.tv_huifu_money).contains(","));
        view(shell, R.id.ll_finance).performClick();
        Activity licai = next();
        // Taps again on every pass until a start is queued, then takes the screen with next().
        runUntil(() -> {
            licai.findViewById(R.id.ll_fundManage).performClick();
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        Activity manage = next();
        assertEquals(FundManageActivity.class, manage.getClass());
        ListView list = manage.findViewById(R.id.my_bank_list_id);
        // Two children: one card row, then the add-card row that the test taps as position 1.
        runUntil(() -> list.getChildCount() == 2);
        assertEquals("中国工商银行", text(list.getChildAt(0), R.id.tv_mybankcard_name));
        assertEquals("3445", text(list.getChildAt(0), R.id.tv_mybankcard_code));

        // the row after the cards opens the add-card page; its form sends the card number
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity web = next();
        String page = shadowOf((JkWebView) web.findViewById(R.id.wv_webpage)).getLastLoadedUrl();
        assertTrue(fetch(page).contains("name=\"cardNo\""));
        // The query of the loaded URL is stripped and replaced with a cardNo, which submits the
        // form as a GET. The first submission binds the card, and the page names the bank and the
        // last four digits.
        assertTrue(fetch(page.replaceAll("\\?.*", "") + "?cardNo=6217000000001234").contains("中国建设银行尾号1234"));
        // Submitting the same number again is refused as already bound, and the server's hf card
        // list then holds two entries.
        assertTrue(fetch(page.replaceAll("\\?.*", "") + "?cardNo=6217000000001234").contains("该银行卡已绑定"));
        assertEquals(2, server.state.user("13800000001").getJSONObject("hf").getJSONArray("cards").size());

        // Reloads through the fragment's refresh callback. The list grows to three children, with
        // the new card at position 1, before the add row.
        cardsOf(manage).onRefresh();
        runUntil(() -> list.getChildCount() == 3);
        assertEquals("中国建设银行", text(list.getChildAt(1), R.id.tv_mybankcard_name));
        pass(java.time.Duration.ofMillis(300));
        screenshot(manage, "hf-cards");
    }

    @Test
    public void zhsCardWithItsChangeButtons() throws Exception {
        // Only the logged-in session is needed; the screen is opened directly instead of through
        // the overview.
        login("13800000001", "abc123456");
        // the 浙商 overview opens fund management with type 1
        Activity manage = show(new Intent(app(), FundManageActivity.class).putExtra("type", 1));
        ListView list = manage.findViewById(R.id.my_bank_list_id);
        // Two children: the card row with its change buttons and a row whose tv_more opens the pay
        // limits.
        runUntil(() -> list.getChildCount() == 2);
        View card = list.getChildAt(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_change).getVisibility());
        card.findViewById(R.id.changecard).performClick();
        // getNextStartedActivity removes each intent it returns, so every check sees only the
        // intent from its own tap.
        Intent change = shadowOf(app()).getNextStartedActivity();
        assertEquals(ZhsChangeCardActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("13800000001", change.getStringExtra("mobile"));
        card.findViewById(R.id.changebranch).performClick();
        Intent branch = shadowOf(app()).getNextStartedActivity();
        assertEquals(ZhsChangeBranchActivity.class.getName(), branch.getComponent().getClassName());
        // The branch screen gets the bank code and account number of the card the server returned.
        assertEquals("102", branch.getStringExtra("bankcode"));
        assertEquals("6222020200556677889", branch.getStringExtra("accountNumber"));
        list.getChildAt(1).findViewById(R.id.tv_more).performClick();
        assertEquals(ZhsPayLimitActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // a card change under review shows instead of the buttons
        JSONObject zhsCard = server.state.user("13800000001").getJSONObject("zhs").getJSONObject("card");
        // With the server card marked ACCEPTED, the refreshed row shows ll_changing and hides the
        // change buttons.
        zhsCard.put("status", "ACCEPTED");
        cardsOf(manage).onRefresh();
        runUntil(() -> list.getChildAt(0).findViewById(R.id.ll_changing).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_change).getVisibility());
        pass(java.time.Duration.ofMillis(300));
        screenshot(manage, "zhs-card");
    }

    /**
     * Looks the card fragment up by type among the activity's support fragments, and fails the
     * test if none is attached.
     */
    private static MyBankCardFragment cardsOf(Activity manage) {
        for (Fragment fragment : ((FragmentActivity) manage).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyBankCardFragment) {
                return (MyBankCardFragment) fragment;
            }
        }
        throw new AssertionError("no card page");
    }

    /**
     * Reads a TextView inside a list row by id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
