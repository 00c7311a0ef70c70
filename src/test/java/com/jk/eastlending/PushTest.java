/*
 * Feeds push messages straight into the push intent service and checks what reaches the
 * notification manager. The message settings are switched on the more-menu settings screen, and a
 * switched-off category stays off on a newly opened screen. push builds the message JSON with a
 * category flag and runs the service synchronously. A shown notification's content intent is then
 * sent, and the test polls for the event screen it starts and checks its url and title extras.
 */
package com.jk.eastlending;

import static com.jk.eastlending.MoreMenuTest.more;
import static com.jk.eastlending.MoreMenuTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jk.eastlending.act.EventActivity;
import com.jk.eastlending.service.MyPushIntentService;
import com.jk.eastlending.view.CheckedSetting;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 45: push messages shown as notifications as the message settings allow; tapping one opens its event page. */
public class PushTest extends AppTest {

    @Test
    public void pushShowsOnlySwitchedOnCategoriesAndOpensTheEventPage() throws Exception {
        Activity settings = open(more(), R.id.ll_messagePush);
        // One tap flips the switch; the reopened screen below shows the change outlives the
        // finished one.
        toggle(settings, R.id.cs_newproject); // 新项目 off
        settings.finish();
        Activity kept = open(more(), R.id.ll_messagePush);
        assertTrue(!((CheckedSetting) kept.findViewById(R.id.cs_newproject)).isChecked());
        assertTrue(((CheckedSetting) kept.findViewById(R.id.cs_sysnotice)).isChecked());

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        push("1001", "新标上线", "汇盈宝1006期今日10点开售");
        // Flag 1001 is the category switched off, so nothing is shown.
        assertEquals(0, shadowOf(notifications).size());
        push("1002", "系统公告", "平台将于周六凌晨维护");
        // The 1002 message is shown under notification id 105.
        Notification shown = shadowOf(notifications).getNotification(105);
        assertEquals("系统公告 平台将于周六凌晨维护", shadowOf(shown).getContentTitle() + " " + shadowOf(shown).getContentText());

        shown.contentIntent.send();
        Intent started = null;
        // The screen starts asynchronously after the send, so this polls up to ten times at 100 ms
        // and stops at the first start.
        for (int i = 0; i < 10 && started == null; i++) {
            pass(java.time.Duration.ofMillis(100));
            started = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(EventActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(server.state.host + "/page/event2", started.getStringExtra("url"));
        assertEquals("系统公告", started.getStringExtra("title"));
    }

    @Test
    public void masterSwitchTurnsEveryCategoryOff() {
        Activity settings = open(more(), R.id.ll_messagePush);
        // One tap on the master switch clears every category.
        toggle(settings, R.id.cs_alltoggle);
        for (int id : new int[]{R.id.cs_newproject, R.id.cs_sysnotice, R.id.cs_newactivity}) {
            assertTrue(!((CheckedSetting) settings.findViewById(id)).isChecked());
        }
        for (String flag : new String[]{"1001", "1002", "1003"}) {
            push(flag, "活动", "年末加息");
        }
        assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    static void toggle(Activity settings, int id) {
        ((CheckedSetting) settings.findViewById(id)).getChildAt(1).performClick();
    }

    /** Hands a message of the category given to the push intent service, as the push service does. */
    static void push(String flag, String title, String text) {
        // Title and text go into the JSON unescaped, so they must not hold quotes or backslashes;
        // text fills both text and custom, and url points at the server's event page.
        String body = "{\"body\":{\"title\":\"" + title + "\",\"text\":\"" + text + "\",\"custom\":\"" + text + "\"},\"extra\":{\"title\":\"" + title
                + "\",\"flag\":\"" + flag + "\",\"url\":\"" + server.state.host + "/page/event2\"}}";
        Intent intent = new Intent(app(), MyPushIntentService.class).putExtra("body", body);
        // create().handleIntent() runs the service on the test thread, so any notification exists
        // by the time push returns.
        Robolectric.buildIntentService(MyPushIntentService.class, intent).create().handleIntent();
    }
}
