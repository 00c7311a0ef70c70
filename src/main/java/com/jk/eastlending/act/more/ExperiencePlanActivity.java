/*
 * Shows the experience-plan introduction from the experiencePlan.txt asset. Unless the "toggle"
 * extra is false, it also shows a switch whose state is stored in preferences under
 * "experiencePlan". onCreate reads the extra and binds the views, then setupContent restores the
 * switch and loads the text. Every later change is written back by onCheckedChanged.
 */
package com.jk.eastlending.act.more;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.util.PreferenceUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 体验标介绍界面
 */
public class ExperiencePlanActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener
{
	public static final String EXTRA_TOGGLE = "toggle";
	private boolean toggleOn;

	/*切换开关*/
	private LinearLayout toggleLayout;
	private CheckBox toggleBox;
	/*体验标介绍*/
	private TextView descView;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_experience_plan);
		setTitleText(R.string.experience_plan);
		// A missing extra counts as true, so the switch row is shown by default.
		toggleOn = getIntent().getBooleanExtra(EXTRA_TOGGLE, true);
		initViews();
		setupContent();
	}

	@Override
	protected void initViews() 
	{
		/*体验标开关*/
		toggleLayout = (LinearLayout) findViewById(R.id.ll_toggle);
		toggleBox = (CheckBox) findViewById(R.id.cb_toggle);
		/*体验标介绍*/
		descView = (TextView) findViewById(R.id.tv_desc);

		// Registered before setupContent restores the stored value, so that setChecked may call
		// onCheckedChanged and write the same value back.
		toggleBox.setOnCheckedChangeListener(this);
	}

	private void setupContent() 
	{
		if(toggleOn)
		{
			toggleLayout.setVisibility(View.VISIBLE);
			// With no stored value the switch starts checked.
			Boolean toggleData = PreferenceUtil.getWithDefault("experiencePlan",true,Boolean.class);
			toggleBox.setChecked(toggleData);
		}else{
			// When the row is hidden the stored value is not read, and the switch keeps its layout
			// state.
			toggleLayout.setVisibility(View.GONE);
		}

		try{
			InputStream is = getAssets().open("experiencePlan.txt");
			// available() is used as the whole asset length and read once; on IOException the
			// description stays empty.
			byte[] bytes = new byte[is.available()];
			is.read(bytes);
			is.close();
			String customerHelpStr = new String(bytes);
			descView.setText(customerHelpStr);
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/*体验项目开关状态改变的时候*/
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// Every change is saved at once under the same key setupContent reads.
		PreferenceUtil.put("experiencePlan", isChecked);
	}
}
