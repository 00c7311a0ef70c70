/*
 * Supplies the invest screen's pager. With type 2 it shows a P2P list page and a debenture
 * transfer page; otherwise it shows a single P2P list page. getItem builds new fragments and
 * passes the P2P page a "type" argument of 2 or 1. instantiateItem records each fragment the pager
 * places in a SparseArray, so getCachedPage can return the page currently held at an index.
 */
package com.jk.eastlending.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.page.DebentureListPage;
import com.jk.eastlending.page.P2pInvestListPage;

public class InvestPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	
	private FragmentManager fragmentManager;
	
	// 2 shows the P2P and debenture transfer pages, anything else only the P2P page
	private int type = 0;
	
	/**
	 * Filled by instantiateItem and keyed by position. An entry is overwritten whenever its
	 * position is instantiated again.
	 */
	private SparseArray<BaseFragment> pages;
	
	public InvestPagerAdapter(FragmentManager fm, int type) {
		super(fm);
		this.fragmentManager = fm;
		this.type = type;
		pages = new SparseArray<BaseFragment>();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		
		// Position 0 gets the P2P title and position 1 the debenture title; any other position has
		// no title.
		switch (position) {
			case 0:
				return AppState.appContext.getString(R.string.p2pinvest);
			case 1:
				return AppState.appContext.getString(R.string.debentureTransfer);
		}
		return null;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class may return a fragment it already holds, or one restored from saved state,
		// without calling getItem. Recording the result here keeps the cache pointing at the
		// fragment actually shown.
		BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
		pages.put(position, fragment);
		return fragment;
	}
	
	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;	
		Bundle data = new Bundle();			
		// With type 2, a position beyond 1 would leave fragment null. getCount keeps positions
		// within 0 and 1.
		if(type == 2){
			switch (position) {
				case 0:
					fragment = new P2pInvestListPage();
					data.putInt("type", 2);
					fragment.setArguments(data);
					break;
				case 1:
					//债权转让
					fragment = new DebentureListPage();					
					break;
			}
		}else{
			fragment = new P2pInvestListPage();
			data.putInt("type", 1);
			fragment.setArguments(data);
		}		
		return fragment;
	}

	@Override
	public int getCount() {		
		// Must agree with getItem: two pages for type 2, one otherwise.
		return type == 2 ? 2 : 1;
	}
	
	public BaseFragment getCachedPage(int index){
		return pages.get(index);
	}

}
