/*
 * Investment record screen that combines a cover flow of summary cards with a view pager whose
 * adapter depends on which card is on top. Card positions equal the TAB_ constants. Bringing a
 * card to the top calls switchTab, which releases the old pager adapter, attaches the new one, and
 * shows or hides the tab strip. Summary amounts come from a profile passed in the intent, or from
 * CertPresenter when no profile is passed. The jumpTo extra picks the starting card, and
 * onNewIntent can scroll to another card.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.missmess.coverflowview.CoverFlowView;
import com.jk.eastlending.R;
import com.jk.eastlending.adapter.CreditListPagerAdapter;
import com.jk.eastlending.adapter.InvestSummaryAdapter;
import com.jk.eastlending.adapter.InvestedListPagerAdapter;
import com.jk.eastlending.adapter.ProductSummaryPagerAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.UserProfileResult;
import com.jk.eastlending.request.CertPresenter;

import java.io.Serializable;

/**
 * 投资记录
 */
public class InvestRecordActivity extends BaseActivity {

    /**
     * These values are also cover-flow positions: scrollToPosition and onViewOnTop pass them
     * straight through.
     */
    public static final int TAB_SUMMARY = 0;
    public static final int TAB_CURRENT = 1;
    public static final int TAB_CREDIT = 2;

    private CertPresenter loader;

    private TabLayout tabLayout;
    private CoverFlowView coverFlow;
    private InvestSummaryAdapter summaryAdapter;

    private ViewPager viewPager;
    private InvestedListPagerAdapter listPagerAdapter;
    private CreditListPagerAdapter creditPagerAdapter;
    private ProductSummaryPagerAdapter summaryPagerAdapter;;

    /**
     * Starting card taken from the jumpTo extra, defaulting to TAB_CURRENT.
     */
    private int jumpTo;
    /**
     * -1 means no pager is attached yet, so the first switchTab call always acts and showPager
     * releases nothing.
     */
    int currentTab = -1;
    UserProfileResult userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSimpleContentView(R.layout.activity_invest_record);
        setTitleRes(R.string.investRecord);

        loader = new CertPresenter();
        jumpTo = getIntent().getIntExtra("jumpTo", TAB_CURRENT);
        Serializable temp = getIntent().getSerializableExtra("profile");
        if (temp != null) userProfile = (UserProfileResult)temp;

        // The three pager adapters are created once and kept. Switching cards only changes which
        // one is attached.
        listPagerAdapter = new InvestedListPagerAdapter(j());
        creditPagerAdapter = new CreditListPagerAdapter(j());
        summaryPagerAdapter = new ProductSummaryPagerAdapter(j());

        initViews();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // -1 means the new intent carries no jumpTo, and the current card is kept.
        int tab = intent.getIntExtra("jumpTo", -1);
        if (tab != -1) {
            coverFlow.scrollToPosition(tab, true);
        }
    }

    @Override
    protected void initViews() {
        AppBarLayout app = (AppBarLayout) findViewById(R.id.appbar_layout);
        coverFlow = (CoverFlowView) findViewById(R.id.coverflow_view);
        tabLayout = (TabLayout) findViewById(R.id.tabl_invest);
        viewPager = (ViewPager) findViewById(R.id.vp_record);

        app.addOnOffsetChangedListener(new InvestRecordOffsetListener(this));

        viewPager.setOffscreenPageLimit(5);
        // The pager for the starting card is attached before setupWithViewPager so the tab strip
        // binds to that adapter.
        switchTab(jumpTo, false);
        tabLayout.setupWithViewPager(viewPager);
        summaryAdapter = new InvestSummaryAdapter(this);
        coverFlow.setAdapter(summaryAdapter);
        coverFlow.setOnViewOnTopListener(new CoverFlowView.OnViewOnTopListener() {
            @Override
            public void onViewOnTop(int pos) {
                // Skips rebuilding the pager when the card that is already shown settles on top
                // again.
                if (currentTab != pos) {
                    switchTab(pos, false);
                }
            }
        });
        coverFlow.scrollToPosition(jumpTo, false);
    }

    @Override
    public void loadData() {
        // Without a profile extra the amounts are fetched first. With one they are shown at once.
        if (userProfile == null) {
            loadProfile();
        } else {
            refreshSummary();
        }
    }

    private void loadProfile() {
        loader.execute(this, new InvestProfileCallback(this));
    }

    final void refreshSummary() {
        summaryAdapter.setAmounts(userProfile.getAmountInvest(), userProfile.getAmountCredit(), userProfile.getAmountProduct());
    }

    public void updateTopView() {
        summaryAdapter.refreshTopView(coverFlow.getTopView());
    }

    private void switchTab(int tab, boolean reload) {
        switch (tab) {
            case TAB_SUMMARY:
                // reload forces re-attaching the adapter even when the tab is unchanged.
                // onActivityResult uses this after result 100.
                if (reload || currentTab != tab) {
                    showPager(summaryPagerAdapter);
                    currentTab = TAB_SUMMARY;

                    // The summary pager hides the tab strip. The other two show it and rebuild its
                    // tabs from their adapter.
                    tabLayout.setVisibility(View.GONE);
                }
                break;
            case TAB_CURRENT:
                if (reload || currentTab != tab) {
                    showPager(listPagerAdapter);
                    currentTab = TAB_CURRENT;

                    tabLayout.setVisibility(View.VISIBLE);
                    tabLayout.setTabsFromPagerAdapter(listPagerAdapter);
                }
                break;
            case TAB_CREDIT:
                if (reload || currentTab != tab) {
                    showPager(creditPagerAdapter);
                    currentTab = TAB_CREDIT;

                    tabLayout.setVisibility(View.VISIBLE);
                    tabLayout.setTabsFromPagerAdapter(creditPagerAdapter);
                }
                break;
            // An unknown index changes nothing, and currentTab keeps its value.
            default:
                //do nothing
        }
    }

    private void showPager(PagerAdapter adapter) {
        // currentTab still names the outgoing tab here because callers update it only after
        // showPager returns, so the adapter being released is the old one.
        if (currentTab == TAB_CURRENT) listPagerAdapter.release();
        else if (currentTab == TAB_CREDIT) creditPagerAdapter.release();
        else if (currentTab == TAB_SUMMARY) summaryPagerAdapter.release();
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1000, result 211 closes the screen and result 100 reloads the current card's
        // pager. Request 1096 is forwarded to the first fragment of the summary pager.
        if (requestCode == 1000 && resultCode == 211) {
            finish();
        } else if (requestCode == 1000 && resultCode == 100) {
            coverFlow.scrollToPosition(currentTab, false);
            switchTab(currentTab, true);
        } else if (requestCode == 1096) {
            summaryPagerAdapter.getFragment(0).onActivityResult(requestCode, resultCode, data);
        }
    }

}
