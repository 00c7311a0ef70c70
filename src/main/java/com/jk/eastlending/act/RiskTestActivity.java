/*
 * Shows the user's latest risk test result, or an invitation to take the test if none exists.
 * onCreate binds the views, then loadData asks RiskInfoPresenter for the record with a
 * RiskInfoLoadCallback. refreshView, which needs riskInfo to be set, switches the layout between
 * the no-score state and the scored state. The start button opens RiskAnswerActivity and finishes
 * this screen. The explain link opens RiskAboutActivity for a result, and this screen finishes
 * when that returns 211.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.PersonRiskInfoAndCommitResult;
import com.jk.eastlending.request.RiskInfoPresenter;
import com.jk.eastlending.util.AmountFormatter;
import com.jk.eastlending.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RiskTestActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The request code for RiskAboutActivity; onActivityResult checks results against it.
	 */
	private final int requestCode = 911;
	private TextView infoText;
	private TextView agreeText;
	private TextView retestTimeText;
	private View emptyIcon;
	private View explainView;
	private View resultGroup;
	private TextView pointText;
	private TextView levelText;
	private TextView startButton;
	private RiskInfoPresenter riskInfoPresenter;
	/**
	 * Package-private. refreshView reads it and expects it to be non-null.
	 */
	PersonRiskInfoAndCommitResult riskInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageContent(R.layout.activity_risktest);
		setTitleRes(R.string.riskTest);
		initView();
		riskInfoPresenter = new RiskInfoPresenter();
		initData();
		loadData();
	}

	@Override
	protected void initView() {
		infoText = (TextView) findViewById(R.id.tv_test_infos);
		agreeText = (TextView) findViewById(R.id.tv_test_agrees);
		retestTimeText = (TextView) findViewById(R.id.tv_retest_time);
		emptyIcon = findViewById(R.id.iv_nonsense1);
		resultGroup = findViewById(R.id.vg_test_result);
		pointText = (TextView) findViewById(R.id.tv_test_point);
		levelText = (TextView) findViewById(R.id.tv_test_level);
		startButton = (TextView) findViewById(R.id.tv_totest);
		explainView = findViewById(R.id.tv_explain);
		startButton.setOnClickListener(this);
		explainView.setOnClickListener(this);
		adjustButtonWidth();
	}


	/*********************************数据请求*******************************/

	/**
	 * 获取最新风险数据信息
	 */
	@Override
	public void loadData() {
		riskInfoPresenter.load(this,new RiskInfoLoadCallback(this));
	}
	/****************************数据回调****************************/
	
	/**
	 * 刷新UI
	 */
	final void refreshView() {
		// An empty score means no test is on record, so the empty icon, agreement text and explain
		// link are shown and starting the test is enabled.
		if (StringUtils.isEmpty(riskInfo.getScore())) {
			emptyIcon.setVisibility(View.VISIBLE);
			resultGroup.setVisibility(View.GONE);
			agreeText.setVisibility(View.VISIBLE);
			infoText.setVisibility(View.GONE);
			startButton.setText(R.string.start_risk_test);
			startButton.setEnabled(true);
			explainView.setVisibility(View.VISIBLE);
			retestTimeText.setVisibility(View.INVISIBLE);
		} else {
			emptyIcon.setVisibility(View.GONE);
			resultGroup.setVisibility(View.VISIBLE);
			pointText.setText(riskInfo.getScore());
			levelText.setText(riskInfo.getLevelStr());
			agreeText.setVisibility(View.GONE);
			infoText.setVisibility(View.VISIBLE);
			String formatString = getString(R.string.risk_remain_times);
			// countLeft arrives as text and is parsed to an int, which is used both in the message
			// and to decide whether the button is enabled.
			int remainCount = Integer.parseInt(riskInfo.getCountLeft());
			infoText.setText(String.format(formatString, remainCount));
			explainView.setVisibility(View.GONE);
			startButton.setText(R.string.re_risk_test);
			retestTimeText.setVisibility(View.VISIBLE);

			// If the deadline cannot be parsed, date keeps the current time, so the text shows the
			// day before today.
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			try {
				date = format.parse(riskInfo.getDeadTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// The displayed date is one day before the deadline. For example, a deadline on the
			// 1st of a month shows the last day of the previous month.
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			date = calendar.getTime();
			String reformat = getString(R.string.risk_answer_overdue);
			retestTimeText.setText(String.format(reformat,format.format(date)));
			// While tests remain, the retest button stays enabled. At 0 or below it is disabled
			// and the next allowed date is appended after the deadline text.
			if (remainCount > 0) {
				startButton.setEnabled(true);
			} else {
				startButton.setEnabled(false);
				String rereformat = getString(R.string.risk_re_answer_date);
				retestTimeText.append(String.format(rereformat,riskInfo.getNextDate()));
			}
		}
	}

	private void adjustButtonWidth() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) startButton.getLayoutParams();
		// The button width is 13/16 of the screen. For example, 1080 px gives 14040/16 = 877.5,
		// truncated to 877 px by integer division.
		params.width = AmountFormatter.getScreenWidth(this) * 13 / 16;
		startButton.setLayoutParams(params);
		pointText.setIncludeFontPadding(false);
	}
	/********************************事件处理***********************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_totest:
				//开始或重新答题
				startActivity(new Intent(this, RiskAnswerActivity.class));
				// This screen finishes, so it is not left on the back stack behind the answer
				// screen.
				finish();
				break;
			case R.id.tv_explain:
				startActivityForResult(new Intent(this, RiskAboutActivity.class), requestCode);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (riskInfoPresenter != null) {
			riskInfoPresenter.release();
			riskInfoPresenter = null;
		}
	}
		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RiskAboutActivity sets 211 after starting the answer screen, so this screen closes as
		// well.
		if (requestCode ==this.requestCode && resultCode == 211) {
			finish();
		}
	}
}
