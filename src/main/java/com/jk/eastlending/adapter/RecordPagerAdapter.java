/*
 * Supplies a ViewPager with two P2pRecordTabFragment tabs, current and history. Each fragment is
 * recorded by position as the pager instantiates it, so callers can fetch it with getPage or
 * remove all of them with destroyPages.
 */
package com.jk.eastlending.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.fra.invester.P2pRecordTabFragment;

/**
 * Viewpager的adapter
 */
public class RecordPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<BaseFragment> pages;
    private FragmentManager fragmentManager;

    public RecordPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        pages = new SparseArray<>();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions other than 0 and 1 get a null title.
        String title = null;
        switch (position) {
            case 0:
                title = AppState.appContext.getString(R.string.nowbid);
                break;
            case 1:
                title = AppState.appContext.getString(R.string.historybid);
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a restored fragment or one built by getItem; caching here covers
        // both cases.
        BaseFragment fg = (BaseFragment) super.instantiateItem(container, position);
        pages.put(position, fg);
        return fg;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages differ only in "status"; every page gets "type" 2.
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putString("status", "current");
                break;
            case 1:
                bundle.putString("status", "history");
                break;
        }
        P2pRecordTabFragment frag = new P2pRecordTabFragment();
        bundle.putInt("type", 2);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, not reuse the existing
        // ones.
        return POSITION_NONE;
    }

    public BaseFragment getPage(int position) {
        BaseFragment fg = pages.get(position);
        return fg;
    }

    public void destroyPages() {
        // Keys are the positions 0 and 1, so the index i also works as the key for get. Each
        // removal is committed separately.
        for (int i = 0; i < pages.size(); i++) {
            /* 使用FragmentManager删除之前所有的fragment */
            fragmentManager.beginTransaction().remove(pages.get(i)).commit();
        }
        // After clearing, getPage returns null until the pager instantiates pages again.
        pages.clear();
    }


}
