/*
 * Application entry point that sets up global state once per process and tracks open screens so
 * they can all be closed together. onCreate stores the application context first, then derives a
 * debug flag and passes it to the native security setup, the URL setup, the storage directories
 * and the push agent. Those later setup calls depend on the context already being set.
 */
package com.jk.eastlending;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.data.StorageDirs;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.util.NativeUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EastLendingApplication extends Application {

    /**
     * 已打开的Activity，BaseActivity创建时加入、销毁时移除
     */
    public final List<BaseActivity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // 其他初始化都要用到appContext，必须最先设置
        AppState.appContext = getApplicationContext();
        // The flag comes from the FLAG_DEBUGGABLE bit of the installed application info, so it
        // follows how the build was packaged.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // 调试版：失败的请求不查询服务器维护状态、推送做集成检查
        AppState.isDebug = debug;
        NativeUtils.secureInit(this, debug);
        Url.urlInit();
        StorageDirs.init(this);
        PushAgent.getInstance(this).setDebugMode(debug);
    }

    /**
     * 退出应用，关闭所有Activity
     */
    public void onLogout() {
        // 复制一份，因为finish后onDestroy会从activities中移除
        for (BaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
