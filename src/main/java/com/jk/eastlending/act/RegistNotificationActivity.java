/*
 * Shows a notice page in a WebView whose address comes from a server request. onCreate sets result
 * code 211 and the title, then calls onRetry, which runs RegistNotificationRequest with a
 * CertificationCallback. On code "00" the callback stores the returned notice URL in the
 * activity's url field and only then calls initViews, so the WebView is set up and loaded after
 * the address is known. Other codes and network failures only show a toast. WebChromeListener
 * shows page load progress on the title bar's progress bar.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.jk.eastlending.JavaScriptObject;
import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.resultdata.RegistResult;
import com.jk.eastlending.request.RegistNotificationRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.util.LogUtils;

public class RegistNotificationActivity extends BaseActivity{
	/**
	 * Package-private so CertificationCallback can write it. It stays null until a successful
	 * response arrives, and initViews loads whatever it holds.
	 */
	String url;
	private String title;
	private RegistNotificationRequest certificationPresenter;
	private WebView webView;

	//webview 页面显示控制
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_common_webpage);
		title = getString(R.string.certification);
		certificationPresenter = new RegistNotificationRequest();
		// The result is set before any request, so the caller receives 211 whenever this screen
		// closes, whether or not the page loaded.
		setResult(211);
		setTitleText(title);
		// onRetry also does the first load. initViews is not called here because it needs url,
		// which only the callback supplies.
		onRetry();
		}

	/************************************请求数据**************************************/

	/**
	 * 获取认证信息
	 */
	@Override
	public void onRetry() {
		certificationPresenter.execute(this,new CertificationCallback(this));
	}

	/******************************加载URL*****************************************/

	@Override
	protected void initViews() {
		// Each successful callback calls initViews again, which looks up the WebView, registers
		// the bridge again and reloads the page.
		webView = (WebView) findViewById(R.id.wv_webpage);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages loaded here can call JavaScriptObject through the name "myObj". JavaScript is
		// enabled on the line above so the page can reach this bridge.
		webView.addJavascriptInterface(new JavaScriptObject(this), "myObj");
		LogUtils.logInfoDefault("====" + title + "WEB=========================================\nurl==" + url + "\n=====================================================================");
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeListener(this));
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/** 获取告知函地址的回调，拿到地址后加载页面 */
	static class CertificationCallback extends ResultCallback<RegistResult> {
		private final RegistNotificationActivity activity;

		CertificationCallback(RegistNotificationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String code, String msg, RegistResult result) {
			// Only code "00" counts as success. Any other code shows the server message and leaves
			// the page unloaded.
			if (code.equals("00")) {
				activity.url = result.getNoticeUrl();
				activity.initViews();
			} else {
				activity.showToast(msg);
			}
		}

		@Override
		public void onFailure(int statusCode, String reason, Throwable throwable) {
			activity.showToast(R.string.error_disconnect);
		}
	}

	/** 网页加载进度显示在标题栏的进度条上 */
	static class WebChromeListener extends WebChromeClient {
		private final BaseActivity activity;

		WebChromeListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			ProgressBar progressBar = activity.getProgressBar();
			progressBar.setProgress(newProgress);
			// The bar shows while progress is below 100 and hides at 100. For example, 40 shows it
			// at 40% and 100 hides it.
			progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		}
	}
}
