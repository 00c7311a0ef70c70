/*
 * Branch picker: it loads the branches for the bank code and city code passed as extras, lets the
 * user narrow them with a text filter, and returns the tapped branch. The request result fills the
 * adapter, and the filter field forwards each edit to that same adapter. A tap sets RESULT_OK with
 * the branch in the "data" extra and then finishes.
 */
package com.jk.eastlending.act.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.BankBranchAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.BankBranchResult;
import com.jk.eastlending.request.BankBranchRequest;
import com.jk.eastlending.request.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 选择支行
 */
public class ZhsBranchActivity extends BaseActivity {

    /**
     * Extra keys that callers use to pass the bank and city codes read in onRetry.
     */
    public static final String EXTRA_BANK_CODE = "bankcode";
    public static final String EXTRA_CITY_CODE = "citycode";

    private BankBranchRequest branchRequest;

    private BankBranchAdapter branchAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadingContentLayout(R.layout.activity_zhs_branch);
        setTitleText("选择支行");

        int colorRed = getResources().getColor(R.color.color_zhs_title_red);
        getStatusBarHelper().setStatusBarColor(colorRed);
        getTitleBar().setBackgroundColor(colorRed);

        branchRequest = new BankBranchRequest();
        initViews();
        showLoadingState();
        onRetry();
    }

    @Override protected void initViews() {
        EditText filterInput = (EditText) findViewById(R.id.et_filter);
        RecyclerView branchList = (RecyclerView) findViewById(R.id.rv_branch);

        // The adapter starts empty and only gets data after a successful request.
        List<BankBranchResult> emptyList = new ArrayList<>();
        branchAdapter = new BankBranchAdapter(this, emptyList);
        branchAdapter.setOnBranchClickListener(new BankBranchAdapter.OnBranchClickListener() {
            @Override
            public void onItemClick(View view, int position, BankBranchResult item) {
                Intent data = new Intent();
                data.putExtra("data", item);
                // The caller reads the chosen branch from the "data" extra only together with
                // RESULT_OK; backing out without a tap returns no branch.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        branchList.setAdapter(branchAdapter);

        filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter runs after each edit with the full current text of the field, not
                // just the changed part.
                String keywords = s.toString();
                branchAdapter.filterBranches(keywords);
            }
        });
    }

    @Override public void onRetry() {
        super.onRetry();
        // Both codes are read from the intent again on every retry, so a retry repeats the same
        // query.
        String bankCode = getIntent().getStringExtra(EXTRA_BANK_CODE);
        String cityCode = getIntent().getStringExtra(EXTRA_CITY_CODE);
        branchRequest.setBankQuery(bankCode, cityCode);
        branchRequest.execute(this, new ResultCallback<List<BankBranchResult>>() {
            @Override public void onSuccess(String errorCode, String errorDesc,
                                            List<BankBranchResult> data) {
                // Only code "00" with a non-null list switches to the content state and fills the
                // adapter; any other reply, and any network failure, goes to the base class's
                // retryOrError.
                if ("00".equals(errorCode) && data != null) {
                    showContentState();
                    branchAdapter.setBranches(data);
                } else {
                    retryOrError();
                }
            }

            @Override public void onFailure(int statusCode, String content, Throwable error) {
                retryOrError();
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (branchRequest != null) {
            // Cancelling the pending branch query ties its lifetime to this activity.
            branchRequest.cancel();
            branchRequest = null;
        }
    }
}
