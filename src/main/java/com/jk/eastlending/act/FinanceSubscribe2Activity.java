/*
 * Shows a subscription confirmation screen in one of three modes, which it takes from the
 * "operation" intent extra. Each mode fills the same bank, identity, contact and amount fields
 * from a different source. onCreate reads the mode, the product detail and the pending request
 * from the intent, builds the views and shows the loading view. refreshView then picks the layout:
 * the first two modes fetch product detail through loadData, while the fill mode shows the
 * passed-in request at once and allows submission. Submitting runs checkInput, then the wait
 * dialog, then submitInvest. gotoInvestBase and gotoInvestRecord leave the flow, and the record
 * route also broadcasts a close request for earlier screens.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.ConfirmDialog;
import com.jk.eastlending.dialog.ProtocolDialog;
import com.jk.eastlending.model.requestdata.FinanceInvestReq;
import com.jk.eastlending.model.resultdata.FinanceDetailResult;
import com.jk.eastlending.model.resultdata.FinanceSubscribeInfoResult;
import com.jk.eastlending.presenter.FinanceDetailPresenter;
import com.jk.eastlending.presenter.FinanceSubscribePresenter;
import com.jk.eastlending.util.AmountFormatter;

import java.text.DecimalFormat;

/**
 * Mode, intent data and presenters are fields shared by view setup, the click handler and the
 * package-level methods fillFromSubscribeInfo, showSuccessDialog, gotoInvestBase and
 * gotoInvestRecord.
 */
public class FinanceSubscribe2Activity extends BaseActivity implements
		View.OnClickListener {
	// operation 认购确认页有三种模式
	private int operation = MODE_MY;

	/** 我的认购 */
	public static final int MODE_MY = 0;
	/** 认购详情 */
	public static final int MODE_DETAIL = 1;
	/** 填写认购信息确认 */
	public static final int MODE_FILL = 2;
	
	/** 银行卡号 */
	private TextView bankCardNumberView;
	/** 开户银行 */
	private TextView openBankView;
	/** 开户行地址 */
	private TextView openBankAddView;
	/** 开户支行 */
	private TextView openSubBranchView;
	/** 账户姓名 */
	private TextView accountNameView;
	/** 证件号码 */
	private TextView accountIdView;
	/** 手机号码 */
	private TextView accountPhoneView;
	/** 联系地址 */
	private TextView contactAddView;
	/** 联系邮编 */
	private TextView postcodeView;
	/** 认购金额 */
	private TextView subscribeView;
	/** 同意认购协议 */
	private CheckBox agreeCheckBox;

	// 填写认购信息提示栏
	private ViewGroup hintPanel;
	// 认购提交按钮栏
	private ViewGroup submitPanel;
	// 募集进度条
	private ViewGroup scheduleBar;
	// 修改信息按钮
	private Button modifyButton;
	// 提交按钮
	Button submitButton;

	/** 标的详情 */
	private FinanceDetailResult loanDetail;
	/** 剩余金额 */
	private TextView remainNumberView;
	/** 募集总额 */
	private TextView totalNumberView;
	/** 进度条 */
	private ProgressBar scheduleProgress;
	/** 进度显示 */
	private TextView scheduleView;
	// ---------------------------------------------
	// 提交的信息
	// ---------------------------------------------
	/** 产品认购请求 */
	private FinanceInvestReq investReq;
	/** 认购信息 */
	FinanceSubscribeInfoResult subscribeInfo;
	// ----------------------------------------------------------------

	// 标的详情接口
	private FinanceDetailPresenter detailPresenter;
	// 标的认购接口
	private FinanceSubscribePresenter investPresenter;

	/**
	 * Both dialogs are built on first use and reused on later calls.
	 */
	private ConfirmDialog successDialog;
	private ProtocolDialog protocolDialog;

	// ----------------------- 生命周期 ----------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 设置Activity */
		setContentLayout(R.layout.activity_financesubscribe2);

		// 从intent中获取操作模式
	    operation = getIntent().getIntExtra("operation",MODE_MY);
		// 获取标的和认购请求信息
		loanDetail = (FinanceDetailResult)getIntent().getSerializableExtra("loanDetail");
		// loanDetail must be present in the first two modes, where loadData reads its product id;
		// investReq is read only by the fill-mode display and by submitInvest.
		investReq = (FinanceInvestReq)getIntent().getSerializableExtra("investData");

		detailPresenter = new FinanceDetailPresenter();
		investPresenter = new FinanceSubscribePresenter();

		// 初始化视图
		initViews();
		// 显示加载视图
		showLoadingView();
		// 刷新视图
		refreshView();
	}

	/**
	 * Looks up every field view once and wires clicks to onClick, so it must run after the layout
	 * is set and before refreshView touches the panels.
	 */
	@Override
    protected void initViews() {

		/* 如有疑问 */
		TextView tvHint = (TextView) this.findViewById(R.id.tv_hint3);
		// The hint is HTML only so the number can be coloured; tapping it dials the servicePhone
		// string resource, not this literal.
		tvHint.setText(Html.fromHtml("如有疑问请咨询客服（点击立即拨打）<font color='#FF6600'>400-000-0000</font>"));

		bankCardNumberView = (TextView) findViewById(R.id.tv_bankCardNumber);
		openBankView = (TextView) findViewById(R.id.tv_accountOpenBank);
		openBankAddView = (TextView) findViewById(R.id.tv_accountOpenBankAdd);
		openSubBranchView = (TextView) findViewById(R.id.tv_accountOpenSubBranch);
		accountNameView = (TextView) findViewById(R.id.tv_accountName);
		accountIdView = (TextView) findViewById(R.id.tv_accountId);
		accountPhoneView = (TextView) findViewById(R.id.tv_accountPhone);
		contactAddView = (TextView) findViewById(R.id.tv_contactAdd);
		postcodeView = (TextView) findViewById(R.id.tv_postcode);
		subscribeView = (TextView) findViewById(R.id.tv_subscribe);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree_protocal);
		TextView subscibeProtocol = (TextView) findViewById(R.id.tv_subscribeprotocal);

		// 提交按钮
		submitButton = (Button) findViewById(R.id.btn_submit);
		// 修改信息
		modifyButton = (Button) findViewById(R.id.btn_modify);
		// 提示栏
		hintPanel = (ViewGroup) findViewById(R.id.inc_hintpanel);
		submitPanel = (ViewGroup) findViewById(R.id.inc_submitpanel);
		scheduleBar = (ViewGroup) findViewById(R.id.rl_schedulebar);
		// 总共
		remainNumberView = (TextView) findViewById(R.id.tv_remainnumber);
		totalNumberView = (TextView) findViewById(R.id.tv_totalnumber);
		// 进度条
		scheduleProgress = (ProgressBar) findViewById(R.id.p_schedule);
		scheduleView = (TextView) findViewById(R.id.tv_schedule);

		tvHint.setOnClickListener(this);
		subscibeProtocol.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
	}

	// 加载数据
	@Override
	public void loadData() {
		// Requests the product detail by the id of the loan passed in the intent; DetailCallback
		// receives the reply.
		detailPresenter.setProductId(loanDetail.getProductId());
		detailPresenter.request(this, new DetailCallback(this));
	}


	/** 提交认购信息 */
	private void submitInvest() {
		// Strips display formatting before sending: an amount shown as "1,200,000" becomes
		// "1200000" and an account number "1234 5678" becomes "12345678". The request object
		// itself is changed, so a later fillFromRequest shows the stripped account number.
		investReq.setAmount(investReq.getAmount().replace(",", ""));
		investReq.setAccountNo(investReq.getAccountNo().replace(" ",""));

		investPresenter.setInvestReq(investReq);
		investPresenter.request(this, new SubmitCallback(this));
	}

	// 刷新视图
		private void refreshView() {
			// Sets the visibility of the hint, modify, progress and submit areas by mode. The
			// first two modes leave the loading view up and call loadData, while the fill mode
			// shows content straight away with no request. An operation value matching no branch
			// leaves the screen in the loading view.
			if (this.operation == FinanceSubscribe2Activity.MODE_MY) {
				/* 设置标题 */
				setHeaderTitle(R.string.mySubscribeInfo);

				/* 控制提示显示 */
				hintPanel.setVisibility(View.GONE);
				/* 修改按钮显示 */
				modifyButton.setVisibility(View.GONE);
				/* 进度条显示 */
				scheduleBar.setVisibility(View.GONE);
				/* 提交按钮显示 */
				submitPanel.setVisibility(View.GONE);

				// 加载数据
				loadData();
			} else if (this.operation == FinanceSubscribe2Activity.MODE_DETAIL) {
				/* 设置标题 */
				setHeaderTitle(R.string.subscribeInfo);

				/* 控制提示显示 */
				hintPanel.setVisibility(View.VISIBLE);
				/* 修改按钮显示 */
				modifyButton.setVisibility(View.VISIBLE);
				/* 进度条显示 */
				scheduleBar.setVisibility(View.VISIBLE);
				/* 提交按钮显示 */
				submitPanel.setVisibility(View.GONE);
				
				/* 修改进度条 */
				double subscriptionAmount = Double.parseDouble(loanDetail
						.getSubscriptionAmount()); // 认购总额
				double raiseAmount = Double.parseDouble(loanDetail
						.getRaiseAmount()); // 募集总额

				// Caps the subscribed amount at the raise target, so an oversubscribed product
				// shows zero remaining and full progress. Subscribed 8000 of 10000 gives remaining
				// 2000 and 80%; subscribed 12000 of 10000 gives remaining 0 and 100%.
				double prog = Math.min(subscriptionAmount, raiseAmount);
				double remain = raiseAmount - prog;

				// 进度
				double schedule = (prog / raiseAmount * 100);
				// The "#0" pattern drops decimals with half-even rounding, while the bar takes the
				// truncated int, so 66.7 shows as "67%" with the bar at 66.
				DecimalFormat dfhp = new DecimalFormat("#0");

				// 剩余金额
				remainNumberView.setText(AmountFormatter.formatAmount(remain + ""));
				totalNumberView.setText(AmountFormatter.formatAmount(loanDetail
						.getRaiseAmount()));
				scheduleView.setText(String.format("%s%%", dfhp.format(schedule)));

				scheduleProgress.setProgress((int) schedule);

				// 加载数据
				loadData();
			} else if (this.operation == FinanceSubscribe2Activity.MODE_FILL) {
				/* 设置标题 */
				setHeaderTitle(R.string.fillSubscribeInfo2);
				/* 控制提示显示 */
				hintPanel.setVisibility(View.VISIBLE);
				/* 修改按钮显示 */
				modifyButton.setVisibility(View.GONE);
				/* 进度条显示 */
				scheduleBar.setVisibility(View.GONE);
				/* 提交按钮显示 */
				submitPanel.setVisibility(View.VISIBLE);

				// 填写数据
				showContentView();
				// Fill mode displays the request built on the previous screen; no server call is
				// made here.
				this.fillFromRequest();
			}
		}

    /** 从认购请求填充 */
    private void fillFromRequest() {
	    // 填充数据
	    accountIdView.setText(investReq.getUserIdCard());
	    accountNameView.setText(investReq.getAccountName());
	    accountPhoneView.setText(investReq.getMobile());
	    bankCardNumberView.setText(investReq.getAccountNo());
	    openBankView.setText(investReq.getBankName());
	    // Province and city share one view, joined by a single space.
	    openBankAddView.setText(String.format("%s %s", investReq.getBankProvince(), investReq.getBankCity()));
	    contactAddView.setText(investReq.getAddress());
	    postcodeView.setText(investReq.getPostcode());
        openSubBranchView.setText(investReq.getBranchBankName());
	    subscribeView.setText(AmountFormatter.formatAmount(investReq.getAmount()));
    }

    /** 从认购信息填充 */
	final void fillFromSubscribeInfo() {
		// 填充数据
		this.accountIdView.setText(subscribeInfo.getUserIdCard());
		// Mirrors fillFromRequest field for field but reads subscribeInfo, so that field must be
		// non-null before this is called.
		this.accountNameView.setText(subscribeInfo.getAccountName());
		this.accountPhoneView.setText(subscribeInfo.getMobile());
		this.bankCardNumberView.setText(subscribeInfo.getAccountNo());
		this.openBankView.setText(subscribeInfo.getBankName());
		this.openBankAddView.setText(String.format("%s %s",
				subscribeInfo.getBankProvince(), subscribeInfo.getBankCity()));
		this.contactAddView.setText(subscribeInfo.getAddress());
		this.postcodeView.setText(subscribeInfo.getPostcode());
        this.openSubBranchView.setText(subscribeInfo.getBranchBankName());
		this.subscribeView.setText(AmountFormatter.formatAmount(subscribeInfo.getAmount()));
	}
	
    /** 检查同意认购授权书 */
    @Override
    public boolean checkInput() {
        // Only the agreement checkbox is checked; when it is unchecked the user gets a message and
        // onClick skips the submit.
        boolean ret = true;

        /* 检查同意认购授权书 */
        if(agreeCheckBox.isChecked() == false) {
        	ret = false;
            showMessage("请先同意认购授权书");
        }

        return ret;
    }

	
	// ========================= 销毁方法 ===========================
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 销毁详情接口
		if (detailPresenter != null) {
			// Cancels any request still held by either presenter before dropping it.
			detailPresenter.cancel();
			detailPresenter = null;
		}
		// 销毁认购接口
		if (investPresenter != null) {
			investPresenter.cancel();
			investPresenter = null;
		}
	}

	// ============================= 按钮点击事件 ======================
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			// The wait dialog is shown only after validation passes, so a failed check leaves no
			// dialog open.
			if(checkInput()) {
				showWaitDialog();
				submitInvest();
			}
			
			break;
		case R.id.btn_modify:
			// Returns to the first step in modify mode with the product and the current
			// subscribeInfo, and finishes this screen so it does not stay on the back stack.
			Intent intent = new Intent(this, FinanceSubscribe1Activity.class);
			intent.putExtra("isModify", true);
			intent.putExtra("loanDetail", loanDetail);
			intent.putExtra("subscribeInfo", subscribeInfo);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_hint3:
			// 拨打电话
			Intent intentTel = new Intent(
					Intent.ACTION_DIAL,
					Uri.parse("tel:"
							+ getResources().getString(R.string.servicePhone)));
			startActivity(intentTel);
			break;
		case R.id.tv_subscribeprotocal:
			showProtocol();
			break;

		default:
			break;
		}
	}

	/** 显示协议书 */
	private void showProtocol() {
		if(protocolDialog == null) {
			protocolDialog = new ProtocolDialog(this);
			protocolDialog.setTitleRes(R.string.subscribeprotocal);
			protocolDialog.setContentRes(R.string.subscribe_protocol);
		}
		
		protocolDialog.show();
	}


	/** 显示认购成功对话框 */
	final void showSuccessDialog() {
		// Icon, texts, both button labels and both callbacks are set only when the dialog is first
		// created; later calls just show it again.
		if (successDialog == null) {
			// 创建对话框
            successDialog = new ConfirmDialog(this, 0.8f, new SuccessDialogCallback(this));
            // 设置消失回调
            successDialog.setDismissCallback(new SuccessDialogDismissCallback(this));
            successDialog.setIconRes(R.drawable.icon_smile_face);
            successDialog.setTitleRes(R.string.subscribesuccess);
            successDialog.setContentRes(R.string.subscribesuccessinfo);
            successDialog.setLeftButtonText(R.string.continueInvest);
            successDialog.setRightButtonText(R.string.myrecord);
		}

		// 显示窗口
		successDialog.show();
	}

	/**
	 * Returns to the investor home with CLEAR_TOP, which removes activities above it if it is
	 * already in the task, and passes jumpTo 1.
	 */
	final void gotoInvestBase() {
		Intent intent = new Intent(this, InvesterBaseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("jumpTo", 1);
		startActivity(intent);
		finish();
	}

	/** 跳转认购记录页面，同时关闭上两个页面 */
	final void gotoInvestRecord() {
        // Opens the record list with jumpTo 0 and CLEAR_TOP, then broadcasts a close request
        // naming the first subscription step and the invest screen by simple class name, and
        // finishes itself.
        Intent intent = new Intent(this,InvestRecordActivity.class);
        intent.putExtra("jumpTo", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
		
        // 发送广播通知关闭页面
		Intent intent1 = new Intent("com.jk.eastlending.CLOSE_ACTIVITY");
		intent1.putExtra("activities", new String[]{
					    FinanceSubscribe1Activity.class.getSimpleName(),
						FinanceInvestActivity.class.getSimpleName()});
		sendBroadcast(intent1);
		finish();
	}

	/**
	 * Only request code 1000 is handled. Result 211 sends the close broadcast for the first step
	 * and finishes this screen. Result 100 reruns refreshView, which reloads data in the first two
	 * modes and redisplays investReq in the fill mode. Other results are ignored.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {

		if (requestCode == 1000 && resultCode == 211) {
			Intent intent = new Intent("com.jk.eastlending.CLOSE_ACTIVITY");
			intent.putExtra("activities", new String[]{FinanceSubscribe1Activity.class.getSimpleName()});
			sendBroadcast(intent);
			
			finish();
		} else if (requestCode == 1000 && resultCode == 100) {
			// 刷新视图
			this.refreshView();
		}
	}
}
