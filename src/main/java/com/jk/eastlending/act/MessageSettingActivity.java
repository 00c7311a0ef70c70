/*
 * Edits three push-notification switches plus a master switch, each stored as a boolean preference
 * that defaults to true. initViews unchecks every switch whose preference is false, and unchecks
 * the master only when all three are off. onSettingChanged keeps the master in step and writes
 * preferences: the master sets all three children and all three keys, while a child writes only
 * its own key and checks the master when it is turned on.
 */
package com.jk.eastlending.act;

import android.os.Bundle;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.util.PreferenceUtils;
import com.jk.eastlending.view.CheckedSetting;

/**
 * 消息推送设置
 */
public class MessageSettingActivity extends BaseActivity implements CheckedSetting.OnSettingChangedListener {
	
	private CheckedSetting allToggle, newProjectToggle, sysNoticeToggle, newActivityToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setSimpleContentView(R.layout.activity_messagesetting);
		
		setTitleRes(R.string.messagePush);
		
		initViews();
	}
	
	@Override
	protected void initViews() {
		allToggle = (CheckedSetting)findViewById(R.id.cs_alltoggle);
		newProjectToggle = (CheckedSetting)findViewById(R.id.cs_newproject);
		sysNoticeToggle = (CheckedSetting)findViewById(R.id.cs_sysnotice);
		newActivityToggle = (CheckedSetting)findViewById(R.id.cs_newactivity);
		// 新项目上线
		boolean isnewproject = PreferenceUtils.get("new_pro", Boolean.valueOf(true), Boolean.class).booleanValue();
		// 系统通知
		boolean issysnoti = PreferenceUtils.get("sys_noti", Boolean.valueOf(true), Boolean.class).booleanValue();
		//新活动
		boolean isnewnoti = PreferenceUtils.get("new_noti", Boolean.valueOf(true), Boolean.class).booleanValue();
		if (!isnewproject) {
			newProjectToggle.setChecked(false);
		}
		if (!issysnoti) {
			sysNoticeToggle.setChecked(false);
		}
		if (!isnewnoti) {
			newActivityToggle.setChecked(false);
		}
		if (!isnewproject && !issysnoti && !isnewnoti) {
			allToggle.setChecked(false);
		}

		// Listeners are attached only after the saved state is applied, so the setChecked calls
		// above run with no listener registered.
		allToggle.setOnSettingChangedListener(this);
		newProjectToggle.setOnSettingChangedListener(this);
		sysNoticeToggle.setOnSettingChangedListener(this);
		newActivityToggle.setOnSettingChangedListener(this);
	}

	@Override
	public void onSettingChanged(CheckedSetting setting, boolean checked) {
		// This runs before the switch for every change, including the master's own. When all three
		// children are off, the master is unchecked.
		if (!newProjectToggle.isSettingChecked() && !sysNoticeToggle.isSettingChecked() && !newActivityToggle.isSettingChecked()) {
			allToggle.setChecked(false);
		}
		switch (setting.getId()) {
			case R.id.cs_alltoggle: {
				// A checked master turns on every child and writes true for all three keys. An
				// unchecked master turns every child off and writes false.
				if (checked) {
					newProjectToggle.setChecked(true);
					sysNoticeToggle.setChecked(true);
					newActivityToggle.setChecked(true);
					
					PreferenceUtils.put("new_pro", Boolean.valueOf(true));
					PreferenceUtils.put("sys_noti", Boolean.valueOf(true));
					PreferenceUtils.put("new_noti", Boolean.valueOf(true));
				} else {
					newProjectToggle.setChecked(false);
					sysNoticeToggle.setChecked(false);
					newActivityToggle.setChecked(false);
					
					PreferenceUtils.put("new_pro", Boolean.valueOf(false));
					PreferenceUtils.put("sys_noti", Boolean.valueOf(false));
					PreferenceUtils.put("new_noti", Boolean.valueOf(false));
				}
			}
			break;
			case R.id.cs_newproject: {
				// The master has no listener while a child case may check it. The listener is
				// restored at the end of each child case.
				allToggle.setOnSettingChangedListener(null);
				if (checked) {
					allToggle.setChecked(true);
					PreferenceUtils.put("new_pro", Boolean.valueOf(true));
				} else {
					// Turning a child off leaves the master alone. The all-off check at the top of
					// the method unchecks the master.
					PreferenceUtils.put("new_pro", Boolean.valueOf(false));
				}
				allToggle.setOnSettingChangedListener(this);
			}
			break;
			case R.id.cs_sysnotice: {
				allToggle.setOnSettingChangedListener(null);
				if (checked) {
					allToggle.setChecked(true);
					PreferenceUtils.put("sys_noti", Boolean.valueOf(true));
				} else {
					PreferenceUtils.put("sys_noti", Boolean.valueOf(false));
				}
				allToggle.setOnSettingChangedListener(this);
			}
			break;
			case R.id.cs_newactivity: {
				allToggle.setOnSettingChangedListener(null);
				if (checked) {
					allToggle.setChecked(true);
					PreferenceUtils.put("new_noti", Boolean.valueOf(true));
				} else {
					PreferenceUtils.put("new_noti", Boolean.valueOf(false));
				}
				allToggle.setOnSettingChangedListener(this);
			}
			break;
			default:
			break;
		}
	}
	
}
