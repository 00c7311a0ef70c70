/*
 * Shows the details of a finished P2P investment and asks whether to turn on automatic
 * reinvestment. onCreate reads the "bean" extra, creates the account and close-reinvest requests,
 * binds the views and fills them from the bean. Choosing to open starts a web page for a result.
 * On result 202 the page queries the account's auto-bid status; when it is not authorized, it
 * sends the close-reinvest request for this investment before leaving. Other choices and results
 * go straight to returnToInvestPage, which the request callbacks also call from onFinish.
 */
package com.jk.eastlending.act.invest;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.ReinvestActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.bean.JsDataBean;
import com.jk.eastlending.model.bean.P2pReinvestDataBean;
import com.jk.eastlending.model.resultdata.HuifuAccountResult;
import com.jk.eastlending.request.CloseReinvestRequest;
import com.jk.eastlending.request.HuifuAccountRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * p2p投资完成后的复投提示页
 */
public class P2pReinvestActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Identifies the web page's result in onActivityResult; that method's parameter shadows this
	 * field, so the comparison there uses this.requestCode.
	 */
	private final int requestCode = 2586;
	private TextView  tipsManView;/*提示人账号*/
	private TextView  issueView;/*项目信息*/
	private TextView  paymentView;/*付款方式*/
	private TextView  biddedView;/*投资金额*/
	private TextView  receivedView;/*预期收益*/
	private TextView  rateView;/*年化利率*/
	private TextView  dateView;/*转入日期*/
	private TextView  deadlineView;/*投资天数*/

	private P2pReinvestDataBean reinvestBean;
	private HuifuAccountRequest accountRequest;
	private CloseReinvestRequest reinvestRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_p2p_reinvest);
		setTitleText(R.string.reinvest);

		// Without a "bean" extra, reinvestBean stays null and showReinvestInfo shows an error toast
		// and closes the page.
		if(getIntent().getSerializableExtra("bean")!= null)
			reinvestBean = (P2pReinvestDataBean) getIntent().getSerializableExtra("bean");

		accountRequest = new HuifuAccountRequest();
		reinvestRequest = new CloseReinvestRequest();
		initViews();
		showReinvestInfo();
	}

	@Override
	protected void initViews() 
	{
		//自动复投提示人账号、项目信息、付款方式、投资金额、预期收益、年化利率、转入日期、投资天数
		tipsManView = (TextView) findViewById(R.id.tv_tips_man);
		issueView = (TextView) findViewById(R.id.tv_issue);
		paymentView = (TextView) findViewById(R.id.tv_payment);
		biddedView = (TextView) findViewById(R.id.tv_bidded);
		receivedView = (TextView) findViewById(R.id.tv_received);

		rateView = (TextView) findViewById(R.id.tv_rate);
		dateView = (TextView) findViewById(R.id.tv_the_date);
		deadlineView = (TextView) findViewById(R.id.tv_deadline);

		/*开启复投 、用户选择不开启复投*/
		TextView openReinvestView  = (TextView) findViewById(R.id.tv_open_ft);
		TextView notOpenReinvestView = (TextView) findViewById(R.id.tv_not_open);
		openReinvestView.setOnClickListener(this);
		notOpenReinvestView.setOnClickListener(this);
	}

	private void showReinvestInfo() 
	{
		if(reinvestBean == null){
			showToast(R.string.error_get_data);
			finish();
			return;
		}

		/*提示人账号*/
		String userName = LoginSession.getUsername();

		tipsManView.setText(userName);
		/*项目名称*/
		issueView.setText(reinvestBean.getLoanTitle());
		/*付款方式*/
        paymentView.setText(reinvestBean.getRepayMethod());
        /*投资金额*/
        biddedView.setText(String.format("%,.2f", reinvestBean.getInvestAmt()));
        /*预期收益*/
		receivedView.setText(reinvestBean.getExpectedRevenue());

		/*年化利率*/
		if(reinvestBean.getRebate()!= 0){

			// A non-zero rebate is shown as a second percentage: rate 8 and rebate 1.5 give
			// "8.00%+1.50%". The doubled %% prints a literal percent sign.
			rateView.setText(String.format("%.2f%%+%.2f%%", reinvestBean.getRate(),reinvestBean.getRebate()));
		}else{

			rateView.setText(String.format("%.2f%%", reinvestBean.getRate()));
		}

		/*转入日期*/
		dateView.setText(reinvestBean.getSubmitDate());
		/*投资天数*/
		String dateStr = "天";
		// Defaults to 天 when the unit is null. Otherwise the first match wins, so any unit naming
		// neither days nor months, including an unrecognized one, is shown as 年.
		if(reinvestBean.getInvestDaysUnit()!= null){

			String unit = reinvestBean.getInvestDaysUnit();
			if(unit.contains("DAY")|| unit.contains("天")){

				dateStr = "天";
			}else if(unit.contains("MONTH")|| unit.contains("月")){

				dateStr = "个月";
			}else{

				dateStr = "年";
			}
		}

		// Days and unit are joined with no space, so 3 with unit "MONTH" gives "3个月".
		deadlineView.setText(String.format("%s%s", reinvestBean.getInvestDays(),dateStr));
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.tv_open_ft: /*开启复投*/
			openReinvestPage();
			break;

		case R.id.tv_not_open://不开启复投
			returnToInvestPage();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending account or close-reinvest request and drops the references when the
		// page is destroyed.
		if (accountRequest != null) {
			accountRequest.cancel();
			accountRequest = null;
		}
		if(reinvestRequest!= null){

			reinvestRequest.cancel();
			reinvestRequest = null;
		}
	}

	/**
	 * 1、若此用户已授权自动复投，返回投资界面；
	 * 2、若此用户未授权自动复投，则调用关闭复投接口，再返回投资界面；
	 */
	private void checkAutoReinvest() 
	{
		// Runs after the web page reports result 202, with the loading dialog already shown; the
		// callbacks decide which of them hides it and navigates back.
		accountRequest.execute(this, new ResultCallback<HuifuAccountResult>() 
		{
			//refreshOnFinish用于标识是否在onFinish时关闭加载框并返回投资界面
			private boolean refreshOnFinish = true;
			@Override
			public void onSuccess(String bizStatus, String message, HuifuAccountResult datas)
			{
				if ("00".equals(bizStatus)) 
				{
					if (datas.isAutoBid()) 
					{
						LogUtils.logDebugDefault("已授权自动复投");

					}else{

						LogUtils.logDebugDefault("未授权复投，尝试关闭复投");
						// Hands the loading dialog and navigation over to cancelReinvest's
						// onFinish, so this onFinish does not return to the invest page a second
						// time.
						refreshOnFinish = false;
						cancelReinvest();
					}
				} else {
					// A non-"00" status only shows the server message; refreshOnFinish stays true,
					// so onFinish still hides loading and returns.
					showToast(message);
				}
			}

			@Override
			public void onFailure(int code, String reason, Throwable arg2) {
				showToast(R.string.error_disconnect);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if(refreshOnFinish){
					hideLoading();
					returnToInvestPage();
				}
			}
		});
	}

	/*关闭自动复投*/
	private void cancelReinvest(){

		// reinvestBean is non-null here, since the page finishes in showReinvestInfo when it is
		// missing.
		reinvestRequest.setInvestId(reinvestBean.getInvestId());
		// The outcome is only logged or toasted; onFinish hides loading and returns to the invest
		// page whether closing succeeded or not.
		reinvestRequest.execute(this, new ResultCallback<String>() 
		{
			@Override
			public void onSuccess(String bizStatus, String message, String datas)
			{
				if ("00".equals(bizStatus)) {

					LogUtils.logInfoDefault("未授权复投，尝试关闭复投成功");
				} else {

					LogUtils.logErrorDefault("未授权复投，尝试关闭复投失败\nmsg="+message);
				}
			}

			@Override
			public void onFailure(int code, String reason, Throwable arg2) 
			{
				showToast(R.string.error_disconnect);
			}

			@Override
			public void onFinish() 
			{
				super.onFinish();
				hideLoading();
				returnToInvestPage();
			}
		});
	}

	/*打开自动复投*/
	private void openReinvestPage(){

		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra("title", getString(R.string.open_reinvest));
		String url = Url.REINVEST_OPEN_URL;
		try {

			// The URL becomes base + investId + "/" + URL-encoded login token; if encoding throws,
			// the URL is left as the bare base.
			url += reinvestBean.getInvestId()+"/"+URLEncoder.encode(LoginSession.getToken(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		intent.putExtra("url", url);
		JsDataBean jsData = new JsDataBean();
		jsData.setPreventEarlyFinish(true);
		intent.putExtra("js_data", jsData);
		startActivityForResult(intent, requestCode);
	}

	/*回到投资的默认界面*/
	private void returnToInvestPage(){

		Intent forwardIntent = new Intent(this, InvesterBaseActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing InvesterBaseActivity
		// in the task instead of stacking a new one on top of them.
		forwardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		forwardIntent.putExtra("jumpTo", 2);
		/*再打开复投界面*/
		Intent returnIntent = new Intent(this,ReinvestActivity.class);

		// startActivities needs API 11; on older devices only the invest page is opened, and the
		// reinvest list is not pushed above it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			startActivities(new Intent[]{forwardIntent,returnIntent});
		} else {

			startActivity(forwardIntent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(requestCode == this.requestCode){

			// Only result code 202 leads to the auto-bid check; any other result, including a back
			// press, returns to the invest page at once.
			if(resultCode == 202){

				showLoading();
				checkAutoReinvest();
			}else{

				returnToInvestPage();
			}
		}
	}
}
