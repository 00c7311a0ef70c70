/*
 * Shows the fund record list by finding the fragment under frag_main in its layout and starting
 * its load when the activity is created.
 */
package com.jk.eastlending.act.account;

import android.os.Bundle;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.fra.invester.FundRecordFragment;

public class MainFundRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_main_fundrecord);
        setTitleText(R.string.fundRecord);
        initViews();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initViews() {
        // Found by id in the layout set in onCreate, so initViews must run after setContentLayout.
        FundRecordFragment fecoFra = (FundRecordFragment) getSupportFragmentManager().findFragmentById(R.id.frag_main);
        fecoFra.lazyLoad();
    }



}
