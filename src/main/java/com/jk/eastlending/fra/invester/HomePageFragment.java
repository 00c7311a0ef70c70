/*
 * Shows the investor home tab: a banner pager, either platform totals or the user's own balances,
 * up to three loan cards and an event list, all filled from one HomeResult. initView first binds
 * whatever DiskCache holds under the HomeRequest URL, then each resume or un-hide runs
 * refreshData, which starts the swipe spinner and calls onRetry to fetch fresh data. A response
 * with code "00" replaces the homeResult field, rebinds the page and shows a dialog from
 * ImportantEventDialog.RewardDialogHelper. A non-null total money in the result selects the
 * logged-out layout with login and register buttons; otherwise balances are shown, the buttons
 * lead to recharge and withdraw, and onClick applies the same test. The show-money checkbox and
 * its stored preference decide whether balances appear as numbers or as asterisks.
 */
package com.jk.eastlending.fra.invester;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.IntEvaluator;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.RechargeActivity;
import com.jk.eastlending.act.account.WithDrawActivity;
import com.jk.eastlending.act.invest.P2pInvestActivity;
import com.jk.eastlending.adapter.EventAdapter;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.base.DiskCache;
import com.jk.eastlending.dialog.ImportantEventDialog;
import com.jk.eastlending.request.HomeRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.model.resultdata.ActivityResult;
import com.jk.eastlending.model.resultdata.HomeResult;
import com.jk.eastlending.model.resultdata.P2pSign;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.PreferenceUtil;
import com.jk.eastlending.util.SignUtil;
import com.jk.eastlending.util.StringUtils;
import com.jk.eastlending.view.countmoney.CountMoneyView;
import com.jk.eastlending.view.autorollpager.AutoRollImagePager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Network request for the home data; its request URL is also the disk cache key. onDestroy
     * sets it to null and onCreateView builds a new one.
     */
    private HomeRequest presenter = new HomeRequest();
    private View belowAutoView;
    private TextView btn1, btn2;
    /**
     * List handed to EventAdapter; bindHomeData clears and refills this same instance and then
     * notifies the adapter, instead of replacing it.
     */
    private ArrayList<ActivityResult> headerPics;
    private View loan1View, loan2View, loan3View;
    private CountMoneyView fundView, investMoneyView, availView,receiveView;
    private CountMoneyView userCountView;
    private TextView numberTip1,numberTip2;
    private CheckBox showMoneyCheck;
    private AutoRollImagePager headPicPager;
    private SwipeRefreshLayout refreshLayout;
    private EventAdapter eventAdapter;
    /**
     * Last bound result, from cache or network; null until one exists. onClick, showMoney and the
     * banner click read it, so it must be assigned before bindHomeData runs.
     */
    private HomeResult homeResult;
    private LinearLayout showMoneyLayout,homeTitleLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homepage, null);
        // onDestroy sets presenter to null, so a view created again on this instance needs a fresh
        // request object before initView reads its URL.
        if(presenter == null){
            presenter = new HomeRequest();
        }
        initView(rootView);
        return rootView;
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reloads the data and hides the status bar; becoming hidden stops the
        // spinner, with a null check because refreshLayout is set only in initView.
        if(!hidden){
            refreshData();
            host.getStatusBarHelper().setStatusBarVisible(false);
        }else if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only the tab the user sees requests data on resume; hidden tabs stay quiet.
        if(!isHidden()){
            refreshData();
        }
    }

    @Override
    protected void initView(View parent) {
        investMoneyView = (CountMoneyView) parent.findViewById(R.id.tv_number1);
        fundView = (CountMoneyView) parent.findViewById(R.id.tv_totalMoney);
        showMoneyCheck = (CheckBox) parent.findViewById(R.id.cb_show_money);
        // Starts from the stored preference, defaulting to showing money; the listener is attached
        // afterwards, so this initial setChecked does not reach onCheckedChanged.
        showMoneyCheck.setChecked(PreferenceUtil.getWithDefault("home_page_show_money",true, Boolean.class));
        showMoneyCheck.setOnCheckedChangeListener(this);
        showMoneyLayout = (LinearLayout) parent.findViewById(R.id.ll_showmoney);
        homeTitleLayout = (LinearLayout) parent.findViewById(R.id.ll_hometitle);

        availView = (CountMoneyView) parent.findViewById(R.id.tv_avail);
        receiveView = (CountMoneyView) parent.findViewById(R.id.tv_receive);
        numberTip1 = (TextView) parent.findViewById(R.id.tv_number_tip1);
        userCountView = (CountMoneyView) parent.findViewById(R.id.tv_number2);
        numberTip2 = (TextView) parent.findViewById(R.id.tv_number_tip2);
        btn1 = (TextView) parent.findViewById(R.id.tv_btn1);
        btn2 = (TextView) parent.findViewById(R.id.tv_btn2);
        TextView showMore = (TextView) parent.findViewById(R.id.tv_more);
        loan1View = parent.findViewById(R.id.v_loan1);
        loan2View = parent.findViewById(R.id.v_loan2);
        loan3View = parent.findViewById(R.id.v_loan3);
        RecyclerView eventList = (RecyclerView) parent.findViewById(R.id.rv_events);
        initHeadPager();
        belowAutoView = parent.findViewById(R.id.view_belowauto);


        //refresh
        refreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.srl_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_blue);
        refreshLayout.setProgressViewOffset(false, 40, 140);


        //event list
        headerPics = new ArrayList<>();
        eventAdapter = new EventAdapter(host, headerPics);
        eventList.setAdapter(eventAdapter);
        // Nested scrolling is off so the list moves with the surrounding NestedScrollView rather
        // than scrolling on its own.
        eventList.setNestedScrollingEnabled(false);
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.line_grey).build();
        eventList.addItemDecoration(divider);

        //listener
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        showMore.setOnClickListener(this);

        // Binds the cached result with fromDisk true so the page has content before the request
        // started from onResume answers; no cache entry gives null, which bindHomeData ignores.
        final DiskCache cache = DiskCache.open(host, DiskCache.CacheMode.OBJECT);
        homeResult = (HomeResult) cache.get(presenter.getRequestUrl());
        bindHomeData(homeResult,true);
        final View viewTop = parent.findViewById(R.id.view_top);
        // The top strip is sized to the status bar height reported by the host's helper.
        viewTop.getLayoutParams().height = host.getStatusBarHelper().getConfig().getStatusBarHeight();
        NestedScrollView scrollView = (NestedScrollView) parent.findViewById(R.id.scrollview_id);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Tints the top strip from transparent to opaque blue as the page scrolls through
                // the height of the balance panel; scrolling further keeps it opaque. With a 300
                // px panel and scrollY 150 the fraction is 0.5 and IntEvaluator gives alpha 127.
                int showMoneyHeight = showMoneyLayout.getHeight();
                if(scrollY > showMoneyHeight){
                    scrollY = showMoneyHeight;
                }
                float fraction = (float) scrollY / (float) (showMoneyHeight);
                int alpha = new IntEvaluator().evaluate(fraction, 0, 255);
                int viewTopColor = Color.argb(alpha,0x19, 0x79, 0xE9);
                viewTop.setBackgroundColor(viewTopColor);
            }
        });
        // Title and balance layouts get a height that keeps their background image's aspect ratio
        // at full screen width; multiplying before dividing keeps integer precision, e.g. a
        // 750x300 background on a 1080 px screen gives 300*1080/750 = 432.
        int screenWidth = CommonUtils.getScreenWidth(getContext());
        int origWidth = homeTitleLayout.getBackground().getIntrinsicWidth();
        int origHeight = homeTitleLayout.getBackground().getIntrinsicHeight();
        homeTitleLayout.getLayoutParams().height = origHeight * screenWidth / origWidth;
        origWidth = showMoneyLayout.getBackground().getIntrinsicWidth();
        origHeight = showMoneyLayout.getBackground().getIntrinsicHeight();
        showMoneyLayout.getLayoutParams().height = origHeight * screenWidth / origWidth;
    }

    private void initHeadPager() {
        headPicPager = (AutoRollImagePager) rootView.findViewById(R.id.rp_headpic);
        headPicPager.setOnPageClickListener(new com.jk.eastlending.view.autorollpager.AutoRollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // Reads the picture list from homeResult at click time, the list whose picture
                // URLs were loaded into the pager in the same order, so position picks the clicked
                // entry; an entry with an empty URL does nothing.
                List<ActivityResult> picList = homeResult.getPicList();
                if(picList != null){
                    final String activityUrl = picList.get(position).getActivityUrl();
                    if(!StringUtils.isEmptyOrNull(activityUrl)){
                        Intent intent = new Intent(host,WebviewActivity.class);
                        intent.putExtra("title",homeResult.getPicList().get(position).getTitle());
                        intent.putExtra("url",activityUrl);
                        startActivity(intent);
                    }
                }
            }
        });
        headPicPager.setAutoRoll(true);
        headPicPager.setLoopMode(false);
        // 调整头部图片高度
        adjustHeadPagerHeight();
    }

    private void adjustHeadPagerHeight() {
        final int screenWidth = CommonUtils.getScreenWidth(host);
        final ViewGroup.LayoutParams origLp = headPicPager.getLayoutParams();
        // The cast requires the pager's parent to be a LinearLayout. Height keeps a 1242:270 ratio
        // at full screen width, e.g. 1080 px wide gives 1080*270/1242 = 234 px.
        final LinearLayout.LayoutParams realLp = (LinearLayout.LayoutParams) origLp;
        realLp.width = screenWidth;
        realLp.height = realLp.width * 270 / 1242;
        headPicPager.setLayoutParams(realLp);
    }

    private void refreshData() {
        // Shows the spinner here because this path is not a swipe; a swipe already shows it and
        // reaches onRetry through onRefresh.
        refreshLayout.setRefreshing(true);
        onRetry();
    }

    /**
     * Fills the page from result; fromDisk is passed inverted as the second setValue argument, so
     * cached values are set with that flag off and fresh ones with it on. A null result leaves the
     * page as it is.
     */
    private void bindHomeData(HomeResult result,boolean fromDisk){
        if(result != null){
            // Non-null total money marks the logged-out layout; if the local session still says
            // logged in, it is cleared and a message asks the user to log in again.
            if(result.getTotalMoney() != null){
                //未登陆
                host.getStatusBarHelper().setStatusBarVisible(false);
                if(com.jk.eastlending.data.LoginSession.isLoggedIn()){
                    com.jk.eastlending.data.LoginSession.clear();
                    showMessage("请重新登录");
                }
                // Total money is divided by 10000.0 before display, e.g. 123450000 is set as
                // 12345.0.
                investMoneyView.setValue(result.getTotalMoney()/10000.0,!fromDisk);
                userCountView.setAfterPoint(0);
                userCountView.setValue(result.getTotalUser(),!fromDisk);
                numberTip1.setText(R.string.platform_total_invest);
                numberTip2.setText(R.string.platform_register);
                btn1.setText(R.string.loginAccount);
                btn2.setText(R.string.regist);
                homeTitleLayout.setVisibility(View.VISIBLE);
                showMoneyLayout.setVisibility(View.GONE);
            }else{
                //已登陆
                homeTitleLayout.setVisibility(View.GONE);
                showMoneyLayout.setVisibility(View.VISIBLE);
                btn1.setText(R.string.recharge);
                btn2.setText(R.string.withdraw);
                fundView.setAfterPoint(2);
                fundView.setValue(result.getTotalFund(), !fromDisk);
                availView.setValue(result.getAvailableAmount(), !fromDisk);
                receiveView.setValue(result.getDueInAmount(), !fromDisk);
                // The balances were just written; when the stored preference is off they are
                // masked at once. showMoney reads the homeResult field, not result, which is why
                // callers assign it first.
                if(PreferenceUtil.getWithDefault("home_page_show_money",true, Boolean.class).booleanValue()){
                    showMoney();
                }else{
                    hideMoney();
                }
            }
            List<HomeResult.Loan> loanList = result.getLoanList();
            // getLoanList must not be null. Each of the three fixed cards is shown only if the
            // list has an entry at its index; with two loans the third card is hidden, and loans
            // past the third are ignored.
            int loansCount = loanList.size();
            if(loansCount > 0){
                loan1View.setVisibility(View.VISIBLE);
                HomeResult.Loan loan = loanList.get(0);
                bindLoanView(loan1View, loan);
            }else{
                loan1View.setVisibility(View.GONE);
            }
            if(loansCount > 1){
                loan2View.setVisibility(View.VISIBLE);
                HomeResult.Loan loan = loanList.get(1);
                bindLoanView(loan2View, loan);
            }else{
                loan2View.setVisibility(View.GONE);
            }
            if(loansCount > 2){
                loan3View.setVisibility(View.VISIBLE);
                HomeResult.Loan loan = loanList.get(2);
                bindLoanView(loan3View, loan);
            }else{
                loan3View.setVisibility(View.GONE);
            }
            List<ActivityResult> activities = result.getHeaderPicList();
            // A null header list keeps the previous events; an empty one clears them.
            if(activities != null){
                headerPics.clear();
                headerPics.addAll(activities);
                eventAdapter.notifyDataSetChanged();
            }
            List<String> activityUrls = new ArrayList<>();
            final List<ActivityResult> homeActivitis = result.getPicList();
            // With no pictures the banner and the view below it are hidden; otherwise the picture
            // URLs are loaded in list order and rolling starts.
            if(homeActivitis != null && homeActivitis.size() > 0 ){
                headPicPager.setVisibility(View.VISIBLE);
                for(ActivityResult ar:homeActivitis){
                    activityUrls.add(ar.getPicUrl());
                }
                headPicPager.setImageUrl(activityUrls);
                headPicPager.startRolling();
                belowAutoView.setVisibility(View.VISIBLE);
            }else{
                headPicPager.setVisibility(View.GONE);
                belowAutoView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Fills one loan card and sets its click to open that loan; a null card or loan leaves the
     * card untouched.
     */
    private void bindLoanView(View loanView, HomeResult.Loan loan) {
        if (loan == null || loanView == null) {
            return;
        }
        loanView.setOnClickListener(new LoanClicker(loan));
        TextView tv_yearchangerate = (TextView) loanView.findViewById(R.id.tv_yearchangerate);
        TextView tv_deadline = (TextView) loanView.findViewById(R.id.tv_deadline);
        TextView tv_unit = (TextView) loanView.findViewById(R.id.tv_unit);
        TextView tv_finish_tip = (TextView) loanView.findViewById(R.id.tv_finish_tip);
        TextView tv_bidable = (TextView) loanView.findViewById(R.id.tv_bidable);
        TextView tv_percent = (TextView) loanView.findViewById(R.id.tv_percent);
        TextView tv_startmoney = (TextView) loanView.findViewById(R.id.tv_startmoney);
        TextView tv_buy = (TextView) loanView.findViewById(R.id.tv_buy);
        TextView tv_title = (TextView) loanView.findViewById(R.id.tv_title);
        ProgressBar progressBar = (ProgressBar) loanView.findViewById(R.id.p_schedule);
        View viewRing = loanView.findViewById(R.id.view_ring);
        LinearLayout tagsLayout = (LinearLayout) loanView.findViewById(R.id.ll_tags);

        // Rate with two decimals, followed by the rebate as "+x.xx" only when non-zero: rate 8.5
        // with rebate 1 gives "8.50+1.00", with rebate 0 gives "8.50".
        tv_yearchangerate.setText(String.format("%s%s", String.format(Locale.getDefault(), "%.2f", loan.getRate()),
                loan.getRebate() == 0 ? "" : String.format(Locale.getDefault(), "+%.2f", loan.getRebate())));
        // "HF" loans use their own colour for rate, percent, term and unit; every other type
        // shares the invopen colour.
        if ("HF".equals(loan.getLoanType())) {
            tv_yearchangerate.setTextColor(getResources().getColor(R.color.invopenhf));
            tv_percent.setTextColor(getResources().getColor(R.color.invopenhf));
            tv_deadline.setTextColor(getResources().getColor(R.color.invopenhf));
            tv_unit.setTextColor(getResources().getColor(R.color.invopenhf));
        } else {
            tv_yearchangerate.setTextColor(getResources().getColor(R.color.invopen));
            tv_percent.setTextColor(getResources().getColor(R.color.invopen));
            tv_deadline.setTextColor(getResources().getColor(R.color.invopen));
            tv_unit.setTextColor(getResources().getColor(R.color.invopen));
        }
        String deadlineStr = loan.getInvestDays();
        String invest = "";
        // The unit is picked by substring, matching either the English or the Chinese form; a null
        // unit leaves it empty and any other unit falls through to the year unit.
        if (loan.getInvestDaysUnit() != null) {
            String investDaysUnit = loan.getInvestDaysUnit();
            if (investDaysUnit.contains("DAY") || investDaysUnit.contains("天")) {
                invest = "天";
            } else if (investDaysUnit.contains("MONTH") || investDaysUnit.contains("月")) {
                invest = "个月";
            } else {
                invest = "年";
            }
        }
        tv_deadline.setText(String.format("%s", deadlineStr));
        tv_unit.setText(String.format("%s", invest));
        // Percent sold: 30000 tendered of 100000 gives 30.0, and the bar receives 30 after
        // truncation.
        double process = (Double.valueOf(loan.getTenderAmount()) * 100 / Integer.valueOf(loan.getTotalAmount()));
        progressBar.setProgress((int) process);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_line_inv_list));
        viewRing.setBackgroundResource(R.drawable.invlist_ring);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewRing.getLayoutParams();
        int ringMargin = getResources().getDimensionPixelOffset(R.dimen.main_little_margin);
        int[] screen = CommonUtils.getScreenSize(host);
        // The ring's left margin follows the same percent across the screen width minus both side
        // margins. With 1080 px and a 30 px margin the maximum is 1020 and 30% gives 306; near
        // 100% less than one ring width remains, so the ring is moved back by its width to stay on
        // screen.
        int maxLeftMargin = screen[0] - ringMargin * 2;
        int dis_Per = (int) process;
        layoutParams.leftMargin = maxLeftMargin * dis_Per / 100;
        if (maxLeftMargin - maxLeftMargin * dis_Per / 100 < getResources().getDimensionPixelOffset(R.dimen.ringwidth)) {
            layoutParams.leftMargin = (dis_Per * maxLeftMargin / 100) - getResources().getDimensionPixelOffset(R.dimen.ringwidth);
        }
        viewRing.setLayoutParams(layoutParams);


        tv_title.setText(loan.getPlatNo());
        Double balabce = loan.getTenderAmount();
        // Remaining amount is total minus tendered, formatted with digit grouping and no decimals
        // in the default locale, e.g. 70000 as "70,000" where commas group digits.
        Double balanceAmount = Double.parseDouble(loan.getTotalAmount()) - balabce;
        tv_bidable.setText(String.format(Locale.getDefault(), "剩余金额 %,.0f 元", balanceAmount));
        tv_startmoney.setText(String.format(Locale.getDefault(), "%,.0f元起投", Double.parseDouble(loan.getMinInvestAmount())));

        List<P2pSign> signs = loan.getSigns();
        ArrayList<P2pSign> tmpSign;
        // A new list is built from the loan's signs, or an empty one when there are none, and that
        // list is what sortSigns receives.
        if(signs != null){
            tmpSign = new ArrayList<>(signs);
        }else{
            tmpSign = new ArrayList<>();
        }
        // Old tags are removed first because the same card is rebound on every refresh.
        tagsLayout.removeAllViews();
        List<P2pSign> goodSigns = SignUtil.sortSigns(tmpSign);
        if(goodSigns.size() != 0){
            TextView signView;
            P2pSign oneSign;
            String signName;
            LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            childLp.rightMargin = host.getResources().getDimensionPixelSize(R.dimen.main_tiny_margin);
            // Disabled signs are skipped but still advance i, so createSignView gets the position
            // in the sorted list. Names longer than four characters become their first four plus
            // "...". Once three tags are present the next is added without the right-margin params
            // and the loop stops, so at most four tags appear.
            for(int i = 0; i < goodSigns.size(); i++){
                oneSign = goodSigns.get(i);
                if(!oneSign.isEnabled()) continue;
                signView = SignUtil.createSignView(host,loan.getStatusId(),i);
                signName = oneSign.getSignName();
                if(signName.length() > 4){
                    signView.setText(String.format("%s...",signName.substring(0,4)));
                }else{
                    signView.setText(signName);
                }
                if(tagsLayout.getChildCount() == 3){
                    tagsLayout.addView(signView);
                    break;
                }else{
                    tagsLayout.addView(signView,childLp);
                }
            }
        }

        String statusId = loan.getStatusId();

        // Open and scheduled loans show the buy button with the normal ring and bar; any other
        // status hides the button, switches to the sold-out drawables and shows a finish tip whose
        // text depends on the loan series.
        switch (statusId) {
            case "OPENED":
            case "SCHEDULED":
                tv_finish_tip.setVisibility(View.GONE);
                tv_bidable.setVisibility(View.VISIBLE);
                tv_buy.setVisibility(View.VISIBLE);

                // 改变底色
                viewRing.setBackgroundResource(R.drawable.invlist_ring);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_line_inv_list));
                break;
            default:
                tv_finish_tip.setVisibility(View.VISIBLE);
                tv_bidable.setVisibility(View.VISIBLE);
                tv_buy.setVisibility(View.GONE);

                // 改变底色
                viewRing.setBackgroundResource(R.drawable.invlist_ring_soldout);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_line_inv_list_soldout));
                String loanSeries = loan.getLoanSeries();
                if ("TIANJINSUO_LOAN".equals(loanSeries)
                        || "WUJINSUO_LOAN".equals(loanSeries)) {
                    tv_finish_tip.setText("已结束");
                } else {
                    tv_finish_tip.setText("已售罄");
                }
                break;
        }
    }

    /**
     * Runs after each successful load, building the dialog helper from three flags of the current
     * result and showing it; before any result exists it does nothing.
     */
    private void showRealNameCheck() {
        if(homeResult != null){
            ImportantEventDialog.RewardDialogHelper realNameCheck = new ImportantEventDialog.RewardDialogHelper(getContext(), homeResult.isZsOpen(), homeResult.isZsInvest(), homeResult.isRealName());
            realNameCheck.show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running and drops the presenter; onCreateView builds a new one
        // if the view is created again.
        if(presenter != null){
            presenter.cancel();
            presenter = null;
        }
    }

    @Override
    public void onRetry() {
        presenter.execute(this, new ResultCallback<HomeResult>() {

            @Override
            public void onSuccess(String code, String msg, HomeResult result) {
                // Only code "00" counts as success; any other code shows the server's message and
                // keeps the data already bound.
                if (code.equals("00")) {
                    homeResult = result;
                    bindHomeData(result,false);
                    showRealNameCheck();
                } else {
                    showMessage(msg);
                }
            }

            @Override
            public void onFailure(int code, String msg, Throwable e) {
                showMessage(R.string.error_disconnect);
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is hidden 800 ms after onFinish runs rather than immediately.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 800);
            }
        });
    }

    @Override
    public void onRefresh() {
        onRetry();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                ((InvesterBaseActivity) host).selectTab(1);
                break;
            case R.id.tv_btn1:
                // Same test as bindHomeData: a loaded result without total money is the logged-in
                // layout, so this button recharges; with no result yet, or the logged-out layout,
                // it opens login.
                if (homeResult != null && homeResult.getTotalMoney() == null) {
                    startActivity(new Intent(host, RechargeActivity.class));
                    return;
                }
                startActivity(new Intent(host, LoginRegistActivity.class));
                break;
            case R.id.tv_btn2:
                // The logged-in layout withdraws; otherwise the login screen opens with toRegist
                // set.
                if (homeResult != null && homeResult.getTotalMoney() == null) {
                    startActivity(new Intent(host, WithDrawActivity.class));
                    return;
                }
                Intent intent = new Intent(host, LoginRegistActivity.class);
                intent.putExtra("toRegist", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking shows real figures only once a result exists, since showMoney reads homeResult;
        // unchecking masks at once. The choice is stored either way and read again by the next
        // bindHomeData.
        if(buttonView.getId() == R.id.cb_show_money){
            if(isChecked){
                if(homeResult != null){
                    showMoney();
                }
            }else{
                hideMoney();
            }
            PreferenceUtil.put("home_page_show_money", isChecked);
        }
    }

    /**
     * Writes the three balances from homeResult with the second setValue argument false;
     * homeResult must be non-null.
     */
    private void showMoney(){
        fundView.setValue(homeResult.getTotalFund(),false);
        availView.setValue(homeResult.getAvailableAmount(),false);
        receiveView.setValue(homeResult.getDueInAmount(),false);
    }
    private void hideMoney(){
        // Masks the three balances with asterisks and leaves homeResult as it is, so showMoney can
        // write the figures again later.
        fundView.setText("****");
        availView.setText("****");
        receiveView.setText("****");
    }
    /**
     * Click handler tied to one loan card: logs the analytics event and opens the loan screen with
     * its id and a list type of 2 for "HF" loans and 1 for all others.
     */
    class LoanClicker implements View.OnClickListener {
        private HomeResult.Loan loan;

        public LoanClicker(HomeResult.Loan loan) {
            this.loan = loan;
        }

        @Override
        public void onClick(View v) {
            if (loan != null) {
                AnalyticsWrapper.onEvent(host, EventIds.mainDetails);
                int listType = "HF".equals(loan.getLoanType()) ? 2 : 1;
                Intent intent = new Intent(host, P2pInvestActivity.class).putExtra("loanId", loan.getLoanId()).putExtra("listtype", listType);
                host.startActivity(intent);
            }
        }
    }
}
