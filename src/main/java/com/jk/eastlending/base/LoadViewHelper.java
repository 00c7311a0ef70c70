/*
 * Wraps a screen's content view with an optional title bar and an optional ViewAnimator, chosen by
 * the flag bits passed in. The show* methods keep a LoadState and pick the animator child by that
 * state's ordinal. Loading and failure switch at once, while content and no-data are posted with a
 * 300 ms delay on a shared static Handler and cancelled by any later call. The same Handler also
 * times out error hints from showError()/showError2(): the text animates in, is animated out 3
 * seconds later, and a toast is used when there is no hint view.
 */
package com.jk.eastlending.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.jk.eastlending.R;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.view.TitleViewWithBack;

public final class LoadViewHelper {

    /**
     * FLAG_TITLE_AND_LOAD_VIEW is FLAG_TITLE | FLAG_LOAD_VIEW (1 | 2 = 3). Most methods test
     * single bits, while createView() compares the whole value.
     */
    public final static int FLAG_TITLE = 0x01;
    public final static int FLAG_LOAD_VIEW = 0x02;
    public final static int FLAG_TITLE_AND_LOAD_VIEW = 0x03;

    private static final int DEFAULT_FLAG = FLAG_TITLE;

    private int flags;

    private LoadState state = LoadState.Initial;
    private final Context context;
    private ViewAnimator viewAnimator;
    private TitleViewWithBack titleView;
    private TextView errorText;
    private ProgressBar progressBar;
    private StateView loadViewFactory;

    /**
     * The content and no-data switches happen this many milliseconds after the call, and a call
     * made within the delay replaces the pending one.
     */
    private int delayMillis = 300;
    /**
     * Runs on the handler after the delay. state changes only here, so showContent() still sees
     * the old state while the task is pending.
     */
    private Runnable showContentTask = new Runnable() {
        @Override
        public void run() {
            state = LoadState.Content;
            if (viewAnimator != null)
                viewAnimator.setDisplayedChild(state.ordinal());
        }
    };
    private Runnable showNoDataTask = new Runnable() {
        @Override
        public void run() {
            if (loadViewFactory != null)
                loadViewFactory.showContent();
            state = LoadState.NoData;
            if (viewAnimator != null)
                viewAnimator.setDisplayedChild(state.ordinal());
        }
    };

    public LoadViewHelper(Context context, int flags, StateView stateView) {
        this.context = context;
        this.flags = flags;
        if ((this.flags & FLAG_LOAD_VIEW) != 0) {
            if (stateView == null) {
                throw new IllegalArgumentException("when using loadview, factory can not be null");
            } else {
                loadViewFactory = stateView;
            }
        }
    }

    public StateView getLoadViewFactory() {
        return loadViewFactory;
    }

    public View createView(View contentView) {
        View rootView;
        // With both flags, the title layout is the root and the load-view layout is inflated
        // separately, its root being the ViewAnimator. With load view only, the animator is found
        // inside the inflated layout by id.
        if (flags == FLAG_TITLE_AND_LOAD_VIEW) {
            rootView = View.inflate(context, R.layout.view_base_title, null);
            viewAnimator = (ViewAnimator) View.inflate(context, R.layout.view_base_loadview, null);
        } else if (flags == FLAG_TITLE) {
            rootView = View.inflate(context, R.layout.view_base_title, null);
        } else {
            rootView = View.inflate(context, R.layout.view_base_loadview, null);
            viewAnimator = (ViewAnimator) rootView.findViewById(R.id.va_container);
        }

        if (contentView != null) {
            View finalView = contentView;
            if ((flags & FLAG_LOAD_VIEW) != 0) {
                // This order fixes the child indices: 0 loading, 1 factory content view, 2 error
                // view, 3 caller's content. setDisplayedChild(state.ordinal()) relies on
                // LoadState's constant order lining up with them.
                viewAnimator.addView(loadViewFactory.getLoadingView());
                viewAnimator.addView(loadViewFactory.getContentView());
                viewAnimator.addView(loadViewFactory.getErrorView());
                viewAnimator.addView(finalView);
                finalView = viewAnimator;
            }

            // The title views are looked up only when a content view is given. The wrapped content
            // is inserted at index 0 and laid out below the title bar, filling the rest.
            if ((flags & FLAG_TITLE) != 0) {
                progressBar = (ProgressBar) rootView.findViewById(R.id.pb_progress);
                titleView = (TitleViewWithBack) rootView.findViewById(R.id.tvwb_title);
                errorText = (TextView) rootView.findViewById(R.id.tv_error);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tvwb_title);
                ((ViewGroup) rootView).addView(finalView, 0, layoutParams);
            }
        }

        return rootView;
    }

    /**
     * 延迟显示内容
     */
    public void showContent() {
        if ((flags & FLAG_LOAD_VIEW) != 0) {
            // Cancels whichever delayed switch is pending, so the last call wins. Example:
            // showLoading() at 0 ms, showContent() at 100 ms and showNoData() at 200 ms leave only
            // the no-data task, which runs at 500 ms.
            handler.removeCallbacks(showContentTask);
            handler.removeCallbacks(showNoDataTask);
            // Compares against the committed state, so showContent() at 0 ms and again at 100 ms
            // removes and reposts the task, which then runs at 400 ms.
            if (state != LoadState.Content) {
                handler.postDelayed(showContentTask, delayMillis);
            }
        }
    }

    /**
     * 显示加载
     */
    public void showLoading() {
        if ((flags & FLAG_LOAD_VIEW) != 0) {
            handler.removeCallbacks(showContentTask);
            handler.removeCallbacks(showNoDataTask);
            // Skipped when already loading, so the factory is not notified again; unlike content
            // and no-data, this switch is immediate.
            if (state != LoadState.Loading) {
                if (loadViewFactory != null) {
                    loadViewFactory.showLoading();
                }
                state = LoadState.Loading;
                viewAnimator.setDisplayedChild(state.ordinal());
            }
        }
    }

    /**
     * 显示加载失败
     */
    public void showLoadFailed() {
        if ((flags & FLAG_LOAD_VIEW) != 0) {
            handler.removeCallbacks(showContentTask);
            handler.removeCallbacks(showNoDataTask);
            if (state != LoadState.LoadFail) {
                if (loadViewFactory != null) {
                    loadViewFactory.showEmpty();
                }
                state = LoadState.LoadFail;
                viewAnimator.setDisplayedChild(state.ordinal());
            }
        }
    }

    /**
     * 延迟显示无数据
     */
    public void showNoData() {
        if ((flags & FLAG_LOAD_VIEW) != 0) {
            handler.removeCallbacks(showContentTask);
            handler.removeCallbacks(showNoDataTask);
            if (state != LoadState.NoData) {
                handler.postDelayed(showNoDataTask, delayMillis);
            }
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if ((flags & FLAG_TITLE) != 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleText(title);
        }
    }

    /**
     * 获取TitleView
     *
     * @return 不含标题栏时返回null
     */
    public TitleViewWithBack getTitleView() {
        return (flags & FLAG_TITLE) == 0 ? null : titleView;
    }

    /**
     * 显示标题栏
     */
    public void showTitleBar() {
        if ((flags & FLAG_TITLE) != 0) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        if ((flags & FLAG_TITLE) != 0) {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取加载状态
     *
     * @return 不含加载视图时返回null
     */
    public LoadState getLoadState() {
        return (flags & FLAG_LOAD_VIEW) == 0 ? null : state;
    }

    /**
     * 获取ProgressBar
     *
     * @return 不含标题栏时返回null
     */
    public ProgressBar getProgressBar() {
        return (flags & FLAG_TITLE) == 0 ? null : progressBar;
    }

    /**
     * Handles message 1, whose obj is the TextView to animate out; errorHintOutAnim is loaded
     * before any such message is sent.
     */
    static final class ErrorHintHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Object tag = msg.obj;
                    if (tag != null) {
                        ((TextView) tag).startAnimation(errorHintOutAnim);
                    }
                    break;
            }
        }
    }

    private static Animation errorHintOutAnim;
    private static Animation errorHintInAnim;
    /**
     * Static, so every helper shares one message queue for delayed state switches and hint
     * timeouts. It is bound to the looper of the thread that initializes the class.
     */
    private static final Handler handler = new ErrorHintHandler();

    public void showError(View view, String s) {
        TextView errorView;
        // A null view means the hint view from the title layout, which is set only with FLAG_TITLE
        // and a content view; when it is missing, the hint becomes a toast.
        if (view == null) {
            errorView = errorText;
        } else {
            errorView = (TextView) view.findViewById(R.id.tv_error);
        }
        showErrorHint(errorView, s);
    }

    public static void showError2(View view, String s) {
        TextView errorView = view == null ? null : (TextView) view.findViewById(R.id.tv_error);
        showErrorHint(errorView, s);
    }

    /**
     * 显示错误提示，3秒后播放隐藏动画；没有提示控件时用Toast
     */
    private static void showErrorHint(TextView errorView, String s) {
        if (errorView != null) {
            errorView.setText(s);
            if (errorHintInAnim == null) {
                errorHintInAnim = AnimationUtils.loadAnimation(AppState.appContext, R.anim.error_hint_in);
            }
            if (errorHintOutAnim == null) {
                errorHintOutAnim = AnimationUtils.loadAnimation(AppState.appContext, R.anim.error_hint_out);
            }
            errorView.startAnimation(errorHintInAnim);
            // Only one hide is pending at a time: a new hint replaces the scheduled hide of the
            // previous one, even one on another TextView.
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            Message msg = handler.obtainMessage(1);
            msg.obj = errorView;
            handler.sendMessageDelayed(msg, 3000);
        } else {
            TextToast.create(AppState.appContext).showText(s);
        }
    }

    public static void cancelErrorHint() {
        handler.removeMessages(1);
    }
}
