/*
 * Opens the identity screen from account settings and checks that it loads the recommender's
 * organisation and personal info from the fake server. It saves new values and finds them both in
 * the server's record and on reopening the screen. It then checks that an empty organisation or
 * empty info is refused with its own toast and leaves the saved info unchanged.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.settings;
import static com.jk.eastlending.AccountSettingTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 37: the identity (organisation / personal) and recommender info, saved and shown again; both are needed. */
public class IdentityTest extends AppTest {

    @Test
    public void editedInfoIsSavedAndShownAgain() {
        Activity settings = settings(login("13800000001", "abc123456"));
        settings.findViewById(R.id.ll_id_identify).performClick();
        Activity identity = next();
        runUntil(() -> "东方金融".equals(text(identity, R.id.et_corp)));
        assertEquals("客户经理 李四", text(identity, R.id.et_info));
        save(identity, "东方资产", "理财经理 王五");
        runUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject recommend = server.state.user("13800000001").getJSONObject("recommend");
        assertEquals("东方资产 理财经理 王五", recommend.getString("organName") + " " + recommend.getString("userInfo"));

        // Finishing and reopening makes the screen load from the server again, so the new values
        // shown prove they were stored and not just left in the fields.
        identity.finish();
        settings.findViewById(R.id.ll_id_identify).performClick();
        Activity again = next();
        runUntil(() -> "东方资产".equals(text(again, R.id.et_corp)));
        assertEquals("理财经理 王五", text(again, R.id.et_info));

        // Each empty field raises a different toast; one second later the server still holds the
        // earlier info.
        save(again, "", "理财经理 赵六");
        assertEquals("机构名称不能为空", ShadowToast.getTextOfLatestToast());
        save(again, "东方资产", "");
        assertEquals("个人信息不能为空", ShadowToast.getTextOfLatestToast());
        pass(java.time.Duration.ofSeconds(1));
        assertEquals("理财经理 王五", server.state.user("13800000001").getJSONObject("recommend").getString("userInfo"));
    }

    /**
     * Both fields are set, to an empty string when given one, before save is clicked.
     */
    static void save(Activity identity, String organisation, String info) {
        ((TextView) identity.findViewById(R.id.et_corp)).setText(organisation);
        ((TextView) identity.findViewById(R.id.et_info)).setText(info);
        identity.findViewById(R.id.btn_save).performClick();
    }
}
