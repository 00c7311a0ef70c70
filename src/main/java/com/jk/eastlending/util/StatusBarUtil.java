/*
 * Manages a coloured overlay drawn behind a translucent status bar on KitKat and later. The
 * constructor decides translucency from the theme's windowTranslucentStatus attribute or the
 * window's translucent-status flag, measures bar heights into a SystemBarConfig, and when
 * translucent adds a hidden View of status-bar height to the top of the decor view. setTranslucent
 * toggles the window flag and adds or removes that view, while setStatusBarVisible shows or hides
 * it and shifts the content's top margin to match. Methods that touch the view act only while
 * translucent is true, the state in which the view exists.
 */
package com.jk.eastlending.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarUtil {
    /**
     * Colour 0, fully transparent, used as the overlay's first background.
     */
    public static final int NONE=0;

    private View statusBarView;
    private Activity activity;
    /**
     * True exactly while statusBarView exists; each method that dereferences the view checks this
     * first.
     */
    private boolean translucent;
    private final SystemBarConfig config;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarUtil(Activity activity) {
        this.activity = activity;
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        // Below KitKat translucent stays false, so no overlay is ever added.
        if(isKitKat()){
            TypedArray array = activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
            try {
                translucent = array.getBoolean(0, false);
            }finally{
                array.recycle();
            }

            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // A flag already set on the window also counts, even when the theme attribute is
            // false.
            if((winParams.flags & bits) != 0){
                translucent = true;
            }
        }

        // config must exist before addStatusBarView runs, since it reads the status bar height
        // from it.
        config = new SystemBarConfig(activity);
        if(translucent){
            addStatusBarView(activity, decorViewGroup);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucent(boolean translucent){
        // Below KitKat this does nothing and leaves translucent unchanged.
        if(isKitKat()){
            Window win = activity.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            if(translucent){
                winParams.flags |= bits;
                win.setAttributes(winParams);
                ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
                addStatusBarView(activity, decorViewGroup);
            }else{
                winParams.flags &= ~bits;
                win.setAttributes(winParams);
                ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
                if(statusBarView != null){
                    // Removing and nulling the view lets a later setTranslucent(true) build a
                    // fresh one.
                    decorViewGroup.removeView(statusBarView);
                    statusBarView = null;
                }
            }
            this.translucent = translucent;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setStatusBarVisible(boolean visible){
        if(translucent){
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
            //内容视图适配SystemWindow，隐藏时上移状态栏高度
            View view = ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            if (view != null && view.getLayoutParams() != null) {
                view.setFitsSystemWindows(true);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (visible) {
                    lp.topMargin = 0;
                } else {
                    // Hiding pulls the content up by the bar height, so a 72-pixel bar gives a top
                    // margin of -72.
                    lp.topMargin = -config.getStatusBarHeight();
                }
                view.setLayoutParams(lp);
            }
        }
    }

    public boolean isTranslucent() {
        return translucent;
    }

    private boolean isKitKat(){
        return Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT;
    }

    public void setStatusBarColor(int color){
        if(translucent)
            statusBarView.setBackgroundColor(color);
    }

    public void setStatusBarDrawable(int id){
        if(translucent)
            statusBarView.setBackgroundResource(id);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public boolean isStatusBarShown() {
        return translucent && statusBarView.getVisibility() == View.VISIBLE;
    }

    private void addStatusBarView(Context context, ViewGroup container) {
        // Created only when absent, so repeated setTranslucent(true) calls never stack overlays;
        // it stays transparent and GONE until setStatusBarVisible(true).
        if (statusBarView == null) {
            statusBarView = new View(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(NONE);
            statusBarView.setVisibility(View.GONE);
            container.addView(statusBarView);
        }
    }

    public static class SystemBarConfig{
        private static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";

        private final int statusBarHeight;
        private final int actionBarHeight;

        private SystemBarConfig(Activity activity) {
            Resources res = activity.getResources();

            // getSystemDimen falls back to 0 when the platform has no such dimen resource.
            statusBarHeight = getSystemDimen(res, STATUS_BAR_HEIGHT_RES);
            actionBarHeight = loadActionBarHeight(activity);
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int loadActionBarHeight(Context context) {
            int result = 0;
            // Below API 14 the action bar height stays 0.
            if (Build.VERSION.SDK_INT >= 14) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
            return result;
        }


        private int getSystemDimen(Resources res, String key) {
            int resourceId = res.getIdentifier(key, "dimen", "android");
            if (resourceId > 0) {
                return res.getDimensionPixelSize(resourceId);
            }
            return 0;
        }

        /**
         * 获取屏幕宽高中较小一边的dp值
         */
        @SuppressLint("NewApi")
        private float getSmallestWidthDp(Activity activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            // From API 16 real metrics include the areas used by system bars; e.g. 1080x1920
            // pixels at density 3.0 is 360x640 dp, giving 360.
            if (Build.VERSION.SDK_INT >= 16) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
            float widthDp = metrics.widthPixels / metrics.density;
            float heightDp = metrics.heightPixels / metrics.density;
            float smallestWidthDp = Math.min(widthDp, heightDp);
            return smallestWidthDp;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * Returns the action bar height resolved from the theme.
         */
        public int getActionBarHeight() {
            return actionBarHeight;
        }
    }
}
