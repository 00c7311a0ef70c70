/*
 * Walks the account's region setting from empty to saved and back. The region screen, opened from
 * settings, shows the add view and hides the display view while no region is set. Saving opens a
 * wheel picker whose three wheels are set by index. Finishing the picker saves the codes on the
 * server, closes the region screen and opens the notice page. Reopening from the same settings
 * screen must then show the saved region as text.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.settings;
import static com.jk.eastlending.AccountSettingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.PositionNotifyActivity;
import com.jk.eastlending.base.JkWebView;
import com.jk.eastlending.view.wheelview.WheelView;

import org.junit.Test;

/** Job 38: the region, none yet, set on the wheels and saved; then the position notice page; shown again. */
public class PositionTest extends AppTest {

    @Test
    public void regionIsPickedOnTheWheelsSavedAndShownAgain() throws Exception {
        Activity settings = settings(login("13900000002", "abc123456"));
        settings.findViewById(R.id.ll_position).performClick();
        Activity position = next();
        runUntil(() -> position.findViewById(R.id.padd).isShown());
        assertTrue(!position.findViewById(R.id.pshow).isShown());

        position.findViewById(R.id.btn_save).performClick();
        PopupWindow picker = shadowOf(app()).getLatestPopupWindow();
        View wheels = picker.getContentView();
        // Indices are positions on each wheel, set in province, city, district order by the loop
        // below.
        int[] turns = {3, 1, 1}; // 广东省 深圳市 福田区
        int[] ids = {R.id.id_province, R.id.id_city, R.id.id_district};
        for (int i = 0; i < 3; i++) {
            ((WheelView) wheels.findViewById(ids[i])).setCurrentItem(turns[i]);
        }
        wheels.findViewById(R.id.tv_finish).performClick();
        Activity notice = next();
        assertEquals(PositionNotifyActivity.class, notice.getClass());
        assertTrue(position.isFinishing());
        JSONObject saved = server.state.user("13900000002").getJSONObject("position");
        // The server keeps the region as three codes, one per wheel.
        assertEquals("440000 440300 440304", saved.getString("provinceCode") + " " + saved.getString("cityCode") + " " + saved.getString("areaCode"));
        JkWebView page = (JkWebView) notice.findViewById(R.id.wv_webpage);
        // The notice page loads its URL asynchronously, so the wait is for a URL before fetching
        // it.
        runUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(AccountSettingTest.fetch(shadowOf(page).getLastLoadedUrl()).contains("请完善您的所在地区"));

        settings.findViewById(R.id.ll_position).performClick();
        Activity again = next();
        runUntil(() -> "广东省深圳市福田区".equals(text(again, R.id.tv_pos)));
    }
}
