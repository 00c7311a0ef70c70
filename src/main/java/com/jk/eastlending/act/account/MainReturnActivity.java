/*
 * Shows the repayment list by taking the fragment under frag_main from its layout and calling
 * ensureLoaded once it exists.
 */
package com.jk.eastlending.act.account;

import android.os.Bundle;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.fra.invester.RepayFragment;

public class MainReturnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_main_return);
        setTitleText(R.string.my_return);
        initViews();
    }

    @Override
    protected void initViews() {
        // Relies on setContentLayout having run first, so that the fragment exists.
        RepayFragment fecoFra = (RepayFragment) getSupportFragmentManager().findFragmentById(R.id.frag_main);
        fecoFra.ensureLoaded();
    }


}
