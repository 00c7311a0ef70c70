/*
 * Launches the app fresh and pages the guide to its fourth page, where alone the experience-plan
 * opt-in is visible. It opens the plan description, clicks the agreement box and enters the home
 * screen, then checks that the stored preference is false and that a second launch goes straight
 * home.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.act.GuideActivity;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.more.ExperiencePlanActivity;
import com.jk.eastlending.util.PreferenceUtil;
import com.jk.eastlending.view.jazzyviewpager.JazzyViewPager;

import org.junit.Test;

/** Job 2: the first-run guide, its experience-plan opt-in on the last page, shown once per guide version. */
public class GuideTest extends AppTest {

    @Test
    public void lastPageOptsOutOfTheExperiencePlanAndTheGuideShowsOnce() throws Exception {
        launch();
        Activity guide = next();
        assertEquals(GuideActivity.class, guide.getClass());
        JazzyViewPager pager = (JazzyViewPager) guide.findViewById(R.id.jvp_guide_content);
        assertEquals(View.GONE, pager.findViewFromObject(0).findViewById(R.id.ll_experience).getVisibility());
        // Jumps without animation, and runUntil waits for the pager to build the page view.
        pager.setCurrentItem(3, false);
        runUntil(() -> pager.findViewFromObject(3) != null);
        View last = pager.findViewFromObject(3);
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_experience).getVisibility());

        last.findViewById(R.id.tv_experience).performClick();
        Activity plan = next();
        assertEquals(ExperiencePlanActivity.class, plan.getClass());
        // Opened from the guide, the plan screen hides its toggle but still shows a description.
        assertEquals(View.GONE, plan.findViewById(R.id.ll_toggle).getVisibility());
        assertFalse(((TextView) plan.findViewById(R.id.tv_desc)).getText().toString().isEmpty());
        plan.finish();

        // Clicking the box turns the plan off, which is why the preference checked below is false.
        last.findViewById(R.id.cb_agree).performClick();
        last.findViewById(R.id.v_guide_gotohome).performClick();
        assertEquals(InvesterBaseActivity.class, next().getClass());
        assertEquals(Boolean.FALSE, PreferenceUtil.get("experiencePlan", Boolean.class));

        // With the guide already seen, launching again skips it.
        launch();
        assertEquals(InvesterBaseActivity.class, next().getClass());
    }
}
