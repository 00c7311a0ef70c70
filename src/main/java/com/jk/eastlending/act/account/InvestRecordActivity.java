/*
 * Shows an investor's records behind a cover flow of three summary cards. The card on top decides
 * which of three pager adapters fills the view pager below: finance products, P2P investments or
 * debenture transfers. Card positions double as the TAB_ constants, so switchTab takes a card
 * position directly and currentTab tracks which adapter is installed. The amounts on the cards
 * come from the "profile" intent extra or, failing that, from a request made in onRetry. Results
 * for request 1000 close the screen or reload the current tab, and detail results go to the first
 * finance fragment.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.CoverFlowAdapter;
import com.jk.eastlending.adapter.DebenturePagerAdapter;
import com.jk.eastlending.adapter.FinanceRecordPagerAdapter;
import com.jk.eastlending.adapter.RecordPagerAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.LongTextDialog;
import com.jk.eastlending.model.resultdata.HuifuAccountResult;
import com.jk.eastlending.request.HuifuAccountRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.view.indicator.MagicIndicator;
import com.jk.eastlending.fra.invester.FinanceRecordTabFragment;
import com.missmess.coverflowview.CoverFlowView;

import java.io.Serializable;

public class InvestRecordActivity extends BaseActivity {
    public static final int TAB_P2P = 1;
    public static final int TAB_DEBENTURE = 2;
    public static final int TAB_FINANCE = 0;
    private CoverFlowView coverFlowView;
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;

    private CoverFlowAdapter coverFlowAdapter;
    private RecordPagerAdapter p2pFragment;
    private DebenturePagerAdapter debentureFragment;
    private FinanceRecordPagerAdapter financeFragment;
    private LongTextDialog interpretationDialog;

    private HuifuAccountRequest accountRequest;
    private HuifuAccountResult huifuAccount;

    private int initialTab;
    /**
     * -1 means no adapter is installed yet, so the first switchTab always installs one and
     * setPagerAdapter has no old pages to clear.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_invest_record);
        setTitleText(R.string.investRecord);
        int themeColor = getResources().getColor(R.color.color_light_blue);

        getStatusBarHelper().setStatusBarColor(themeColor);
        getTitleBar().setBackgroundColor(themeColor);

        accountRequest = new HuifuAccountRequest();

        // Without a "jumpTo" extra the screen opens on the P2P card.
        initialTab = getIntent().getIntExtra("jumpTo", TAB_P2P);
        Serializable profile = getIntent().getSerializableExtra("profile");
        if (profile != null) {
            huifuAccount = (HuifuAccountResult) profile;
        }

        // All three adapters must exist before initViews, because its switchTab installs one of
        // them straight away.
        p2pFragment = new RecordPagerAdapter(getSupportFragmentManager());
        debentureFragment = new DebenturePagerAdapter(getSupportFragmentManager());
        financeFragment = new FinanceRecordPagerAdapter(getSupportFragmentManager());

        initViews();
        setupRightIcon();
        // Runs after initViews because updateSummary writes to the cover flow adapter created
        // there; when a profile extra is present, updateSummary is called at once.
        onRetry();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only moves the cover flow, with animation. When jumpTo is absent (-1), the current card
        // stays.
        int jumpTo = intent.getIntExtra("jumpTo", -1);
        if (jumpTo != -1) {
            coverFlowView.scrollToPosition(jumpTo, true);
        }
    }

    @Override
    protected void initViews() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        coverFlowView = (CoverFlowView) findViewById(R.id.coverflow_view);
        tabIndicator = (MagicIndicator) findViewById(R.id.tabl_invest);
        viewPager = (ViewPager) findViewById(R.id.vp_record);

        // Show the current tab's name as title while the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean wasCollapsed = false;
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The scroll range is read once, on the first callback, and cached for later
                // offsets.
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                // The offset runs from 0 when fully expanded to minus the scroll range when fully
                // collapsed. With a range of 300, an offset of -300 sums to 0 and sets the tab's
                // title.
                if (totalScrollRange + i == 0) {
                    switch (currentTab) {
                        case TAB_FINANCE:
                            setTitleText(R.string.finance_product);
                            break;
                        case TAB_P2P:
                            setTitleText(R.string.p2pinvest);
                            break;
                        case TAB_DEBENTURE:
                            setTitleText(R.string.debentureTransfer);
                            break;
                    }
                    // The flag brings the generic title back only once the bar is fully expanded
                    // again; partial offsets leave the tab title in place.
                    wasCollapsed = true;
                } else if (wasCollapsed && i == 0) {
                    setTitleText(R.string.investRecord);
                    wasCollapsed = false;
                }
            }
        });

        // A limit of 5 keeps every page of whichever adapter is installed alive while swiping.
        viewPager.setOffscreenPageLimit(5);

        // Installs the initial tab's adapter before the indicator binds to the pager.
        switchTab(initialTab, false);
        tabIndicator.setupWithViewPager(viewPager);

        coverFlowAdapter = new CoverFlowAdapter(this);
        coverFlowView.setAdapter(coverFlowAdapter);
        coverFlowView.setOnViewOnTopListener(new CoverFlowView.OnViewOnTopListener() {
            @Override
            public void onViewOnTop(int position, View v) {
                LogUtils.logInfoDefault("viewOnTop::position===" + position);
                // Bringing a card to the top switches the pager to the tab with the same number
                // and highlights that card.
                switchTab(position, false);
                coverFlowAdapter.setSelectedPosition(position);
                coverFlowAdapter.notifyDataSetChanged();
            }
        });
        coverFlowView.scrollToPosition(initialTab, false);

        // Negative side margins let the neighbouring cards peek in
        int gap = CommonUtils.getScreenWidth(this) / 6;
        // The cover flow is widened by a sixth of the screen on each side; on a 1080-pixel-wide
        // screen both margins become -180.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) coverFlowView.getLayoutParams();
        lp.leftMargin = -gap;
        lp.rightMargin = -gap;
        coverFlowView.setLayoutParams(lp);
    }

    @Override
    public void onRetry() {
        // A profile passed in the intent skips the network call; otherwise the amounts appear once
        // the request answers "00".
        if (huifuAccount == null) {
            requestAccountInfo();
        } else {
            updateSummary();
        }
    }

    private void requestAccountInfo() {
        accountRequest.execute(this, new ResultCallback<HuifuAccountResult>() {
            @Override
            public void onSuccess(String retCode, String errInfo, HuifuAccountResult data) {
                if (retCode.equals("00")) {
                    huifuAccount = data;
                    updateSummary();
                } else {
                    showToast(errInfo);
                }
            }

            @Override
            public void onFailure(int errCode, String errInfo, Throwable throwable) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Needs both huifuAccount and the cover flow adapter to be set; the three amounts are passed
     * in the order invest, credit, product.
     */
    private void updateSummary() {
        coverFlowAdapter.setAmounts(huifuAccount.getAmountInvest(),
                huifuAccount.getAmountCredit(),
                huifuAccount.getAmountProduct());
    }

    /**
     * Reinstalls an adapter only when forced or when the tab changes. For example, with P2P
     * showing, switchTab(1, false) does nothing, while switchTab(2, false) swaps in the debenture
     * adapter. Unknown positions are ignored. The finance tab hides the indicator; the other two
     * show it and rebind it to the new adapter.
     */
    private void switchTab(int position, boolean reloadPage) {
        switch (position) {
            case TAB_FINANCE:
                if (reloadPage || currentTab != TAB_FINANCE) {
                    setPagerAdapter(financeFragment);
                    currentTab = TAB_FINANCE;
                    tabIndicator.setVisibility(View.GONE);
                }
                break;
            case TAB_P2P:
                if (reloadPage || currentTab != TAB_P2P) {
                    setPagerAdapter(p2pFragment);
                    currentTab = TAB_P2P;
                    tabIndicator.setVisibility(View.VISIBLE);
                    tabIndicator.setupWithViewPager(viewPager);
                }
                break;
            case TAB_DEBENTURE:
                if (reloadPage || currentTab != TAB_DEBENTURE) {
                    setPagerAdapter(debentureFragment);
                    currentTab = TAB_DEBENTURE;
                    tabIndicator.setVisibility(View.VISIBLE);
                    tabIndicator.setupWithViewPager(viewPager);
                }
                break;
        }
    }

    private void setPagerAdapter(PagerAdapter pagerAdapter) {
        // Clears the outgoing adapter's pages by checking currentTab, so callers must update
        // currentTab only after this call, as switchTab does. On a forced reload the same adapter
        // is cleared and then reinstalled.
        if (currentTab == TAB_P2P) {
            p2pFragment.destroyPages();
        } else if (currentTab == TAB_DEBENTURE) {
            debentureFragment.clearFragments();
        } else if (currentTab == TAB_FINANCE) {
            financeFragment.removeAllFragments();
        }
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountRequest != null) {
            accountRequest.cancel();
            accountRequest = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1000, result 211 closes the screen. Result 100 returns the cover flow to the
        // current card without animation and forces that tab to reload. Any other result for 1000
        // is dropped.
        if (requestCode == 1000 && resultCode == 211) {
            finish();
        } else if (requestCode == 1000 && resultCode == 100) {
            coverFlowView.scrollToPosition(currentTab, false);
            switchTab(currentTab, true);
        } else if (requestCode == FinanceRecordTabFragment.REQUEST_CODE_DETAIL) {
            // Forwards the detail result to the fragment at position 0 of the finance adapter.
            financeFragment.getFragment(0).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode != 1000) {
            // Passes on results for fragments' own requests. 1000 stays out, as BaseActivity
            // would finish this screen on it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setupRightIcon() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.icon_information);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterpretation();
            }
        });
        getTitleBar().setRightView(imageView);
    }

    private void showInterpretation() {
        // The dialog is built once, on first use, and reused after that.
        if (interpretationDialog == null) {
            interpretationDialog = new LongTextDialog(this);
            interpretationDialog.setTitle(R.string.interpretation);
            interpretationDialog.setContent(R.string.interpretation_detail);
        }
        interpretationDialog.show();
    }
}
