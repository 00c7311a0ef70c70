/*
 * Keeps a fragment's pages in a list, tracks which one is current, and moves each page through
 * detached, created and resumed, calling its lifecycle callbacks on the way. PageAdapter adds
 * pages as created and switches the current one to resumed. BaseFragment pauses and resumes the
 * current page as it is hidden or shown, and detaches all pages when destroyed.
 */
package com.jk.eastlending.base;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class PageManagerImpl extends PageManager {
    private List<BasePage> pages = new ArrayList<BasePage>();
    private BasePage currentPage = null;
    private BaseFragment host;

    public PageManagerImpl(BaseFragment host) {
        this.host = host;
    }

    @Override
    void setPageState(final BasePage page, final int state) {
        // The cases fall through without break so every intermediate callback runs. DETACHED to
        // RESUMED sets the parent, then calls onCreate() and onResume(); RESUMED to DETACHED calls
        // onPause() then onDestroy(). Equal states do nothing.
        if (page.state < state) {
            switch (page.state) {
                case BasePage.STATE_DETACHED:
                    page.setParentFragment(host);
                    page.onCreate();
                case BasePage.STATE_CREATED:
                    if (state > BasePage.STATE_CREATED) {
                        page.onResume();
                    }
            }
            page.state = state;
        } else if (page.state > state) {
            switch (page.state) {
                case BasePage.STATE_RESUMED:
                    if (state < BasePage.STATE_RESUMED) {
                        page.onPause();
                    }
                case BasePage.STATE_CREATED:
                    if (state < BasePage.STATE_CREATED) {
                        page.onDestroy();
                    }
            }
            page.state = state;
        }
    }

    @Override
    public void setCurrentPage(ViewGroup container, BasePage page) {
        if (page != currentPage) {
            // Every page already held is detached, not just the current one, and all views in the
            // container are removed before the new page is resumed and added.
            for (BasePage p : pages) {
                setPageState(p, BasePage.STATE_DETACHED);
            }
            pages.clear();
            container.removeAllViews();

            setPageState(page, BasePage.STATE_RESUMED);
            container.addView(page.getPageView());
            page.container = container;
            pages.add(page);
            currentPage = page;
        }
    }

    @Override
    void pauseCurrent() {
        if (currentPage != null) {
            setPageState(currentPage, BasePage.STATE_CREATED);
        }
    }

    @Override
    void resumeCurrent() {
        if (currentPage != null) {
            setPageState(currentPage, BasePage.STATE_RESUMED);
        }
    }

    @Override
    public BasePage findPage(String pageTag) {
        if (pages != null && pageTag != null) {
            // Searches newest first, so with duplicate tags the most recently added page is found.
            // The null list left by destroyPages() gives null.
            for (int i = pages.size() - 1; i >= 0; --i) {
                BasePage p = pages.get(i);
                if (p != null && pageTag.equals(p.pageTag))
                    return p;
            }
        }
        return null;

    }

    @Override
    void destroyPages() {
        if (pages != null) {
            for (BasePage p : pages) {
                setPageState(p, BasePage.STATE_DETACHED);
                p.container = null;
            }
            pages.clear();
            pages = null;
            currentPage = null;
        }
    }

    @Override
    void addPage(ViewGroup container, BasePage page, String newPageTag) {
        // A page already held is ignored; a new one is created but not resumed until switchPage()
        // makes it current.
        if (!pages.contains(page)) {
            pages.add(page);
            if (newPageTag != null)
                page.pageTag = newPageTag;

            setPageState(page, BasePage.STATE_CREATED);
            container.addView(page.getPageView());
            page.container = container;
        }
    }

    @Override
    void removePage(BasePage page) {
        if (pages.contains(page)) {
            // Clearing currentPage keeps pauseCurrent() and resumeCurrent() from acting on a
            // removed page.
            if (currentPage == page)
                currentPage = null;

            setPageState(page, BasePage.STATE_DETACHED);
            pages.remove(page);
            page.container.removeView(page.getPageView());
            page.container = null;
        }
    }

    @Override
    void switchPage(BasePage page) {
        if (page != currentPage) {
            if (currentPage != null) {
                // The old page drops to created, not detached, so it stays in the list and its
                // view stays in the container.
                setPageState(currentPage, BasePage.STATE_CREATED);
            }
            setPageState(page, BasePage.STATE_RESUMED);
            currentPage = page;
        }
    }
}
