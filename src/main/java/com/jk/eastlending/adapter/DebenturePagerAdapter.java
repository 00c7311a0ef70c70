/*
 * Supplies a two-tab pager of DebentureRecordTabFragment pages: tab 0 gets status repay and tab 1
 * gets status finish, titled from nowbid and historybid. Each fragment the pager instantiates is
 * kept in a SparseArray keyed by position, so clearFragments can remove them through the same
 * FragmentManager. getItemPosition makes the pager rebuild every page whenever the data set is
 * reported as changed.
 */
package com.jk.eastlending.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.fra.invester.DebentureRecordTabFragment;

public class DebenturePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	private SparseArray<BaseFragment> fragments;
	private android.support.v4.app.FragmentManager fragmentManager;

	public DebenturePagerAdapter(android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.fragmentManager = fm;
		fragments = new SparseArray<>();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		switch (position) {
			case 0:
				title = AppState.appContext.getString(R.string.nowbid);
				break;
			case 1:
				title = AppState.appContext.getString(R.string.historybid);
				break;
		}
		return title;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class returns the fragment already attached for this position or creates one
		// through getItem; either way it is recorded here.
		BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
		fragments.put(position, fragment);
		return fragment;
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position) {
		Bundle args = new Bundle();
		switch (position) {
			case 0:
				args.putString("status", "repay");
				break;
			case 1:
				args.putString("status", "finish");
				break;
			default:break;
		}
		BaseFragment fragment = new DebentureRecordTabFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public int getItemPosition(Object object) {
		// position none: pages are always recreated
		return -2;
	}

	public void clearFragments() {
		for (int i = 0; i < fragments.size(); i++) {
			fragmentManager.beginTransaction().remove(fragments.get(i)).commit();
		}
		fragments.clear();
	}
}
