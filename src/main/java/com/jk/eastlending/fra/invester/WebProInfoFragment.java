/*
 * Shows the project introduction as a web page loaded from the "url" argument. The view is
 * inflated directly, and the page loads only the first time the fragment is shown, with JavaScript
 * enabled and a host-backed object exposed as "myObj". A progress bar tracks loading, and link
 * clicks are routed through MyWebViewClient.
 */
package com.jk.eastlending.fra.invester;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jk.eastlending.JavaScriptObject;
import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.view.dragview.DragPageActivity;

/**
 * 项目简介Fragment
 * 
 */
public class WebProInfoFragment extends BaseFragment {

	private WebView webView;
	ProgressBar progressBar;

	private boolean firstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_webproinfo, null);

		initView(rootView);

		return rootView;
	}

	@Override
	protected void initView(View v) {
		webView = (WebView) v.findViewById(R.id.wv_webpage);
		progressBar = (ProgressBar) v.findViewById(R.id.pb_progress);

		webView.setOnTouchListener(((DragPageActivity) host).getDragPageView().new DragTouchListener(2));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The page loads on the first un-hide only; firstLoad prevents reloading the page and
		// registering the JavaScript object again on later shows.
		if (hidden == false && firstLoad) {
			loadPage();
			firstLoad = false;
		}
	}

	private void loadPage() {
		webView.getSettings().setJavaScriptEnabled(true);
		// The object is built with the host and registered under the name "myObj" before the page
		// loads, so page scripts can reach it.
		webView.addJavascriptInterface(new JavaScriptObject(host), "myObj");
		String url = getArguments().getString("url");
		LogUtils.logInfoDefault("====项目简介WEB=========================================\n" + "url==" + url
				+ "\n=====================================================================");
		webView.loadUrl(url);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				LogUtils.logInfoDefault("LOADING----" + newProgress);
				// At 100 the bar is hidden; any lower value shows it again if hidden and sets its
				// progress, so a new navigation brings the bar back.
				if (newProgress == 100) {
					// 网页加载完成
					progressBar.setVisibility(View.GONE);
				} else {
					// 加载中
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the intro's own site opens here, beside myObj; other sites open in the browser.
			if (Uri.parse(getArguments().getString("url")).getHost().equals(Uri.parse(url).getHost())) {
				view.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			// Returning true in both branches tells the WebView that this method handled the URL
			// itself.
			return true;
		}
	}

}
