/*
 * Shows the fixed About page layout under its title; initViews and onClick have no work to do, and
 * getFragmentContainerId returns 0.
 */
package com.jk.eastlending.act.more;

import android.os.Bundle;
import android.view.View;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_aboutus);
		setTitleText(R.string.aboutEastLending);
		initViews();
	}

	@Override
	protected void initViews() 
	{

	}

	@Override
	protected int getFragmentContainerId() {

		return 0;
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		}
	}
}
