/*
 * StateView implementation that inflates the default layouts for the loading, no-data and failure
 * states. Its show methods are empty, so switching between the returned views is left to the
 * caller. getContentView inflates the loading layout, getLoadingView inflates the no-data layout
 * and keeps its text view, and getErrorView inflates the failure layout with the retry listener.
 * setEmptyText and setPadding act only on views that have already been inflated.
 */
package com.jk.eastlending.status;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.StateView;

/**该类为更简洁的方式，获得loading,error和nodata的自定义布局，每个组件只有一个布局
 */
public class LoadingViewProvider implements StateView {
    private Context context;
    private TextView emptyText;
    private LinearLayout emptyView;
    private LinearLayout loadingView;
    private LinearLayout errorView;

    /**
     * Must be set before getErrorView; a listener set afterwards is not attached to an error view
     * already built.
     */
    private View.OnClickListener retryListener;

    public LoadingViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public void setRetryListener(View.OnClickListener list) {
        this.retryListener = list;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    public void setEmptyText(int resId){
        // Has no effect until getLoadingView has created emptyText.
        if (emptyText != null)
           emptyText.setText(resId);
    }

    @Override
    public void showEmpty() {

    }

    /**设置loading zone布局的上方有避让，一般用于显示白框底下*/
    public void setPadding(int top){
        // Nothing is padded until getContentView has created loadingView; the other two views are
        // each skipped while still null.
        if (loadingView != null){
            applyPadding(loadingView,top);
            applyPadding(emptyView,top);
            applyPadding(errorView,top);
        }
    }

    private void applyPadding(LinearLayout ll,int top){
        if (ll == null) return;
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only the top padding changes; left, right and bottom keep their current values.
        ll.setPadding(ll.getPaddingLeft(),top,ll.getPaddingRight(),ll.getPaddingBottom());
    }

    @Override
    public View getContentView() {
        // Every call inflates a new view and replaces the field, so later setPadding calls affect
        // only the newest one.
        loadingView= (LinearLayout) View.inflate(context, R.layout.view_default_loading, null);
        return loadingView;
    }

    @Override
    public View getLoadingView() {
        //当总体数据为空的时候
        emptyView= (LinearLayout) View.inflate(context, R.layout.view_default_nodata, null);
        emptyText= (TextView) emptyView.findViewById(R.id.tv_nodata);
        return emptyView;
    }

    @Override
    public View getErrorView() {
        //当没拿到数据时的布局
        errorView= (LinearLayout) View.inflate(context, R.layout.view_default_fail, null);
        // The whole failure layout is clickable and triggers the retry listener.
        errorView.setOnClickListener(retryListener);
        return errorView;
    }
}
