/*
 * WebView that enables JavaScript, DOM storage and pinch zoom at construction, and attaches one
 * header built from RequestParams to the page loads it starts itself. http and https links stay
 * inside the view, while other schemes and downloads go to outside apps through ACTION_VIEW, and
 * SSL errors cancel the load. bindProgressBar installs a chrome client that feeds page progress to
 * a ProgressController, which animates the bar in stages, and also runs the title callback. The
 * view destroys itself once it is detached from its window.
 */
package com.jk.eastlending.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.jk.eastlending.data.RequestParams;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class JkWebView extends WebView {

    /**
     * Built once in initSettings, so the "dfh" value reflects the request parameters at
     * construction time, not at each load.
     */
    private Map<String, String> extraHeaders = null;
    /**
     * When true, the default, the back key walks the page history before falling through to
     * default handling.
     */
    private boolean backKeyGoesBack = true;

    private ProgressController progressController;

    public JkWebView(Context context) {
        super(context);
        initSettings();
    }

    public JkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public JkWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets some http resources load inside https
            // pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 启用缩放
        settings.setSupportZoom(true);
        // 启用缩放按钮
        settings.setBuiltInZoomControls(true);
        // 隐藏缩放按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Zoom stays available by pinch while the on-screen buttons are hidden, on API 11 and
            // later.
            settings.setDisplayZoomControls(false);
        }
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);

        extraHeaders = createExtraHeaders();
        setWebViewClient(new LinkWebViewClient());
        setDownloadListener(new DownloadHandler());
    }

    /**
     * @param tag 请求标识
     */
    public void loadUrlWithTag(String url, String tag) {
        // Null or empty URLs are ignored; otherwise common parameters are appended, and the tag
        // only labels the log entry. Plain loadUrl(String) is not overridden and adds neither
        // parameters nor headers.
        if (!StringUtils.isEmptyOrNull(url)) {
            url = RequestParams.appendCommonParams(url);
            LogUtils.logInfoDefault("====" + tag + "WEB===============================================\nurl===" + url
                    + "\n=====================================================================");
            super.loadUrl(url, extraHeaders);
        }

    }

    private Map<String, String> createExtraHeaders() {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("dfh", RequestParams.buildJsonBody());
        return extraHeaders;
    }

    public void setBackKeyAsGobackEnabled(boolean backKeyGoesBack) {
        this.backKeyGoesBack = backKeyGoesBack;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the key only when there is history; on the first page it falls through, for
        // example to the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && backKeyGoesBack && canGoBack()) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            LogUtils.logInfo("tag", "url=" + url);
            LogUtils.logInfo("tag", "userAgent=" + userAgent);
            LogUtils.logInfo("tag", "contentDisposition=" + contentDisposition);
            LogUtils.logInfo("tag", "mimetype=" + mimetype);
            LogUtils.logInfo("tag", "contentLength=" + contentLength);

            try {
                // setComponent(null) leaves the choice of app to the system, and
                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context; failures,
                // such as no app for the URI, are only logged.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtils.logErrorDefault(e.getMessage());
            }
        }
    }

    private class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https pages load in this view with extraHeaders but without
            // appendCommonParams; every other scheme, e.g. tel:, goes to an outside app.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url, extraHeaders);
            } else {
                try {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    mIntent.setComponent(null);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(mIntent);
                } catch (Exception e) {
                    LogUtils.logErrorDefault(e.getMessage());
                    //can't resolve intent, protocol not support
                }
            }
            // Always true, so the WebView never loads a URL on its own after this callback.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    /* ---------------- Show Progress ---------------------*/

    private Runnable titleReceiveRunnable;

    /**
     * Progress updates and the title callback depend on this call, since the chrome client that
     * feeds both is set only here; calling it again replaces the controller.
     */
    public void bindProgressBar(final ProgressBar progressBar) {
        progressController = new ProgressController(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs on every title the page reports, and only after bindProgressBar.
                if (titleReceiveRunnable != null) {
                    titleReceiveRunnable.run();
                }
            }
        });
    }

    public void setOnTitleReceiveRun(Runnable runnable) {
        titleReceiveRunnable = runnable;
    }

    /**
     * WebView reports 0–100, so the value is scaled to the bar's 0–10000 range, e.g. 45 becomes
     * 4500.
     */
    private void updateProgress(int progress) {
        LogUtils.logDebugDefault("progress=" + progress);
        //webView的progress的最大值是100
        progressController.setProgress(progress * 100);
    }

    /**
     * Works in three bands of scaled progress: below 4000 it starts an 8-second decelerating climb
     * to 4000, from 4000 to 9999 it retargets that animation toward 9000, and at 10000 it fills to
     * the top in 600 ms and then resets to 0. The two flags make each band act once per entry.
     */
    class ProgressController {
        private ProgressBar progressBar;

        public ProgressController(ProgressBar progressBar) {
            this.progressBar = progressBar;
            progressBar.setMax(MAX_PROGRESS);
            progressBar.setVisibility(View.VISIBLE);
        }

        private final static int FIRST_STAGE_LIMIT = 4000;
        private final static int SECOND_STAGE_LIMIT = 9000;

        private boolean firstStageDone = false;
        private boolean secondStageDone = false;

        private ValueAnimator animator;

        public void setProgress(int currentProgress) {

            // A first report of 4000 or more finds no animator yet, so one is created here before
            // the band code reads its value; e.g. a first 5000 starts the climb, then retargets it
            // from about 0 to 9000.
            if (animator == null && currentProgress >= FIRST_STAGE_LIMIT) {
                startFirstStage();
            }
            if (currentProgress < FIRST_STAGE_LIMIT) {// progress(0 ~ 4000)
                if (!firstStageDone) {
                    startFirstStage();
                    firstStageDone = true;
                    secondStageDone = false;
                }
            } else if (currentProgress < MAX_PROGRESS) {// progress(4000 ~ 10000)
                if (!secondStageDone) {
                    // Continues from the current animated value so the fill never jumps back; the
                    // first stage's duration and interpolator are kept.
                    int currentValue = (Integer) animator.getAnimatedValue();
                    animator.cancel();
                    animator.setIntValues(new int[]{currentValue, SECOND_STAGE_LIMIT});
                    animator.start();

                    firstStageDone = false;
                    secondStageDone = true;
                }
            } else {// progress finished

                // The check at the top ensures an animator exists here, even when 10000 is the
                // first report.
                int currentValue = (Integer) animator.getAnimatedValue();
                animator.cancel();
                animator.setDuration(600L);
                animator.setIntValues(new int[]{currentValue, MAX_PROGRESS});
                animator.start();

                // With both flags cleared, the next page load starts again from the first stage.
                firstStageDone = false;
                secondStageDone = false;
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the final fill the bar drops to 0, ready for the next load.
                        progressBar.setProgress(0);
                    }
                });
            }
        }

        /**
         * Replaces any earlier animator with a new 0 to 4000 one whose listener writes each
         * animated value to the bar.
         */
        private void startFirstStage() {
            // initProgress
            animator = ValueAnimator.ofInt(new int[]{0, FIRST_STAGE_LIMIT});
            animator.setInterpolator(new DecelerateInterpolator(2));
            animator.setDuration(8 * 1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    progressBar.setProgress(value);
                }
            });
            animator.start();
        }
    }

    /**
     * Bar maximum, 100 times WebView's own 0–100 scale, giving finer animation steps.
     */
    private static final int MAX_PROGRESS = 10000;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the WebView as soon as it leaves its window, so a detached instance should not
        // be used again.
        destroy();
    }
}
