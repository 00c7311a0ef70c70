/*
 * Walks through the risk test from the account settings: the status screen before any test, the
 * about page, the questionnaire answered through the ExpandableListView's child views, the
 * server's score and count, and the result screen's level and background. The second test sets the
 * year's count to 3, so the status screen disables retesting. answer() taps one option per
 * question, moving to the next question with each option given.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.settings;
import static com.jk.eastlending.AccountSettingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.RiskAboutActivity;
import com.jk.eastlending.act.account.RiskAnswerActivity;
import com.jk.eastlending.act.account.RiskTestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 39: the risk test: status, about, the questionnaire scored by the server, the result; the retest limit. */
public class RiskTestTest extends AppTest {

    @Test
    public void answeredQuestionnaireIsScoredAndLevelled() {
        // 13900000002 has taken no test yet, so the settings row reads 未测评 and no retest time is
        // shown.
        Activity settings = settings(login("13900000002", "abc123456"));
        assertEquals("未测评", text(settings, R.id.tv_risk_status));
        settings.findViewById(R.id.ll_risk_test).performClick();
        Activity status = next();
        runUntil(() -> status.findViewById(R.id.tv_test_agrees).isShown());
        assertEquals("开始测评", text(status, R.id.tv_totest));
        assertFalse(status.findViewById(R.id.tv_retest_time).isShown());
        ((ViewGroup) status.findViewById(R.id.fl_right)).getChildAt(0).performClick();
        assertEquals(RiskAboutActivity.class, next().getClass());

        status.findViewById(R.id.tv_totest).performClick();
        Activity questions = next();
        ExpandableListView list = (ExpandableListView) questions.findViewById(R.id.elv_answers);
        // The questions arrive later and are polled until all five groups exist.
        runUntil(() -> list.getExpandableListAdapter().getGroupCount() == 5);
        // Options 3, 1, 1, 1 answer questions 0 to 3 and leave question 4 open, so submitting is
        // refused with a toast.
        answer(list, 0, 3, 1, 1, 1);
        questions.findViewById(R.id.tv_submit).performClick();
        assertEquals("还有问题没有回答", ShadowToast.getTextOfLatestToast());
        answer(list, 4, 0); // 4 + 2 + 2 + 2 + 1 = 11 points, the top of 稳健型
        questions.findViewById(R.id.tv_submit).performClick();
        Activity result = next();
        assertEquals(RiskTestActivity.class, result.getClass());
        assertTrue(questions.isFinishing());
        JSONObject risk = server.state.user("13900000002").getJSONObject("risk");
        assertEquals(11, risk.getIntValue("score"));
        // With one test used, two are left; the second test's count of 3 leaves none.
        assertEquals(1, risk.getIntValue("count"));
        runUntil(() -> "重新测评".equals(text(result, R.id.tv_totest)));
        assertEquals("本年度剩余测评次数：2次", text(result, R.id.tv_test_infos));
        // The result background is checked by the drawable id it was created from, bg_solid for
        // this level.
        assertEquals(R.drawable.bg_solid, shadowOf(((ImageView) result.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId());

        new android.app.Instrumentation().callActivityOnRestart(settings); // back on the settings, the row shows the new level
        runUntil(() -> "稳健型".equals(text(settings, R.id.tv_risk_status)));
    }

    @Test
    public void noRetestOnceThisYearsTestsAreUsed() {
        // Setting count to 3 before logging in makes the status screen read 测评次数已用完, disable the
        // button, show 0次 and use bg_balance for 平衡型.
        server.state.user("13800000001").getJSONObject("risk").put("count", 3);
        Activity settings = settings(login("13800000001", "abc123456"));
        assertEquals("平衡型", text(settings, R.id.tv_risk_status));
        settings.findViewById(R.id.ll_risk_test).performClick();
        Activity status = next();
        runUntil(() -> "测评次数已用完".equals(text(status, R.id.tv_totest)));
        assertFalse(status.findViewById(R.id.tv_totest).isEnabled());
        assertEquals("本年度剩余测评次数：0次", text(status, R.id.tv_test_infos));
        assertEquals(R.drawable.bg_balance, shadowOf(((ImageView) status.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId());
    }

    /** Taps the options given, from the question given on. */
    static void answer(ExpandableListView list, int question, int... options) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int option : options) {
            // question++ moves on after each option, so answer(list, 0, 3, 1, 1, 1) taps option 3
            // of question 0, then option 1 of questions 1 to 3. Each option view is built fresh
            // with a null convertView and clicked directly.
            adapter.getChildView(question++, option, false, null, (ViewGroup) list).performClick();
        }
    }
}
