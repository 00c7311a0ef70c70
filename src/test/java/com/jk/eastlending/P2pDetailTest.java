/*
 * Drives a loan's detail screen against the test server and checks what it shows and where its
 * invest button leads. detail opens the screen with the loan id and list type, then blocks until
 * the rate is filled and the pull-to-refresh has stopped. The tests read the screen's texts, its
 * intro WebView and its bank-limit tab. fetch reads a loaded URL back from the server, and started
 * takes the next queued activity start, so each call of started consumes one start. The second
 * test edits the server's user record between openings, so each new detail reflects the account
 * state set just before it.
 */
package com.jk.eastlending;

import static com.jk.eastlending.InvestListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.CertificationActivity;
import com.jk.eastlending.act.account.ZhsOpenAccountActivity;
import com.jk.eastlending.act.invest.P2pImmeInvestActivity;
import com.jk.eastlending.act.invest.P2pInvestActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.view.indicator.MagicIndicator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Job 14: a P2P loan's detail, its tags, intro page and bank limits, and where its invest button leads. */
public class P2pDetailTest extends AppTest {

    /** The loan's detail as the lists open it; waits until it shows the loan. */
    static Activity detail(String loanId, int listType) {
        // The "listtype" extra goes with the id: loan 1001 is always opened with 2 and loan 2001
        // with 1 in these tests.
        Activity detail = show(new Intent(app(), P2pInvestActivity.class).putExtra("loanId", loanId).putExtra("listtype", listType));
        // Both conditions are needed: the rate text shows the loan has been bound, and waiting for
        // the refresh to end keeps later reads from racing a reload.
        runUntil(() -> !((TextView) detail.findViewById(R.id.tv_yearchangerate)).getText().toString().isEmpty()
                && !((SwipeRefreshLayout) detail.findViewById(R.id.pageOne)).isRefreshing());
        return detail;
    }

    /** Fetches a page as the WebView would. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; the try closes the stream after reading.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static String started() {
        // getNextStartedActivity removes the start it returns, so a second call looks at the
        // following start.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void detailShowsTagsIntroAndBankLimitsAndSendsALoggedOutUserToLogIn() throws Exception {
        LoginSession.clear();
        Activity detail = detail("1001", 2);
        screenshot(detail, "p2pdetail");
        // Each expected piece ends in "|", the separator in texts' output, so it must match a
        // shown text up to its end.
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("9.50+0.50|") && shown.contains("75,000.00元|") && shown.contains("按月付息到期还本|"));
        assertTrue(shown, shown.contains("可复投|回款后可自动复投|本金复投|"));
        String intro = shadowOf((WebView) detail.findViewById(R.id.wv_webpage)).getLastLoadedUrl();
        // The intro WebView loads from the test server, and fetching the same URL checks the page
        // content rather than just its address.
        assertTrue(intro, intro.startsWith(server.state.host + "/PROJECT_MOREINFO_URL/1001"));
        assertTrue(fetch(intro).contains("借款金额100000元，年化利率9.5%，东方担保本息保障"));

        MagicIndicator tabs = (MagicIndicator) detail.findViewById(R.id.tab_info);
        // The second title in the indicator's container opens the bank-limit tab; its list fills
        // asynchronously, hence the wait.
        tabs.getNavigator().getTitleContainer().getChildAt(1).performClick();
        runUntil(() -> texts(detail.findViewById(R.id.recycleview)).contains("中国建设银行|5000元|1万元|"));

        // The session was cleared at the start, so the screen shows its login button and that
        // button must start the login screen.
        detail.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginRegistActivity.class.getName(), started());
    }

    @Test
    public void investLeadsToCertificationThenToOpeningTheAccountThenToInvesting() throws Exception {
        login("13900000002", "abc123456");
        Activity detail = detail("1001", 2);
        TextView invest = (TextView) detail.findViewById(R.id.btn_immeinvest);
        assertEquals("开通汇付账户", invest.getText().toString());
        // With no real-name data yet, the tap asks first in a dialog, and only its confirm button
        // starts certification.
        invest.performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        asked.findViewById(R.id.tv_sure).performClick();
        assertEquals(CertificationActivity.class.getName(), started());

        // Filling the name and identity number on the server's user entry at index 1 moves the
        // account past certification; reopening the detail picks that up.
        server.state.users.getJSONObject(1).fluentPut("name", "李四").put("idNumber", "110101199202021234");
        detail = detail("1001", 2);
        detail.findViewById(R.id.btn_immeinvest).performClick();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // Loan 1001 now leads to a web page under the server's RECHARGE_URL0 path rather than a
        // native screen.
        assertTrue(web.getStringExtra("url").startsWith(server.state.host + "/RECHARGE_URL0/"));
        detail = detail("2001", 1);
        invest = (TextView) detail.findViewById(R.id.btn_immeinvest);
        assertEquals("开通浙商账户", invest.getText().toString());
        invest.performClick();
        assertEquals(ZhsOpenAccountActivity.class.getName(), started());

        // Marking the hf account open makes the same button, once the detail is reopened, lead
        // straight to the invest screen.
        server.state.users.getJSONObject(1).getJSONObject("hf").put("open", true);
        detail = detail("1001", 2);
        invest = (TextView) detail.findViewById(R.id.btn_immeinvest);
        assertEquals("马上抢标", invest.getText().toString());
        invest.performClick();
        assertEquals(P2pImmeInvestActivity.class.getName(), started());
    }
}
