/*
 * Shows the user's bank cards of the kind given by the "type" argument, 2 by default, and loads
 * them with BankCardListRequest. onResume calls refresh each time. The first call loads straight
 * away behind the loading state, and later calls reload with the swipe spinner when content is
 * shown, or behind the loading state after no data or a failure. On code "00" the card list is
 * replaced and scrolled to the top. Type 2 enables the add-card row click, and type 1 adds a
 * footer that links to the pay-limit page.
 */
package com.jk.eastlending.fra.invester;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.account.ZhsPayLimitActivity;
import com.jk.eastlending.adapter.BankCardAdapter2;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.BankCardListRequest;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.model.resultdata.BankCardResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡页面
 * 
 */
public class MyBankCardFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ListView.OnItemClickListener {

	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	private List<BankCardResult> cards;
	private BankCardAdapter2 adapter;
	private BankCardListRequest bankCardRequest;
	private int cardType;
	private boolean firstLoad = true;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_mybankcard, null);
		View view = createContentView(inflater, rootView);

		// The type picks both the request and the layout: 2 passes true to the adapter and allows
		// the add-card click, and 1 adds the footer.
		cardType = getArguments().getInt("type", 2);
		bankCardRequest = new BankCardListRequest(cardType);

		showLoadingState();
		// A recreated view loads on its first resume without checking the load state.
		firstLoad = true;

		initView(rootView);
		return view;
	}

	@Override
	protected void initView(View view) {
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		listView = (ListView) refreshLayout.findViewById(R.id.my_bank_list_id);
		cards = new ArrayList<>();
		adapter = new BankCardAdapter2(host, cards, cardType == 2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		refreshLayout.setProgressViewOffset(false, 40, 140);
		refreshLayout.setColorSchemeResources(R.color.color_blue);
		refreshLayout.setOnRefreshListener(this);

		if (cardType == 1) {
			listView.addFooterView(createFooterView());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		if (firstLoad) {
			onRetry();
			firstLoad = false;
			return;
		}

		// In any other state, such as a load already running, no request is sent, so an extra
		// resume does not start a second request.
		if (getLoadState() == LoadState.Content) {
			refreshLayout.setRefreshing(true);
			onRetry();
		} else if (getLoadState() == LoadState.NoData || getLoadState() == LoadState.LoadFail) {
			showLoadingState();
			onRetry();
		}
	}

	@Override
	public void onRetry() {
		requestBankCards();
	}

	private void requestBankCards() {
		bankCardRequest.execute(this, new ResultCallback<List<BankCardResult>>() {
			@Override
			public void onSuccess(String code, String meg, List<BankCardResult> data) {
				if (code.equals("00")) {
					showContent();
					cards.clear();
					// Expects a non-null list when the code is "00".
					cards.addAll(data);
					adapter.notifyDataSetChanged();
					// Scrolls back to the first row after every successful load.
					listView.setSelection(0);
				} else {
					showLoadFailed();
				}
			}

			@Override
			public void onFailure(int i, String meg, Throwable throwable) {
				showLoadFailed();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the swipe spinner 800 ms after the request ends, whatever the result.
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 800);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (bankCardRequest != null) {
			bankCardRequest.cancel();
			bankCardRequest = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For any type other than 2, row clicks do nothing.
		if (cardType != 2)
			return;

		// Only a click at index cards.size(), one past the last card (index 3 with three cards),
		// opens the add-card page; clicks on the cards themselves do nothing.
		if (position == cards.size()) {
			String addUrl = "";
			try {
				// The login token is URL-encoded and appended to the add-card URL. UTF-8 is always
				// supported, so the catch does not run in practice.
				addUrl = Url.ADD_BANK_URL + URLEncoder.encode(LoginSession.getToken(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(host, WebviewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.addBankcard));
			intent.putExtra("url", addUrl);
			intent.putExtra("showhotline", true);
			startActivity(intent);

			AnalyticsWrapper.onEvent(host, EventIds.mineAddDebitCard);
		}
	}

	@Override
	public void onRefresh() {
		// Swipe calls onRetry directly, so unlike refresh it loads in any load state.
		onRetry();
	}

	/**
	 * 创建脚布局
	 */
	private View createFooterView() {
		// Built only for type 1 and added as the list footer in initView.
		View view = View.inflate(getContext(), R.layout.footer_mybank, null);
		TextView tvShowMore = (TextView) view.findViewById(R.id.tv_more);

		tvShowMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(host, ZhsPayLimitActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}

}
