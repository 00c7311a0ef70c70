/*
 * Builds the "more" screen: each row opens an activity, dialog or popup, and most rows also log an
 * analytics event. onActivityCreated casts host to InvesterBaseActivity, which the rating and
 * update-check rows depend on, so the screen must be hosted by that activity type. The hotline
 * dialog and the share popup are built on first use and reused after that. Whenever the fragment
 * is shown again after being hidden, the status bar is made visible.
 */
package com.jk.eastlending.fra.invester;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.act.InvesterBaseActivity;
import com.jk.eastlending.act.more.AboutActivity;
import com.jk.eastlending.act.more.FeedBackActivity;
import com.jk.eastlending.act.more.HelpCenterActivity;
import com.jk.eastlending.act.more.MessageSettingActivity;
import com.jk.eastlending.act.more.PdfPluginActivity;
import com.jk.eastlending.act.more.PrivacyProtocolActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.base.TextToast;
import com.jk.eastlending.dialog.HotlineDialog;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.popup.BottomPopupWindow;
import com.jk.eastlending.popup.ShareAppPopup;
import com.jk.eastlending.util.CommonUtils;

public class MoreInfoFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onActivityCreated, so it stays null until then.
	 */
	private InvesterBaseActivity investerActivity;
	private BottomPopupWindow shareHelper;
    private BaseDialog dialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		investerActivity = (InvesterBaseActivity) host;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_moreinfo, null);
		initView(rootView);
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Acts only once the view exists, because this change can arrive before onCreateView.
		if (isViewCreated() && !hidden) {
			host.getStatusBarHelper().setStatusBarVisible(true);
		}
	}

	@Override
	protected void initView(View view) {
		LinearLayout ll_contactline = (LinearLayout) view.findViewById(R.id.ll_contactLine);
		LinearLayout ll_checkupdate = (LinearLayout) view.findViewById(R.id.ll_checkupdate);
		LinearLayout ll_rightsbtn = (LinearLayout) view.findViewById(R.id.iv_right_share_btn);
		LinearLayout ll_helpcenter = (LinearLayout) view.findViewById(R.id.ll_helpcenter);
		TextView tv_currentVersion = (TextView) view.findViewById(R.id.tv_currentVersion);
		LinearLayout ll_suggestfeedback = (LinearLayout) view.findViewById(R.id.ll_suggestfeedback);
		LinearLayout ll_goodAppraise = (LinearLayout) view.findViewById(R.id.ll_goodAppraise);
		LinearLayout ll_aboutEastLending = (LinearLayout) view.findViewById(R.id.ll_aboutEastLending);
        View ll_privacy_policy = view.findViewById(R.id.ll_privacy);

        View ll_plugin = view.findViewById(R.id.ll_plugin);

        View ll_messagepush = view.findViewById(R.id.ll_messagePush);

		ll_checkupdate.setOnClickListener(this);
		ll_helpcenter.setOnClickListener(this);
		ll_aboutEastLending.setOnClickListener(this);
		ll_suggestfeedback.setOnClickListener(this);
		ll_goodAppraise.setOnClickListener(this);
		ll_contactline.setOnClickListener(this);
		ll_rightsbtn.setOnClickListener(this);
		ll_privacy_policy.setOnClickListener(this);
        ll_plugin.setOnClickListener(this);
        ll_messagepush.setOnClickListener(this);
		// Puts a "V" before the version name, so version name "2.1" shows as "V2.1".
		tv_currentVersion.setText("V" + CommonUtils.getVersionName(host));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_aboutEastLending:
			AnalyticsWrapper.onEvent(getContext(), EventIds.moreAboutUs);
			intent = new Intent(getContext(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_goodAppraise:
			try {
				Uri uri = Uri.parse("market://details?id=" + investerActivity.getApplication().getPackageName());
				intent = new Intent(Intent.ACTION_VIEW, uri);
				// Starts the store page in a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				AnalyticsWrapper.onEvent(getContext(), EventIds.moreCommentUs);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				TextToast.create(host).showText("请下载应用市场后再评价哦！");
			}
			break;
		case R.id.ll_suggestfeedback:
			AnalyticsWrapper.onEvent(getContext(), EventIds.moreFeedback);
			intent = new Intent(getContext(), FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_contactLine:
			showContactDialog();
			AnalyticsWrapper.onEvent(getContext(), EventIds.moreCustomerServices);
			break;
		case R.id.ll_checkupdate:
			checkUpdate();
			AnalyticsWrapper.onEvent(getContext(), EventIds.moreCheckUpdate);
			break;
		case R.id.ll_privacy: // 隐私安全与协议
			intent = new Intent(host, PrivacyProtocolActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_helpcenter: // 帮助中心
			intent = new Intent(host, HelpCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_messagePush: // 消息推送管理
			AnalyticsWrapper.onEvent(host, EventIds.moreAlertService);
			intent = new Intent(host, MessageSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_right_share_btn:
			shareApp();
			AnalyticsWrapper.onEvent(getContext(), EventIds.moreShare);
			break;
        case R.id.ll_plugin:
            intent = new Intent(host, PdfPluginActivity.class);
            startActivity(intent);
            break;
		default:
			break;
		}
	}

	private void checkUpdate() {
		// Passes false straight to the host activity's own update check.
		investerActivity.checkUpdate(false);
	}

    private void showContactDialog() {
        // Built once and reused; its content is set again before every show.
        if (dialog == null) {
            dialog = new HotlineDialog(host, 0.8f);
        }
        dialog.setContent(R.string.dial_tips);
        dialog.show();
    }

    private void shareApp() {
		// Created on the first share click and reused for later clicks.
		if (shareHelper == null) {
			shareHelper = new ShareAppPopup(host);
		}
		shareHelper.show();
	}
}
