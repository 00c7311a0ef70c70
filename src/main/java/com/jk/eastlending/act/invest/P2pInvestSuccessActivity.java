/*
 * Shows a successful P2P investment from the InvestSuccessBean in the "result" extra: investment
 * id, amounts, and the dates when both exist. When the bean reports an event, a promotion query
 * runs with loading shown. A reply with content fills an event panel, which opens a web page when
 * the reply carries a url. Two buttons return to the investor page with different "jumpTo" values.
 */
package com.jk.eastlending.act.invest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.request.QueryActivityRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.model.bean.InvestSuccessBean;
import com.jk.eastlending.model.resultdata.InvestInfoResult;
import com.jk.eastlending.util.StringUtils;

public class P2pInvestSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Must be present in the intent; fillViews and the event check read it without a null check.
	 */
	private InvestSuccessBean investSuccessBean;
	// 投资编号
	private TextView investIdView;
	// 认购金额
	private TextView investAmountView;
	// 优惠券
	private TextView couponAmountView;
	// 购买时间
	private TextView startDateView;
	// 到期时间
	private TextView endDateView;
	// 投资活动
	private View investEventView;
	private TextView eventTitleView;
	private TextView eventContentView;
	private QueryActivityRequest investEventService;
	private TextView eventButtonView;
	private View eventButtonLayout;
	private Button goAccountButton;
	private Button goHomeButton;
	private LinearLayout timeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_p2p_invest_successl);
		setTitleText(R.string.grab_mark);

		getTitleBar().setBackgroundColor(
				getResources().getColor(R.color.imminvest_titlebg));
		getStatusBarHelper().setStatusBarColor(
				getResources().getColor(R.color.imminvest_titlebg));
		investSuccessBean = (InvestSuccessBean) getIntent()
				.getSerializableExtra("result");
		initViews();

		fillViews();
		// The query service is created only when there is an event. onRetry therefore runs only in
		// that case, and onDestroy checks for null.
		if (investSuccessBean.isHasEvent()) {
			// 查询投资活动
			investEventService = new QueryActivityRequest();
			showLoading();
			onRetry();
		}
	}

	@Override
	protected void initViews() {
		investIdView = (TextView) findViewById(R.id.tv_id);
		investAmountView = (TextView) findViewById(R.id.tv_money_invest);
		couponAmountView = (TextView) findViewById(R.id.tv_money_yh);
		goAccountButton = (Button) findViewById(R.id.btn_goaccount);
		goHomeButton = (Button) findViewById(R.id.btn_gohome);

		timeLayout = (LinearLayout) findViewById(R.id.ll_time);
		startDateView = (TextView) findViewById(R.id.tv_startdate);
		endDateView = (TextView) findViewById(R.id.tv_enddate);

		investEventView = findViewById(R.id.ll_invest_event);
		eventTitleView = (TextView) findViewById(R.id.tv_event_title);
		eventContentView = (TextView) findViewById(R.id.tv_event_content);
		eventButtonLayout = findViewById(R.id.ll_btn);
		eventButtonView = (TextView) findViewById(R.id.btn_event);
		goAccountButton.setOnClickListener(this);
		goHomeButton.setOnClickListener(this);
		// The event panel stays hidden until a query reply carries non-empty content.
		investEventView.setVisibility(View.GONE);
	}

	private void fillViews() {
		investIdView.setText(investSuccessBean.getId());
		// "%,.2f" adds grouping separators for the default locale and two decimals, e.g. "12345.6"
		// becomes "12,345.60" followed by the yuan sign. The coupon amount is formatted the same
		// way.
		String investactual = String.format("%,.2f",
				Double.valueOf(investSuccessBean.getInvestactual()));
		investAmountView.setText(investactual + "元");
		String coup = String.format("%,.2f", Double.valueOf(investSuccessBean.getCoup()));
		couponAmountView.setText(coup + "元");
		// The date row is shown only when both dates are present; otherwise its visibility stays
		// as set in the layout.
		if (investSuccessBean.getStarttime() != null
				&& investSuccessBean.getEndtime() != null) {
			timeLayout.setVisibility(View.VISIBLE);
			startDateView.setText(investSuccessBean.getStarttime());
			endDateView.setText(investSuccessBean.getEndtime());
		}
	}

	@Override
	public void onRetry() {
		investEventService.execute(this,
				new ResultCallback<InvestInfoResult>() {

					@Override
					public void onSuccess(String responseCode,
							String responseMessage, InvestInfoResult result) {
						// A "00" reply with null or empty content leaves the panel hidden. The
						// button row is shown only when button text is returned. Other codes show
						// the server's message as a toast.
						if ("00".equals(responseCode)) {
							if (result != null) {
								// 当前有活动
								if (!StringUtils.isEmptyOrNull(result
										.getContent())) {
									investEventView.setVisibility(View.VISIBLE);
									eventTitleView.setText(result.getTitle());
									eventContentView
											.setText(result.getContent());
									if (!StringUtils.isEmptyOrNull(result
											.getBtn())) {
										eventButtonLayout
												.setVisibility(View.VISIBLE);
										eventButtonView.setText(result.getBtn());
									} else {
										eventButtonLayout
												.setVisibility(View.GONE);
									}
									// The whole event panel becomes the click target, and only
									// when a url is returned. The url is appended to the promotion
									// host's /mm/ path.
									final String url = result.getUrl();
									if (!StringUtils.isEmptyOrNull(url)) {
										investEventView
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														Intent intent = new Intent(
																P2pInvestSuccessActivity.this,
																WebviewActivity.class);
														intent.putExtra(
																"url",
																Url.PROMOTION_HOST + "/mm/"
																		+ url);
														startActivity(intent);
													}
												});
									}
								}
							}
						} else {
							showToast(responseMessage);
						}
					}

					@Override
					public void onFailure(int statusCode,
							String responseMessage, Throwable throwable) {
						// A network failure shows the disconnect string; onFinish then hides the
						// loading indicator shown in onCreate, whether the query succeeded or
						// failed.
						showToast(R.string.error_disconnect);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_goaccount:
			// The account button passes jumpTo 2 and the home button passes 0;
			// InvesterBaseActivity reads the value.
			goToInvester(2);
			break;
		case R.id.btn_gohome:
			goToInvester(0);
			break;
		default:
			break;
		}
	}
	
	private void goToInvester(int jumpTo) {
		Intent intent = new Intent(this, InvesterBaseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("jumpTo", jumpTo);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the promotion query if it is still running; the service exists only when the
		// bean reported an event.
		if (investEventService != null) {
			investEventService.cancel();
			investEventService = null;
		}
	}
}
