/*
 * Builds a row of equal-width TextView tabs inside a CommonNavigator and keeps the selected tab's
 * text colour and the indicator bar in step with either a bound ViewPager or tab taps. When bound,
 * the page-change listener moves the bar during scrolling and selects the tab when a page is
 * selected, and a tap only changes the pager's page; when unbound, a tap moves the bar and selects
 * the tab directly. After setup, selectTab is the only path that changes selectedIndex and
 * notifies the listener, and it skips repeat selections. Titles from android:entries are read once
 * in the constructor and used only by init.
 */
package com.jk.eastlending.view.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签栏：和ViewPager绑定时标题取自PagerAdapter.getPageTitle；不绑定时调用init()，标题取自android:entries
 */
public class MagicIndicator extends FrameLayout {
    private static final int NORMAL_COLOR = 0xff666666;
    private static final int DEFAULT_SELECTED_COLOR = 0xffe84c3d;

    private CommonNavigator navigator;
    private CharSequence[] titles;
    private int selectedColor = DEFAULT_SELECTED_COLOR;
    private int selectedIndex = 0;
    private ViewPager viewPager;
    private OnTabSelectedListener onTabSelectedListener;

    /**
     * Kept as one field so the same instance can be removed from the old pager when binding to
     * another one.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            navigator.scrollIndicator(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public MagicIndicator(Context context) {
        this(context, null);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When android:entries is absent the titles are null, and init then builds no tabs.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        titles = a.getTextArray(0);
        a.recycle();
        navigator = new CommonNavigator(context);
        // By default the indicator uses the same colour as the selected text.
        navigator.setIndicatorColor(selectedColor);
        addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 不绑定ViewPager，用布局里的标题建立标签，选中第一个
     */
    public void init() {
        buildTabs(titles == null ? new CharSequence[0] : titles);
        selectedIndex = 0;
        navigator.scrollIndicator(0, 0);
        updateTabColors();
    }

    /**
     * 按ViewPager当前的适配器建立标签；换适配器后要重新调用
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Unhooking the earlier pager stops two pagers from driving the same tabs.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives zero tabs.
        CharSequence[] pageTitles = new CharSequence[adapter == null ? 0 : adapter.getCount()];
        for (int i = 0; i < pageTitles.length; i++) {
            pageTitles[i] = adapter.getPageTitle(i);
        }
        buildTabs(pageTitles);
        pager.addOnPageChangeListener(pageChangeListener);
        // The initial page is set directly rather than through selectTab, so no selection callback
        // fires during setup.
        selectedIndex = pager.getCurrentItem();
        navigator.scrollIndicator(selectedIndex, 0);
        updateTabColors();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    /**
     * 选中标题的文字颜色
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
        updateTabColors();
    }

    public void setTabIndicatorColor(int color) {
        navigator.setIndicatorColor(color);
    }

    private void buildTabs(CharSequence[] tabTitles) {
        LinearLayout container = navigator.getTitleContainer();
        container.removeAllViews();
        for (int i = 0; i < tabTitles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTitles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // With a pager bound, the tab change comes back through onPageSelected, so
                        // a tap is not handled twice.
                        viewPager.setCurrentItem(index);
                    } else {
                        navigator.scrollIndicator(index, 0);
                        selectTab(index);
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            container.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    private void selectTab(int index) {
        // Re-selecting the current tab does nothing, so the listener only hears real changes.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        updateTabColors();
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(index);
        }
    }

    private void updateTabColors() {
        LinearLayout container = navigator.getTitleContainer();
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? selectedColor : NORMAL_COLOR);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
