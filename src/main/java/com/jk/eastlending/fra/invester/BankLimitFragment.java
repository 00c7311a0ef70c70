/*
 * Shows a list of bank cards and their limits, loaded once by type. The first loadByType call
 * picks one of two requests: type 1 builds a BankLimitRequest with (1, "COMMON"), and any other
 * value builds a BankCardLimitRequest. It then shows the loading state and calls onRetry. onRetry
 * runs whichever loader exists; on code "00" it shows the content and pushes the new list into the
 * adapter, and on any other code or a failure it shows the failed state. onCreateView returns the
 * wrapper from createContentView, while initView works on the inner rootView.
 */
package com.jk.eastlending.fra.invester;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.jk.eastlending.R;
import com.jk.eastlending.adapter.BankCardAdapter;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.request.BankCardLimitRequest;
import com.jk.eastlending.request.BankLimitRequest;
import com.jk.eastlending.request.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**快捷支付与普通支付列表
 */
public class BankLimitFragment extends BaseFragment{
    /**
     * At most one of the two loaders is created, by loadByType; onRetry tries commonLoader first
     * and falls back to listLoader.
     */
    private BankLimitRequest commonLoader;
    private BankCardLimitRequest listLoader;

    //是否为第一次显示界面
    private boolean firstLoad=true;

    private List<BankCardResult> bankCards;
    private BankCardAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_bank_limit,container,false);
        // The returned view is the state wrapper around rootView; ids are still looked up in
        // rootView itself.
        View actualView=createContentView(inflater,rootView);
        initView(rootView);
        return actualView;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView recycler= (RecyclerView) rootView.findViewById(R.id.recycleview);

        // The adapter starts with an empty list, so the recycler can be attached before any data
        // arrives.
        bankCards=new ArrayList<>();
        adapter=new BankCardAdapter(getContext(),bankCards);

        // Stops the list from taking part in nested scrolling with a scrolling parent.
        recycler.setNestedScrollingEnabled(false);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.line_grey)
                .build());
    }

    public void loadByType(int type){
        // Only the first call does anything, so a later call with another type cannot switch
        // loaders; repeat loads go through onRetry.
        if (firstLoad) {
            // Example: loadByType(1) uses the common loader; loadByType(2) or loadByType(0) uses
            // listLoader.
            if (type == 1) {
                commonLoader = new BankLimitRequest();
                commonLoader.setLimitParams(1, "COMMON");
            } else
                listLoader = new BankCardLimitRequest();
            showLoadingState();
            onRetry();
            firstLoad = false;
        }
    }

    @Override
    public void onRetry() {
        // Assumes loadByType has already run, because listLoader is used without a null check when
        // commonLoader is null.
        if (commonLoader!=null)
            commonLoader.execute(this,new ResultCallback<CommonListResult<BankCardResult>>() {
                @Override
                public void onSuccess(String code, String message, CommonListResult<BankCardResult> result) {
                    // Only "00" counts as success; any other code from a completed request shows
                    // the failed state.
                    if ("00".equals(code)) {
                        showContent();
                        // Replaces the field with the server list; refreshList then hands that
                        // same list to the adapter.
                        bankCards = result.getResults();
                        refreshList();
                    }else
                        showLoadFailed();
                }

                @Override
                public void onFailure(int errorCode, String message, Throwable throwable) {
                    showLoadFailed();
                }
            });
        else
            listLoader.execute(this,new ResultCallback<List<BankCardResult>>() {
                @Override
                public void onSuccess(String code, String message, List<BankCardResult> result) {
                    if ("00".equals(code)) {
                        showContent();
                        bankCards = result;
                        refreshList();
                    }else
                        showLoadFailed();
                }

                @Override
                public void onFailure(int errorCode, String message, Throwable throwable) {
                    showLoadFailed();
                }
            });
    }

    private void refreshList(){
        // A null result leaves the adapter with the list it already had.
        if (bankCards!=null) {
            adapter.setBankCards(bankCards);
            adapter.notifyDataSetChanged();
        }
    }
}
