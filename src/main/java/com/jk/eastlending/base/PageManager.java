/*
 * Contract for holding a fragment's child pages. The package-private methods drive page states and
 * are called from BaseFragment and PageAdapter, while setCurrentPage() and findPage() are public
 * so code outside the package can place a single page or look one up.
 */
package com.jk.eastlending.base;

import android.view.ViewGroup;

public abstract class PageManager {

    abstract void destroyPages();

    abstract void resumeCurrent();

    abstract void pauseCurrent();

    /**
     * 设置Page的状态
     */
    abstract void setPageState(final BasePage page, int state);

    /**
     * 设置当前Page，并移除容器里原有的Page
     */
    public abstract void setCurrentPage(final ViewGroup container, final BasePage page);

    /**
     * 在容器里添加一个子Page，一般是在PageAdapter里面调用
     *
     * @param page 被添加的Page
     */
    abstract void addPage(ViewGroup container, final BasePage page, String pageTag);

    /**
     * 移除一个子Page，一般在PageAdapter里面调用
     *
     * @param page 被移除的Page
     */
    abstract void removePage(BasePage page);

    /**
     * Page切换，一般在PageAdapter里面调用
     */
    abstract void switchPage(BasePage page);

    /**
     * 根据tag查找Page
     */
    public abstract BasePage findPage(String pageTag);
}
