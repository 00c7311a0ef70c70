/*
 * Introduces the risk test with one start button. Tapping it opens RiskAnswerActivity, sets result
 * 211 and finishes. RiskTestActivity, which opens this screen for a result, finishes itself on
 * 211, leaving only the answer screen.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;

public class RiskAboutActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_risk_about);
		setTitleRes(R.string.riskTest);
		initView();
		
	}
	@Override
	protected void initView() {
		findViewById(R.id.btn_start_test).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_start_test:
				startActivity(new Intent(this, RiskAnswerActivity.class));
				setResult(211);
				finish();
				break;
	
			default:
				break;
		}
		
	}
}
