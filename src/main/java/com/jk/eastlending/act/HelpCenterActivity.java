/*
 * Builds the help center from the bundled asset helpinfo.xml. A SAX parse with HelpInfoHandler
 * produces a list of Issue, which feeds a view pager that is bound to a tab strip. loadHelpInfo
 * must run before the adapter is created because it is the only place that fills helpIssues.
 */
package com.jk.eastlending.act;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jk.eastlending.R;
import com.jk.eastlending.adapter.HelpPagerAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.model.bean.help.Issue;
import com.jk.eastlending.service.HelpInfoHandler;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity {

    /**
     * Stays null if reading or parsing fails, and the pager adapter then receives null.
     */
    private List<Issue> helpIssues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSimpleContentView(R.layout.activity_helpcenter);
        setTitleRes(R.string.help_center);

        initViews();
    }

    @Override
    protected void initViews() {
        TabLayout tab = (TabLayout) findViewById(R.id.tabl);
        ViewPager vp = (ViewPager) findViewById(R.id.vp);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        vp.setOffscreenPageLimit(3);

        //加载帮助信息
        loadHelpInfo();

        vp.setAdapter(new HelpPagerAdapter(helpIssues));
        tab.setupWithViewPager(vp);
    }

    private void loadHelpInfo() {
        AssetManager am = getAssets();
        try {
            InputStream is = am.open("helpinfo.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            HelpInfoHandler handler = new HelpInfoHandler();
            parser.parse(is, handler);
            is.close();
            helpIssues = handler.getIssues();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
