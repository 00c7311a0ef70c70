/*
 * Shows the user's red-packet coupons in a single list that fills in three stages: all unused
 * coupons in one request, then used coupons page by page, then overdue coupons page by page.
 * onRetry resets the paging state and fetches the unused coupons. After that, each load-more call
 * from SwipeLoadViewHelper goes to onLoad, which pages through used coupons until usedLoaded flips
 * and then pages through overdue ones. Every stage appends to the shared coupons list that the
 * adapter shows, and all of them reuse one couponService whose status, page and page size are
 * reset before each execute. FooterFactory builds the footer whose states the helper switches
 * between.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.RedPaperMineAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.LongTextDialog;
import com.jk.eastlending.model.resultdata.RedPaperListResult;
import com.jk.eastlending.model.resultdata.RedPaperResult;
import com.jk.eastlending.request.RedPaperListRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;
import com.missmess.swipeloadview.ProgressWheel;
import com.missmess.swipeloadview.ILoadViewFactory;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：我的红包
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener,
        SwipeLoadViewHelper.OnRefreshLoadListener {

    /**
     * Back-to-top button, shown with a fade once the list has scrolled past its first eleven rows.
     */
    private View                  upView;
    private SwipeLoadViewHelper<ListView> swipeLoader;
    /**
     * Last page requested for each paged stage; onLoad increments the active counter before it
     * requests.
     */
    private int usedPage = 0;
    private int overduePage = 0;
    private View                  redTotalView;
    private TextView totalNumText;
    /**
     * Coupon category from the launching intent, defaulting to 2; 2 selects the light-blue theme,
     * the info button and the default instructions text, and any other value selects the red theme
     * and the alternate text.
     */
    private int                   type;
    /**
     * Becomes true once every used coupon has been appended, which moves onLoad on to overdue
     * paging.
     */
    private boolean usedLoaded = false;
    private ListView              listView;
    /**
     * Usable coupon amount reported by the unused request, shown rounded in the total view.
     */
    private double                usableAmount;
    private RedPaperMineAdapter   adapter;
    private List<RedPaperResult>  coupons;
    /**
     * Server-reported totals, subtracted from coupons.size() to count how many rows of a later
     * stage are already in the list.
     */
    private int                   unusedCount;
    private int                   usedCount;
    private RedPaperListRequest   couponService;
    private LongTextDialog        instructionsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_coupon);
        setTitleText(R.string.redpaper);
        // A missing extra falls back to 2, the blue variant.
        type = getIntent().getIntExtra("type", 2);
        int color = type == 2 ? getResources().getColor(
                R.color.color_light_blue) : getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);
        couponService = new RedPaperListRequest();
        couponService.setCouponType(type);
        showLoadingState();
        initViews();
        if (type == 2) {
            addInfoButton();
        }
        onRetry();
    }

    @Override
    protected void initViews() {
        redTotalView = findViewById(R.id.ll_red_total);
        totalNumText = (TextView) findViewById(R.id.tv_total_num);
        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        listView = (ListView) findViewById(R.id.lv_redpaper);
        upView = findViewById(R.id.iv_up);
        upView.setOnClickListener(this);
        coupons = new ArrayList<>();
        adapter = new RedPaperMineAdapter(this, coupons, type);
        listView.setAdapter(adapter);

        // The pull-to-refresh gesture stays off, so reloads come only from onRetry.
        swipeContainer.setEnabled(false);
        swipeContainer.setColorSchemeResources(R.color.color_blue);
        swipeContainer.setProgressViewOffset(false, 40, 140);
        swipeLoader = new SwipeLoadViewHelper<>(swipeContainer,
                listView, new FooterFactory());
        swipeLoader.setAdapter(adapter);
        swipeLoader.setOnRefreshLoadListener(this);
        swipeLoader.setOnListScrollListener(new SwipeLoadViewHelper.OnListScrollListener<ListView>() {
            @Override
            public void onScroll(ListView recyclerView, int firstVisibleItemPosition,
                                   int visibleItemCount, int totalItemCount) {
                // The visibility checks keep the fade from restarting on every scroll event while
                // the button is already in the wanted state.
                if (firstVisibleItemPosition > 10) {
                    if (upView.getVisibility() != View.VISIBLE) {
                        upView.setVisibility(View.VISIBLE);
                        Animation goAnimation = AnimationUtils.loadAnimation(
                                CouponActivity.this, R.anim.alpha_in);
                        goAnimation.setInterpolator(new AccelerateInterpolator(2.5f));
                        upView.setAnimation(goAnimation);
                    }
                } else {
                    if (upView.getVisibility() == View.VISIBLE) {
                        Animation goAnimation = AnimationUtils.loadAnimation(
                                CouponActivity.this, R.anim.alpha_out);
                        goAnimation.setInterpolator(new AccelerateInterpolator(2.5f));
                        upView.startAnimation(goAnimation);
                        upView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Puts an info icon on the right of the title bar that opens the instructions dialog; onCreate
     * adds it only when type is 2.
     */
    private void addInfoButton() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.icon_information);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInstructions();
            }
        });

        getTitleBar().setRightView(imageView);
    }

    @Override
    public void onRetry() {
        // A reload restarts at unused coupons. The page counters go back to 0 because onLoad
        // increments before each request, so the first used page asked for is 1.
        usedLoaded = false;
        usedPage = 0;
        overduePage = 0;
        loadUnusedCoupons();
    }

    /**
     * Fetches page 1 with a page size of 10000, so the whole unused set arrives at once and
     * unusedCount can later be treated as the number of unused rows in the list.
     */
    private void loadUnusedCoupons() {
        couponService.setStatus("unused");
        couponService.setPage(1);
        couponService.setPageSize(10000);
        couponService.execute(this, new ResultCallback<RedPaperListResult>() {

            @Override
            public void onSuccess(String code, String message, RedPaperListResult result) {

                // "00" is the success code; any other code, or a request failure, replaces the
                // content with the no-data view.
                if (code.equals("00")) {
                    usableAmount = result.getCouponAmountUsable();
                    unusedCount = result.getCoupons().getTotalSize();
                    List<RedPaperResult> list = result.getCoupons()
                            .getResults();
                    for (RedPaperResult coupon : list) {
                        coupon.setStatus("unused");
                    }
                    // Clearing first makes a reload replace the list instead of appending a second
                    // copy of the coupons.
                    coupons.clear();
                    coupons.addAll(list);
                    // After the unused coupons load, the footer switches to its fail state with
                    // the text "查看历史红包" as a tappable prompt, so earlier coupons load only when
                    // the user asks for them.
                    swipeLoader.showFail("查看历史红包");
                    updateTotal();
                    showContentState();
                } else {
                    showNoDataView();
                }

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                showNoDataView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes both of the helper's progress states whichever path started this request.
                swipeLoader.completeRefresh();
                swipeLoader.completeLoadmore();
            }
        });
    }

    /**
     * Requests the page in usedPage, 20 rows per page, and tags each returned coupon as used so
     * the adapter can style it.
     */
    private void loadUsedCoupons() {
        couponService.setPage(usedPage);
        couponService.setPageSize(20);
        couponService.setStatus("used");
        couponService.execute(this, new ResultCallback<RedPaperListResult>() {

            @Override
            public void onSuccess(String code, String message, RedPaperListResult result) {

                if (code.equals("00")) {
                    List<RedPaperResult> list = result.getCoupons()
                            .getResults();
                    usedCount = result.getCoupons().getTotalSize();
                    for (RedPaperResult coupon : list) {
                        coupon.setStatus("used");
                    }

                    coupons.addAll(list);
                    // coupons.size() - unusedCount counts the used rows appended so far. For
                    // example, with 3 unused and 25 used, page 1 gives 23 - 3 = 20 < 25, so paging
                    // continues; page 2 gives 28 - 3 = 25 >= 25, so the overdue stage starts.
                    if (coupons.size() - unusedCount >= result.getCoupons()
                            .getTotalSize()) {
                        usedLoaded = true;
                        // Set to 1 directly because this chained call skips onLoad, which would
                        // otherwise do the increment.
                        overduePage = 1;
                        loadOverdueCoupons();
                    } else {
                        usedLoaded = false;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showNoDataView();
                }

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                showNoDataView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // When usedLoaded is true, the chained overdue request is still running, so its
                // own onFinish is left to end the loading state.
                if (!usedLoaded) {
                    swipeLoader.completeRefresh();
                    swipeLoader.completeLoadmore();
                }
            }
        });
    }

    /**
     * Requests the page in overduePage, 20 rows per page, and decides from the running count
     * whether the footer should offer more.
     */
    private void loadOverdueCoupons() {
        couponService.setPage(overduePage);
        couponService.setPageSize(20);
        couponService.setStatus("overdue");
        couponService.execute(this, new ResultCallback<RedPaperListResult>() {

            @Override
            public void onSuccess(String code, String message, RedPaperListResult result) {

                if (code.equals("00")) {
                    List<RedPaperResult> list = result.getCoupons()
                            .getResults();
                    for (RedPaperResult coupon : list) {
                        coupon.setStatus("overdue");
                    }

                    coupons.addAll(list);
                    // Subtracting both earlier totals leaves the overdue rows appended so far.
                    // With 3 unused, 25 used and 5 overdue, a list of 33 gives 5 >= 5, so there is
                    // nothing more to load.
                    if (coupons.size() - unusedCount - usedCount >= result
                            .getCoupons().getTotalSize()) {
                        // An empty list at this point means every category was empty, so the
                        // footer goes to the fail state with an empty message rather than to the
                        // no-more state.
                        if (coupons.size() == 0) {
                            swipeLoader.showFail("");
                        } else {
                            swipeLoader.setHasMoreData(false);
                        }
                    } else {
                        swipeLoader.setHasMoreData(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showNoDataView();
                }

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                showNoDataView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeLoader.completeRefresh();
                swipeLoader.completeLoadmore();
            }
        });
    }

    private void updateTotal() {
        // "%.0f" prints the amount with no decimals, rounding it, so 12.6 appears as "13".
        totalNumText.setText(String.format("%.0f", usableAmount));
        adapter.notifyDataSetChanged();
    }

    /**
     * The dialog is built once and then reused, so its content is fixed by type the first time it
     * is opened.
     */
    private void showInstructions() {
        if (instructionsDialog == null) {
            instructionsDialog = new LongTextDialog(this);
            instructionsDialog
                    .setTitle(R.string.red_instructions);
            if (type == 2) {
                instructionsDialog.setContent(R.string.red_instructions_detail);
            } else {
                instructionsDialog
                        .setContent(R.string.red_instructions_zhs_detail);
            }
        }
        instructionsDialog.show();
    }

    @Override
    public void onRefresh() {
        onRetry();
    }

    /**
     * Each load-more call advances the counter for the stage that is currently active; usedLoaded
     * decides which one.
     */
    @Override
    public void onLoad() {
        if (!usedLoaded) {
            usedPage += 1;
            loadUsedCoupons();
        } else {
            overduePage += 1;
            loadOverdueCoupons();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_up:
                // Scrolls back to the first item after any header views, that is, to the top of
                // the list.
                listView.setSelectionAfterHeaderView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 211 for request 1000 closes this screen, and result 100 reloads the list from the
        // unused stage.
        if (requestCode == 1000 && resultCode == 211) {
            finish();
        } else if (requestCode == 1000 && resultCode == 100) {
            onRetry();
        }
    }

    /**
     * Gives the helper its load-more footer. Each call to madeLoadMoreView returns a new
     * FooterHolder.
     */
    class FooterFactory implements ILoadViewFactory {

        @Override
        public ILoadMoreView madeLoadMoreView() {
            return new FooterHolder();
        }

        /**
         * A footer with four states. The retry listener is attached to the hint text in the normal
         * state and to the error text in the fail state, and it is removed while loading and once
         * there is nothing more to load, so a tap cannot start a second request.
         */
        private class FooterHolder implements ILoadMoreView {

            private ProgressWheel progressWheel;
            protected TextView    hintText;
            protected TextView    errorText;
            protected View        contentView;
            protected View.OnClickListener retryListener;


            @Override
            public View init(LayoutInflater inflater, View.OnClickListener listener) {
                // The footer is inflated with no parent; the helper attaches the view that init
                // returns.
                View footerView = inflater.inflate(R.layout.view_coupon_loadmore, null);
                progressWheel = (ProgressWheel) footerView.findViewById(R.id.progress_wheel);
                hintText = (TextView) footerView
                        .findViewById(R.id.pull_to_load_footer_hint_textview);
                contentView = footerView
                        .findViewById(R.id.pull_to_load_footer_content);
                errorText = (TextView) footerView
                        .findViewById(R.id.pull_to_load_footer_error);
                // The listener must be stored before showNormal() runs, since showNormal() attaches it
                // to the hint text.
                this.retryListener = listener;
                showNormal();
                return footerView;
            }

            @Override
            public void showNormal() {
                contentView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                progressWheel.setVisibility(View.GONE);
                progressWheel.stopSpinning();
                hintText.setText("点击加载更多");
                hintText.setOnClickListener(retryListener);
            }

            @Override
            public void showLoading() {
                contentView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);
                progressWheel.spin();
                hintText.setText("正在加载中...");
                hintText.setOnClickListener(null);
            }

            @Override
            public void showFail(Exception e) {
                contentView.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
                progressWheel.stopSpinning();
                // Blank and null messages hide the error text while keeping the listener attached,
                // so the fail state can leave the footer visibly empty.
                String msg = e.getMessage();
                errorText.setText(msg);
                if (StringUtils.isEmptyOrNull(msg)) {
                    errorText.setVisibility(View.GONE);
                }
                errorText.setOnClickListener(retryListener);
            }

            @Override
            public void showNomore() {
                // The content area shows "已经到底了" with no click listener, so the list end cannot
                // trigger another load.
                contentView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                progressWheel.setVisibility(View.GONE);
                progressWheel.stopSpinning();
                hintText.setText("已经到底了");
                hintText.setOnClickListener(null);
            }
        }
    }
}
