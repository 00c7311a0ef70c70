/*
 * Builds the help center by parsing the helpinfo.xml asset with a SAX parser and HelpXmlHandler
 * into a list of issues. That list feeds a HelpCenterPagerAdapter whose pages are linked to the
 * MagicIndicator tabs.
 */
package com.jk.eastlending.act.more;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.HelpCenterPagerAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.bean.help.Issue;
import com.jk.eastlending.service.HelpXmlHandler;
import com.jk.eastlending.view.indicator.MagicIndicator;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class HelpCenterActivity extends BaseActivity {

	private List<Issue> issues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_helpcenter);
		setTitleText(R.string.help_center);
		initViews();
	}

	@Override
	protected void initViews() {

		MagicIndicator tabLayout = (MagicIndicator) findViewById(R.id.tabl);
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp);
		// Keeps up to three pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(3);
		// Must run before setAdapter, since the adapter is built from issues; if parsing fails,
		// issues is still null when passed in.
		loadHelpInfo();

		/* 设置TabLayout相关属性 */
		viewPager.setAdapter(new HelpCenterPagerAdapter(issues));
		tabLayout.setupWithViewPager(viewPager);
	}

	private void loadHelpInfo() {

		AssetManager am = getAssets();
		try {
			InputStream inputStream = am.open("helpinfo.xml");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			HelpXmlHandler xmlHandler = new HelpXmlHandler();
			parser.parse(inputStream, xmlHandler);
			inputStream.close();
			issues = xmlHandler.getIssues();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
