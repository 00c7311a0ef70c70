/*
 * Shows repayments in a two-tab pager, with the first tab built with status "unrepaid" and the
 * second with "repaid". The "type" extra, 2 by default, picks the title-bar tint and is passed to
 * every RepayFragment the adapter creates. refresh makes the pager recreate both tabs and go back
 * to the first. onActivityResult calls it for result 100 on request 1000 and finishes the screen
 * for result 211.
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
import com.jk.eastlending.fra.invester.RepayFragment;
import com.jk.eastlending.view.indicator.MagicIndicator;

public class ReturnDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private ReturnPagerAdapter pagerAdapter;
    private int returnType;
    private int tintColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.view_tab_viewpager);
        setTitleText(R.string.returnDetail);

        // Type 2 gets the light blue tint and any other value gets the red one.
        returnType = getIntent().getIntExtra("type", 2);
        if (returnType == 2) {
            tintColor = getResources().getColor(R.color.color_light_blue);
        } else {
            tintColor = getResources().getColor(R.color.color_zhs_title_red);
        }
        getStatusBarHelper().setStatusBarColor(tintColor);
        getTitleBar().setBackgroundColor(tintColor);

        initViews();
    }

    @Override
    protected void initViews() {
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.tabl_invest);
        viewPager = (ViewPager) findViewById(R.id.lvp_return);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ReturnPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setupWithViewPager(viewPager);
    }

    /**
     * Works with getItemPosition returning POSITION_NONE: notifyDataSetChanged makes the pager
     * drop both fragments and build new ones through getItem, and then the first tab is selected.
     */
    public void refresh() {
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 &&
                resultCode == 211) {
            finish();
        } else if (requestCode == 1000 &&
                resultCode == 100) {
            refresh();
        }
    }

    class ReturnPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments keyed by page position, filled as instantiateItem builds or restores them.
         */
        private SparseArray<BaseFragment> fragments;

        public ReturnPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new SparseArray<>();
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.returnWait);
                case 1:
                    return getString(R.string.returned);
            }
            // Positions other than 0 and 1 have no title.
            return null;
        }

        // always recreate pages when the adapter is refreshed
        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE.
            return -2;
        }

        // page count
        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Records the fragment the superclass returns, whether new or restored, under its
         * position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment accountFragment = (BaseFragment) super.instantiateItem(container, position);
            fragments.put(position, accountFragment);
            return accountFragment;
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            // Each page gets the screen's type plus a status string, so both tabs use
            // RepayFragment and differ only by that status.
            final Bundle data = new Bundle();
            data.putInt("type", returnType);
            switch (position) {
                case 0:
                    data.putString("status", "unrepaid");
                    break;
                case 1:
                    data.putString("status", "repaid");
                    break;
            }
            BaseFragment f = new RepayFragment();
            f.setArguments(data);
            return f;
        }
    }
}
