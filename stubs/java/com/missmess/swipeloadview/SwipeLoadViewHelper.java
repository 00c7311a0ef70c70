// Stand-in for the missmess SwipeLoadView library's SwipeLoadViewHelper (pull-to-refresh + load-more).
package com.missmess.swipeloadview;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.missmess.swipeloadview.recyclerview.HFAdapter;

/**
 * 把SwipeRefreshLayout的下拉刷新和列表（RecyclerView/ListView/ExpandableListView）的加载更多合在一起。
 * 列表滑到底部或点击footer时加载更多。
 */
public class SwipeLoadViewHelper<V extends View> {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final V contentView;
    private final ILoadViewFactory.ILoadMoreView loadMoreView;
    private final View footerView;
    private OnRefreshLoadListener onRefreshLoadListener;
    private OnListScrollListener<V> onListScrollListener;
    private boolean hasMoreData = true;
    private boolean loadingMore = false;

    public SwipeLoadViewHelper(SwipeRefreshLayout swipeRefreshLayout, V contentView) {
        this(swipeRefreshLayout, contentView, new DefaultLoadViewFactory());
    }

    public SwipeLoadViewHelper(SwipeRefreshLayout swipeRefreshLayout, final V contentView,
                               ILoadViewFactory loadViewFactory) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.contentView = contentView;
        loadMoreView = loadViewFactory.madeLoadMoreView();
        footerView = loadMoreView.init(LayoutInflater.from(contentView.getContext()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshLoadListener != null) {
                    onRefreshLoadListener.onRefresh();
                }
            }
        });
        if (contentView instanceof RecyclerView) {
            ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();
                    int total = layoutManager.getItemCount();
                    if (onListScrollListener != null) {
                        onListScrollListener.onScroll(contentView, first, last - first + 1, total);
                    }
                    // 只有用户向上滑到底部时才自动加载
                    if (dy > 0 && last == total - 1) {
                        loadMore();
                    }
                }
            });
        } else if (contentView instanceof AbsListView) {
            ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (onListScrollListener != null) {
                        onListScrollListener.onScroll(contentView, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            });
        }
    }

    /**
     * 设置列表的适配器并加上加载更多的footer。RecyclerView的适配器须是HFAdapter。
     */
    public void setAdapter(Object adapter) {
        if (contentView instanceof RecyclerView) {
            if (adapter instanceof HFAdapter) {
                ((HFAdapter) adapter).addFooter(footerView);
            }
            ((RecyclerView) contentView).setAdapter((RecyclerView.Adapter) adapter);
        } else if (contentView instanceof ExpandableListView) {
            ExpandableListView listView = (ExpandableListView) contentView;
            listView.addFooterView(footerView);
            listView.setAdapter((ExpandableListAdapter) adapter);
        } else if (contentView instanceof ListView) {
            ListView listView = (ListView) contentView;
            listView.addFooterView(footerView);
            listView.setAdapter((ListAdapter) adapter);
        }
    }

    public void setOnRefreshLoadListener(OnRefreshLoadListener listener) {
        this.onRefreshLoadListener = listener;
    }

    public void setOnListScrollListener(OnListScrollListener<V> listener) {
        this.onListScrollListener = listener;
    }

    /**
     * 只显示刷新动画，不回调onRefresh
     */
    public void animRefresh() {
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 页面暂停或隐藏时停止刷新动画，避免SwipeRefreshLayout留下残影
     */
    public void clearAnimation() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.destroyDrawingCache();
        swipeRefreshLayout.clearAnimation();
    }

    public void completeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void completeLoadmore() {
        if (loadingMore) {
            loadingMore = false;
            showFooterState();
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        showFooterState();
    }

    /**
     * footer显示失败信息，点击后重新加载更多
     */
    public void showFail(String message) {
        hasMoreData = true;
        loadMoreView.showFail(new Exception(message));
    }

    private void showFooterState() {
        if (hasMoreData) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNomore();
        }
    }

    private void loadMore() {
        if (!hasMoreData || loadingMore || swipeRefreshLayout.isRefreshing() || onRefreshLoadListener == null) {
            return;
        }
        loadingMore = true;
        loadMoreView.showLoading();
        onRefreshLoadListener.onLoad();
    }

    public interface OnRefreshLoadListener {
        void onRefresh();

        void onLoad();
    }

    public interface OnListScrollListener<V extends View> {
        void onScroll(V view, int firstVisibleItemPosition, int visibleItemCount, int totalItemCount);
    }

    /**
     * 默认的footer：一行文字
     */
    private static class DefaultLoadViewFactory implements ILoadViewFactory {
        @Override
        public ILoadMoreView madeLoadMoreView() {
            return new ILoadMoreView() {
                private TextView footer;
                private View.OnClickListener onClickLoadMoreListener;

                @Override
                public View init(LayoutInflater inflater, View.OnClickListener onClickLoadMoreListener) {
                    this.onClickLoadMoreListener = onClickLoadMoreListener;
                    int padding = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
                    footer = new TextView(inflater.getContext());
                    footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    footer.setGravity(Gravity.CENTER);
                    footer.setPadding(padding, padding, padding, padding);
                    showNormal();
                    return footer;
                }

                @Override
                public void showNormal() {
                    footer.setText("点击加载更多");
                    footer.setOnClickListener(onClickLoadMoreListener);
                }

                @Override
                public void showLoading() {
                    footer.setText("正在加载中...");
                    footer.setOnClickListener(null);
                }

                @Override
                public void showFail(Exception e) {
                    footer.setText("加载失败，点击重新加载");
                    footer.setOnClickListener(onClickLoadMoreListener);
                }

                @Override
                public void showNomore() {
                    footer.setText("已经到底了");
                    footer.setOnClickListener(null);
                }
            };
        }
    }
}
