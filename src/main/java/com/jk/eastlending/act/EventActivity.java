/*
 * Shows a campaign web page in a JkWebView and lets the user share its link. onCreate reads the
 * title, subtitle and link from the intent and builds the share text from them. It then calls
 * initViews, which binds the JavaScript bridge and loads linkUrl, so linkUrl has to be set first.
 * A share button in the title bar opens ShareBoardPopup over the ShareHelper prepared in onCreate.
 * The loaded flag ties onRetry to onRestart, so a retried page is loaded once more when the
 * activity comes back.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.jk.eastlending.JavaScriptObject;
import com.jk.eastlending.R;
import com.jk.eastlending.analytics.ShareHelper;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.JkWebView;
import com.jk.eastlending.popup.ShareBoardPopup;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.StringUtils;

/**
 * 活动界面
 */
public class EventActivity extends BaseActivity {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";

	private JkWebView webView;
	private ShareHelper shareDialog;

	private String linkUrl;
	private boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_event);

		String title = getIntent().getStringExtra("title");
		setTitleText(title);
		String subtitle = getIntent().getStringExtra("custom");
		String imageUrl = getIntent().getStringExtra("urlImage");
		linkUrl = getIntent().getStringExtra("url");

		LogUtils.logDebugDefault("====活动界面===========================================\ntitle==" + title
				+ "\nsubtitle==" + subtitle + "\nimageUrl==" + imageUrl + "\nlinkUrl==" + linkUrl
				+ "\n=====================================================================");

		// The share subtitle is the title with the subtitle in brackets: "A" and "B" give "A(B)",
		// and an empty or null subtitle leaves just "A".
		String shareSubtitle = title;
		if (!StringUtils.isEmptyOrNull(subtitle)) {
			shareSubtitle += "(" + subtitle + ")";
		}
		initViews();

		shareDialog = new ShareHelper(this);
		shareDialog.setShareFlags(29);
		shareDialog.setShareContent(title, shareSubtitle, linkUrl, linkUrl);
		addShareButton();
	}

	@Override
	protected void initViews() {

		webView = (JkWebView) findViewById(R.id.web_share);

		JavaScriptObject jsObject = new JavaScriptObject(this);
		// Script in the page reaches jsObject through the JavaScript name "myObj".
		webView.addJavascriptInterface(jsObject, "myObj");
		webView.bindProgressBar(getProgressBar());
		loadEventPage();

	}

	private void loadEventPage() {
		webView.loadUrlWithTag(linkUrl, "活动");
	}

	@Override
	public void onRetry() {
		super.onRetry();
		// Asks onRestart to reload the page; onRestart clears the flag after that single reload.
		loaded = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (loaded) {
			loadEventPage();
			loaded = false;
		}
	}

	private void addShareButton() {
		ImageView shareButton = new ImageView(this);
		shareButton.setImageResource(R.drawable.ic_share);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: no link, then no network (network type 0), and only
				// then does the share board open.
				if (StringUtils.isEmptyOrNull(linkUrl)) {
					showToast("当前无分享内容");
				} else if (CommonUtils.getNetworkType(EventActivity.this) == 0) {
					showToast("当前无网络连接");
				} else {
					ShareBoardPopup sharePopup = new ShareBoardPopup(EventActivity.this, shareDialog);
					// The popup is anchored to the window's decor view with bottom-left gravity
					// and an x offset equal to the screen width.
					sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT,
							CommonUtils.getScreenWidth(EventActivity.this), 0);
				}
			}
		});
		getTitleBar().setRightView(shareButton);
	}

}
