/*
 * Shows the bank payment limit table. It requests the limit list from the server, puts the cards
 * into a BankLimitAdapter, and links to ZhsMorePayLimitActivity through the more text. onCreate
 * builds the request, sets up the list, shows the loading state and fires the first load through
 * onRetry. A "00" response switches to content and hands the cards to the adapter; any other code
 * or a network failure goes to retryOrError. onDestroy cancels the request and drops it.
 */
package com.jk.eastlending.act.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.model.resultdata.CommonListResult;
import com.jk.eastlending.request.BankLimitRequest;
import com.jk.eastlending.request.ResultCallback;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ZhsPayLimitActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView moreText;

    private BankLimitAdapter adapter;
    private BankLimitRequest bankCardRequest;
    private List<BankCardResult> bankCards;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_paylimit);
        setTitleText("银行支付限额表");

        // The same red is applied to the status bar and the title bar so that the two match.
        int color = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);

        bankCardRequest = new BankLimitRequest();
        bankCardRequest.setLimitParams(1, "COMMON");
        initViews();
        showLoadingState();
        // The load starts only after initViews, because its callback writes into the adapter
        // created there.
        onRetry();
    }

    @Override protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        moreText = (TextView) findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .colorResId(R.color.color_investlist_divider)
                .sizeResId(R.dimen.line_grey)
                .build());
        // The adapter starts with no cards. Rows appear once the callback in onRetry passes them
        // through showBankCards.
        bankCards = new ArrayList<>();
        adapter = new BankLimitAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override public void onRetry() {
        bankCardRequest.execute(this, new ResultCallback<CommonListResult<BankCardResult>>() {
            @Override public void onSuccess(String code, String message, CommonListResult<BankCardResult> result) {
                // "00" is the success code. On any other code the rows already shown are left
                // unchanged.
                if ("00".equals(code)) {
                    showContentState();
                    bankCards = result.getResults();
                    showBankCards();
                } else {
                    retryOrError();
                }
            }

            @Override public void onFailure(int statusCode, String message, Throwable throwable) {
                retryOrError();
            }
        });
    }

    private void showBankCards() {
        // A null result list is skipped, keeping the previous rows. Otherwise the adapter copies
        // the list and is told to redraw every row.
        if (bankCards != null){
            adapter.setBankCards(bankCards);
            adapter.notifyDataSetChanged();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancels the request, if one exists, and drops the reference so that a repeated call does
        // nothing.
        if (bankCardRequest != null) {
            bankCardRequest.cancel();
            bankCardRequest = null;
        }
    }

    /**
     * Only the more text has this listener, so the view argument is not checked.
     */
    @Override public void onClick(View v) {
        startActivity(new Intent(this, ZhsMorePayLimitActivity.class));
    }
}
