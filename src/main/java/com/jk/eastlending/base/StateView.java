package com.jk.eastlending.base;

import android.view.View;

public interface StateView {

    /** Content **/
    View getContentView();

    /** onRetry Listener */
    void setRetryListener(View.OnClickListener l);

    /** Loading **/
    View getLoadingView();

    /** Retry View **/
    View getErrorView();

    /** 显示Loading **/
    void showLoading();

    /** 显示正常内容 **/
    void showContent();

    /** 显示空 **/
    void showEmpty();

}
