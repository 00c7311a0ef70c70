/*
 * Shows the about screen: it installs the about layout and title, then writes a version label
 * built from a fixed prefix and the app's version name.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.util.AmountFormatter;

public class AboutActivity
        extends BaseActivity
        implements View.OnClickListener {
	
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_aboutus);
		setTitleRes(R.string.aboutEastLending);
        // initViews must run after setContentLayout, because its findViewById calls only find
        // views once the layout is installed.
        initViews();
    }
	
	@Override
	protected void initViews() {
		TextView serviceView = (TextView)findViewById(R.id.tv_servicenumber);
		TextView versionView = (TextView)findViewById(R.id.tv_version);
		
		// The version name is read through this activity's context each time the screen is created
		// and appended after "V ".
		versionView.setText("当前软件版本 V " + AmountFormatter.getVersionName(this));
	}
	
	
	@Override
    protected int getMenuResId() {
        return 0;
    }
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			default:
				break;
		}
	}
	

	
}
