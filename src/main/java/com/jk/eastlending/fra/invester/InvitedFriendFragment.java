/*
 * Lists the friends the user invited, split into an "invested" tab and a "not invested" tab. The
 * first dispatchShow calls refresh, which sets pageNo to 1 and runs InvitedFriendTask. On code
 * "00" the returned page is split by investStatus into investedList and unInvestList, and the tab
 * chosen by showNotInvested is drawn. Tab clicks only restyle the tabs and swap adapters over
 * lists already fetched, without a new request. Swipe-to-refresh repeats the same load, and
 * onDestroyView cancels the task and resets firstLoad so a rebuilt view loads again.
 */
package com.jk.eastlending.fra.invester;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.InvitedFriendAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.InvitedFriendTask;
import com.jk.eastlending.status.ScrollableLoadingViewProvider;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.model.resultdata.InviteFriendResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 被邀请的人页面
 *
 */
public class InvitedFriendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView unInvetedTab;
    private TextView hadInvestedTab;
    private View emptyView;

    /**
     * Sent as the page to the task; refresh sets it to 1 and nothing in this class raises it.
     */
    private int pageNo = 1;

    private List<InviteFriendResult> resultList;
    private InvitedFriendAdapter adapter;
    /**
     * Hold the split of the last loaded page; the adapter is rebuilt over one of them whenever the
     * shown tab changes.
     */
    private List<InviteFriendResult> unInvestList, investedList;

    private int totalSize;

    private boolean firstLoad = true;

    private InvitedFriendTask investRequest;

    private boolean isRefresh;

    /**
     * The selected tab. It is read after each load to decide which list to display.
     */
    private boolean showNotInvested = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_investrecord, null);
        // Views are looked up in rootView, but the wrapper returned here, which carries the
        // loading states, is what the fragment shows.
        View view = createContentView(inflater, rootView, new ScrollableLoadingViewProvider(host));

        // Created only when absent. onDestroyView nulls it, so a recreated view gets a new task.
        if (investRequest == null) {
            investRequest = new InvitedFriendTask();
        }
        showLoadingState();
        initView(rootView);
        return view;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_invest);
        unInvetedTab = (TextView) view.findViewById(R.id.tv_noinv);
        hadInvestedTab = (TextView) view.findViewById(R.id.tv_hadinv);
        emptyView = view.findViewById(R.id.layout_nodata);

        view.findViewById(R.id.lltop).setVisibility(View.VISIBLE);
        // 默认展示未投资的网络请求
        view.findViewById(R.id.lltop).post(new Runnable() {
            @Override
            public void run() {
                unInvetedTab.setText("未投资");
                hadInvestedTab.setText("已投资");
                unInvetedTab.setTextColor(0xffffffff);
                hadInvestedTab.setTextColor(getResources().getColor(R.color.invopen));
                unInvetedTab.performClick();
            }
        });
        unInvetedTab.setText("未投资");
        hadInvestedTab.setText("已投资");
        unInvetedTab.setTextColor(0xffffffff);
        hadInvestedTab.setTextColor(getResources().getColor(R.color.invopen));
        unInvetedTab.setOnClickListener(this);
        hadInvestedTab.setOnClickListener(this);

        resultList = new ArrayList<>();
        unInvestList = new ArrayList<>();
        investedList = new ArrayList<>();
        // Starts over the empty unInvestList; showUnInvested and showInvested replace it with a
        // new adapter.
        adapter = new InvitedFriendAdapter(unInvestList);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(host).colorResId(R.color.color_investlist_divider).build());
        refreshLayout.setColorSchemeResources(R.color.color_blue);
        // Spinner starts 40 px from the top and comes to rest at 140 px.
        refreshLayout.setProgressViewOffset(false, 40, 140);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void dispatchShow() {
        super.dispatchShow();
        // Only the first display loads by itself; later shows rely on swipe-to-refresh until
        // onDestroyView resets the flag.
        if (firstLoad) {
            refresh();
            firstLoad = false;
        }
    }

    public void refresh() {
        isRefresh = true;
        pageNo = 1;
        onRetry();
    }

    @Override
    public void onRetry() {
        investRequest.setPage(pageNo);
        investRequest.execute(this, new ResultCallback<CommonListResult<InviteFriendResult>>() {
            @Override
            public void onSuccess(String code, String meg, CommonListResult<InviteFriendResult> data) {
                // Expects a non-null code; any code other than "00" switches to the load-failed
                // state.
                if (code.equals("00")) {

                    totalSize = data.getTotalSize();

                    List<InviteFriendResult> list = data.getResults();
                    // refresh sets isRefresh and nothing here clears it, so every successful
                    // response rebuilds both lists from scratch.
                    if (isRefresh) {
                        showContent();
                        resultList.clear();

                        unInvestList.clear();
                        investedList.clear();

                        for (InviteFriendResult result : list) {
                            // Only a status equal to "true", ignoring case, counts as invested:
                            // "TRUE" goes to investedList, while "false", a null status or a null
                            // entry all go to unInvestList.
                            if (result != null && "true".equalsIgnoreCase(result.getInvestStatus())) {
                                investedList.add(result);
                            } else {
                                unInvestList.add(result);
                            }
                        }

                        if (showNotInvested) {
                            showUnInvested();
                        } else {
                            showInvested();
                        }
                    }
                } else {
                    showLoadFailed();
                }
            }

            @Override
            public void onFailure(int i, String meg, Throwable throwable) {
                showLoadFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the swipe spinner 800 ms after the request ends, on success and failure
                // alike.
                host.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 800);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view must load again on its first dispatchShow.
        firstLoad = true;
        if (investRequest != null) {
            investRequest.cancel();
            investRequest = null;
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_noinv) {
            showNotInvested = true;
            hadInvestedTab.setTextColor(getResources().getColor(R.color.invopen));
            // The two casts below need each tab background to be a GradientDrawable. The chosen
            // tab is filled with invopen and the other with white.
            unInvetedTab.setTextColor(0xffffffff);
            ((GradientDrawable) unInvetedTab.getBackground()).setColor(getResources().getColor(R.color.invopen));
            ((GradientDrawable) hadInvestedTab.getBackground()).setColor(0xffffffff);
            showUnInvested();
        } else if (v.getId() == R.id.tv_hadinv) {
            showNotInvested = false;
            unInvetedTab.setTextColor(getResources().getColor(R.color.invopen));
            hadInvestedTab.setTextColor(0xffffffff);
            ((GradientDrawable) hadInvestedTab.getBackground()).setColor(getResources().getColor(R.color.invopen));
            ((GradientDrawable) unInvetedTab.getBackground()).setColor(0xffffffff);
            showInvested();
        }
    }

    /**
     * 展示未投资
     */
    private void showUnInvested() {
        // An empty list hides the RecyclerView and shows the no-data view instead.
        if (this.unInvestList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // A new adapter is bound to the list each time, so the RecyclerView always shows
            // whichever list was chosen last.
            adapter = new InvitedFriendAdapter(unInvestList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 展示已投资
     */
    private void showInvested() {
        if (this.investedList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter = new InvitedFriendAdapter(investedList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

}
