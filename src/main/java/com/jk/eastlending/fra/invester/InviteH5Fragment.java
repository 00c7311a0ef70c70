/*
 * Shows an invite page in a JkWebView and offers a QR share dialog. onCreateView reads the "url"
 * and "link" arguments. The url is loaded the first time showPage runs, and link goes to a
 * QrCodeShareDialog that is built on the first button click and then reused.
 */
package com.jk.eastlending.fra.invester;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.base.JkWebView;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.dialog.QrCodeShareDialog;

/**
 * 邀请页面，使用H5
 * 
 */
public class InviteH5Fragment extends BaseFragment implements View.OnClickListener {
	private JkWebView webView;

	private QrCodeShareDialog shareDialog;

	/**
	 * Cleared after the first load and never set again in this class, so the page loads once per
	 * fragment instance.
	 */
	private boolean needLoad = true;

	private String url;

	private String link;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_invite_h5, null);
		initView(rootView);

        if (getArguments() != null) {
            url = getArguments().getString("url");
            link = getArguments().getString("link");
        }

		return rootView;
	}

	@Override
	protected void initView(View view) {
		View mInviteNow = view.findViewById(R.id.btn_imme_invite);
		webView = (JkWebView) view.findViewById(R.id.webView);

		mInviteNow.setOnClickListener(this);
	}

	@Override
	protected void showPage() {
		super.showPage();
		// If the arguments were missing, url is still null when this runs.
		if (needLoad) {
			loadUrl(url);
			needLoad = false;
		}
	}

	private void showShareDialog() {
		if (shareDialog == null) {
			// Built on the first click with the link from the arguments; later clicks show the
			// same dialog again.
			shareDialog = new QrCodeShareDialog(host, link);
		}
		shareDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_imme_invite:
			showShareDialog();
			break;
		}
	}

	public void loadUrl(String url) {
		webView.loadUrlWithTag(url, "活动H5");
	}

}
