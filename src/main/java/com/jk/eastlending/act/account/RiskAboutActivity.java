/*
 * Displays the fixed risk-information layout under its title; initViews is empty because the
 * screen has no views to wire up and no data to load.
 */
package com.jk.eastlending.act.account;

import android.os.Bundle;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;

public class RiskAboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_risk_about);
        setTitleText(R.string.about_risk_test);
        initViews();
    }

    @Override
    protected void initViews() {

    }
}
