/*
 * Hosts a two-page pager for managing funds: bank cards on the first page and fund records on the
 * second, both tinted by the account type read from the launching intent. onCreate picks the
 * colour and then builds the pager through initViews. The inner adapter creates each page with
 * that same type in its arguments. A result for request 1000 either closes the screen or, through
 * refreshPages, discards and rebuilds both pages and returns to the first one.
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
import com.jk.eastlending.fra.invester.FundRecordFragment;
import com.jk.eastlending.fra.invester.MyBankCardFragment;
import com.jk.eastlending.view.indicator.MagicIndicator;

public class FundManageActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private int themeColor;
    private int accountType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.view_tab_viewpager);
        setTitleText(R.string.fundManage);

        // An absent "type" defaults to 2. Only 2 gives the light blue theme, every other value
        // gives the red one, and the value is also handed to both pages.
        accountType = this.getIntent().getIntExtra("type", 2);

        if (accountType == 2) {
            themeColor = getResources().getColor(R.color.color_light_blue);
        } else {
            themeColor = getResources().getColor(R.color.color_zhs_title_red);
        }

        getStatusBarHelper().setStatusBarColor(themeColor);
        getTitleBar().setBackgroundColor(themeColor);
        initViews();
    }

    @Override
    protected void initViews() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.tabl_invest);
        viewPager = (ViewPager) findViewById(R.id.lvp_return);
        // A limit of 2 covers both pages, so neither is destroyed while swiping between them.
        viewPager.setOffscreenPageLimit(2);
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        magicIndicator.setupWithViewPager(viewPager);
    }

    /**
     * getItemPosition reports every page as gone, so notifyDataSetChanged drops both fragments and
     * calls getItem again, and the pages reload with fresh arguments; the pager then returns to
     * the bank card page.
     */
    public void refreshPages() {
        tabAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1000 is handled here: result 211 closes this screen, result 100 rebuilds
        // the pages, and any other combination is ignored.
        if (requestCode == 1000 && resultCode == 211) {
            finish();
        } else if (requestCode == 1000 && resultCode == 100) {
            refreshPages();
        }
    }

    class TabAdapter extends FragmentStatePagerAdapter {

        private SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            String title = null;
            switch (i) {
                case 0:
                    title = FundManageActivity.this.getString(R.string.myBankCard);
                    break;
                case 1:
                    title = FundManageActivity.this.getString(R.string.fundRecord);
                    break;
            }
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either returns a fragment restored from saved state or calls getItem,
            // so the map holds the fragment actually attached at each position.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int i) {
            // Each call builds a new fragment with its own Bundle holding the account type;
            // positions other than 0 and 1 return null, which a count of 2 never requests.
            BaseFragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putInt("type", accountType);
            switch (i) {
                case 0:
                    fragment = new MyBankCardFragment();
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new FundRecordFragment();
                    bundle.putInt("type", accountType);
                    fragment.setArguments(bundle);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        // Always report "position none" so pages are rebuilt when the data set changes
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }

}
