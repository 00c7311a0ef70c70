// Stand-in for the missmess SwipeLoadView library's ILoadViewFactory (makes the load-more footer).
package com.missmess.swipeloadview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 生成加载更多的footer
 */
public interface ILoadViewFactory {

    ILoadMoreView madeLoadMoreView();

    interface ILoadMoreView {
        /**
         * 生成footer视图，点击加载更多时调用onClickLoadMoreListener
         */
        View init(LayoutInflater inflater, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showLoading();

        void showFail(Exception e);

        void showNomore();
    }
}
