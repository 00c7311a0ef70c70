package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.BankCardAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.request.BankCardLoader;
import com.jk.eastlending.session.ApiUrls;
import com.jk.eastlending.session.AppConfig;
import com.jk.eastlending.session.PageState;
import com.jk.eastlending.tracking.Analytics;
import com.jk.eastlending.tracking.TrackEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
public class MyBankCardActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
	
	SwipeRefreshLayout swipeLayout;
    ListView listView;
    BankCardAdapter adapter;
    List<BankCardResult> cards;
    private boolean firstLoad = true;
    
    private BankCardLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStatefulContentView(R.layout.activity_mybankcard);
		setTitleRes(R.string.myBankCard);
		
		if (loader == null) {
			loader = new BankCardLoader();
		}
		
		// The loading view is shown up front, so the first refreshCards can fetch without changing
		// the page state.
		showLoadingView();
		initViews();
	}

	@Override
	protected void initViews() {
		swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        listView = (ListView)swipeLayout.findViewById(R.id.my_bank_list_id);
        
        cards = new ArrayList<BankCardResult>();
        adapter = new BankCardAdapter(this, cards);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        swipeLayout.setProgressViewOffset(false, 40, 140);
        swipeLayout.setColorSchemeResources(R.color.color_finance_fillinfo_orange);
        swipeLayout.setOnRefreshListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCards();
	}
	
	/**
	 * The first call always fetches. Later resumes refetch only from content, no data or a failed
	 * load. While the loading view is up, nothing is sent, so no second request overlaps.
	 */
	public void refreshCards() {
		if (firstLoad) {
			loadData();
			firstLoad = false;
		}else{
			if (getPageState() == PageState.Content) {
				swipeLayout.setRefreshing(true);
				loadData();
			} else if (getPageState() == PageState.NoData || getPageState() == PageState.LoadFail) {
				showLoadingView();
				loadData();
			}
		}
	}
	
	@Override
	public void loadData() {
		loader.execute(this, new BankCardLoadCallback(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loader != null) {
			loader.cancel();
			loader = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row one past the last card is the add row.
		if (position == cards.size()) {
			// The footer row opens the add-bank-card page
			String path = "";
			try {
				// The session token is URL-encoded and appended to the add-card URL. UTF-8 is
				// always supported, so the catch is not reached in practice.
				path = ApiUrls.ADD_BANK_CARD_URL+URLEncoder.encode(AppConfig.token, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.addBankcard));
			intent.putExtra("url", path);
			startActivity(intent);
			Analytics.onEvent(this, TrackEvent.ADD_BANK_CARD);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1000 with result 211 closes this page, the same pair InvestRecordActivity
		// handles.
		if (requestCode == 1000 && resultCode == 211) {
			finish();
		}
	}
	
	@Override
	public void onRefresh() {
		// A pull refresh already shows the swipe spinner, so this loads without touching the page
		// state.
		loadData();
	}
	
}
