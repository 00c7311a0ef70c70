package com.jk.eastlending;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.jk.eastlending.act.GuideActivity;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.view.jazzyviewpager.JazzyViewPager;

import org.junit.Test;

import java.time.Duration;

/**
 * The start: the app from its launcher icon through the splash and the first-run guide to the main shell,
 * with a picture of each screen under target/screens/ (README: the start command runs this).
 */
public class StartTest extends AppTest {

    @Test
    public void startReachesTheMainShellWithTheServersFigures() throws Exception {
        Activity splash = launch();
        screenshot(splash, "splash");

        Activity guide = next();
        assertEquals(GuideActivity.class, guide.getClass());
        screenshot(guide, "guide");
        JazzyViewPager pager = (JazzyViewPager) guide.findViewById(R.id.jvp_guide_content);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        runUntil(() -> pager.findViewFromObject(3) != null);
        pager.findViewFromObject(3).findViewById(R.id.v_guide_gotohome).performClick();

        Activity shell = next();
        assertEquals(InvesterBaseActivity.class, shell.getClass());
        TextView firstLoan = (TextView) shell.findViewById(R.id.v_loan1).findViewById(R.id.tv_title);
        runUntil(() -> "汇盈宝1001期".equals(firstLoan.getText().toString()));
        pass(Duration.ofSeconds(3)); // the figures count up to the server's
        screenshot(shell, "home");
        for (int tab : new int[]{R.id.rb_investlist, R.id.rb_more}) {
            shell.findViewById(tab).performClick();
            pass(Duration.ofSeconds(1));
            screenshot(shell, shell.getResources().getResourceEntryName(tab));
        }
    }
}
