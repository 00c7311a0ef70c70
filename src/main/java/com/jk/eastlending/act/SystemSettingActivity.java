/*
 * A system settings menu with four rows, each opening another screen: privacy protocol, experience
 * plan, message push settings and the PDF plugin page. initViews makes this activity the click
 * listener for every row, and onClick dispatches on the tapped view's id. Only the message push
 * row logs an analytics event before opening its screen. The experience plan screen is started
 * with a boolean "toggle" extra set to true. Ids that match no row are ignored.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jk.eastlending.R;
import com.jk.eastlending.act.more.ExperiencePlanActivity;
import com.jk.eastlending.act.more.MessageSettingActivity;
import com.jk.eastlending.act.more.PdfPluginActivity;
import com.jk.eastlending.act.more.PrivacyProtocolActivity;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.analytics.EventIds;
import com.jk.eastlending.base.BaseActivity;

/**
 * 系统设置
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_systemsetting);
		setTitleText(R.string.system_setting);
		// initViews must run after setContentLayout, since it looks up the row views in that
		// layout.
		initViews();
		
	}
	@Override
	protected void initViews() {
		View llPrivacy = findViewById(R.id.ll_privacy);
		View llExperiencePlan = findViewById(R.id.ll_experiencePlan);
		View llMessagePush = findViewById(R.id.ll_messagePush);
		View llPlugin = findViewById(R.id.ll_plugin);
		
		llMessagePush.setOnClickListener(this);
		llPrivacy.setOnClickListener(this);
		llPlugin.setOnClickListener(this);
		llExperiencePlan.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_privacy:
			startActivity(new Intent(this, PrivacyProtocolActivity.class));
			break;
		case R.id.ll_experiencePlan:
			// The "toggle" extra is set to true here; how ExperiencePlanActivity uses it is
			// decided in that class.
			startActivity(new Intent(this, ExperiencePlanActivity.class).putExtra("toggle", true ));
			break;
		case R.id.ll_messagePush:
			// The event is logged before the screen opens, and only for this row.
			AnalyticsWrapper.onEvent(this, EventIds.moreAlertService);
			startActivity(new Intent(this, MessageSettingActivity.class));
			break;
		case R.id.ll_plugin://pdf插件
			startActivity(new Intent(this, PdfPluginActivity.class));
			
			break;

		default:
			break;
		}
	}
}
