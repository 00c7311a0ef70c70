/*
 * Shows two tabs, each a DebentureRealizeTabFragment created with the status "transferable" or
 * "transfer", with a MagicIndicator supplying the tab titles. onActivityResult reacts to screens
 * that return here. Request 1000 with result 211 closes this screen, and request 1000 with result
 * 100 rebuilds the pages and selects the first tab. The apply request with result 9 selects the
 * second tab. Because getItemPosition reports every page as gone, notifyDataSetChanged makes the
 * adapter recreate its fragments.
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
import com.jk.eastlending.fra.invester.DebentureRealizeTabFragment;
import com.jk.eastlending.view.indicator.MagicIndicator;

public class DebentureRealizeActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.view_tab_viewpager);
        setTitleText(R.string.debentureRealize2);
        int themeColor = getResources().getColor(R.color.color_light_blue);
        getStatusBarHelper().setStatusBarColor(themeColor);
        getTitleBar().setBackgroundColor(themeColor);
        initViews();
    }

    @Override
    protected void initViews() {
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.tabl_invest);
        viewPager = (ViewPager) findViewById(R.id.lvp_return);
        // A limit of 2 covers both tabs, so neither is destroyed while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setupWithViewPager(viewPager);
    }

    public void refreshFirstTab() {
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == 211) {
            finish();
        } else if (requestCode == 1000 && resultCode == 100) {
            refreshFirstTab();
        } else if(requestCode == DebentureRealizeTabFragment.REQUEST_CODE_APPLY &&resultCode==9){
            viewPager.setCurrentItem(1);
        }
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the latest fragment instantiated at each position; instantiating a position again
         * overwrites its entry.
         */
        private SparseArray<BaseFragment> fragmentCache = new SparseArray<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.realizable);
                    break;
                case 1:
                    title = getString(R.string.realizeRecord);
                    break;
            }
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call returns the fragment the manager already holds for this position, or
            // else a new one from getItem.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    args.putString("status", "transferable");
                    break;
                case 1:
                    args.putString("status", "transfer");
                    break;
            }
            BaseFragment fragment = new DebentureRealizeTabFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE. Every page is therefore removed and rebuilt on
            // notifyDataSetChanged, which is how refreshFirstTab reloads the lists.
            return -2;
        }
    }
}
