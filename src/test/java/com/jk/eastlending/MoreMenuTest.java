/*
 * Opens the shell on its More tab and clicks each menu row, checking the screen, intent or dialog
 * each one produces. These cover the version label, sub-pages, hotline call, WeChat share and the
 * update check. The feedback flow is checked for both an empty submit and a sent one, with the
 * message recorded in the server's state. The open helper couples a row click to next(), which
 * returns the activity that click started.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.more.AboutActivity;
import com.jk.eastlending.act.more.PdfPluginActivity;
import com.jk.eastlending.dialog.UpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 40: the More menu: version, about, privacy, help centre, hotline, share, plugin entry, feedback, update check. */
public class MoreMenuTest extends AppTest {

    @Test
    public void moreMenuOpensEachOfItsPages() {
        Activity shell = more();
        // The version label is "V" plus the installed version name.
        assertEquals("V1.0.0", text(shell, R.id.tv_currentVersion));
        assertEquals(AboutActivity.class, open(shell, R.id.ll_aboutEastLending).getClass());
        assertTrue(text(open(shell, R.id.ll_privacy), R.id.tv_desc).startsWith("隐私协议"));
        ViewPager help = (ViewPager) open(shell, R.id.ll_helpcenter).findViewById(R.id.vp);
        // The three page titles of the help centre pager are joined into one string, so a single
        // assertion covers their order.
        assertEquals("注册登录 充值提现 投资回款", help.getAdapter().getPageTitle(0) + " " + help.getAdapter().getPageTitle(1) + " "
                + help.getAdapter().getPageTitle(2));
        assertEquals(PdfPluginActivity.class, open(shell, R.id.ll_plugin).getClass());

        // The hotline row dials only with CALL_PHONE granted and after its confirmation dialog's
        // sure button is clicked.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        shell.findViewById(R.id.ll_contactLine).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        // The action and the tel: URI are compared as one string, so a mismatch in either shows
        // both.
        assertEquals(Intent.ACTION_CALL + " tel:4000000000", dial.getAction() + " " + dial.getData());

        shell.findViewById(R.id.iv_right_share_btn).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_wechat).performClick();
        // The share goes through a chooser, so the actual share intent is read from the started
        // intent's EXTRA_INTENT.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("pkgname=com.jk.eastlending"));
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        // A connected mobile network with a type name is set before the feedback screen opens.
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        Activity feedback = open(more(), R.id.ll_suggestfeedback);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写您的意见或建议", text(feedback, R.id.tv_error));
        ((TextView) feedback.findViewById(R.id.et_suggestion)).setText("希望增加夜间模式");
        ((TextView) feedback.findViewById(R.id.et_contact)).setText("13900000002");
        // The counter shows characters left out of 200: the eight-character suggestion leaves 192,
        // and the contact field does not count.
        assertEquals("192/200", text(feedback, R.id.feedbackcontentnumsid));
        feedback.findViewById(R.id.btn_submit).performClick();
        runUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈！我们将尽快处理并回复！", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.state.feedback.getJSONObject(0);
        assertEquals("希望增加夜间模式 13900000002 ANDROID", sent.getString("suggestion") + " " + sent.getString("contactInfo") + " " + sent.getString("platform"));
        // One submit must store exactly one feedback entry, with the suggestion, contact and
        // platform "ANDROID".
        assertEquals(1, server.state.feedback.size());
    }

    @Test
    public void updateCheckTellsWhetherANewerVersionIsOut() {
        Activity shell = more();
        shell.findViewById(R.id.ll_checkupdate).performClick();
        runUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // With the server's version above the installed V1.0.0, the same row now opens an
        // UpdateDialog instead of the up-to-date toast.
        server.state.version = "1.1.0";
        shell.findViewById(R.id.ll_checkupdate).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The main shell on its More tab. */
    static Activity more() {
        Activity shell = show(new Intent(app(), InvesterBaseActivity.class));
        shell.findViewById(R.id.rb_more).performClick();
        return shell;
    }

    /** The phone's network as a device reports it (Robolectric's default one has no type name). */
    static void network(int type, String name) {
        // The NetworkInfo is created as connected and available, with the given type and subtype
        // 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        // mTypeName is the private field behind NetworkInfo.getTypeName, which the shadow factory
        // leaves unset, so it is written by reflection.
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    static Activity open(Activity shell, int row) {
        shell.findViewById(row).performClick();
        return next();
    }
}
