/*
 * Lists the user's investments and lets the user filter them by whether automatic reinvestment is
 * on, open an item's detail, and turn reinvestment on or off. loadReinvests fetches everything
 * into allResults, and filterResults, driven by filterIndex, picks the part copied into
 * displayedResults, the adapter's list. Turning it on opens a web page for a result;
 * onActivityResult then reloads or, for result code 202, runs checkAutoBidStatus, which may close
 * reinvestment through cancelAutoBid before reloading. Several callbacks carry a dismissOnFinish
 * flag so the loading indicator stays up while a follow-up request runs.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.adapter.ReinvestAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoanStatus;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.bean.RecordDetailBean;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.HuifuAccountResult;
import com.jk.eastlending.model.resultdata.ReinvestListResult;
import com.jk.eastlending.popup.AutoBidFilterPopup;
import com.jk.eastlending.request.CloseReinvestRequest;
import com.jk.eastlending.request.HuifuAccountRequest;
import com.jk.eastlending.request.ReinvestListRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ReinvestActivity extends BaseActivity {
    private ReinvestAdapter reinvestAdapter;
    private CloseReinvestRequest autoReinvestRequest;
    private HuifuAccountRequest accountRequest;
    private ReinvestListRequest reinvestRequest;
    private AutoBidFilterPopup filterPopup;
    /**
     * Request code for the reinvest web page; onActivityResult matches it to decide whether to
     * re-check the account or just reload.
     */
    public static final int REINVEST_REQUEST_CODE = 290;
    /**
     * Replaced wholesale by each successful load; it holds every returned item, whatever the
     * filter.
     */
    private List<ReinvestListResult> allResults;
    /**
     * The list handed to the adapter, so it is cleared and refilled in place and never reassigned;
     * item clicks index into it.
     */
    private List<ReinvestListResult> displayedResults;
    private TextView filterView;
    /**
     * Current filter choice, starting at AutoBidFilterPopup.ALL; read by filterResults and changed
     * only from the filter popup.
     */
    private int filterIndex = AutoBidFilterPopup.ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.fragment_tab_investrecord);
        setTitleText(R.string.reinvest);
        int color = getResources().getColor(R.color.color_light_blue);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);

        // All three requests are created before onRetry below and reused for every later call;
        // onDestroy cancels them and sets them to null.
        accountRequest = new HuifuAccountRequest();
        reinvestRequest = new ReinvestListRequest();
        autoReinvestRequest = new CloseReinvestRequest();
        showLoadingState();
        initViews();
        addFilterButton();
        onRetry();
    }

    @Override
    protected void initViews() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        RecyclerView rvInvest = (RecyclerView) findViewById(R.id.lv_invest);
        swipeRefreshLayout.setEnabled(false);

        allResults = new ArrayList<>();
        displayedResults = new ArrayList<>();
        reinvestAdapter = new ReinvestAdapter(this, displayedResults);
        rvInvest.setAdapter(reinvestAdapter);
        rvInvest.setLayoutManager(new LinearLayoutManager(this));
        rvInvest.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.main_small_margin)
                .build());
        // The clicked position indexes displayedResults, so the detail opens for the item in the
        // filtered list, not for the item at that position in allResults.
        reinvestAdapter.setOnItemClickListener(new com.missmess.swipeloadview.recyclerview.HFAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.missmess.swipeloadview.recyclerview.HFAdapter adapter, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(ReinvestActivity.this, InvestRecordDetailActivity.class);
                intent.putExtra("detail", toRecordDetail(displayedResults.get(position)));
                startActivity(intent);
            }
        });
    }

    private void addFilterButton() {
        filterView = new TextView(this);
        filterView.setText(R.string.filter);
        // The dimension is read in pixels, so the size is set in COMPLEX_UNIT_PX to keep it from
        // being scaled a second time.
        filterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.main_text_size));
        filterView.setPadding(0, 10, 0, 10);
        filterView.setTextColor(getResources().getColor(R.color.color_text_white));
        filterView.setGravity(Gravity.RIGHT);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        getTitleBar().setRightView(filterView);
    }

    /**
     * Copies the list item into the bean the detail screen takes under the "detail" extra. Some
     * fields change names on the way: dueDate becomes expireDate, submitDate becomes investDate
     * and settlementDate becomes valueDate; type is fixed at 0 and the loan status is converted by
     * LoanStatus.convert2RecordStatus.
     */
    private RecordDetailBean toRecordDetail(ReinvestListResult result) {
        RecordDetailBean detailBean = new RecordDetailBean();
        detailBean.setExpectedRevenue(result.getExpectedRevenue());
        detailBean.setExpireDate(result.getDueDate());
        detailBean.setInvestAmt(result.getInvestAmt());
        detailBean.setInvestDate(result.getSubmitDate());
        detailBean.setInvestId(result.getInvestId());
        detailBean.setLoanId(result.getLoanId());
        detailBean.setLoanTitle(result.getLoanTitle());
        detailBean.setRate(result.getRate());
        detailBean.setRebate(result.getRebate());
        detailBean.setRepayMethod(result.getRepayMethod());
        detailBean.setRebateExpectedRevenue(result.getRebateExpectedRevenue());
        detailBean.setValueDate(result.getSettlementDate());
        detailBean.setType(0);
        detailBean.setStatus(LoanStatus.convert2RecordStatus(result.getLoanStatus()));
        detailBean.setBidMethod(result.getBidMethod());
        return detailBean;
    }

    @Override
    public void onRetry() {
        loadReinvests(false);
    }

    /**
     * Loads all items, rebuilds the shown list under the current filter and hides the loading
     * indicator when onFinish runs. With autoReinvestCheck set, it then finds the item whose id
     * matches reinvestAdapter.getLastInvestId() and toasts success if that item now has auto-bid
     * on, or failure if it is off; with no match, no toast is shown. This is how the result of
     * turning reinvestment on is reported after the web page returns.
     */
    private void loadReinvests(final boolean autoReinvestCheck) {
        reinvestRequest.execute(this, new ResultCallback<CommonListResult<ReinvestListResult>>() {
            @Override
            public void onSuccess(String code, String msg, CommonListResult<ReinvestListResult> commonListResult) {
                if (code.equals("00")) {
                    allResults = commonListResult.getResults();
                    displayedResults.clear();
                    // For the ALL filter this is allResults itself, so its items are copied into
                    // displayedResults rather than the two sharing one list.
                    final List<ReinvestListResult> filteredResults = filterResults();
                    if (filteredResults.size() == 0) {
                        showNoDataView();
                    } else {
                        showContentState();
                        displayedResults.addAll(filteredResults);
                        reinvestAdapter.notifyDataSetChanged();
                    }
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable t) {
                retryOrError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                if (autoReinvestCheck) {
                    final String investId = reinvestAdapter.getLastInvestId();
                    for (ReinvestListResult result : allResults) {
                        if (result.getInvestId().equals(investId)) {
                            if (result.isAutoBid()) {
                                showToast(R.string.open_auto_reinvest_success);
                            } else {
                                showToast(R.string.open_auto_reinvest_failed);
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks the account first. If auto-bid is already on, the page opens with "show" false and
     * dismissOnFinish is cleared, so the loading indicator stays up while the web page starts;
     * otherwise it opens with "show" true. A non-"00" code toasts the server message and a failure
     * toasts the disconnect string, and neither opens the page.
     */
    public void openAutoReinvest(final String investId) {
        showLoading();
        accountRequest.execute(this, new ResultCallback<HuifuAccountResult>() {
            private boolean dismissOnFinish = true;

            @Override
            public void onSuccess(String code, String msg, HuifuAccountResult accountResult) {
                if ("00".equals(code)) {
                    if (accountResult.isAutoBid()) {
                        dismissOnFinish = false;
                        openReinvestPage(false, investId);
                    } else {
                        openReinvestPage(true, investId);
                    }
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable t) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dismissOnFinish) hideLoading();
            }
        });
    }

    /**
     * Builds the page URL as REINVEST_OPEN_URL followed by the invest id, a slash and the
     * URL-encoded login token; if encoding throws, the bare base URL is used. It is started for a
     * result so onActivityResult can act when the page closes.
     */
    private void openReinvestPage(boolean showReg, String investId) {
        Intent i = new Intent(this, WebviewActivity.class);
        String url = Url.REINVEST_OPEN_URL;
        try {
            url = url + investId + "/" + URLEncoder.encode(LoginSession.getToken(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        i.putExtra("title", getString(R.string.open_reinvest));
        i.putExtra("url", url);
        i.putExtra("show", showReg);
        startActivityForResult(i, REINVEST_REQUEST_CODE);
    }

    /**
     * Runs after the web page returns 202, with loading already shown. On a "00" code it leaves
     * the indicator to the next request: if auto-bid is authorised it reloads through onRetry,
     * whose load hides it; otherwise it calls cancelAutoBid. Any other code, or a failure, toasts
     * and hides the indicator when onFinish runs.
     */
    private void checkAutoBidStatus() {
        accountRequest.execute(this, new ResultCallback<HuifuAccountResult>() {
            private boolean dismissOnFinish = true;

            @Override
            public void onSuccess(String code, String msg, HuifuAccountResult accountResult) {
                if ("00".equals(code)) {
                    dismissOnFinish = false;
                    if (accountResult.isAutoBid()) {
                        LogUtils.logDebugDefault("已授权自动复投");
                        onRetry();
                    } else {
                        LogUtils.logDebugDefault("未授权复投，尝试关闭复投");
                        cancelAutoBid();
                    }
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable t) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (dismissOnFinish) hideLoading();
            }
        });
    }

    /**
     * The null check skips the call after onDestroy has cancelled and dropped the request. On "00"
     * it toasts, keeps the loading indicator up and reloads through onRetry, whose onFinish hides
     * it.
     */
    public void closeAutoReinvest(final String investId) {
        if (autoReinvestRequest != null) {
            autoReinvestRequest.setInvestId(investId);
            autoReinvestRequest.execute(this, new ResultCallback<String>() {
                private boolean dismissOnFinish = true;

                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onSuccess(String code, String msg, String s) {
                    if (code.equals("00")) {
                        showToast(R.string.close_auto_reinvest_success);
                        dismissOnFinish = false;
                        onRetry();
                    } else {
                        showToast(msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, String msg, Throwable t) {
                    showToast(R.string.error_disconnect);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (dismissOnFinish) hideLoading();
                }
            });
        }
    }

    /**
     * Closes reinvestment for the id the adapter gives through getLastInvestId. Success and server
     * refusal are both only logged, and either way the list reloads with autoReinvestCheck set, so
     * the toast reflects what the server now reports for that item. On a failure it toasts and
     * hides loading itself, because no reload follows.
     */
    private void cancelAutoBid() {
        autoReinvestRequest.setInvestId(reinvestAdapter.getLastInvestId());
        autoReinvestRequest.execute(this, new ResultCallback<String>() {
            @Override
            public void onSuccess(String code, String msg, String s) {
                if ("00".equals(code)) {
                    LogUtils.logInfoDefault("未授权复投，尝试关闭复投成功");
                } else {
                    LogUtils.logErrorDefault("未授权复投，尝试关闭复投失败" +
                            "\nmsg=" + msg);
                }
                loadReinvests(true);
            }

            @Override
            public void onFailure(int statusCode, String msg, Throwable t) {
                showToast(R.string.error_disconnect);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Cancels every outstanding request and nulls the fields; closeAutoReinvest checks for this
     * null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountRequest != null) {
            accountRequest.cancel();
            accountRequest = null;
        }
        if (reinvestRequest != null) {
            reinvestRequest.cancel();
            reinvestRequest = null;
        }
        if (autoReinvestRequest != null) {
            autoReinvestRequest.cancel();
            autoReinvestRequest = null;
        }
    }

    /**
     * Request 1000 with result 211 finishes this screen. For the reinvest page, result 202 shows
     * loading and checks the account's auto-bid state, and any other result reloads with the
     * success/failure toast check. Every other request simply reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 &&
                resultCode == 211) {
            finish();
        } else if (requestCode == REINVEST_REQUEST_CODE) {
            if (resultCode == 202) {
                showLoading();
                checkAutoBidStatus();
            } else loadReinvests(true);
        } else {
            onRetry();
        }
    }

    /**
     * The popup is built on first use and then reused. Picking the current filter again does
     * nothing. A new pick updates the title text, with ALL restoring the default label, stores
     * filterIndex and rebuilds displayedResults from allResults without a new request.
     */
    private void showFilterDialog() {
        if (filterPopup == null) {
            filterPopup = new AutoBidFilterPopup(this, new AutoBidFilterPopup.OnSelectListener() {
                @Override
                public void onSelect(int index, String filterText) {
                    if (index != filterIndex) {
                        if (index == AutoBidFilterPopup.ALL) {
                            filterView.setText(R.string.filter);
                        } else {
                            filterView.setText(filterText);
                        }
                        filterIndex = index;
                        displayedResults.clear();
                        final List<ReinvestListResult> filteredResults = filterResults();
                        if (filteredResults.size() == 0) {
                            showNoDataView();
                        } else {
                            showContentState();
                            displayedResults.addAll(filteredResults);
                            reinvestAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        filterPopup.showAsDropDown(getTitleBar());
    }

    /**
     * Returns allResults itself for ALL. For OPENED or CLOSED, and for any other index, which is
     * treated like CLOSED, it keeps only items with canAutoBid true whose autoBid equals the
     * target. Example with OPENED: items A (canAutoBid true, autoBid true), B (canAutoBid false,
     * autoBid true) and C (canAutoBid true, autoBid false) give just A; CLOSED would give just C.
     */
    private List<ReinvestListResult> filterResults() {
        final boolean targetFilter;
        final List<ReinvestListResult> filteredResults;
        switch (filterIndex) {
            case AutoBidFilterPopup.ALL:
                return allResults;
            case AutoBidFilterPopup.OPENED:
                targetFilter = true;
                break;
            case AutoBidFilterPopup.CLOSED:
                targetFilter = false;
                break;
            default:
                targetFilter = false;
                break;
        }
        filteredResults = new ArrayList<>();
        for (ReinvestListResult r : allResults) {
            if (r.isCanAutoBid() && r.isAutoBid() == targetFilter) {
                filteredResults.add(r);
            }
        }
        return filteredResults;
    }
}
