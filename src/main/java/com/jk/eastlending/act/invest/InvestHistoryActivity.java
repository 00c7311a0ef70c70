/*
 * Lists past investments in a ViewPager, with pages from InvestPagerAdapter and a MagicIndicator
 * tab strip. The "type" extra, which defaults to 2, picks the theme color, the title bar color,
 * the adapter's mode and whether the tabs are shown. themeColor is set before initViews, which
 * gives it to the indicator.
 */
package com.jk.eastlending.act.invest;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.InvestPagerAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.view.indicator.MagicIndicator;

public class InvestHistoryActivity extends BaseActivity {
	private ViewPager viewPager;
	private InvestPagerAdapter pagerAdapter;
	private int titleColorMode;
	private int themeColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activiity_history);
		setTitleText(R.string.history_loan);
		titleColorMode = getIntent().getIntExtra("type",
				2);
		// Type 2 uses light blue as the theme color; every other type uses the red title color.
		if (titleColorMode == 2) {
			themeColor = getResources().getColor(R.color.color_light_blue);
		} else {
			themeColor = getResources().getColor(R.color.color_zhs_title_red);
		}
		// Type 1 and type 2 recolor both the title bar and the status bar; any other type leaves
		// the base class's default colors.
		if (titleColorMode == 1) {
			getTitleBar().setBackgroundColor(
					getResources().getColor(R.color.imminvest_titlebg));
			getStatusBarHelper().setStatusBarColor(
					getResources().getColor(R.color.imminvest_titlebg));
		} else if (titleColorMode == 2) {
			getTitleBar().setBackgroundColor(
					getResources().getColor(R.color.color_light_blue));
			getStatusBarHelper().setStatusBarColor(
					getResources().getColor(R.color.color_light_blue));
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Up to two pages on each side of the current one stay alive as the user swipes.
		viewPager.setOffscreenPageLimit(2);
		MagicIndicator tabl_invest = (MagicIndicator) findViewById(R.id.tabl_invest);
		tabl_invest.setSelectedColor(themeColor);
		tabl_invest.setTabIndicatorColor(themeColor);
		pagerAdapter = new InvestPagerAdapter(getSupportFragmentManager(),
				titleColorMode);
		viewPager.setAdapter(pagerAdapter);
		tabl_invest.setupWithViewPager(viewPager);
		// The tab strip is shown only for type 2; other types show the pager without tabs.
		if (titleColorMode == 2) {
			tabl_invest.setVisibility(View.VISIBLE);
		} else {
			tabl_invest.setVisibility(View.GONE);
		}
	}
}
