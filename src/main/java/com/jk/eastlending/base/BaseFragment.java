/*
 * Base fragment that logs its lifecycle, reports page views to analytics, and passes visibility
 * changes to a PageManagerImpl. That manager resumes the child BasePage it marks current while the
 * fragment is shown, and pauses it when the fragment is hidden. Visibility comes from
 * setUserVisibleHint() (pager use), onHiddenChanged() (show/hide transactions) and
 * onResume()/onPause(). The first two act only after onActivityCreated() has set the view-created
 * flag. createContentView() wraps a subclass layout in a LoadViewHelper so loading, failure,
 * no-data and content states can be switched, and the load-state helpers below depend on it.
 */
package com.jk.eastlending.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.status.LoadingViewProvider;
import com.jk.eastlending.util.LogUtils;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set from the attached context in onAttach(Context); it is null before that, and every helper below
     * that uses it assumes the fragment is attached.
     */
    public BaseActivity host;

    /**
     * 页面加载状态视图
     */
    private LoadViewHelper loadView;
    /**
     * Kept so subclasses can reach the StateView passed to, or created by, createContentView().
     */
    private StateView loadViewFactory;
    /**
     * True from onActivityCreated() until onDestroyView(); it gates visibility dispatch so no page
     * is resumed or paused while no view exists.
     */
    private boolean viewCreated = false;
    private boolean hasVisibleHint = false;
    protected View rootView;
    /**
     * Created with this fragment as host; onDestroy() detaches every page it holds.
     */
    private final PageManager pageManager = new PageManagerImpl(this);
    private LoadingDialog loadingDialog;

    /**
     * @return 默认返回true
     */
    public boolean validateInput() {
        return true;
    }

    /**
     * The value from getActivity() is cast to BaseActivity, so this fragment only works under a
     * BaseActivity; any other host throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.logInfo(getClass().getSimpleName(), "onAttach");
        host = (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(getClass().getSimpleName(), "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the check so that later calls to setUserVisibleHint() dispatch directly. A first show happens
        // here only if setUserVisibleHint() was already called before the view existed.
        viewCreated = true;
        if (getUserVisibleHint() && hasVisibleHint) {
            dispatchShow();
        }
    }

    protected View createContentView(LayoutInflater inflater, View contentView) {
        return createContentView(inflater, contentView, null);
    }

    /**
     * With a null stateView, a LoadingViewProvider bound to host is used, so host must already be
     * set by onAttach(). The retry listener switches back to the loading state before calling
     * onRetry(), so a subclass only has to restart its request. Only FLAG_LOAD_VIEW is passed, so
     * the helper builds no title bar.
     */
    protected View createContentView(LayoutInflater inflater, View contentView, StateView stateView) {
        if (stateView == null) {
            stateView = new LoadingViewProvider(host);
        }
        stateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingState();
                onRetry();
            }
        });
        loadViewFactory = stateView;
        loadView = new LoadViewHelper(host, LoadViewHelper.FLAG_LOAD_VIEW, loadViewFactory);
        return loadView.createView(contentView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becomes true on any call, visible or not. It only records that setUserVisibleHint() has run at least
        // once.
        hasVisibleHint = true;
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated()) {
            if (isVisibleToUser) {
                dispatchShow();
            } else {
                dispatchHide();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isViewCreated()) {
            if (!hidden) {
                showPage();
            } else {
                hidePage();
            }
        }
    }

    protected void dispatchShow() {
        showPage();
    }

    protected void dispatchHide() {
        hidePage();
    }

    protected void showPage() {
        pageManager.resumeCurrent();
    }

    protected void hidePage() {
        pageManager.pauseCurrent();
    }

    protected abstract void initView(View view);

    /**
     * 显示加载对话框
     */
    public void showLoading() {
        // One dialog is created lazily on first use and reused afterwards.
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        } else {
            loadingDialog = new LoadingDialog(host);
            loadingDialog.showLoading();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    public void showMessage(String message) {
        host.showToast(message);
    }

    public void showMessage(int resId) {
        host.showToast(resId);
    }

    /**
     * 显示错误提示
     */
    public void showError(String msg) {
        // Without createContentView() the message goes to the activity. With it, the helper was
        // built without FLAG_TITLE, so its error text view is null and the hint falls back to a
        // toast.
        if (loadView == null) {
            host.showMessage(msg);
        } else {
            loadView.showError(null, msg);
        }
    }

    /**
     * 显示错误提示
     *
     * @param msgResId 错误提示的字符串资源
     */
    public void showError(int msgResId) {
        // getString() needs an attached fragment, so the call is dropped when the fragment is not
        // added.
        if (isAdded()) {
            showError(getString(msgResId));
        }
    }

    /**
     * 点击重试时回调
     */
    public void onRetry() {

    }

    @Override
    public void onResume() {
        LogUtils.logInfo(getClass().getSimpleName(), "onResume");
        super.onResume();
        // Uses the same test as onPause(), so the current page is paused there under the same conditions
        // it is resumed here.
        if (isVisible() && getUserVisibleHint()) {
            showPage();
        }

        AnalyticsWrapper.beginPageView(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        LogUtils.logInfo(getClass().getSimpleName(), "onPause");
        super.onPause();
        if (isVisible() && getUserVisibleHint()) {
            hidePage();
        }
        AnalyticsWrapper.endPageView(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        LogUtils.logInfo(getClass().getSimpleName(), "onStop");

        // Dismissed here so a dialog opened by showLoading() does not stay on screen after the
        // fragment stops.
        hideLoading();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtils.logInfo(getClass().getSimpleName(), "onDestroyView");
        super.onDestroyView();
        // Cleared so visibility callbacks that arrive while no view exists no longer resume or
        // pause pages.
        viewCreated = false;
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo(getClass().getSimpleName(), "onDestroy");
        // Detaching runs onPause() and onDestroy() on each page as its state requires, before the
        // fragment itself is destroyed.
        pageManager.destroyPages();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtils.logInfo(getClass().getSimpleName(), "onDetach");
        super.onDetach();
    }

    /**
     * 显示内容
     */
    public void showContent() {
        // showContent(), showLoadingState(), showNoData() and getLoadState() all use loadView
        // directly, so createContentView() must have run first.
        loadView.showContent();
    }

    /**
     * 显示正在加载
     */
    public void showLoadingState() {
        loadView.showLoading();
    }

    /**
     * 显示加载失败页面，已有内容或无数据时只提示
     */
    public void showLoadFailed() {
        // If content or an empty result is already on screen, a failed refresh only shows a toast
        // rather than replacing it. In any other state, such as Initial, Loading or LoadFail, the
        // failure view is shown.
        if (getLoadState() == LoadState.Content || getLoadState() == LoadState.NoData) {
            showMessage(R.string.error_loadfail);
        } else {
            loadView.showLoadFailed();
        }
    }

    public StateView getLoadViewFactory() {
        return loadViewFactory;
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
     * 当前界面加载了布局
     */
    public boolean isViewCreated() {
        return viewCreated;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

}
