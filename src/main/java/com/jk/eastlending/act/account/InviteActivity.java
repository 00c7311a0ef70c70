/*
 * Shows the invite-friends screen as three tabs in a view pager: an invite web page, the list of
 * invited friends and the user's own inviter. onCreate starts the invite-info request, and the
 * pager gets its adapter only after that request returns code "00" with data, because the first
 * and third pages are built from the stored result. Each tab is created by its position in
 * getItem. Because getItemPosition returns POSITION_NONE, refreshPages makes the pager rebuild
 * every page, and onActivityResult calls it when a child screen returns result 100.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.fra.invester.InviteFragment;
import com.jk.eastlending.fra.invester.InviteH5Fragment;
import com.jk.eastlending.fra.invester.InvitedFriendFragment;
import com.jk.eastlending.model.resultdata.InviteFriendResult;
import com.jk.eastlending.request.MyInviterTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.view.indicator.MagicIndicator;

public class InviteActivity extends BaseActivity {

    private MyInviterTask       presenter;
    /**
     * Filled only by a successful request; getItem reads it for pages 0 and 2, which is why the
     * adapter is attached only after it is set.
     */
    private InviteFriendResult  inviteResult;

    private InvitePagerAdapter  pagerAdapter;
    private ViewPager           viewPager;
    private MagicIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.view_tab_viewpager);
        setTitleText(R.string.invitefriend);
        presenter = new MyInviterTask();
        showLoading();
        // The callback below uses viewPager, pagerAdapter and indicator, which initViews assigns.
        onRetry();
        initViews();
    }

    @Override
    protected void initViews() {
        indicator = (MagicIndicator) findViewById(R.id.tabl_invest);
        viewPager = (ViewPager) findViewById(R.id.lvp_return);
        // A limit of 3 keeps all three tabs alive while the user switches between them.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new InvitePagerAdapter(getSupportFragmentManager());
    }

    @Override
    public void onRetry() {
        presenter.execute(this, new ResultCallback<InviteFriendResult>() {

            @Override
            public void onSuccess(String code, String msg, InviteFriendResult data) {
                if ("00".equals(code) && data != null) {
                    inviteResult = data;
                    // Attaching the adapter here, not in initViews, keeps getItem from running
                    // while inviteResult is still null.
                    viewPager.setAdapter(pagerAdapter);
                    indicator.setupWithViewPager(viewPager);
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                showToast(R.string.error_disconnect);
            }

            // Runs after either success or failure, so the loading indicator is always hidden.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
            presenter = null;
        }
    }

    /**
     * Rebuilds the pages and returns to the first tab.
     */
    public void refreshPages() {
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 is handled: result 211 closes this screen, result 100 rebuilds
        // the tabs, and anything else is ignored.
        if (requestCode == 1000 && resultCode == 211) {
            finish();
        }else if(requestCode == 1000 && resultCode == 100){
            refreshPages();
        }
    }

    class InvitePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each page position to the fragment last created or restored for it.
         */
        private SparseArray<BaseFragment> fragments = new SparseArray<>();

        public InvitePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0–2 get a null title.
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.invitefriend);
                    break;
                case 1:
                    title = getString(R.string.myfriend);
                    break;
                case 2:
                    title = getString(R.string.myinviter);
                    break;
            }
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a restored fragment instead of calling getItem, so
            // recording it here also covers pages restored from saved state.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE: every existing page counts as changed, so
            // notifyDataSetChanged recreates all three.
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;

            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    fragment = new InviteH5Fragment();
                    // The web page gets both the invite page URL and the invite link from the
                    // stored result.
                    args.putString("url", inviteResult.getInviteH5Url());
                    args.putString("link", inviteResult.getInviteLink());
                    fragment.setArguments(args);
                    break;
                case 1:
                    fragment = new InvitedFriendFragment();
                    break;
                case 2:
                    fragment = new InviteFragment();
                    // The whole result object is passed as a serializable argument.
                    args.putSerializable("result", inviteResult);
                    fragment.setArguments(args);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

}
