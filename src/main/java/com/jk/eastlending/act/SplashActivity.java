/*
 * Launch screen. It sets up analytics and push, plays a two-second splash animation, and requests
 * storage and phone-state permissions; either permission outcome starts an app update check. The
 * check result and the end of the animation can come in either order, and whichever comes second
 * calls handleUpdate. A TimeoutTask cancels the check after four seconds and goes on without
 * updating. handleUpdate either shows an update dialog or calls navigateNext, which after half a
 * second opens the guide when the saved guide version is not 7 and otherwise calls
 * navigateToEntry.
 */
package com.jk.eastlending.act;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.jk.eastlending.R;
import com.jk.eastlending.analytics.AnalyticsWrapper;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.data.ChannelCodes;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.dialog.AppDownloadDialog;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.UpdateDialog;
import com.jk.eastlending.model.resultdata.UpdateResult;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.VersionUpdateRequest;
import com.jk.eastlending.service.AppDownloadService;
import com.jk.eastlending.service.MyPushIntentService;
import com.jk.eastlending.util.CacheUtils;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.PreferenceUtil;
import com.jk.eastlending.util.StringUtils;
import com.umeng.message.PushAgent;
import com.yanzhenjie.permission.PermissionListener;

/**
 * 应用启动界面
 */
public class SplashActivity extends BaseActivity {

    private final int ANIMATION_DURATION = 2 * 1000;
    private final int TIMEOUT_DELAY = 4 * 1000;
    private UpdateDialog updateDialog;
    private AppDownloadDialog downloadDialog;
    /**
     * Both permission callbacks only act on this code.
     */
    private int PERMISSION_REQUEST_CODE = 221;
    private TimeoutTask timeoutTask;
    private VersionUpdateRequest updatePresenter = new VersionUpdateRequest();
    /**
     * Stays null until a check returns "00"; onAnimationEnd uses it to tell whether the result has
     * already arrived.
     */
    private UpdateResult updateResult = null;
    private boolean animationEnded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A launcher MAIN intent reaching an activity that is not the task root means the app's
        // task already exists, so this new copy is finished.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initAnalyticsAndPush();

        setGestureCheckEnabled(false);//禁止要求输入手势密码
        getStatusBarHelper().setStatusBarVisible(true);
        // The field initializer already creates the request; this check creates it again only if
        // it is null.
        if (null == updatePresenter) {
            updatePresenter = new VersionUpdateRequest();
        }
        initViews();
        requestPermissions();
    }

    private void initAnalyticsAndPush() {
        // Analytics uses the app key from manifest meta-data and the channel from ChannelCodes.
        AnalyticsWrapper.init(this, CommonUtils.getMetaData(this, "UMENG_APPKEY"), ChannelCodes.getInstance().getChannel(this));
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        // The push check follows the debug flag.
        mPushAgent.setPushCheck(AppState.isDebug);
        AnalyticsWrapper.updateOnlineConfig(this);
        saveAppVersion();
    }

    @Override
    protected void initViews() {
        ImageView ivUpdate = (ImageView) findViewById(R.id.iv_splashbg);
        // Scale goes from 1 to 1, so the image keeps its size; the set only marks a two-second
        // span, and its end sets animationEnded.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1f, 1.0f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new AccelerateInterpolator(5));
        animationSet.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(animation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the update result is already here, handleUpdate runs now; otherwise the
                // request callback calls it when the result arrives.
                animationEnded = true;
                if (null != updateResult) {
                    handleUpdate();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivUpdate.startAnimation(animationSet);
    }

    private void requestPermissions() {
        setPermissionListener(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode) {
                // Both success and failure start the update check, so a denied permission does not
                // stop the launch.
                if (requestCode == PERMISSION_REQUEST_CODE) {
                    onRetry();
                }
            }

            @Override
            public void onFailed(int requestCode) {
                if (requestCode == PERMISSION_REQUEST_CODE) {
                    onRetry();
                }
            }
        });
        com.yanzhenjie.permission.AndPermission.with(this).requestCode(PERMISSION_REQUEST_CODE).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).send();
    }

    @Override
    public void onRetry() {
        updatePresenter.execute(this, new ResultCallback<UpdateResult>() {
            @Override
            public void onStart() {
                super.onStart();
                // The timeout is posted when the request starts, and onFinish removes it when the
                // request ends.
                timeoutTask = new TimeoutTask();
                getHandler().postDelayed(timeoutTask, TIMEOUT_DELAY);
            }

            @Override
            public void onSuccess(String errFlag, String errMsg, UpdateResult resultData) {
                if (errFlag.equals("00")) {
                    // AppState.updateChecked is set true only here, when update info arrives, and set
                    // false in skipUpdate.
                    AppState.updateChecked = true;
                    updateResult = resultData;
                    // If the animation is still running, onAnimationEnd calls handleUpdate later.
                    if (animationEnded) {
                        handleUpdate();
                    }
                } else {
                    skipUpdate();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                skipUpdate();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getHandler().removeCallbacks(timeoutTask);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadDialog != null) {
            // Unbinds the download service only when the forced-update download dialog was
            // created.
            downloadDialog.unbindDownloadService();
        }
        // Removes any pending timeout so it cannot fire after destroy.
        getHandler().removeCallbacks(timeoutTask);

        if (updatePresenter != null) {
            updatePresenter.cancel();
            updatePresenter = null;
        }
    }

    private void handleUpdate() {
        // No dialog or navigation happens once the activity is finishing.
        if (isFinishing()) return;
        String description = updateResult.getDescription();
        String version = updateResult.getVersion();//服务中版本号
        // A missing or blank server version means there is nothing to compare, so the app goes on.
        if (version == null || StringUtils.isEmptyOrNull(version.trim())) {
            navigateNext();
            return;
        }
        // Versions are compared part by part: "1.10" is newer than "1.9.1".
        if (compareVersion(getAppVersion(), version) >= 0) {
            navigateNext();
            return;
        }
        boolean forceUpdate = updateResult.getForceUpdate();
        String downloadUrl = updateResult.getDownLoadUrl();
        // An update without a download URL is treated like a failed check, so skipUpdate also
        // resets updateChecked.
        if (StringUtils.isEmptyOrNull(downloadUrl)) {
            skipUpdate();
            return;
        }
        showUpdateDialog(downloadUrl, description, version, forceUpdate);
    }

    private void skipUpdate() {
        LogUtils.logWarnDefault("没有获取到更新信息！");
        AppState.updateChecked = false;
        navigateNext();
    }

    private void showUpdateDialog(final String downloadUrl,
                                  String description, String version, final boolean forceUpdate) {
        // The dialog is built once with the first arguments and shown again as it is after that.
        if (updateDialog == null) {
            updateDialog = new UpdateDialog(this, downloadUrl, description, version, forceUpdate);
            updateDialog.setListener(new BaseDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    // For a forced update, confirming opens the in-app download dialog and stays
                    // here, and cancelling closes the app; for an optional one, confirming starts
                    // the background download and moves on.
                    if (forceUpdate) {
                        showDownloadDialog(downloadUrl);
                    } else {
                        startDownloadService(downloadUrl);
                        navigateNext();
                    }
                }

                @Override
                public void onCancel() {
                    if (forceUpdate) {
                        finish();
                    } else {
                        navigateNext();
                    }
                }
            });
        }
        updateDialog.show();
    }

    private void showDownloadDialog(String downloadUrl) {
        if (downloadDialog == null) {
            downloadDialog = new AppDownloadDialog(this, downloadUrl);
        }
        downloadDialog.show();
    }


    /**
     * 后台静默下载下载服务
     */
    private void startDownloadService(String link) {
        Intent service = new Intent(this, AppDownloadService.class);
        service.putExtra("url", link);
        startService(service);
    }

    private void navigateNext() {
        // Navigation is posted 500 ms later on the activity's handler.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = null;
                if (getGuideVersion() != 7) { //7为当前引导页版本
                    // Version 7 is saved before the guide opens, so the guide appears once per
                    // guide version.
                    saveGuideVersion();
                    intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    navigateToEntry(SplashActivity.this);
                }
            }
        }, 500);
    }

    /**
     * 根据用户的当前状态（是否已登录、是否已设置手势密码）跳转到对应的页面
     */
    public static void navigateToEntry(BaseActivity activity) {

        // The gesture screen opens only when a gesture password and a login are both present. In
        // every other case the one that exists is cleared and the home screen opens, so the two
        // states never stay out of step.
        boolean hasGesturePassword = CacheUtils.hasGesturePassword();
        boolean isLoggedIn = LoginSession.isLoggedIn();

        if (hasGesturePassword && isLoggedIn) { //状态一致，可进行手势密码验证

            Intent intent = new Intent(activity, GesturePswActivity.class);
            intent.putExtra("isSetGesture", false);
            intent.putExtra("gotoHome", true);
            activity.startActivity(intent);
            activity.finish();

        } else {//其他情况，重置所有登录相关信息

            if (isLoggedIn) {
                LogUtils.logErrorDefault("Logged in but not settle Gesture Password!");
                LoginSession.logout();

            } else if (hasGesturePassword) {
                LogUtils.logErrorDefault("Gesture Password settled but no login info!");
                CacheUtils.clearGesturePassword();
            }

            //跳转到首页界面
            Intent intent = new Intent(activity, InvesterBaseActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * 逐段比较版本号，a较新时返回正数，相同返回0
     */
    static int compareVersion(String a, String b) {
        // Versions are split on dots, and a missing part counts as 0, so "1.2" equals "1.2.0". The
        // result is the difference at the first part that differs; for example, ("1.2.5", "1.3")
        // gives 2 - 3 = -1.
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private String getAppVersion() {
        return CommonUtils.getVersionName(this);
    }

    private void saveAppVersion() {
        // Stored under "lastVer" on every launch.
        PreferenceUtil.put("lastVer", getAppVersion());
    }

    private void saveGuideVersion() {
        PreferenceUtil.put("lastGuideVer", 7);
    }

    private Integer getGuideVersion() {
        // Returns 0 when nothing has been saved, so a first launch always shows the guide.
        return PreferenceUtil.getWithDefault("lastGuideVer", 0, Integer.class);
    }

    /**
     * Runs TIMEOUT_DELAY after the update request starts if onFinish has not removed it. It
     * cancels the request and moves on as if no update info came back.
     */
    class TimeoutTask implements Runnable {
        @Override
        public void run() {
            LogUtils.logWarnDefault("打断了网络请求");
            updatePresenter.cancel();
            skipUpdate();
        }
    }

}
