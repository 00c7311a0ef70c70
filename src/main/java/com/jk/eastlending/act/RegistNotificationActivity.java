package com.jk.eastlending.act;

import android.os.Bundle;
import android.webkit.WebView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.request.CertificationPresenter;
import com.jk.eastlending.util.Logger;

public class RegistNotificationActivity extends BaseActivity{
	String url;
	private String title;
	private CertificationPresenter certificationPresenter;
	private WebView webView;

	//webview 页面显示控制
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_common_webpage);
		title = getString(R.string.certification);
		certificationPresenter = new CertificationPresenter();
		// Result 211 is set before anything else, so it is returned however this screen closes.
		// ReturnDetailActivity and RiskTestActivity both finish themselves when they get 211.
		setResult(211);
		setTitleText(title);
		loadData();
		}

	/************************************请求数据**************************************/

	/**
	 * 获取认证信息
	 */
	@Override
	public void loadData() {
		certificationPresenter.load(this,new CertificationCallback(this));
	}

	/******************************加载URL*****************************************/

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.wv_webpage);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages loaded here can call WebJsInterface through the name "myObj". JavaScript is
		// enabled on the line above so the page can reach this bridge.
		webView.addJavascriptInterface(new WebJsInterface(this, this), "myObj");
		Logger.log("====" + title + "WEB=========================================\nurl==" + url + "\n=====================================================================");
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeListener(this));
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
