/*
 * Feeds a ViewPager with exactly one FinanceRecordTabFragment page. It keeps a
 * position-to-fragment map so the host can reach the live fragment, or remove every tracked
 * fragment and clear the map.
 */
package com.jk.eastlending.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.fra.invester.FinanceRecordTabFragment;

/**
 * 只有一个
 */
public class FinanceRecordPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private SparseArray<BaseFragment> fragments;

    public FinanceRecordPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        fragments = new SparseArray<>();
    }


    @Override
    public Fragment getItem(int position) {
        FinanceRecordTabFragment f = new FinanceRecordTabFragment();
        fragments.put(position, f);
        return f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment is recorded here as well as in getItem, because the superclass can return
        // an existing or state-restored fragment without calling getItem.
        Object item = super.instantiateItem(container, position);
        fragments.put(position, (BaseFragment) item);
        return item;
    }

    @Override
    public int getCount() {
        return 1;
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    public void removeAllFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            // Each removal is committed in its own transaction. Entries are looked up by index
            // used as a key, which matches positions that start at 0.
            fragmentManager.beginTransaction().remove(fragments.get(i)).commit();
        }
        fragments.clear();
    }
}
