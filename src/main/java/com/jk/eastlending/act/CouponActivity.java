/*
 * Shows the user's coupons under a header with the total amount, with pull-to-refresh and
 * load-more on the list. A refresh resets both page counters and requests the unused coupons.
 * Load-more then fetches the next page of "used" coupons, or of "overdue" ones once showingOverdue
 * is true. Loader callbacks receive this activity and call updateTotal to redraw the total and
 * notify the adapter. The coupons list is the same instance the adapter and refresher display.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.CouponAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.dialog.ProtocolDialog;
import com.jk.eastlending.model.resultdata.RedPaperResult;
import com.jk.eastlending.request.CouponRequest;
import com.jk.eastlending.util.AmountFormatter;
import com.jk.eastlending.view.refresh.ListRefresher;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity
		extends BaseActivity
		implements View.OnClickListener, ListRefresher.RefreshListener {
	
	
	View headerView;
	View upButton;
	private TextView totalNumText;
	
	private ListView listView;
	CouponAdapter adapter;
	/**
	 * Created once in initViews and handed to the adapter. Code that fills it must call
	 * updateTotal or notify the adapter so the list redraws.
	 */
	List<RedPaperResult> coupons;
	ListRefresher refreshHelper;
	
	private CouponRequest couponRequest;
	
	int unusedCount;
	int usedCount;
	double totalAmount;
	
	/**
	 * Advanced by onLoadMore while the overdue list is not shown, and sent as the page index of
	 * "used" requests.
	 */
	private int unusedPage = 0;
	int overduePage = 0;
	
	private ProtocolDialog ruleDialog;
	
	/**
	 * Reset to false by every loadData. While true, onLoadMore pages through overdue coupons
	 * instead.
	 */
	boolean showingOverdue = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadingContentLayout(R.layout.activity_coupon);
		setTitleRes(R.string.redpaper);
		couponRequest = new CouponRequest();
		initData();
		initViews();
		initRightButton();
		loadData();
	}
	
	
	@Override
	protected void initViews() {
		headerView = findViewById(R.id.ll_red_total);
		totalNumText = (TextView) findViewById(R.id.tv_total_num);
		
		SwipeRefreshLayout swipLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		listView = (ListView) findViewById(R.id.lv_redpaper);
		upButton = findViewById(R.id.iv_up);
		upButton.setOnClickListener(this);
		
		coupons = new ArrayList<>();
		adapter = new CouponAdapter(this, coupons);
		listView.setAdapter(adapter);
		
		swipLayout.setColorSchemeResources(R.color.color_finance_fillinfo_orange);
		swipLayout.setProgressViewOffset(false, 40, 140);
		
		refreshHelper = new ListRefresher(swipLayout, listView);
		refreshHelper.setAdapter(adapter);
		refreshHelper.setRefreshListener(this);
		refreshHelper.setListRefreshCallback(new ListRefreshCallback(this));
		
		// Scale the header to the screen width, keeping the background's aspect ratio
		int imageHeight = headerView.getBackground().getIntrinsicHeight();
		int imageWidth = headerView.getBackground().getIntrinsicWidth();
		int screenWidth = AmountFormatter.getScreenWidth(this);
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		params.width = screenWidth;
		// Multiplying before the integer division keeps precision. For example, a 750x300
		// background on a 1080-wide screen gives 1080 * 300 / 750 = 432.
		params.height = screenWidth * imageHeight / imageWidth;
		headerView.setLayoutParams(params);
	}
	
	
	private void initRightButton() {
		ImageView button = new ImageView(this);
		button.setImageResource(R.drawable.icon_information);
		button.setOnClickListener(new InfoClickCallback(this));
		getTitleBar().setRightView(button);
	}
	
	
	@Override
	public void loadData() {
		// Resets paging so a refresh starts again from page 0 of every list.
		showingOverdue = false;
		unusedPage = 0;
		overduePage = 0;
		loadUnused();
	}
	
	
	private void loadUnused() {
		// The unused request sets only the status. Paging parameters are sent for the "used" and
		// "overdue" requests, with 20 items per page.
		couponRequest.setStatus("unused");
		couponRequest.execute(this, new UnusedCouponLoader(this));
	}
	
	
	private void loadUsed() {
		couponRequest.setParams(unusedPage, 20, "used");
		couponRequest.execute(this, new UsedCouponLoader(this));
	}
	
	
	final void loadOverdue() {
		couponRequest.setParams(overduePage, 20, "overdue");
		couponRequest.execute(this, new OverdueCouponLoader(this));
	}
	
	
	final void updateTotal() {
		// "%.0f" rounds half up to a whole number, so a total of 12.5 shows as "13".
		totalNumText.setText(String.format("%.0f",totalAmount));
		adapter.notifyDataSetChanged();
	}
	
	
	final void showRuleDialog() {
		if (ruleDialog == null) {
			ruleDialog = new ProtocolDialog(this);
			ruleDialog.setDialogTitle(R.string.red_instructions);
			ruleDialog.setMessage(R.string.red_instructions_detail);
		}
		ruleDialog.show();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		// Each load-more advances only the counter of the list being shown, then requests that
		// next page.
		if(!showingOverdue){
			unusedPage++;
			loadUsed();
		}
		else{
			overduePage++;
			loadOverdue();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_up:
			// Scrolls the list back to its first item.
			listView.setSelectionAfterHeaderView();
			break;
		default:
			break;
	}
		
	}
	
	
}
