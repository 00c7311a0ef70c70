/*
 * Lightweight child screen inside a BaseFragment, driven by PageManagerImpl. The manager sets
 * state, container and pageTag directly and calls onCreate(), onResume(), onPause() and
 * onDestroy() as the page moves between detached, created and resumed. The parent fragment is
 * attached just before onCreate() and cleared in onDestroy(), so getHost() returns a host only in
 * between. initLoadView() builds pageView wrapped in a LoadViewHelper. It has to run before the
 * manager adds the page to a container, which happens right after onCreate().
 */
package com.jk.eastlending.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.status.LoadingViewProvider;
import com.jk.eastlending.util.LogUtils;

public abstract class BasePage {
    /**
     * The states are ordered 0 < 1 < 2; PageManagerImpl compares them numerically to decide which
     * callbacks to run.
     */
    static final int STATE_DETACHED = 0;
    static final int STATE_CREATED = 1;
    static final int STATE_RESUMED = 2;

    int state = STATE_DETACHED;

    private BaseFragment parentFragment;
    ViewGroup container;
    String pageTag;
    private View pageView;
    private LoadViewHelper loadView;
    private StateView loadViewFactory;
    /**
     * Set in onDestroy() and cleared by onCreate() and onResume(); showLoadFailed() checks it
     * because getHost() returns null once the page is destroyed.
     */
    private boolean destroyed = false; // 是否已销毁
    private Bundle arguments;

    public void setArguments(Bundle bundle) {
        arguments = bundle;
    }

    public Bundle getArguments() {
        return arguments;
    }

    protected void setParentFragment(BaseFragment fragment) {
        parentFragment = fragment;
    }

    /**
     * Page创建
     */
    protected void onCreate() {
        LogUtils.logInfo(getClass().getSimpleName(), "onCreate");
        destroyed = false;
    }

    /**
     * Page恢复显示
     */
    public void onResume() {
        LogUtils.logInfo(getClass().getSimpleName(), "onResume");
        AnalyticsWrapper.beginPageView(getClass().getSimpleName());
        destroyed = false;
    }

    /**
     * Page暂停
     */
    public void onPause() {
        LogUtils.logInfo(getClass().getSimpleName(), "onPause");
        AnalyticsWrapper.endPageView(getClass().getSimpleName());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Page销毁
     */
    public void onDestroy() {
        LogUtils.logInfo(getClass().getSimpleName(), "onDestroy");
        parentFragment = null;
        destroyed = true;
    }

    public void onRetry() {
    }

    public void onDestroyView() {
    }

    /**
     * 初始化View
     */
    protected abstract void initView(View contentView);

    public void initLoadView(View contentView) {
        initLoadView(contentView, null);
    }

    /**
     * Works like BaseFragment.createContentView(): a null factory means a LoadingViewProvider for
     * the host, and retry returns to loading before calling onRetry().
     */
    public void initLoadView(View contentView, StateView factory) {
        if (factory == null) {
            factory = new LoadingViewProvider(getHost());
        }
        factory.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                onRetry();
            }
        });
        loadViewFactory = factory;
        loadView = new LoadViewHelper(getHost(), LoadViewHelper.FLAG_LOAD_VIEW, loadViewFactory);
        pageView = loadView.createView(contentView);
    }

    public View getPageView() {
        return pageView;
    }

    public BaseFragment getParentFragment() {
        return parentFragment;
    }

    public BaseActivity getHost() {
        return parentFragment != null ? parentFragment.host : null;
    }

    public StateView getLoadViewFactory() {
        return loadViewFactory;
    }

    /**
     * 显示内容
     */
    public void showContent() {
        // These state helpers require initLoadView() to have run; loadView is null before that.
        loadView.showContent();
    }

    /**
     * 显示正在加载
     */
    public void showLoading() {
        loadView.showLoading();
    }

    /**
     * 显示加载失败页面，已有内容或无数据时只提示
     */
    public void showLoadFailed() {
        // An existing content or no-data screen is kept and a toast is shown instead. The toast is
        // skipped after destruction, since getHost() would then return null.
        if (getLoadState() == LoadState.Content || getLoadState() == LoadState.NoData) {
            if (!destroyed) {
                TextToast.create(getHost()).showTextRes(R.string.error_loadfail);
            }
        } else {
            loadView.showLoadFailed();
        }
    }

    /**
     * 显示无数据
     */
    public void showNoData() {
        loadView.showNoData();
    }

    /**
     * 获取加载状态
     */
    public LoadState getLoadState() {
        return loadView.getLoadState();
    }

    /**
     * Page是否已销毁
     */
    public boolean isDestroyed() {
        return destroyed;
    }
}
