package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.invest.P2pInvestActivity;
import com.jk.eastlending.adapter.P2pInvestAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.NewbieProjectTask;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.model.resultdata.P2pListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手标
 */
public class NewmanActivity extends BaseActivity {

    private NewbieProjectTask newmanPresenter;

    private List<P2pListResult> invests;
    private P2pInvestAdapter investAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatefulContentView(R.layout.activity_newman);
        setStateText(R.string.newman_invest);

        newmanPresenter = new NewbieProjectTask();
        showContentState();
        initViews();
        onRetry();
    }

    @Override
    protected void initViews() {
        RecyclerView investList = (RecyclerView) findViewById(R.id.lv_invest);
        invests = new ArrayList<>();
        investAdapter = new P2pInvestAdapter(this, invests);
        investList.setAdapter(investAdapter);
        investList.setLayoutManager(new LinearLayoutManager(this));
        investList.a(new com.i.a.c_2.a_2(this).a(0).e(
                R.dimen.main_small_margin).c());

        investAdapter.a(new com.missmess.swipeloadview.c.a_2.d() {
            @Override
            public void a(com.missmess.swipeloadview.c.a_2 parent, RecyclerView.u holder, int position) {
                Intent intent = new Intent(NewmanActivity.this, P2pInvestActivity.class).putExtra("loanId",
                        invests.get(position).getLoanId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRetry() {
        newmanPresenter.execute(this, new ResultCallback<List<P2pListResult>>() {

            @Override
            public void onSuccess(String code, String msg, List<P2pListResult> result) {
                if ("00".equals(code)) {
                    if (result.size() == 0) {
                        showErrorState();
                    } else {
                        showLoadingState();
                    }
                    invests.clear();
                    invests.addAll(result);
                    investAdapter.f();
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String reason, Throwable throwable) {
                retryOrError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newmanPresenter != null) {
            newmanPresenter.cancel();
            newmanPresenter = null;
        }
    }

}
