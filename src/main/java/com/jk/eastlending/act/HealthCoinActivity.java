/*
 * Shows the user's health coin balance, earnings, used amount and validity date, and links to the
 * rules, transfer, transfer-record and mission screens. Data is fetched in every onResume rather
 * than in onCreate, so returning from the transfer screen shows fresh figures. CoinInfoCallback
 * stores the reply in coinResult and then calls showCoinInfo, which needs coinResult set first.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.LongTextDialog;
import com.jk.eastlending.model.resultdata.HealthCoinResult;
import com.jk.eastlending.presenter.HealthCoinPresenter;
import com.jk.eastlending.request.ResultCallback;

public class HealthCoinActivity extends BaseActivity implements
		View.OnClickListener {

	/** 健康币金额 */
	private TextView coinView;
	/** 有效期显示 */
	private TextView validDateView;
	/** 健康币规则 */
	private LongTextDialog ruleDialog;
	/** 收益 */
	private TextView profitView;
	/** 已经使用 */
	private TextView usedView;
	/** 可转让的额度 */
	private TextView transferView;
	/** 转让按钮 */
	private View transferButton;
	
	/** 健康币显示 */
	HealthCoinResult coinResult;
	
	/** 请求接口 */
	private HealthCoinPresenter coinPresenter;

	// --------------------------------- 生命周期 ---------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* 设置Activity */
		setLoadingContentLayout(R.layout.activity_healthcoin);
		/* 设置标题 */
		setTitleText(R.string.health_coin);
		
		if(coinPresenter == null) {
			coinPresenter = new HealthCoinPresenter();
		}

		/* 显示加载视图 */
		showLoadingState();
		
		/* 初始化视图 */
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		/* 初始化数据 */
		onRetry();
	}

	/** 初始化视图 */
	@Override
	protected void initViews() {
		coinView = (TextView) findViewById(R.id.tv_healthcoin);
		validDateView = (TextView) findViewById(R.id.tv_valid_date);
		
		View ll_myhealthcoin = findViewById(R.id.ll_coin_userule);
		View ll_trans_record = findViewById(R.id.ll_transfer_record);
		profitView = (TextView) findViewById(R.id.tv_health_profit);
		usedView = (TextView) findViewById(R.id.tv_health_used);
		transferView = (TextView) findViewById(R.id.tv_health_transfer);
		
		transferButton = findViewById(R.id.btn_transfer);
		View ll_my_mission = findViewById(R.id.ll_my_mission);
		
		ll_myhealthcoin.setOnClickListener(this);
		transferButton.setOnClickListener(this);
		ll_my_mission.setOnClickListener(this);
		ll_trans_record.setOnClickListener(this);
	}

	/** 加载数据 */
	@Override
	public void onRetry() {
		coinPresenter.execute(this, new CoinInfoCallback(this));
	}
	
	/** 显示健康币信息 */
	final void showCoinInfo() {
		// The available amount fills both the balance and the transferable views. "%,.0f" groups
		// thousands and rounds away decimals, so 12345.6 shows as "12,346".
		double transferAmount = coinResult.getAvailableAmount(); // 可转让的额度
		coinView.setText(String.format("%,.0f", transferAmount));
		profitView.setText(String.format("%,.0f", coinResult.getInvestAmount()));
		usedView.setText(String.format("%,.0f", coinResult.getUsedAmount()));
		transferView.setText(String.format("%,.0f", transferAmount));

		String validDateStr = getString(R.string.healthcoin_validate);
		// The resource string is a format pattern that receives the end date.
		validDateView.setText(String.format(validDateStr,
				coinResult.getSValidDateEnd()));
		
		// 按钮是否可用
		if(transferAmount == 0) {
			transferButton.setEnabled(false);
		} else {
			transferButton.setEnabled(true);
		}
	}


	/** 点击事件 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_coin_userule: // 健康币使用规则
			showRuleDialog();
			break;
		case R.id.btn_transfer: // 转赠健康币
			Intent intent = new Intent(HealthCoinActivity.this,
					HealthCoinTransferActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_transfer_record:// 健康币转赠记录
			Intent intent1 = new Intent(this, HealthTransRecordActivity.class);
			startActivity(intent1);
			break;
		case R.id.ll_my_mission: // 我的任务
			Intent intent2 = new Intent(this,
					HealthMissionActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
		if (coinPresenter != null) {
			/* 取消请求 */
			coinPresenter.cancel();
			coinPresenter = null;
		}
	}

    /** 显示规则 */
	private void showRuleDialog() {
		// Created on the first tap and reused afterwards.
		if(ruleDialog == null) {
			ruleDialog = new LongTextDialog(this);
			ruleDialog.setTitle(R.string.healthcoin_userule);
			ruleDialog.setContent(R.string.healthcoin_userule_detail);
		}
		
		ruleDialog.show();
	}

	/** 健康币信息的回调 */
	static class CoinInfoCallback extends ResultCallback<HealthCoinResult> {
		private final HealthCoinActivity activity;

		CoinInfoCallback(HealthCoinActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String code, String msg, HealthCoinResult data) {
			// Content is shown first, then the data is stored and drawn; codes other than "00" are
			// handled like a failure.
			if (code.equals("00")) {
				activity.showContentState();
				activity.coinResult = data;
				activity.showCoinInfo();
			} else {
				activity.retryOrError();
			}
		}

		@Override
		public void onFailure(int statusCode, String reason, Throwable throwable) {
			activity.retryOrError();
		}
	}
	
}
