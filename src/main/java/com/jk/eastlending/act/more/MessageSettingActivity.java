/*
 * Manages push-notification switches: one master switch and three category switches. The
 * categories are stored in preferences as "new_pro", "sys_noti" and "new_noti", each defaulting to
 * true. initViews restores the saved states before attaching listeners. onSettingChanged keeps the
 * master in step: a master change cascades to all three categories, and turning any category on
 * switches the master on.
 */
package com.jk.eastlending.act.more;

import android.os.Bundle;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.util.PreferenceUtil;
import com.jk.eastlending.view.CheckedSetting;

public class MessageSettingActivity extends BaseActivity implements CheckedSetting.OnSettingChangedListener {

	/*消息推送开关*/
	private CheckedSetting allToggle;
	/*新项目开关,系统公告开关,新活动开关*/
	private CheckedSetting newProjectToggle,sysNoticeToggle,newActivityToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_messagesetting);
		setTitleText(R.string.messagePush);
		initViews();
	}

	@Override
	protected void initViews() {

		/*消息推送开关*/
		allToggle = (CheckedSetting) findViewById(R.id.cs_alltoggle);
		/*新项目开关*/
		newProjectToggle = (CheckedSetting) findViewById(R.id.cs_newproject);
		/*系统公告开关*/
		sysNoticeToggle = (CheckedSetting) findViewById(R.id.cs_sysnotice);
		/*新活动开关*/
		newActivityToggle = (CheckedSetting) findViewById(R.id.cs_newactivity);

		boolean newProToggleData = PreferenceUtil.getWithDefault("new_pro",true,Boolean.class);
		boolean sysToggleData = PreferenceUtil.getWithDefault("sys_noti",true,Boolean.class);
		boolean newToggleData = PreferenceUtil.getWithDefault("new_noti",true,Boolean.class);
		// Only false values are applied; a stored true leaves the view in its initial state.
		if(!newProToggleData){

			newProjectToggle.setChecked(false);
		}

		if(!sysToggleData){

			sysNoticeToggle.setChecked(false);
		}

		if(!newToggleData){

			newActivityToggle.setChecked(false);
		}
		
		// The master is turned off only when all three categories are off; one enabled category
		// leaves it in its initial state.
		if(!newProToggleData && !sysToggleData && !newToggleData){

			allToggle.setChecked(false);
		}

		// Attached after restoring, so none of the setChecked calls above reach onSettingChanged
		// or rewrite preferences.
		allToggle.setOnSettingChangedListener(this);
		newProjectToggle.setOnSettingChangedListener(this);
		sysNoticeToggle.setOnSettingChangedListener(this);
		newActivityToggle.setOnSettingChangedListener(this);
	}

	@Override
	public void onSettingChanged(CheckedSetting view, boolean checked) 
	{
		/*根据三个开关决定总开关是打开还是关闭的*/
		if(!newProjectToggle.isChecked() && !sysNoticeToggle.isChecked() && !newActivityToggle.isChecked()){

			allToggle.setChecked(false);
		}

		switch (view.getId()){
		case R.id.cs_alltoggle: /*当改变总开关的开启和关闭的时候*/
			// The master state is copied to all three categories and saved, so checking it
			// re-enables every category.
			if(checked){
				
				newProjectToggle.setChecked(true);
				sysNoticeToggle.setChecked(true);
				newActivityToggle.setChecked(true);
				PreferenceUtil.put("new_pro", true);
				PreferenceUtil.put("sys_noti", true);
				PreferenceUtil.put("new_noti", true);
			}else{

				newProjectToggle.setChecked(false);
				sysNoticeToggle.setChecked(false);
				newActivityToggle.setChecked(false);
				PreferenceUtil.put("new_pro", false);
				PreferenceUtil.put("sys_noti", false);
				PreferenceUtil.put("new_noti", false);
			}
			break;

		case R.id.cs_newproject://新项目开关
			// The master listener is detached while the master is checked, so turning on one
			// category does not cascade to the other two. For example, enabling only new projects
			// leaves system notices off.
			allToggle.setOnSettingChangedListener(null);
			if(checked)
			{
				allToggle.setChecked(true);
				PreferenceUtil.put("new_pro", true);
			}else{
				PreferenceUtil.put("new_pro", false);
			}
			allToggle.setOnSettingChangedListener(this);
			break;

		case R.id.cs_sysnotice://系统公告开关
			allToggle.setOnSettingChangedListener(null);
			if(checked){

				allToggle.setChecked(true);
				PreferenceUtil.put("sys_noti", true);
			}else{

				PreferenceUtil.put("sys_noti", false);
			}
			allToggle.setOnSettingChangedListener(this);
			break;

		case R.id.cs_newactivity://新活动开关
			allToggle.setOnSettingChangedListener(null);
			if(checked){

				allToggle.setChecked(true);
				PreferenceUtil.put("new_noti", true);
			}else{

				PreferenceUtil.put("new_noti", false);
			}
			allToggle.setOnSettingChangedListener(this);
			break;
		}
	}
}
