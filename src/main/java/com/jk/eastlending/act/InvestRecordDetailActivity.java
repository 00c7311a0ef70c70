/*
 * Shows one investment taken from the detail extra. A list header holds dates, rate, return amount
 * and repay method, and below it sits a list of repayments fetched by RepayDetailLoader. A status
 * of "bid", "cancel" or empty is handled as not started: there is no contract link, the amount is
 * labelled as expected, and no repayment request is made, so the no-data view shows. Any other
 * status adds a title-bar contract link that opens ProtocolActivity with the invest id.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.RepayListAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.bean.RecordDetailBean;
import com.jk.eastlending.model.resultdata.RepayMentResult;
import com.jk.eastlending.request.RepayDetailLoader;
import com.jk.eastlending.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投资详情
 */
public class InvestRecordDetailActivity extends BaseActivity implements View.OnClickListener {

	private RepayDetailLoader loader;

	private RecordDetailBean detail;

	/**
	 * The list adapter is built on this same list instance.
	 */
	List<RepayMentResult> repayments = new ArrayList<RepayMentResult>();

	RepayListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatefulContentView(R.layout.activity_investrecorddetail);

		Serializable temp = getIntent().getSerializableExtra("detail");
		// Without the extra the screen closes before any view or loader is set up, so every later
		// method can assume detail is non-null.
		if (temp == null) {
			finish();
			return;
		} else {
			detail = (RecordDetailBean)temp;
		}

		setTitleText(detail.getLoanTitle());
		addContractLink();
		loader = new RepayDetailLoader();

		initViews();
		showLoadingView();
		loadData();
	}

	private void addContractLink() {
		// The same three-way status test appears in createHeaderView and loadData. Changing which
		// statuses count as not started means changing all three places.
		if (!"bid".equals(detail.getStatus()) && !"cancel".equals(detail.getStatus())  && !StringUtils.isEmpty(detail.getStatus())) {
			TextView more = new TextView(this);
			more.setText(R.string.contract);
			more.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.main_text_size));
			more.setTextColor(getResources().getColor(R.color.color_text_white));
			more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			more.setOnClickListener(this);
			// The id is set so onClick can recognise this view.
			more.setId(R.id.tv_contract);
			getTitleBar().setRightView(more);
		}
	}

	@Override
	protected void initViews() {
		ListView listView = (ListView)findViewById(R.id.lv_list);
		View header = createHeaderView();
		// The header is added before setAdapter so it sits above the repayment rows.
		listView.addHeaderView(header);
		listAdapter = new RepayListAdapter(this, repayments);
		listView.setAdapter(listAdapter);
	}

	private View createHeaderView() {
		View header = View.inflate(this, R.layout.header_investrecorddetail, null);
		TextView rebateTips = (TextView) header.findViewById(R.id.tv_rebate_tips);
		TextView investDate = (TextView) header.findViewById(R.id.tv_invest_date);
		TextView valueDate = (TextView) header.findViewById(R.id.tv_value_date);
		TextView earnTip = (TextView) header.findViewById(R.id.tv_earn_tip);
		TextView expireDate = (TextView) header.findViewById(R.id.tv_expire_date);
		TextView yearRate = (TextView) header.findViewById(R.id.tv_year_rate);
		TextView moneyEarn = (TextView) header.findViewById(R.id.tv_receive_money);
		TextView repayMethod = (TextView) header.findViewById(R.id.tv_repay_method);
		float rebate = detail.getRebateExpectedRevenue();
		// Only an exact zero hides the rebate tip; any other value is shown in the formatted
		// string.
		if (rebate != 0.0f) {
			rebateTips.setVisibility(View.VISIBLE);
			rebateTips.setText(String.format(getString(R.string.tip_rebate), rebate));
		} else {
			rebateTips.setVisibility(View.GONE);
		}
		investDate.setText(detail.getInvestDate());
		String tempValueDate = detail.getValueDate();
		// An empty value date or expire date shows the same placeholder text instead of a blank.
		valueDate.setText(StringUtils.isEmpty(tempValueDate)?"未起息":tempValueDate);
		String tempExpireDate = detail.getExpireDate();
		expireDate.setText(StringUtils.isEmpty(tempExpireDate)?"未起息":tempExpireDate);
		if (detail.getRebate() != 0.0f) {
			// For example, rate 8.5 and rebate 1.2 show as "8.50%+1.20%". With no rebate only
			// "8.50%" is shown.
			yearRate.setText(String.format("%.2f%%+%.2f%%", detail.getRate(), detail.getRebate()));
		} else {
			yearRate.setText(String.format("%.2f%%", detail.getRate()));
		}
		if ("bid".equals(detail.getStatus()) || "cancel".equals(detail.getStatus()) || StringUtils.isEmpty(detail.getStatus())) {
			earnTip.setText(R.string.expect_money);
		} else {
			earnTip.setText(R.string.receive_money);
		}
		// Principal plus expected revenue, with grouping in the default locale. For example, 10000
		// and 350.5 show as "10,350.50".
		moneyEarn.setText(String.format("%,.2f", Double.valueOf(detail.getInvestAmt()) + Double.valueOf(detail.getExpectedRevenue())));
		repayMethod.setText(detail.getRepayMethod());
		return header;
	}

	@Override
	public void loadData() {
		if ("bid".equals(detail.getStatus()) || "cancel".equals(detail.getStatus()) || StringUtils.isEmpty(detail.getStatus())) {
			showNoDataView();
		} else {
			loadRepayments();
		}
	}

	private void loadRepayments() {
		// Both ids must be set on the loader before execute.
		loader.setIds(detail.getInvestId(), detail.getLoanId());
		loader.execute(this, new RepayDetailCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_contract:{
			Intent intent = new Intent(this, ProtocolActivity.class);
			intent.putExtra("raw_invest_id", detail.getInvestId());
			startActivity(intent);
		}break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loader != null) {
			loader.cancel();
			loader = null;
		}
	}
}
