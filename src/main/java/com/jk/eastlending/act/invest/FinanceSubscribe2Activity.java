/*
 * Shows a fund subscription's details in one of three modes, chosen by the "operation" extra,
 * which defaults to mode 0. Modes 0 and 1 show a loading state, query the saved subscription by
 * the product id of the "loanDetail" extra, and fill the form from the reply. Mode 1 also shows
 * raise progress and a modify button. Mode 2 fills the form from the "investData" extra and lets
 * the user submit it once the agreement box is ticked. A successful submit opens a dialog that
 * leads to the invest home or to the records screen. Views and services must exist before
 * setupByMode runs, because each mode touches both.
 */
package com.jk.eastlending.act.invest;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.account.InvestRecordActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.FinanceInvestRequest;
import com.jk.eastlending.request.FinanceSubscribeInfoRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.CommonDialog;
import com.jk.eastlending.dialog.LongTextDialog;
import com.jk.eastlending.model.requestdata.FinanceInvestReq;
import com.jk.eastlending.model.resultdata.FinanceDetailResult;
import com.jk.eastlending.model.resultdata.FinanceSubscribeInfoResult;
import com.jk.eastlending.util.CommonUtils;

import java.text.DecimalFormat;

/**
 * @Description 认购信息页
 */
public class FinanceSubscribe2Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * 操作模式：0 我的认购；1 认购信息；2 填写认购信息
	 */
	public static final int MODE_MY_SUBSCRIBE = 0;
	public static final int MODE_SUBSCRIBE_INFO = 1;
	public static final int MODE_FILL_INFO = 2;
	
	/**
	 * Read from the "operation" extra in onCreate; only 0, 1 and 2 match a branch in setupByMode,
	 * so any other value leaves the screen in its loading state with no query.
	 */
	private int operationMode = MODE_MY_SUBSCRIBE;
	/**
	 * Comes from the "loanDetail" extra. Its product id keys the info query, its subscribed and
	 * raise amounts drive the mode 1 progress bar, and it is passed on to the modify screen.
	 */
	private FinanceDetailResult financeDetail;
	/**
	 * Stays null until a query returns code "00"; the modify button passes whatever value it holds
	 * at that moment.
	 */
	private FinanceSubscribeInfoResult subscribeInfo;
	/**
	 * Comes from the "investData" extra and is the source both for the mode 2 form and for the
	 * submit payload. submitInfo rewrites its amount and account number in place.
	 */
	private FinanceInvestReq investRequest;
	/**
	 * Both services are created once in onCreate, then cancelled and set to null in onDestroy.
	 */
	private FinanceSubscribeInfoRequest subscribeInfoService;
	private FinanceInvestRequest subscribeService;
	
	private TextView bankCardNumberView;
	private TextView accountOpenBankView;
	private TextView accountOpenBankAddView;
	private TextView accountOpenSubBranchView;
	private TextView accountNameView;
	private TextView accountIdView;
	private TextView accountPhoneView;
	private TextView contactAddView;
	private TextView postcodeView;
	private TextView subscribeView;
	private CheckBox agreeProtocolCheckBox;
	private Button submitButton;
	private Button modifyButton;
	private ViewGroup hintPanel;
	private ViewGroup submitPanel;
	private ViewGroup scheduleBar;
	private TextView remainNumberView;
	private TextView totalNumberView;
	private ProgressBar scheduleProgress;
	private TextView scheduleView;
	
	/**
	 * Both dialogs are built on first use and reused on later calls.
	 */
	private CommonDialog successDialog;
	private LongTextDialog protocolDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadingContentLayout(R.layout.activity_financesubscribe2);
		operationMode = getIntent().getIntExtra("operation", MODE_MY_SUBSCRIBE);
		financeDetail = (FinanceDetailResult) getIntent().getSerializableExtra("loanDetail");
		investRequest = (FinanceInvestReq) getIntent().getSerializableExtra("investData");
		subscribeInfoService = new FinanceSubscribeInfoRequest();
		subscribeService = new FinanceInvestRequest();
		// initViews must run first, because setupByMode writes to the views. The loading state set
		// next remains until the query answers in modes 0 and 1; mode 2 switches to content at
		// once.
		initViews();
		showLoadingState();
		setupByMode();
	}
	
	@Override
	protected void initViews() {
		TextView hintView = (TextView) findViewById(R.id.tv_hint3);
		hintView.setText(Html.fromHtml("如有疑问请咨询客服（点击立即拨打）<font color='#FF6600'>400-123-4567</font>"));
		bankCardNumberView = (TextView) findViewById(R.id.tv_bankCardNumber);
		accountOpenBankView = (TextView) findViewById(R.id.tv_accountOpenBank);
		accountOpenBankAddView = (TextView) findViewById(R.id.tv_accountOpenBankAdd);
		accountOpenSubBranchView = (TextView) findViewById(R.id.tv_accountOpenSubBranch);
		accountNameView = (TextView) findViewById(R.id.tv_accountName);
		accountIdView = (TextView) findViewById(R.id.tv_accountId);
		accountPhoneView = (TextView) findViewById(R.id.tv_accountPhone);
		contactAddView = (TextView) findViewById(R.id.tv_contactAdd);
		postcodeView = (TextView) findViewById(R.id.tv_postcode);
		subscribeView = (TextView) findViewById(R.id.tv_subscribe);
		agreeProtocolCheckBox = (CheckBox) findViewById(R.id.cb_agree_protocal);
		TextView protocolView = (TextView) findViewById(R.id.tv_subscribeprotocal);
		submitButton = (Button) findViewById(R.id.btn_submit);
		modifyButton = (Button) findViewById(R.id.btn_modify);
		hintPanel = (ViewGroup) findViewById(R.id.inc_hintpanel);
		submitPanel = (ViewGroup) findViewById(R.id.inc_submitpanel);
		scheduleBar = (ViewGroup) findViewById(R.id.rl_schedulebar);
		remainNumberView = (TextView) findViewById(R.id.tv_remainnumber);
		totalNumberView = (TextView) findViewById(R.id.tv_totalnumber);
		scheduleProgress = (ProgressBar) findViewById(R.id.p_schedule);
		scheduleView = (TextView) findViewById(R.id.tv_schedule);
		
		hintView.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		
		// Unticking disables submit and gives it the cancel background; ticking enables it again.
		// The button's state before the first toggle comes from the layout, so validateInput
		// repeats the check.
		agreeProtocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked) {
					submitButton.setEnabled(false);
					submitButton.setBackgroundResource(R.drawable.rectangle_cancel);
				} else {
					submitButton.setEnabled(true);
					submitButton.setBackgroundResource(R.drawable.selector_loginbutton);
				}
			}
		});
	}
	
	@Override
	public void onRetry() {
		// Code "00" switches to content and fills the form from the reply. Any other code, and any
		// network failure, goes to the base class's retryOrError.
		subscribeInfoService.setProductId(financeDetail.getProductId());
		subscribeInfoService.execute(this, new ResultCallback<FinanceSubscribeInfoResult>() {

			@Override
			public void onSuccess(String responseCode, String responseMessage,
					FinanceSubscribeInfoResult result) {
				if(responseCode.equals("00")) {
					showContentState();
					subscribeInfo = result;
					fillFormFromResult();
				} else {
					retryOrError();
				}
			}
			
			@Override
			public void onFailure(int statusCode, String responseMessage,
					Throwable throwable) {
				retryOrError();
			}
		});
	}
	
	private void submitInfo() {
		// Removes thousands separators from the amount and spaces from the account number before
		// sending, e.g. "10,000" becomes "10000" and "6222 0200" becomes "62220200". The form was
		// filled earlier, so the screen keeps the formatted text.
		investRequest.setAmount(investRequest.getAmount().replace(",", ""));
		investRequest.setAccountNo(investRequest.getAccountNo().replace(" ", ""));
		subscribeService.setInvestRequest(investRequest);
		subscribeService.execute(this, new ResultCallback<String>() {

			@Override
			public void onSuccess(String responseCode, String responseMessage, String result) {
				// On "00" the success dialog opens; any other code shows the server's message. A
				// network failure shows the disconnect string instead. onFinish hides the loading
				// indicator that onClick showed before calling this method.
				if(responseCode.equals("00")) {
					showSuccessDialog();
				} else {
					showToast(responseMessage);
				}
			}

			@Override
			public void onFailure(int statusCode, String responseMessage,
					Throwable throwable) {
				showToast(R.string.error_disconnect);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}
		});
	}

	/**
	 * @Description 根据操作模式设置界面
	 */
	private void setupByMode() {
		// Mode 0 is read-only: it hides the hint panel, modify button, progress bar and submit
		// panel, then queries.
		if(operationMode == MODE_MY_SUBSCRIBE) {
			setTitleText(R.string.mySubscribeInfo);
			hintPanel.setVisibility(View.GONE);
			modifyButton.setVisibility(View.GONE);
			scheduleBar.setVisibility(View.GONE);
			submitPanel.setVisibility(View.GONE);
			onRetry();
		} else if(operationMode == MODE_SUBSCRIBE_INFO) {
			setTitleText(R.string.subscribeInfo);
			hintPanel.setVisibility(View.VISIBLE);
			modifyButton.setVisibility(View.VISIBLE);
			scheduleBar.setVisibility(View.VISIBLE);
			submitPanel.setVisibility(View.GONE);
			// The subscribed amount is capped at the total. Example: total 1,000,000 and
			// subscribed 250,000 gives a remainder of 750000.0 and a schedule of 25, shown as
			// "25%". If subscribed is 1,200,000, it is capped, giving a remainder of 0 and 100%.
			double alreadySubscribe = Double.parseDouble(financeDetail.getSubscriptionAmount());
			double totalNumber = Double.parseDouble(financeDetail.getRaiseAmount());
			alreadySubscribe = Math.min(alreadySubscribe, totalNumber);
			double schedule = alreadySubscribe / totalNumber * 100;
			// "#0" rounds the percentage to a whole number, while the progress bar casts and so
			// truncates: 33.6 shows "34%" but sets progress 33.
			DecimalFormat format = new DecimalFormat("#0");
			// The remainder is turned into a string by concatenation, e.g. "750000.0", before
			// formatAmount gets it.
			remainNumberView.setText(CommonUtils.formatAmount("" + (totalNumber - alreadySubscribe)));
			totalNumberView.setText(CommonUtils.formatAmount(financeDetail.getRaiseAmount()));
			scheduleView.setText(String.format("%s%%", format.format(schedule)));
			scheduleProgress.setProgress((int) schedule);
			onRetry();
		} else if(operationMode == MODE_FILL_INFO) {
			setTitleText(R.string.fillSubscribeInfo2);
			hintPanel.setVisibility(View.VISIBLE);
			modifyButton.setVisibility(View.GONE);
			scheduleBar.setVisibility(View.GONE);
			submitPanel.setVisibility(View.VISIBLE);
			// Mode 2 needs no query: the data arrived with the intent, so content is shown and
			// filled straight away.
			showContentState();
			fillFormFromRequest();
		}
	}
	
	/**
	 * @Description 填充表局
	 */
	private void fillFormFromRequest() {
		accountIdView.setText(investRequest.getUserIdCard());
		accountNameView.setText(investRequest.getAccountName());
		accountPhoneView.setText(investRequest.getMobile());
		bankCardNumberView.setText(investRequest.getAccountNo());
		accountOpenBankView.setText(investRequest.getBankName());
		// Province and city are joined with one space into a single line.
		accountOpenBankAddView.setText(String.format("%s %s", investRequest.getBankProvince(), investRequest.getBankCity()));
		contactAddView.setText(investRequest.getAddress());
		postcodeView.setText(investRequest.getPostcode());
		accountOpenSubBranchView.setText(investRequest.getBranchBankName());
		subscribeView.setText(CommonUtils.formatAmount(investRequest.getAmount()));
	}

	/**
	 * @Description 填充表局
	 */
	private void fillFormFromResult() {
		// Fills the same views as fillFormFromRequest, but from the query result; it runs only
		// after a "00" reply.
		accountIdView.setText(subscribeInfo.getUserIdCard());
		accountNameView.setText(subscribeInfo.getAccountName());
		accountPhoneView.setText(subscribeInfo.getMobile());
		bankCardNumberView.setText(subscribeInfo.getAccountNo());
		accountOpenBankView.setText(subscribeInfo.getBankName());
		accountOpenBankAddView.setText(String.format("%s %s", subscribeInfo.getBankProvince(), subscribeInfo.getBankCity()));
		contactAddView.setText(subscribeInfo.getAddress());
		postcodeView.setText(subscribeInfo.getPostcode());
		accountOpenSubBranchView.setText(subscribeInfo.getBranchBankName());
		subscribeView.setText(CommonUtils.formatAmount(subscribeInfo.getAmount()));
	}

	@Override
	public boolean validateInput() {
		boolean result = true;
		// The agreement box is the only rule checked; unticked, a prompt is shown and the submit
		// is blocked.
		if(!agreeProtocolCheckBox.isChecked()) {
			showMessage("请先同意认购授权书");
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any query or submit still in flight and drops the service references.
		if(subscribeInfoService != null) {
			subscribeInfoService.cancel();
			subscribeInfoService = null;
		}
		if(subscribeService != null) {
			subscribeService.cancel();
			subscribeService = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_hint3:
			// ACTION_DIAL opens the dialer with the number from the servicePhone resource; it does
			// not place the call itself.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.servicePhone))));
			break;
		case R.id.tv_subscribeprotocal:
			showProtocolDialog();
			break;
		case R.id.btn_submit:
			// Loading is shown before the request starts and hidden in that request's onFinish.
			if(validateInput()) {
				showLoading();
				submitInfo();
			}
			break;
		case R.id.btn_modify:
			// Reopens the step-one screen in modify mode with the product detail and saved
			// details, then closes this screen.
			Intent intent = new Intent(this, FinanceSubscribe1Activity.class);
			intent.putExtra("isModify", true);
			intent.putExtra("loanDetail", financeDetail);
			intent.putExtra("subscribeInfo", subscribeInfo);
			startActivity(intent);
			finish();
			break;
		}
	}

	private void showProtocolDialog() {
		if(protocolDialog == null) {
			protocolDialog = new LongTextDialog(this);
			protocolDialog.setTitle(R.string.subscribeprotocal);
			protocolDialog.setContent(R.string.subscribe_protocol);
		}
		protocolDialog.show();
	}
	
	private void showSuccessDialog() {
		if(successDialog == null) {
			// Confirm and the close control both lead to the invest home; the cancel button leads
			// to the records screen.
			successDialog = new CommonDialog(this, 0.8f, new BaseDialog.DialogClickListener() {
				
				@Override
				public void onConfirm() {
					goToInvestHome();
				}
				
				@Override
				public void onCancel() {
					goToInvestRecord();
				}
			});
			successDialog.setListener(new CommonDialog.CloseListener() {
				
				@Override
				public void onClose() {
					goToInvestHome();
				}
			});
			successDialog.setIssueIcon(R.drawable.icon_smile_face);
			successDialog.setTitle(R.string.subscribesuccess);
			successDialog.setContent(R.string.subscribesuccessinfo);
			successDialog.setConfirmText(R.string.continueInvest);
			successDialog.setCancelText(R.string.myrecord);
		}
		successDialog.show();
	}

	/**
	 * @Description 进入投资首页
	 */
	private void goToInvestHome() {
		Intent intent = new Intent(this, InvesterBaseActivity.class);
		// CLEAR_TOP brings an existing InvesterBaseActivity forward and removes the activities
		// above it; that activity reads the "jumpTo" value of 1.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("jumpTo", 1);
		startActivity(intent);
		finish();
	}

	/**
	 * @Description 进入我的认购记录
	 */
	private void goToInvestRecord() {
		Intent intent = new Intent(this, InvestRecordActivity.class);
		intent.putExtra("jumpTo", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// The broadcast lists, by simple class name, the step-one and invest screens for receivers
		// of the close action to finish, so Back does not return to them.
		Intent iClose = new Intent("com.jk.eastlending.CLOSE_ACTIVITY");
		iClose.putExtra("activities", new String[]{FinanceSubscribe1Activity.class.getSimpleName(), FinanceInvestActivity.class.getSimpleName()});
		sendBroadcast(iClose);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 1000, result 211 closes the step-one screen and this one. Result 100 runs
		// setupByMode again, which re-queries in modes 0 and 1.
		if(requestCode == 1000 && resultCode == 211) {
			Intent iClose = new Intent("com.jk.eastlending.CLOSE_ACTIVITY");
			iClose.putExtra("activities", new String[]{FinanceSubscribe1Activity.class.getSimpleName()});
			sendBroadcast(iClose);
			finish();
		} else if(requestCode == 1000 && resultCode == 100) {
			setupByMode();
		}
	};
}
