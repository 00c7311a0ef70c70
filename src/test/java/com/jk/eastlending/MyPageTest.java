/*
 * Logs seeded users in and reads the My page fragment found in the shell's support fragment
 * manager. It checks the formatted balances, the masking toggle, the real-name hint bar, the
 * certification dialog and the daily reward popup. Amounts are read through text, which joins the
 * TextViews under a view so that a digit-per-view money display reads as one string. pullToRefresh
 * imitates the swipe gesture by setting the refreshing state and calling the fragment's onRefresh.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.jk.eastlending.act.account.CertificationActivity;
import com.jk.eastlending.act.account.MainFundRecordActivity;
import com.jk.eastlending.act.account.ZhsOpenAccountActivity;
import com.jk.eastlending.fra.invester.MyPageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 21: the My page. */
public class MyPageTest extends AppTest {

    /** Seed user 1: 汇付 50000 available + 10000 and 9 × 91.67 due; 浙商 20000 available + 8000 and 4 × 60 due. */
    @Test
    public void myPageShowsAssetsAndBothBalances() throws Exception {
        Activity shell = login("13800000001", "abc123456");
        // The 汇付 total is 50000 + 10000 + 9 × 91.67 = 60825.03, shown with thousands separators.
        // The wait covers the account request sent after login.
        runUntil(() -> text(shell, R.id.tv_huifu_money).equals("60,825.03"));
        assertEquals("28,240.00", text(shell, R.id.tv_zhs_money));
        // The 浙商 total is 20000 + 8000 + 4 × 60 = 28240.00, and the overall total is 60825.03 +
        // 28240.00 = 89065.03.
        assertEquals("89,065.03", text(shell, R.id.tv_totalmoney));
        assertEquals(View.GONE, view(shell, R.id.ll_hint_bar).getVisibility());
        assertEquals(View.VISIBLE, view(shell, R.id.tv_hyh).getVisibility()); // a white-listed member
        pass(java.time.Duration.ofMillis(300));
        screenshot(shell, "mypage");

        // Toggling the show-money box masks both the total and the per-account figures as "****".
        view(shell, R.id.cb_show_money).performClick();
        assertEquals("****", text(shell, R.id.tv_totalmoney));
        assertEquals("****", text(shell, R.id.tv_huifu_money));

        view(shell, R.id.ll_fundManage).performClick();
        assertEquals(MainFundRecordActivity.class, next().getClass());
    }

    /** A user without a real name: the hint bar leads to certification and, once closed, stays closed. */
    @Test
    public void hintBarClosesForGood() {
        Activity shell = login("13900000002", "abc123456");
        View bar = view(shell, R.id.ll_hint_bar);
        // The hint bar appears only after the account data arrives, so its visibility is awaited.
        runUntil(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("未开通", text(shell, R.id.tv_huifu_money));
        bar.performClick();
        assertEquals(CertificationActivity.class, next().getClass());

        // the accounts of the quick menu ask for the real name first
        view(shell, R.id.ll_finance).performClick();
        assertEquals(app().getString(R.string.dialog_notCertificate),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // Closing the bar must hide it; the refresh that follows checks that the closed state
        // survives a reload.
        view(shell, R.id.iv_hint_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // a reload keeps it closed
        pullToRefresh(shell);
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** A certified user without a 浙商 account is offered the account-opening reward once a day. */
    @Test
    public void rewardPopupOnceADay() {
        server.state.user("13800000001").getJSONObject("zhs").put("open", false);
        Activity shell = login("13800000001", "abc123456");
        // The wait is for a dialog containing tv_issue, which tells the reward popup apart from
        // other dialogs.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_issue) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("8元 网贷红包", ((TextView) popup.findViewById(R.id.tv_issue)).getText().toString());
        assertEquals("未开通", text(shell, R.id.tv_zhs_money));

        pullToRefresh(shell);
        // assertSame shows that the refresh opened no second popup on the same day.
        assertSame(popup, ShadowDialog.getLatestDialog());
        popup.findViewById(R.id.tv_sure).performClick();
        assertEquals(ZhsOpenAccountActivity.class, next().getClass());
    }

    private static void pullToRefresh(Activity shell) {
        SwipeRefreshLayout layout = myPage(shell).getView().findViewById(R.id.srl_container);
        // The indicator is set first so that its clearing, awaited below, marks the end of the
        // reload started by onRefresh.
        layout.setRefreshing(true);
        myPage(shell).onRefresh(); // what the pull gesture calls
        runUntil(() -> !layout.isRefreshing());
    }

    static MyPageFragment myPage(Activity shell) {
        // The fragment list is scanned by type, and an AssertionError is thrown when no My page is
        // attached.
        for (Fragment fragment : ((FragmentActivity) shell).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyPageFragment) {
                return (MyPageFragment) fragment;
            }
        }
        throw new AssertionError("no My page");
    }

    /** What a TextView, or a CountMoneyView's digits, show. */
    static String text(Activity shell, int id) {
        return text(view(shell, id));
    }

    static View view(Activity shell, int id) {
        return myPage(shell).getView().findViewById(id);
    }

    /**
     * TextViews return their text. Groups concatenate their children's texts in order with no
     * separator, so digits in separate views read as "60,825.03". Any other leaf view yields "".
     */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        // The instanceof check in the loop condition stops at once for a non-group view, leaving
        // the builder empty.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
