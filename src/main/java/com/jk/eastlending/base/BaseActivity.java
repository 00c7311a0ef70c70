/*
 * Base for the app's screens: each instance joins the application's activity list, tints the
 * status bar whenever content is set, and can swap fragments in a container chosen by a subclass
 * while keeping its own back stack that onBackPressed pops. A gesture-password lock spans three
 * places: onStop posts a 15-minute message to the shared handler when the app leaves the
 * foreground, the handler sets a global flag, and onResume opens the gesture screen and then
 * clears both. Loading, error, empty and title views go through a LoadViewHelper built by
 * setContentLayout or setLoadingContentLayout, which must run before the state, title and
 * progress-bar methods that use it.
 */
package com.jk.eastlending.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jk.eastlending.EastLendingApplication;
import com.jk.eastlending.R;
import com.jk.eastlending.act.GesturePswActivity;
import com.jk.eastlending.act.LoginRegistActivity;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.data.LoadState;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.status.LoadingViewProvider;
import com.jk.eastlending.util.CacheUtils;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.StatusBarUtil;
import com.jk.eastlending.view.TitleViewWithBack;
import com.umeng.message.PushAgent;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedList;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Created only by initStatusBar when statusBarEnabled is true, so getStatusBarHelper returns
     * null until content is set, and stays null while the bar is disabled.
     */
    private StatusBarUtil statusBarHelper;

    /**
     * Null until setStateLayout runs with a non-zero layout; showContentState, getTitleBar and the
     * other methods that call it directly need that first, while showStateMessage falls back to a
     * static helper.
     */
    private LoadViewHelper stateLayout;
    /**
     * Built lazily by showLoading and dropped in onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds a custom view only if setStateView is called before setContentLayout; otherwise
     * setStateLayout fills in a LoadingViewProvider.
     */
    private StateView stateView;

    // Activity上的Fragment切换
    private LinkedList<Fragment> fragmentStack = new LinkedList<>();
    /**
     * Its activities list gets this instance in onCreate and loses it in onDestroy.
     */
    private EastLendingApplication application;
    /**
     * Non-null only between registerCloseReceiver and unregisterCloseReceiver.
     */
    private CloseActivityReceiver closeReceiver;

    /**
     * 是否校验手势密码，默认开启
     */
    private boolean gestureCheckEnabled = true;

    /**
     * 是否设置状态栏，默认开启
     */
    protected boolean statusBarEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        application = (EastLendingApplication) getApplication();
        application.activities.add(this);
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant applies the status bar afterwards, so a subclass must set
        // statusBarEnabled before setting content; setStateLayout goes through the View variant as
        // well.
        initStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initStatusBar();
    }

    private void initStatusBar() {
        if (statusBarEnabled) {
            statusBarHelper = new StatusBarUtil(this);
            //request透明状态栏
            statusBarHelper.setTranslucent(true);
            statusBarHelper.setStatusBarVisible(true);
            // A new helper is created on each content change, and the color is applied after
            // translucency and visibility.
            statusBarHelper.setStatusBarColor(0xFF365491);
        }
    }

    public StatusBarUtil getStatusBarHelper() {
        return statusBarHelper;
    }

    /**
     * 切换容器中的Fragment
     *
     * @param inStack  是否把当前Fragment压入回退栈
     * @param fragment 要显示的Fragment
     * @param dir      1:从左滑入 0:从右滑入 -1/-3:系统过渡效果 -2:无动画
     */
    public void switchFragment(boolean inStack, Fragment fragment, int dir) {
        // A finishing activity or a null fragment makes this a no-op; this also covers null
        // entries popped by onBackPressed.
        if (isFinishing() || fragment == null) {
            // If Activity is finishing, we return directly.
            return;
        }
        // With the default container id of 0 the whole method does nothing, so only subclasses
        // that name a container get fragment switching.
        int container_id = getFragmentContainerId();
        if (container_id != 0) {
            int enterAnim = 0;
            int exitAnim = 0;

            // Only dir 1 and 0 pick slide resources; any other value leaves both at 0, so an
            // unlisted value such as 5 reaches the final else and sets custom animations with no
            // resources.
            if (dir == 1) {
                enterAnim = R.anim.slide_in_from_left;
                exitAnim = R.anim.slide_out_to_right;
            } else if (dir == 0) {
                enterAnim = R.anim.slide_in_from_right;
                exitAnim = R.anim.slide_out_to_left;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // -2 sets no animation, while -1 and -3 use framework transition codes instead of
            // custom animations; -3 is what onBackPressed passes.
            if (dir == -2) {
                // no anim
            } else if (dir == -1) {
                transaction.setTransition(8194);
            } else if (dir == -3) {
                // 出栈
                transaction.setTransition(4097);
            } else {
                transaction.setCustomAnimations(enterAnim, exitAnim);
            }

            // The fragment now in the container, null when it is empty, is pushed before the
            // replace so back can restore it; e.g. with A showing, switchFragment(true, B, 0)
            // leaves [A] on the stack and B in the container.
            if (inStack) {
                if (fragmentStack == null) {
                    fragmentStack = new LinkedList<>();
                }
                fragmentStack.add(getContainerFragment());
            }

            // The replace is skipped when the target is already visible, but the transaction is
            // still committed.
            if (!fragment.isVisible()) {
                transaction.replace(container_id, fragment);
            }
            transaction.commit();
        }
    }

    /**
     * Removes whatever fragment is in the container without changing fragmentStack.
     */
    public void showCurrentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(getContainerFragment());
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        application.activities.remove(this);
        // Drops pending gesture-timeout messages and any runnables posted through getHandler, such
        // as delayed PageSwitcher shows.
        handler.removeCallbacksAndMessages(null);
        fragmentStack.clear();
        loadingDialog = null;
        super.onDestroy();
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Pops the most recently pushed fragment and shows it with inStack false, so going back
        // never pushes; only when the stack is empty does normal back handling run.
        if (fragmentStack.size() != 0) {
            Fragment fragment = fragmentStack.pollLast();
            switchFragment(false, fragment, -3);
        } else {
            super.onBackPressed();
        }
    }

    public int getStackSize() {
        return fragmentStack.size();
    }

    public Fragment getContainerFragment() {
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    }

    /**
     * Fragment容器的控件id，返回0时不进行Fragment切换。
     *
     * @return
     */
    protected int getFragmentContainerId() {
        // Subclasses that host fragments override this with their container's view id.
        return 0;
    }

    /**
     * Accepts every input unless a subclass overrides it.
     */
    public boolean validateInput() {
        return true;
    }

    /**
     * The application-level logout runs before the session is cleared.
     */
    public void logout() {
        application.onLogout();
        LoginSession.clear();
    }

    /**
     * 未登录时打开登录页
     *
     * @return 是否已登录
     */
    public boolean checkLogin() {
        // On false the login screen has already been started, so the caller should stop its own
        // action.
        if (LoginSession.isLoggedIn()) {
            return true;
        }
        startActivity(new Intent(this, LoginRegistActivity.class));
        return false;
    }

    /**
     * 应用退到后台
     */
    @Override
    protected void onStop() {
        super.onStop();
        //退到后台
        if (!CommonUtils.isTopActivityOwnApp(this)) {
            if (LoginSession.isLoggedIn() && CacheUtils.hasGesturePassword()) {
                // 15 * 60 * 1000 = 900000 ms; the message only sets AppState.gestureTimedOut, and
                // only if the app is still in the background when it fires.
                handler.sendEmptyMessageDelayed(MSG_GESTURE_TIMEOUT, 15 * 60 * 1000L);//15分钟
            }
        }
    }

    /**
     * 应用回到前台
     */
    @Override
    protected void onResume() {
        //回到前台
        //判断触发条件
        if (LoginSession.isLoggedIn()         // 已经登录
                && CacheUtils.hasGesturePassword()  // 已经设置手势密码
                && AppState.gestureTimedOut      // 后台已超时
                && isGestureCheckEnabled()        // 不能屏蔽手势校验才可以进行手势验证
                ) {
            // All four conditions must hold; an activity with gesture checks off still clears the
            // flag below, so returning onto it after a timeout prompts neither now nor later.
            Intent intent = new Intent(application, GesturePswActivity.class);
            intent.putExtra("isSetGesture", false);
            intent.putExtra("reGesture", true);
            startActivity(intent);
        }
        // Returning before the 15 minutes pass cancels the pending timeout, so the flag can only
        // be set by a full background stay.
        handler.removeMessages(MSG_GESTURE_TIMEOUT);
        AppState.gestureTimedOut = false;
        super.onResume();
        // Page tracking uses the simple class name, matched by endPageView in onPause.
        AnalyticsWrapper.beginPageView(getClass().getSimpleName());
        AnalyticsWrapper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsWrapper.endPageView(getClass().getSimpleName());
        AnalyticsWrapper.onPause(this);
    }

    public void showLoading() {
        // Reuses one dialog per activity once created.
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        } else {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.showLoading();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private final TimeoutHandler handler = new TimeoutHandler(this);

    public Handler getHandler() {
        return handler;
    }

    public void showToast(String text) {
        // 6.0及以上没有悬浮窗权限时使用系统Toast
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            } else {
                // TextToast is used whenever overlays may be drawn, and on every version below
                // 6.0.
                TextToast.create(this).showText(text);
            }
        } else {
            TextToast.create(this).showText(text);
        }
    }

    public void showToast(int resId) {
        String text = getString(resId);
        showToast(text);
    }

    public void showMessage(int resId) {
        String text = getString(resId);
        showStateMessage(null, text);
    }

    public void showMessage(String s) {
        showStateMessage(null, s);
    }

    public void showStateMessage(View v, String s) {
        // Without a state layout the error goes to LoadViewHelper's static showError2.
        if (stateLayout != null) {
            stateLayout.showError(v, s);
        } else {
            LoadViewHelper.showError2(v, s);
        }
    }

    /**
     * Only cancels LoadViewHelper's error hint.
     */
    public void hideKeyboard() {
        LoadViewHelper.cancelErrorHint();
    }


    /**
     * Hook the retry listener calls right after switching to the loading state; empty by default.
     */
    public void onRetry() {
    }


    protected abstract void initViews();

    /* --------- Loading View Settings --------------*/


    public void setLoadingContentLayout(int resId) {
        // The values 3 and 1 are passed through to LoadViewHelper as its state type.
        setStateLayout(resId, 3);
    }

    public void setContentLayout(int resId) {
        setStateLayout(resId, 1);
    }

    /**
     * resId 0 is ignored; otherwise the layout is inflated, wrapped by a new LoadViewHelper and
     * set as content, which also re-applies the status bar.
     */
    private void setStateLayout(int resId, int stateType) {
        if (resId != 0) {
            final View stateContent = View.inflate(this, resId, null);
            if (stateView == null) { // 使用默认的StateView
                stateView = new LoadingViewProvider(this);
            }

            // Retry switches to the loading state first, then lets the subclass reload through
            // onRetry.
            stateView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingState();
                    onRetry();
                }
            });
            stateLayout = new LoadViewHelper(this, stateType, stateView);
            setContentView(stateLayout.createView(stateContent));
        }
    }

    /**
     * 如果不想使用默认的StateView,则使用该方法进行设置
     *
     * @param stateView
     */
    public void setStateView(StateView stateView) {
        this.stateView = stateView;
    }

    public StateView getStateView() {
        return stateView;
    }

    public void showContentState() {
        stateLayout.showContent();
    }

    public void showLoadingState() {
        stateLayout.showLoading();
    }


    /**
     * When content or the empty view is already shown, a failure only toasts so that view stays;
     * from any other state, such as loading, the load-failed view replaces it.
     */
    public void retryOrError() {
        if (getStateType() == LoadState.Content
                || getStateType() == LoadState.NoData
                ) {
            showToast(R.string.error_loadfail);
        } else {
            stateLayout.showLoadFailed();
        }
    }

    public void showNoDataView() {
        stateLayout.showNoData();
    }

    public void setTitleText(String text) {
        stateLayout.setTitle(text);
    }

    public void setTitleText(int resId) {
        String text = getString(resId);
        setTitleText(text);

    }

    public TitleViewWithBack getTitleBar() {
        return stateLayout.getTitleView();
    }

    public LoadState getStateType() {
        return stateLayout.getLoadState();
    }

    public ProgressBar getProgressBar() {
        return stateLayout.getProgressBar();
    }


    /**
     * Keeps the activity only through a WeakReference so a 15-minute pending message does not hold
     * it; the handling itself uses global AppState.
     */
    static class TimeoutHandler extends Handler {

        private WeakReference<BaseActivity> activity;

        public TimeoutHandler(BaseActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GESTURE_TIMEOUT:
                    // 应用仍在后台
                    if (!CommonUtils.isAppForeground(AppState.appContext)) {
                        LogUtils.logDebugDefault("超过15分钟，需要重新输手势了！");
                        AppState.gestureTimedOut = true;
                    }
                    break;
            }
        }
    }

    /**
     * The only message code the handler acts on.
     */
    private static final int MSG_GESTURE_TIMEOUT = 1;


    /* ---------- 广播接收器，用来注销Activity ------------------ */

    public void registerCloseReceiver() {
        // Each call registers a new receiver and keeps only the latest in closeReceiver, which
        // unregisterCloseReceiver releases.
        closeReceiver = new CloseActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jk.eastlending.CLOSE_ACTIVITY");
        registerReceiver(closeReceiver, filter);
    }

    public void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    public boolean isGestureCheckEnabled() {
        return gestureCheckEnabled;
    }

    public void setGestureCheckEnabled(boolean gestureCheckEnabled) {
        this.gestureCheckEnabled = gestureCheckEnabled;
    }

    class CloseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes this activity when the broadcast's "activities" array contains its simple
            // class name, e.g. ["LoginRegistActivity"] closes only that screen; a missing array
            // does nothing.
            if (intent != null) {
                String[] activities = intent.getStringArrayExtra("activities");
                String name = BaseActivity.this.getClass().getSimpleName();
                if (activities != null && Arrays.asList(activities).contains(name)) {
                    BaseActivity.this.finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 1000 are passed on to this activity's own caller, and this
        // activity then finishes.
        if (requestCode == 1000) {
            setResult(resultCode, data);
            finish();
        }
    }

    /* ---------------动态权限相关---------------- */

    private com.yanzhenjie.permission.PermissionListener permissionListener;

    /**
     * Receives the results forwarded by onRequestPermissionsResult; null if never set.
     */
    public void setPermissionListener(com.yanzhenjie.permission.PermissionListener l) {
        permissionListener = l;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Delegates to the permission library with whichever listener was set last.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults
                , permissionListener
        );
    }
}
