/*
 * Lists the user's bank cards with pull-to-refresh. onResume calls refreshCards: the first call
 * requests at once, and later calls request only from the content, no-data or fail states. Each
 * successful response replaces the whole list, with no paging. Tapping the row at position
 * cards.size(), one past the last card, opens WebviewActivity on the add-card URL with the
 * URL-encoded login token appended.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.BankCardAdapter2;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.model.resultdata.BankCardResult;
import com.jk.eastlending.request.BankCardListRequest;
import com.jk.eastlending.request.ResultCallback;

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
    BankCardAdapter2 adapter;
    List<BankCardResult> cards;
    /**
     * Makes the first onResume request immediately, whatever the load state is.
     */
    private boolean firstLoad = true;
    
    private BankCardListRequest loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLoadingContentLayout(R.layout.activity_mybankcard);
		setTitleText(R.string.myBankCard);
		
		if (loader == null) {
			loader = new BankCardListRequest();
		}
		
		// The loading view is shown before the list is built, and the first request only goes out
		// from onResume.
		showLoadingState();
		initViews();
	}

	@Override
	protected void initViews() {
		swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        listView = (ListView)swipeLayout.findViewById(R.id.my_bank_list_id);
        
        cards = new ArrayList<BankCardResult>();
        adapter = new BankCardAdapter2(this, cards, true);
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
	
	public void refreshCards() {
		if (firstLoad) {
			onRetry();
			firstLoad = false;
		}else{
			// In any other state, which means a load is still running, the call does nothing, so a
			// resume does not stack a second request.
			if (getStateType() == LoadState.Content) {
				swipeLayout.setRefreshing(true);
				onRetry();
			} else if (getStateType() == LoadState.NoData || getStateType() == LoadState.LoadFail) {
				showLoadingState();
				onRetry();
			}
		}
	}
	
	@Override
	public void onRetry() {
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
		if (position == cards.size()) {
			// The footer row opens the add-bank-card page
			String path = "";
			try {
				// The token is form-encoded before being appended. For example, "a b+c" becomes
				// "a+b%2Bc".
				path = Url.ADD_BANK_URL+URLEncoder.encode(LoginSession.getToken(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, WebviewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.addBankcard));
			intent.putExtra("url", path);
			startActivity(intent);
			AnalyticsWrapper.onEvent(this, EventIds.mineAddDebitCard);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 211 for request 1000 closes this screen.
		if (requestCode == 1000 && resultCode == 211) {
			finish();
		}
	}
	
	@Override
	public void onRefresh() {
		// A swipe calls onRetry directly and skips refreshCards' state checks.
		onRetry();
	}

	/** 银行卡列表的回调 */
	static class BankCardLoadCallback extends ResultCallback<List<BankCardResult>> {
		private final MyBankCardActivity activity;

		BankCardLoadCallback(MyBankCardActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String code, String msg, List<BankCardResult> data) {
			if (code.equals("00")) {
				activity.showContentState();
				// The list is cleared and refilled so cards removed on the server disappear.
				activity.cards.clear();
				activity.cards.addAll(data);
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.retryOrError();
			}
		}

		@Override
		public void onFailure(int statusCode, String reason, Throwable throwable) {
			activity.retryOrError();
		}

		@Override
		public void onFinish() {
			// Stops the spinner after success and after failure.
			activity.swipeLayout.setRefreshing(false);
		}
	}
	
}
