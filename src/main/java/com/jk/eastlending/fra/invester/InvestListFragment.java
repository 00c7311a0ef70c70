/*
 * Hosts the invest-list tab: two tab labels switch one ViewPager between two adapter types, and
 * the MagicIndicator is re-attached after each switch. The first tab comes from the "index"
 * argument, and wangdaiShown records which adapter is on the pager so a repeated selection does
 * nothing.
 */
package com.jk.eastlending.fra.invester;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.OpenSaleTabAdapterType1;
import com.jk.eastlending.adapter.OpenSaleTabAdapterType2;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.view.indicator.MagicIndicator;
import com.jk.eastlending.view.jazzyviewpager.JazzyPageTransformer;

public class InvestListFragment extends BaseFragment implements View.OnClickListener {

	private MagicIndicator indicator;
	private ViewPager pager;
	private TextView wangdaiTab, touziTab;
	private OpenSaleTabAdapterType1 wangdaiAdapter;
	private OpenSaleTabAdapterType2 touziAdapter;
	
	// 记录当前展示的是哪个选项
	private boolean wangdaiShown = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_investlist, null);
		initView(rootView);
		return rootView;
	}

	@Override
	protected void initView(View parent) {
		pager = (ViewPager) parent.findViewById(R.id.vp_container);
		indicator = (MagicIndicator) parent.findViewById(R.id.tab_invest);
		wangdaiTab = (TextView) parent.findViewById(R.id.tv_wangdai);
		touziTab = (TextView) parent.findViewById(R.id.tv_touzi);
		
		touziAdapter = new OpenSaleTabAdapterType2(getPageManager(), this);
		wangdaiAdapter = new OpenSaleTabAdapterType1(getPageManager(), this);
		
		// Keeps up to three pages on each side of the current one created off screen.
		pager.setOffscreenPageLimit(3);
		pager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(R.color.color_common_grey_bg)));
		pager.setPageTransformer(true, new JazzyPageTransformer());
		
		// 获取传递的值
		Bundle args = getArguments();
		// Missing arguments or a missing "index" key both select tab 0.
		int index = args != null ? args.getInt("index") : 0;
		selectTab(index);
		
		wangdaiTab.setOnClickListener(this);
		touziTab.setOnClickListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Before the view exists, the hidden change may arrive and host is not touched.
		if(isViewCreated() && !hidden){
			// This tab shows the status bar when it becomes visible, while the home tab hides it.
			host.getStatusBarHelper().setStatusBarVisible(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wangdai:
			selectTab(0);
			break;
		case R.id.tv_touzi:
			selectTab(1);
			break;
		}
	}
	
	/**
	 * Index 0 applies the first adapter only if it is not already shown. Index 1 applies the
	 * second when the first is shown or when no adapter is set yet, which covers the start since
	 * wangdaiShown begins false. Any other index is ignored. Each switch sets the activated state
	 * of both labels and re-attaches the indicator.
	 */
	public void selectTab(int index) {
		if (index == 0) {
			if (!wangdaiShown) {
				ViewCompat.setActivated(wangdaiTab, true);
				ViewCompat.setActivated(touziTab, false);
				pager.setAdapter(wangdaiAdapter);
				indicator.setupWithViewPager(pager);
				wangdaiShown = true;
			}
		} else if (index == 1) {
			if (wangdaiShown || pager.getAdapter() == null) {
				ViewCompat.setActivated(wangdaiTab, false);
				ViewCompat.setActivated(touziTab, true);
				pager.setAdapter(touziAdapter);
				indicator.setupWithViewPager(pager);
				wangdaiShown = false;
			}
		}
	}
	
}
