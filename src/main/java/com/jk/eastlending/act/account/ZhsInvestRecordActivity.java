/*
 * Displays the user's invested total above two tabbed record lists, current and history, held in a
 * ViewPager under a collapsing app bar. The total comes from the ZhsAccountResult passed in the
 * "profile" extra, and onRetry only redraws it. The pager adapter builds a P2pRecordTabFragment
 * per tab and records each instance it hands out. onActivityResult either closes the screen or
 * forces both tabs to be rebuilt. A title-bar info icon opens an explanation dialog, built once
 * and reused.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.dialog.LongTextDialog;
import com.jk.eastlending.fra.invester.P2pRecordTabFragment;
import com.jk.eastlending.model.resultdata.ZhsAccountResult;
import com.jk.eastlending.view.indicator.MagicIndicator;

import java.io.Serializable;

/**
 * 我的投资记录
 */
public class ZhsInvestRecordActivity extends BaseActivity {

    private TextView amountText;
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    private RecordPagerAdapter pagerAdapter;
    /**
     * Starts at -1; no shown code reads or changes it.
     */
    private int currentPage = -1;

    private ZhsAccountResult accountResult;
    private LongTextDialog interpretDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zhs_invest_record);
        setTitleText(R.string.investRecord);

        int color = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);

        // "profile" should hold the ZhsAccountResult; showInvestedAmount reads its invested amount.
        Serializable serializable = getIntent().getSerializableExtra("profile");
        if (serializable != null) {
            accountResult = (ZhsAccountResult) serializable;
        }
        initViews();
        initInfoIcon();
        onRetry();
    }


    @Override
    protected void initViews() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        tabIndicator = (MagicIndicator) findViewById(R.id.tabl_invest);
        viewPager = (ViewPager) findViewById(R.id.vp_record);
        amountText = (TextView) findViewById(R.id.tv_money);

        // 折叠后标题切换为产品名，展开后恢复
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Listener-local state: whether the bar was last seen fully collapsed, and the total
            // scroll range, cached from the first callback.
            boolean isCollapsed = false;
            int mRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mRange == -1) {
                    mRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (expanded) down to minus the scroll range. With a
                // range of 300, an offset of -300 sums to 0, so the product title is shown. The
                // investment-record title returns only once the bar is back at offset 0 after a
                // collapse, not at every partial expand.
                if (mRange + verticalOffset == 0) {
                    setTitleText(R.string.huiedai);
                    isCollapsed = true;
                } else if (isCollapsed && verticalOffset == 0) {
                    setTitleText(R.string.investRecord);
                    isCollapsed = false;
                }
            }
        });

        pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 exceeds the two pages, so neither tab fragment is destroyed while swiping.
        viewPager.setOffscreenPageLimit(5);
        tabIndicator.setupWithViewPager(viewPager);

    }

    @Override
    public void onRetry() {
        showInvestedAmount();
    }

    private void showInvestedAmount() {
        // "%,.2f" groups thousands and keeps two decimals by the default locale. In an
        // English-style locale, 1234567.5 shows as "1,234,567.50".
        amountText.setText(String.format("%,.2f", accountResult.getAmountInvest()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 1000: 211 closes this screen, and 100 refreshes the tabs.
        // Because getItemPosition answers POSITION_NONE, notifyDataSetChanged drops both fragments
        // and getItem builds fresh ones.
        if (requestCode == 1000 && resultCode == 211) {
            finish();
        } else if (requestCode == 1000 && resultCode == 100) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    private void initInfoIcon() {
        ImageView infoIcon = new ImageView(this);
        infoIcon.setImageResource(R.drawable.icon_information);
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterpretDialog();
            }
        });
        getTitleBar().setRightView(infoIcon);
    }


    private void showInterpretDialog() {
        if (interpretDialog == null) {
            interpretDialog = new LongTextDialog(this);
            interpretDialog.setTitle(R.string.interpretation);
            interpretDialog.setContent(R.string.interpretation_detail);
        }
        interpretDialog.show();
    }


    /**
     * Two pages; index 0 lists current bids and index 1 lists history bids.
     */
    class RecordPagerAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;
        private SparseArray<BaseFragment> fragmentCache;

        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
            fragmentCache = new SparseArray<>();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 have titles; any other position returns null.
            String tabTitle = null;
            switch (position) {
                case 0:
                    tabTitle = AppState.appContext.getString(R.string.nowbid);
                    break;
                case 1:
                    tabTitle = AppState.appContext.getString(R.string.historybid);
                    break;
            }

            return tabTitle;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back a restored fragment rather than one from getItem.
            // Caching its result keeps the cache pointing at the instance actually shown.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putString("status", "current");
                    break;
                case 1:
                    bundle.putString("status", "history");
                    break;
            }
            // Both tabs also get type 1; only the status string tells them apart.
            bundle.putInt("type", 1);
            P2pRecordTabFragment fragment = new P2pRecordTabFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so each data-set change recreates all pages instead of
            // keeping the old ones.
            return POSITION_NONE;
        }

        public BaseFragment getCachedFragment(int position) {
            return fragmentCache.get(position);
        }

        public void clearCache() {
            // Looks up keys 0 up to size minus one, which lines up with positions 0 and 1. Each
            // removal is committed in its own transaction before the cache is emptied.
            for (int i = 0; i < fragmentCache.size(); i++) {
                fragmentManager.beginTransaction().remove(fragmentCache.get(i)).commit();
            }
            fragmentCache.clear();
        }
    }
}
