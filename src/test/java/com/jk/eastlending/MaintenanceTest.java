/*
 * Checks how a failed request is handled in two cases. While the server reports maintenance, the
 * splash flow's failure opens a WebviewActivity on the maintenance page. With the server stopped,
 * the shell only shows a network-failure toast and starts no activity.
 */
package com.jk.eastlending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.WebviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 6: a call that fails while the server is in maintenance leads to the maintenance notice page. */
public class MaintenanceTest extends AppTest {

    @Test
    public void failedCallDuringMaintenanceOpensTheNotice() {
        server.state.maintaining = true;
        Activity splash = launch();
        // The splash's first request fails during maintenance, and the next started activity must
        // be the notice page.
        Activity notice = next();
        assertEquals(WebviewActivity.class, notice.getClass());
        assertEquals("系统维护", notice.getIntent().getStringExtra("title"));
        assertEquals(server.state.host + "/page/maintain", notice.getIntent().getStringExtra("url"));
        // The "2click_exit" extra is true, so the notice screen handles back as a double press to
        // leave the app.
        assertTrue(notice.getIntent().getBooleanExtra("2click_exit", false));
    }

    @Test
    public void failedCallOutsideMaintenanceReportsTheFailure() throws Exception {
        String host = server.state.host;
        // The host is saved before stopping, since the port to restart on is read from it.
        server.stop();
        try {
            Activity shell = show(new Intent(app(), InvesterBaseActivity.class));
            runUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(app()).getNextStartedActivity());
        } finally {
            server.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        }
    }
}
