/*
 * Shows a paged list of the user's debentures, either those that can be transferred or those
 * already transferred, chosen by the "status" argument. onCreateView builds the view and initView
 * picks the adapter and wires the swipe helper. refresh() and onLoad() set pageIndex and the
 * refreshing flag and then call onRetry(), which sends the request. The callback then replaces or
 * appends the shared records list. A tap on a row opens a screen that depends on the same status.
 */
package com.jk.eastlending.fra.invester;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.jk.eastlending.R;
import com.jk.eastlending.act.account.DebentureApplyActivity;
import com.jk.eastlending.act.account.DebentureRealizedDetailActivity;
import com.jk.eastlending.adapter.RealizableListAdapter;
import com.jk.eastlending.adapter.RealizedListAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.DebentureRealizeListResult;
import com.jk.eastlending.request.DebentureRealizeListRequest;
import com.jk.eastlending.request.ResultCallback;
import com.missmess.swipeloadview.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 可转让/已转让
 *
 */

public class DebentureRealizeTabFragment extends BaseFragment implements
        com.missmess.swipeloadview.recyclerview.HFAdapter.OnItemClickListener, SwipeLoadViewHelper.OnRefreshLoadListener {

    public final static int PAGE_SIZE = 9;
    /**
     * Sent with the launch of the apply screen in onItemClick; this class has no onActivityResult,
     * so the code only lets the receiver of the result identify it.
     */
    public final static int REQUEST_CODE_APPLY = 1192;
    /**
     * Page numbers start at 1; onLoad() moves up one page and a failed load-more moves back.
     */
    private int pageIndex = 1;
    private int totalSize;
    private String status;
    private boolean firstLoad = true;
    /**
     * True for refresh(), false for onLoad(). The callback reads it when the response arrives, to
     * choose between replacing and appending records and to decide whether a failure rolls back
     * pageIndex.
     */
    private boolean refreshing;
    private List<DebentureRealizeListResult> records;
    private SwipeLoadViewHelper<RecyclerView> swipeLoadView = null;

    private com.missmess.swipeloadview.recyclerview.HFAdapter adapter;

    private DebentureRealizeListRequest repository = new DebentureRealizeListRequest();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_investrecord, null);
        View contentView = createContentView(inflater, rootView);
        // getArguments() must be set, and status should be "transferable" or "transfer". It picks
        // the adapter in initView, picks the target screen in onItemClick, and is sent with every
        // request.
        status = getArguments().getString("status");
        // onDestroy() cancels the request and sets repository to null, so a view created again gets a new
        // request here.
        if (repository == null) {
            repository = new DebentureRealizeListRequest();
        }

        // Reset on each new view so the next refresh() takes the first-load branch, which skips
        // the swipe animation.
        firstLoad = true;
        showLoadingState();
        initView(rootView);
        return contentView;
    }

    @Override
    protected void initView(View view) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        RecyclerView lv = (RecyclerView) view.findViewById(R.id.lv_invest);

        // The adapter gets this same list instance, so the later clear and addAll calls followed
        // by notifyDataSetChanged() are what update the rows.
        records = new ArrayList<>();
        switch (status){
            case "transferable":
                adapter = new RealizableListAdapter(getActivity(), records);
                break;
            case "transfer":
                adapter = new RealizedListAdapter(getActivity(),records);
                break;
        }

        lv.setLayoutManager(new LinearLayoutManager(host));
        lv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(host)
                .colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.main_small_margin)
                .build());

        swipeRefreshLayout.setColorSchemeResources(R.color.color_blue);
        swipeLoadView = new SwipeLoadViewHelper<>(swipeRefreshLayout, lv);
        swipeLoadView.setAdapter(adapter);
        swipeLoadView.setOnRefreshLoadListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void showPage() {
        refresh();
    }

    /**
     * The branch depends on the current load state. With content shown, the swipe spinner
     * animates. After NoData or LoadFail, the loading state is shown again. In any other state
     * after the first load, nothing is requested.
     */
    public void refresh() {
        refreshing = true;
        if (firstLoad) {
            pageIndex = 1;
            onRetry();
            firstLoad = false;
        } else if (getLoadState() == LoadState.Content) {
            swipeLoadView.animRefresh();
            pageIndex = 1;
            onRetry();
        } else if (getLoadState() == LoadState.NoData || getLoadState() == LoadState.LoadFail) {
            showLoadingState();
            pageIndex = 1;
            onRetry();
        }
    }

    @Override
    public void onRetry() {
        // Sends the current pageIndex, so callers must set it before calling; the same method also
        // serves as the retry for a failed load.
        repository.setPageAndStatus(pageIndex, status);
        repository.execute(this,
                new ResultCallback<CommonListResult<DebentureRealizeListResult>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(String retcode, String bizCode,
                                          CommonListResult<DebentureRealizeListResult> response) {
                        if (retcode.equals("00")) {
                            totalSize = response.getTotalSize();
                            List<DebentureRealizeListResult> list = response.getResults();
                            if (refreshing) {
                                // An empty first page shows NoData and returns before clearing
                                // records or touching the has-more flag.
                                if (list.size() == 0) {
                                    showNoData();
                                    return;
                                } else {
                                    showContent();
                                }
                                records.clear();
                                records.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                showContent();
                                records.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                            // Compares the server total with the rows held. With totalSize 20 and
                            // PAGE_SIZE 9, two pages give 18 rows and more stays on; the third
                            // page brings 20 and turns it off.
                            if (totalSize <= records.size()) {
                                swipeLoadView.setHasMoreData(false);
                            } else {
                                swipeLoadView.setHasMoreData(true);
                            }

                        } else {
                            // A reply code other than "00" is handled like a network failure.
                            // During load-more the page goes back, so the next onLoad() asks for
                            // the same page again.
                            if (!refreshing) {
                                pageIndex--;
                            }
                            showLoadFailed();
                        }
                    }

                    @Override
                    public void onFailure(int retcode, String bizCode, Throwable response) {
                        if (!refreshing) {
                            pageIndex--;
                        }
                        showLoadFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both are called on every reply, whichever gesture started the request.
                        swipeLoadView.completeLoadmore();
                        swipeLoadView.completeRefresh();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (repository != null) {
            repository.cancel();
            repository = null;
        }
    }


    @Override
    public void onItemClick(com.missmess.swipeloadview.recyclerview.HFAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        // The position indexes records directly, so it assumes the adapter's rows line up with the
        // list.
        DebentureRealizeListResult item = records.get(position);
        switch (status){
            case "transferable":
                // Transferable rows open the apply screen through host with a request code;
                // transferred rows open the detail screen with a plain startActivity.
                Intent intent = new Intent(host,DebentureApplyActivity.class);
                intent.putExtra("investId",item.getInvestId());
                intent.putExtra("loanTitle",item.getLoanTitle());
                intent.putExtra("alreadyReceive",item.getAlreadyReceived());
                intent.putExtra("timeLimit",item.getInvestTimeAd());
                host.startActivityForResult(intent,REQUEST_CODE_APPLY);
                break;
            case "transfer":
                Intent intent1 = new Intent(host,DebentureRealizedDetailActivity.class);
                intent1.putExtra("investId",item.getInvestId());
                intent1.putExtra("statusId",item.getAssignmentStatusName());
                intent1.putExtra("loanTitle",item.getLoanTitle());
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoad() {
        // Marks the request as an append before bumping the page. For example, with page 1 shown
        // this requests page 2.
        refreshing = false;
        pageIndex++;
        onRetry();
    }
}
