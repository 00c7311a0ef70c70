/*
 * Wraps each of the three state views from LoadingViewProvider in a NestedScrollView, so they can
 * sit inside scrolling parents. The parent's fields still point to the inner layouts, so
 * setPadding, setEmptyText and the retry click keep acting on them.
 */
package com.jk.eastlending.status;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

/**能在scrollview之类中显示的错误页面提供者
 */
public class ScrollableLoadingViewProvider extends LoadingViewProvider{
    public ScrollableLoadingViewProvider(Context context) {
        super(context);
    }

    @Override
    public View getLoadingView() {
        View target=super.getLoadingView();
        if (target==null)
            return null;
        // Built with the inner view's context, which is the context given to the provider.
        NestedScrollView scroll=new NestedScrollView(target.getContext());
        // fillViewport stretches a shorter child to the scroll view's height, so the state layout
        // still fills the visible area.
        scroll.setFillViewport(true);
        scroll.addView(target);
        return scroll;
    }

    @Override
    public View getErrorView() {
        View target=super.getErrorView();
        if (target==null)
            return null;
        NestedScrollView scroll=new NestedScrollView(target.getContext());
        // Same wrapping as getLoadingView; the retry listener stays on the inner failure layout.
        scroll.setFillViewport(true);
        scroll.addView(target);
        return scroll;
    }

    @Override
    public View getContentView() {
        View target=super.getContentView();
        if (target==null)
            return null;
        NestedScrollView scroll=new NestedScrollView(target.getContext());
        // Same wrapping, applied to the loading layout that getContentView returns.
        scroll.setFillViewport(true);
        scroll.addView(target);
        return scroll;
    }
}
