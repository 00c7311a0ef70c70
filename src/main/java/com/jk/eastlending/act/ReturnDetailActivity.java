/*
 * Shows repayment records in two tabs, pending and repaid, each a RepayFragment inside a ViewPager
 * that is tied to a TabLayout. The adapter builds each fragment with a status string and amounts
 * copied from this activity's launching Intent, defaulting to 0 when an extra is absent. Fragments
 * returned by the superclass are kept by position in a SparseArray. A result of 211 for request
 * 1000 closes the screen, and 100 calls refresh, which moves the pager back to the first tab.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.fra.invester.RepayFragment;

public class ReturnDetailActivity extends BaseActivity {
	private ViewPager viewPager;
	private ReturnPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_returndetail);
		setTitleRes(R.string.returnDetail);
		initView();
		
	}
	@Override
	protected void initView() {
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabl_invest);
		viewPager = (ViewPager) findViewById(R.id.lvp_return);
		// With a limit of 2, the ViewPager keeps up to two pages on each side of the current one
		// loaded.
		viewPager.setOffscreenPageLimit(2);
		pagerAdapter = new ReturnPagerAdapter(getFragmentManagerCompat());
		viewPager.setAdapter(pagerAdapter);
		// The adapter is set before this call because TabLayout builds its tabs from the pager's
		// adapter.
		tabLayout.setupWithViewPager(viewPager);
	}
	public void refresh(){
		pagerAdapter.c();
		viewPager.setCurrentItem(0);
	}
	class ReturnPagerAdapter extends android.support.v4.c.ba{
		private SparseArray<BaseFragment> fragments = new SparseArray<>();
		public ReturnPagerAdapter(android.support.v4.c.am fm) {
			super(fm);
		}
		@Override
		public CharSequence c(int position) {
			switch (position) {
				case 0:
					return getString(R.string.returnWait);
				case 1:
					return getString(R.string.returned);
				default:
					return null;
			}
		}
		@Override
		public Object a(ViewGroup container, int position) {
			// Each fragment returned by the superclass is stored under its position, replacing any
			// earlier entry for that position.
			BaseFragment fragment = (BaseFragment) super.a(container, position);
			fragments.put(position, fragment);
			return fragment;
		}

		@Override
		public android.support.v4.c.ae a(int position) {
			Bundle args = new Bundle();
			// The pending tab gets the principal and interest still due, and the repaid tab gets
			// only the interest already received. Any other position gets an empty bundle.
			switch (position) {
				case 0:
					args.putString("status", "unrepaid");
					args.putDouble("dueInPrincipal",getIntent().getDoubleExtra("dueInPrincipal", 0));
					args.putDouble("dueInterest",getIntent().getDoubleExtra("dueInterest", 0));
					break;
				case 1:
					args.putString("status", "repaid");
					args.putDouble("alreadyInterest",getIntent().getDoubleExtra("alreadyInterest", 0));
					break;
			}
			BaseFragment repayFragment = new RepayFragment();
			repayFragment.g(args);
			return repayFragment;
		}
		@Override
		public int b() {
			return 2;
		}
		@Override
		public int a(Object object) {
			// Every object passed in gets -2, whichever one it is.
			return -2;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1000 is handled: 211 finishes, 100 refreshes, and any other result is
		// ignored.
		if (requestCode == 1000 && resultCode == 211) {
			finish();
		}else if(requestCode == 1000 && resultCode == 100){
			refresh();
		}
	}
}
