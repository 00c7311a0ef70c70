/*
 * Shows one paged list of investment records for the status and record type given in the fragment
 * arguments. The content view is wrapped in loading, empty and failure states, and the first load
 * starts the first time the page is shown. onRetry sends the current page and status; the
 * isRefreshing flag decides whether results replace the list (page 1) or are appended (later
 * pages), and the server's total size decides whether more pages can be loaded. Tapping a row
 * turns its record into a detail bean and opens the detail screen.
 */
package com.jk.eastlending.fra.invester;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.act.account.InvestRecordDetailActivity;
import com.jk.eastlending.adapter.P2pRecordAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.InvestRecordRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.data.LoanStatus;
import com.jk.eastlending.status.LoadingViewProvider;
import com.jk.eastlending.status.ScrollableLoadingViewProvider;
import com.jk.eastlending.model.bean.RecordDetailBean;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.P2pRecordResult;
import com.jk.eastlending.util.LogUtils;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财 任意记录Tab页面
 */
public class P2pRecordTabFragment extends BaseFragment implements com.missmess.swipeloadview.recyclerview.HFAdapter.OnItemClickListener,
        SwipeLoadViewHelper.OnRefreshLoadListener {
    /*
    数据源
     */
    private List<P2pRecordResult> recordList;
    /**
     * Wraps the same recordList instance, so changes to the list become visible after
     * notifyDataSetChanged.
     */
    private P2pRecordAdapter recordAdapter;
    /**
     * 当前状态
     */
    private String status;
    /**
     * Record type from the "type" argument; passed to the request, the adapter and the detail
     * screen.
     */
    private int recordType;

    /**
     * Links the swipe layout and the list, and calls onRefresh and onLoad on this fragment.
     */
    private SwipeLoadViewHelper swipeLoader;

    /**
     * Page number sent with each request, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Total record count reported by the server; compared with the list size to decide whether
     * more pages exist.
     */
    private int totalSize;
    private InvestRecordRequest recordPresenter;

    /*
    状态数据
     */
    private boolean isRefreshing;
    /**
     * Set when the view is built and cleared after the first load, so each new view loads once
     * when shown.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_investrecord, null);

        // Wraps rootView in the loading, empty and failure views; the wrapper, not rootView, is
        // returned to the framework.
        View contentView = createContentView(inflater, rootView, new ScrollableLoadingViewProvider(host));

        // Both arguments are read here and must be supplied when the fragment is created.
        status = getArguments().getString("status");
        recordType = getArguments().getInt("type");

        recordPresenter = new InvestRecordRequest(recordType);

        // The cast relies on the factory being the loading view provider passed just above.
        applyListOffset();

        isFirstLoad = true;
        // The loading state shows until the first load, which waits for dispatchShow.
        showLoadingState();

        initView(rootView);
        return contentView;
    }

    private void applyListOffset() {
        final Resources res = host.getResources();
        int offset = res.getDimensionPixelOffset(R.dimen.main_big_margin);
        ((LoadingViewProvider) getLoadViewFactory()).setPadding(offset);
    }

    @Override
    protected void initView(View rootView) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        RecyclerView recordRv = (RecyclerView) rootView.findViewById(R.id.lv_invest);

        // The list is created once and kept when the view is rebuilt; the new adapter wraps the
        // same instance.
        if (recordList == null)
            recordList = new ArrayList<>();
        recordAdapter = new P2pRecordAdapter(host, recordList, status);
        recordAdapter.investType = recordType;
        recordRv.setLayoutManager(new LinearLayoutManager(host));

        recordRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(host).colorResId(R.color.color_investlist_divider).sizeResId(R.dimen.main_small_margin).build());
        // The pull gesture on the layout is off, so a reload comes from reloadRecords.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_blue);
        swipeRefreshLayout.setProgressViewOffset(false, 40, 140);

        swipeLoader = new SwipeLoadViewHelper<>(swipeRefreshLayout, recordRv);

        swipeLoader.setAdapter(recordAdapter);
        swipeLoader.setOnRefreshLoadListener(this);
        recordAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void dispatchShow() {
        super.dispatchShow();

        // Records load only the first time the page is shown after its view is built. Later shows
        // keep the list until reloadRecords is called again.
        if (isFirstLoad) {
            reloadRecords();

            isFirstLoad = false;
        }
    }

    /**
     * Starts again from page 1 in replace mode; the outer caller can use it to reload after the
     * first show.
     */
    public void reloadRecords() {
        isRefreshing = true;
        pageIndex = 1;
        onRetry();
    }

    @Override
    public void onItemClick(com.missmess.swipeloadview.recyclerview.HFAdapter parent, RecyclerView.ViewHolder holder, int position) {
        // Positions at or past the end of the list are logged and ignored.
        if (position >= recordList.size()) {
            LogUtils.logErrorDefault(String.format("position==%1$s;;totalSize==%2$s", position, recordList.size()));
        } else {
            P2pRecordResult recordResult = recordList.get(position);
            Intent intent = new Intent(host, InvestRecordDetailActivity.class);

            intent.putExtra("detail", toDetailBean(recordResult));
            intent.putExtra("type", recordType);
            host.startActivity(intent);
        }
    }

    private RecordDetailBean toDetailBean(P2pRecordResult recordResult) {
        // Copies the list record into the bean for the detail screen; several fields are renamed
        // on the way, such as due date to expire date, submit date to invest date and settlement
        // date to value date.
        RecordDetailBean detailBean = new RecordDetailBean();

        detailBean.setExpectedRevenue(recordResult.getExpectedRevenue());
        detailBean.setExpireDate(recordResult.getDueDate());
        detailBean.setInvestAmt(recordResult.getInvestAmt());
        detailBean.setInvestDate(recordResult.getSubmitDate());
        detailBean.setInvestId(recordResult.getInvestId());
        detailBean.setLoanId(recordResult.getLoanId());
        detailBean.setLoanTitle(recordResult.getLoanTitle());
        detailBean.setRate(recordResult.getRate());
        detailBean.setRebate(recordResult.getRebate());
        detailBean.setRebateExpectedRevenue(recordResult.getRebateExpectedRevenue());
        detailBean.setRepayMethod(recordResult.getRepayMethod());
        detailBean.setValueDate(recordResult.getSettlementDate());

        // Type is always 0 for records built here.
        detailBean.setType(0);

        // 已转让时状态为 transfer，否则按借款状态转换
        String status = recordResult.isTransferd() ? "transfer" : LoanStatus.convert2RecordStatus(recordResult.getLoanStatus());
        detailBean.setStatus(status);

        detailBean.setPreRepayed(recordResult.getPreRepayed());
        detailBean.setBidMethod(recordResult.getBidMethod());
        detailBean.setPrePenaltyDate(recordResult.getPrePenaltyDate());
        detailBean.setPrePenaltyFee(recordResult.getPrePenaltyFee());
        detailBean.setPreInterest(recordResult.getPreInterest());
        detailBean.setEndDate(recordResult.getEndDate());
        detailBean.setJiaxi(recordResult.getJiaxi());
        detailBean.setCurrentBenjin(recordResult.getCurrentBenjin());
        detailBean.setCurrentLixi(recordResult.getCurrentLixi());
        detailBean.setCurrentPC(recordResult.getCurrentPC());
        detailBean.setCurrentJX(recordResult.getCurrentJX());

        return detailBean;
    }

    @Override
    public void onRetry() {
        // The status is sent with each page, so every page is filtered the same way.
        recordPresenter.setPageAndStatus(pageIndex, status);
        recordPresenter.execute(this, new ResultCallback<CommonListResult<P2pRecordResult>>() {
            @Override
            public void onSuccess(String code, String message, CommonListResult<P2pRecordResult> result) {
                if (code.equals("00")) {
                    totalSize = result.getTotalSize();
                    List<P2pRecordResult> records = result.getResults();
                    if (isRefreshing) {
                        // An empty first page shows the empty state and returns before the
                        // has-more flag is set.
                        if (records.size() == 0) {
                            showNoData();
                            return;
                        } else {
                            showContent();
                            recordList.clear();
                            recordList.addAll(records);
                            recordAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Later pages are appended. pageIndex was already advanced by onLoad().
                        recordList.addAll(records);
                        recordAdapter.notifyDataSetChanged();
                    }

                    // Load more stops once the list holds the server total. For example, with a
                    // total of 25, 20 loaded rows leave it on; adding the last 5 turns it off.
                    if (totalSize <= recordList.size()) {
                        swipeLoader.setHasMoreData(false);
                    } else {
                        swipeLoader.setHasMoreData(true);
                    }
                } else {
                    if (!isRefreshing) {
                        // A failed later page steps pageIndex back, so the next onLoad asks for
                        // the same page again; for example, page 3 fails, pageIndex goes back to 2
                        // and the next load asks for 3.
                        pageIndex--;
                    }
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(int errorCode, String message, Throwable t) {
                if (!isRefreshing) {
                    pageIndex--;
                }
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are finished whichever kind of load ran, so neither stays stuck.
                swipeLoader.completeRefresh();
                swipeLoader.completeLoadmore();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the request task and drops the reference when the fragment is destroyed.
        if (recordPresenter != null) {
            recordPresenter.cancel();
            recordPresenter = null;
        }
    }

    @Override
    public void onRefresh() {
        reloadRecords();
    }

    @Override
    public void onLoad() {
        // Append mode: the next page is requested and added under the current rows.
        isRefreshing = false;
        pageIndex += 1;
        onRetry();
    }
}
