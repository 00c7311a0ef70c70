/*
 * Supplies four tabs of OpenSaleListPage, one per term range (all, 1–90, 91–180, and 181 days and
 * up), each created with 1 as its second argument. Pages come from createPage. instantiateItem
 * records each page the base class returns in a SparseArray by position, which lets createPage
 * hand back an already built page and lets getPage expose it to callers.
 */
package com.jk.eastlending.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BasePage;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.base.PageAdapter;
import com.jk.eastlending.base.PageManager;
import com.jk.eastlending.page.OpenSaleListPage;

public class OpenSaleTabAdapterType1 extends PageAdapter {

    /**
     * Used only to resolve the localized title of the first tab.
     */
    private BaseFragment stringProvider;
    private SparseArray<BasePage> pages = new SparseArray<>();

    public OpenSaleTabAdapterType1(PageManager pageManager, BaseFragment stringProvider) {
        super(pageManager);
        this.stringProvider = stringProvider;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0–3 get a null title.
        String title = null;
        switch (position) {
            case 0:
                title = stringProvider.getString(R.string.all);
                break;
            case 1:
                title = "1-90天";
                break;
            case 2:
                title = "91-180天";
                break;
            case 3:
                title = "181天以上";
                break;
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Caches whatever the base class returns for this position, replacing any earlier entry.
        BasePage page = (BasePage) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public BasePage createPage(int position) {
        BasePage page = null;
        // Reuses the cached page when one exists. Otherwise it builds a new page with the filter
        // constant for the position; positions outside 0–3 give null.
        if (pages.get(position) != null) {
            page = pages.get(position);
        } else {
            switch (position) {
                case 0:
                    page = OpenSaleListPage.newInstance(OpenSaleListPage.FILTER_ALL, 1);
                    break;
                case 1:
                    page = OpenSaleListPage.newInstance(OpenSaleListPage.FILTER_BELOW_90, 1);
                    break;
                case 2:
                    page = OpenSaleListPage.newInstance(OpenSaleListPage.FILTER_BELOW_180, 1);
                    break;
                case 3:
                    page = OpenSaleListPage.newInstance(OpenSaleListPage.FILTER_AFTER_181, 1);
                    break;
            }
        }
        return page;
    }

    /**
     * Returns null until instantiateItem has run for that position.
     */
    public BasePage getPage(int position) {
        return pages == null ? null : pages.get(position);
    }
}
