/*
 * Lets the user transfer health coins up to an available limit. onCreate fetches that limit
 * through HealthCoinPresenter into maxAmount. The text watcher enables the confirm button exactly
 * when the trimmed input is non-empty. A click runs validateInput, shows the loading view and
 * submits the amount through HealthTransferPresenter. On success the returned user name is kept in
 * targetUserId, and doTransfer hands the amount and that name to AmountDialog; onFinish hides the
 * loading view on every outcome.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.helper.AmountDialog;
import com.jk.eastlending.model.resultdata.HealthCoinResult;
import com.jk.eastlending.presenter.HealthCoinPresenter;
import com.jk.eastlending.presenter.HealthTransferPresenter;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.StringUtils;

public class HealthCoinTransferActivity extends BaseActivity implements View.OnClickListener {
	/** 可转让的最大额度 */
	double maxAmount;
	/** 转让目标的用户名 */
	String targetUserId;

	/** 输入框 */
	EditText moneyInput;
	/** 确认按钮 */
	View sureButton;

	/** 转让接口 */
	private HealthTransferPresenter transferPresenter;
	/** 获取可转让额度接口 */
	private HealthCoinPresenter coinPresenter;
	
	private AmountDialog transferHelper; //转让兑换的帮助类
	
	// -----------------------------------------------------
	// 生命周期
	// -----------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 设置Activity */
		setLoadingContentLayout(R.layout.activity_coin_transfer);
		/* 设置标题 */
		setTitleText(R.string.transferCoin);
		
		coinPresenter = new HealthCoinPresenter();
		transferPresenter = new HealthTransferPresenter();
		
		/* 初始化视图 */
		this.initViews();
		/* 显示等待视图 */
		showLoadingState();
		
		/* 加载网络数据 */
		onRetry();
	}

	@Override
	protected void initViews() {
		moneyInput = (EditText) this.findViewById(R.id.et_transfermoney);
		sureButton = this.findViewById(R.id.btn_sure_transfer);
		
		moneyInput.addTextChangedListener(new AmountTextWatcher(this));
		sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 确认按钮
		case R.id.btn_sure_transfer:
			if(validateInput()) {
				// 显示等待框
				showLoading();
				
				submitTransfer();
			}
			
			break;
		}
	}

	// -------------------------------------------------
	// 网络请求
	// -------------------------------------------------
	/** 获取可转让的数据 */
	@Override
	public void onRetry() {
		coinPresenter.execute(this, new TransferCallback(this));
	}
	
	/** 提交转让 */
	private void submitTransfer() {
		// Parses the same trimmed text that validateInput accepted, so this must only run after
		// validateInput passes.
		transferPresenter.setAmount(
				Double.valueOf(moneyInput.getText().toString().trim()).doubleValue());
		transferPresenter.execute(this, new TransferResultCallback(this));
	}
	
	/** 验证数据 */
	@Override
    public boolean validateInput() {
    	boolean ret = false;

    	// 转让的金额
    	String amountStr = moneyInput.getText().toString().trim();

		// Blank input and text that Double cannot parse get the same prompt; a parse failure
		// returns false at once.
		if (StringUtils.isEmptyOrNull(amountStr)) { //检查金额输入框非空，非空则需要判断大小
			showToast("请输入转赠金额");
		} else {
			double amount;
			try {
				amount = Double.valueOf(amountStr);
			} catch (NumberFormatException e) {
				showToast("请输入转赠金额");
				return false;
			}

			// Zero and negative amounts are refused.
			if (amount <= 0) { // 只能不大于0
				showToast("转赠金额应该大于0");
			} else if (amount > this.maxAmount) {// 只能到最大值
				showToast(String.format("最大转赠金额为%,.0f元", this.maxAmount));
			} else {
				ret = super.validateInput();
			}
		}
		
		return ret;
	}

	/** 进行转让 */
	final void doTransfer() {
		// The dialog helper is created once and reused; the amount is parsed again from the
		// current input text.
		if (transferHelper == null) {
			// 创建帮助类
			transferHelper = new AmountDialog(this);
		}

		// 转让数额
		double amount = Double.valueOf(moneyInput.getText().toString().trim());
		// 初始化
		transferHelper.setTransferInfo(amount, targetUserId);
		// 开始转让
		transferHelper.startTransfer();		
	}

	// ------------------------------------------------
	// 销毁方法
	// ------------------------------------------------
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁转让接口
		if (transferPresenter != null) {
			transferPresenter.cancel();
			transferPresenter = null;
		}
		
		// 销毁获取可转让接口
		if (coinPresenter != null) {
			coinPresenter.cancel();
			coinPresenter = null;
		}
	}

	/** 输入框内容为空时确认按钮不可用 */
	static class AmountTextWatcher implements TextWatcher {
		private final HealthCoinTransferActivity activity;

		AmountTextWatcher(HealthCoinTransferActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Because of the trim, input of spaces alone keeps the button disabled.
			activity.sureButton.setEnabled(!StringUtils.isEmptyOrNull(s.toString().trim()));
		}
	}

	/** 获取可转让额度的回调 */
	static class TransferCallback extends ResultCallback<HealthCoinResult> {
		private final HealthCoinTransferActivity activity;

		TransferCallback(HealthCoinTransferActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String code, String msg, HealthCoinResult data) {
			if (code.equals("00")) {
				activity.showContentState();
				// Only the available amount is kept from the reply; it becomes the upper bound in
				// validateInput.
				activity.maxAmount = data.getAvailableAmount();
			} else {
				activity.retryOrError();
			}
		}

		@Override
		public void onFailure(int statusCode, String reason, Throwable throwable) {
			activity.retryOrError();
		}
	}

	/** 提交转让的回调：成功时返回接收转赠的用户名 */
	static class TransferResultCallback extends ResultCallback<String> {
		private final HealthCoinTransferActivity activity;

		TransferResultCallback(HealthCoinTransferActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String code, String msg, String data) {
			// targetUserId must be set before doTransfer, which passes it to the dialog; other
			// codes show the server's message as a toast.
			if (code.equals("00")) {
				activity.targetUserId = data;
				activity.doTransfer();
			} else {
				activity.showToast(msg);
			}
		}

		@Override
		public void onFailure(int statusCode, String reason, Throwable throwable) {
			activity.showToast(R.string.error_disconnect);
		}

		@Override
		public void onFinish() {
			// Runs after success or failure, closing the loading view shown in onClick.
			activity.hideLoading();
		}
	}
	
}
