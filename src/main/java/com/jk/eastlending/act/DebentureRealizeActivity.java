/*
 * Hosts two tabs of DebentureRealizeTabFragment in a ViewPager linked to a TabLayout: the first
 * lists claims with status "transferable", the second the "transfer" records. Because
 * getItemPosition always returns POSITION_NONE, notifyDataSetChanged rebuilds the pages through
 * getItem. onActivityResult reacts to results from the screens these tabs open by finishing,
 * rebuilding the tabs or jumping to the second tab.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.fra.invester.DebentureRealizeTabFragment;

public class DebentureRealizeActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabAdapter tabAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_debenturerealize);
        setToolbarTitle(R.string.debentureRealize);
        bindViews();
    }

    @Override
    protected void bindViews() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabl_invest);
        viewPager = (ViewPager) findViewById(R.id.lvp_realize);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void refreshFirstTab() {
        // POSITION_NONE makes the pager drop and recreate each fragment, so the first tab reloads
        // from a fresh fragment before it is selected.
        tabAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 with result 211 finishes this screen, request 1000 with result 100 rebuilds
        // the tabs and selects the first, and request 1192 with result 9 selects the second; any
        // other pair does nothing.
        if (requestCode == 1000 && resultCode == 211 ){//从现债转详情那边点了注销
            finish();//销毁页面
        }else if(requestCode == 1000 && resultCode == 100){
            //从二级详情里点击立即转让成功
            refreshFirstTab();
        }else if(requestCode == 1192 && resultCode == 9){
            //从投标详情那边点击取消转让后
            viewPager.setCurrentItem( 1 );
        }
    }

    class TabAdapter extends FragmentStatePagerAdapter {

        private SparseArray<BaseFragment> activePages = new SparseArray<BaseFragment>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions other than 0 and 1 give a null title, but getCount keeps the pager within
            // 0 and 1.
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
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            activePages.put(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // The "status" argument is the only thing that makes the two tabs differ; both use the
            // same fragment class.
            Bundle bundle = new Bundle();
            switch (position){
                case 0:
                    bundle.putString( "status", "transferable" );
                    break;
                case 1:
                    bundle.putString( "status", "transfer" );
                    break;
            }

            BaseFragment realizeTabFragment = new DebentureRealizeTabFragment();
            realizeTabFragment.setArguments(bundle);
            return realizeTabFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page is what makes refreshFirstTab recreate the
            // fragments instead of keeping the old ones.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
