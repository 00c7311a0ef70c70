/*
 * Drives the invite screen opened from the logged-in shell. It covers the H5 tab's web page and
 * its share through the dialog's wechat entry, the invited-friends tab, and the tab that binds an
 * inviter by phone. The second test runs through the phone numbers the bind must refuse. page
 * returns the view of a shown fragment of a given type, tab waits until the indicator has built
 * the title at an index before clicking it, and bind types a number and presses bind.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.base.JkWebView;
import com.jk.eastlending.fra.invester.InviteFragment;
import com.jk.eastlending.fra.invester.InviteH5Fragment;
import com.jk.eastlending.fra.invester.InvitedFriendFragment;
import com.jk.eastlending.view.indicator.MagicIndicator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 42: invite friends: the H5 invite page and its share, the invited friends, binding an inviter by phone. */
public class InviteTest extends AppTest {

    @Test
    public void invitePageSharesTheLinkListsFriendsAndBindsAnInviter() throws Exception {
        Activity invite = invite();
        View h5 = page(invite, InviteH5Fragment.class);
        JkWebView web = (JkWebView) h5.findViewById(R.id.webView);
        // The shadow web view only records the URL, so the test waits for one and fetches it
        // directly to check the page text.
        runUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("邀请好友注册，双方均可获得红包"));
        h5.findViewById(R.id.btn_imme_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        // The started intent wraps the share intent as EXTRA_INTENT. The share text ends with the
        // invite link, whose code is the user's phone.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.state.host + "/page/invite?code=13800000001"));

        tab(invite, 1);
        RecyclerView friends = (RecyclerView) page(invite, InvitedFriendFragment.class).findViewById(R.id.lv_invest);
        runUntil(() -> friends.getChildCount() == 1);
        // The friends list masks the phone with spaces, "139 **** 0002", while the bind tab shows
        // it without spaces.
        assertEquals("EXM13900000002", ((TextView) friends.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
        assertEquals("139 **** 0002", ((TextView) friends.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());

        tab(invite, 2);
        View bind = page(invite, InviteFragment.class);
        bind(bind, "13900000002");
        runUntil(() -> "139****0002".equals(((TextView) bind.findViewById(R.id.tv_phone)).getText().toString()));
        assertEquals("EXM13900000002", ((TextView) bind.findViewById(R.id.tv_uname)).getText().toString());
        assertEquals("13900000002", server.state.user("13800000001").getString("inviter"));
    }

    @Test
    public void inviterMustBeAnotherRegisteredPhone() {
        Activity invite = invite();
        tab(invite, 2);
        View bind = page(invite, InviteFragment.class);
        // Each pair is a phone and the toast it must raise: a too-short number, the user's own
        // number, and an unregistered one. After all three the user still has no inviter.
        String[][] cases = {{"1380000", "手机号格式不正确"}, {"13800000001", "不能绑定自己为邀请人"}, {"13700000000", "邀请人不存在"}};
        for (String[] c : cases) {
            bind(bind, c[0]);
            runUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertNull(server.state.user("13800000001").getString("inviter"));
    }

    static Activity invite() {
        Activity shell = login("13800000001", "abc123456");
        // The invite entry is clicked again on each poll until a start is recorded; peek leaves
        // the start in place for next to take.
        runUntil(() -> {
            shell.findViewById(R.id.ll_invite).performClick();
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        return next();
    }

    static void tab(Activity invite, int index) {
        MagicIndicator tabs = (MagicIndicator) invite.findViewById(R.id.tabl_invest);
        runUntil(() -> tabs.getNavigator() != null && tabs.getNavigator().getTitleContainer().getChildCount() > index);
        tabs.getNavigator().getTitleContainer().getChildAt(index).performClick();
    }

    static View page(Activity invite, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        runUntil(() -> {
            for (Fragment f : ((FragmentActivity) invite).getSupportFragmentManager().getFragments()) {
                // The last fragment of the type that already has a view is kept.
                found[0] = type.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    static void bind(View page, String phone) {
        ((TextView) page.findViewById(R.id.et_inviter_phone)).setText(phone);
        page.findViewById(R.id.tv_bind).performClick();
    }
}
