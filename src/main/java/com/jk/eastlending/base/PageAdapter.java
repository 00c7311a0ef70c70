/*
 * PagerAdapter whose items are BasePage objects held by a PageManager, each found again by a tag
 * built from the container id and item id. Pages are created once in the created state, resumed
 * when the pager makes them primary, and detached when the pager destroys them.
 */
package com.jk.eastlending.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class PageAdapter extends PagerAdapter {
    private PageManager pageManager;

    public PageAdapter(PageManager pageManager) {
        this.pageManager = pageManager;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((BasePage) object).getPageView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: container id 7 and position 2 with the default getItemId() give tag
        // "JkPage:7:2". A page with that tag is reused and made current instead of being created
        // again.
        long itemId = getItemId(position);
        String pageTag = buildPageTag(container.getId(), itemId);
        BasePage page = pageManager.findPage(pageTag);
        if (page != null) {
            pageManager.switchPage(page);
        } else {
            page = createPage(position);
            pageManager.addPage(container, page, pageTag);
        }
        return page;
    }

    private static String buildPageTag(int containerId, long id) {
        return "JkPage:" + containerId + ":" + id;
    }

    public abstract BasePage createPage(int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pageManager.removePage((BasePage) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        pageManager.switchPage((BasePage) object);
    }

    public long getItemId(int position) {
        return position;
    }
}
