/*
 * Hosts a web page whose URL, title and behaviour flags arrive as intent extras, using the
 * title-bar layout or, when the show extra is false, a bare transparent view. onCreate reads every
 * extra before calling initViews, which registers a JavaScript bridge carrying the optional data
 * bean under the name myObj, loads the page and hooks title updates. onBackPressed chooses between
 * a timed double-press exit, stepping back through page history with a close action, and the
 * default back, depending on the flags. onRetry and onRestart share a flag to reload the page.
 */
package com.jk.eastlending.act;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jk.eastlending.JavaScriptObject;
import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.JkWebView;
import com.jk.eastlending.base.TextToast;
import com.jk.eastlending.dialog.HotlineDialog;
import com.jk.eastlending.model.bean.JsDataBean;

import java.io.Serializable;

public class WebviewActivity extends BaseActivity {
    public static final String URL_EXTRA = "url";//加载的链接
    public static final String TITLE_EXTRA = "title";//title信息
    public static final String JS_DATA_EXTRA = "js_data";//传给JS接口的数据
    public static final String SHOW_HOTLINE_EXTRA = "showhotline";//是否需要展示客服对话框
    public static final String TWO_CLICK_EXIT_EXTRA = "2click_exit";//是否需要两次点击退出当前页面
    public static final String ENABLE_CLOSE_EXTRA = "enable_close";//是否需要关闭按钮
    public static final String SHOW_EXTRA = "show";//是否显示titlebar等信息

    private boolean showBar;
    private JkWebView webView;

    private String url;
    private String title;
    private JsDataBean jsData = null;

    private long lastBackTime = 0L;
    private boolean twoClickExit = false;
    private boolean showHotline = false;
    private boolean enableClose = false;

    private boolean reloadOnRestart = false;
    private HotlineDialog serviceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so callers that omit the extra get the title bar, progress bar and
        // optional hotline button; false skips all of those UI steps below.
        showBar = getIntent().getBooleanExtra(SHOW_EXTRA, true);
        if (showBar) {
            setContentLayout(R.layout.activity_common_webpage);
        } else {
            // Without a bar the content is only a transparent placeholder; initViews still obtains
            // a web view, but from a layout copy that this placeholder does not include.
            View view = new View(this);
            view.setBackgroundColor(Color.TRANSPARENT);
            setContentView(view);
        }

        title = getIntent().getStringExtra(TITLE_EXTRA);
        url = getIntent().getStringExtra(URL_EXTRA);
        twoClickExit = getIntent().getBooleanExtra(TWO_CLICK_EXIT_EXTRA, false);
        showHotline = getIntent().getBooleanExtra(SHOW_HOTLINE_EXTRA, false);
        enableClose = getIntent().getBooleanExtra(ENABLE_CLOSE_EXTRA, false);
        // The bean stays null when the extra is absent, and that null is what gets passed to the
        // JavaScript object in initViews.
        Serializable serializable = getIntent().getSerializableExtra(JS_DATA_EXTRA);
        if (serializable != null) {
            jsData = (JsDataBean) serializable;
        }
        if (showBar) {
            // Title-bar tint: 2 gives light blue, 1 gives red, and any other value (0 when the
            // extra is missing) leaves the theme colors; the status bar and title bar always get
            // the same color.
            int type = getIntent().getIntExtra("type", 0);
            if (type == 2) {
                int color = getResources().getColor(R.color.color_light_blue);
                getStatusBarHelper().setStatusBarColor(color);
                getTitleBar().setBackgroundColor(color);
            } else if (type == 1) {
                int color = getResources().getColor(R.color.color_zhs_title_red);
                getStatusBarHelper().setStatusBarColor(color);
                getTitleBar().setBackgroundColor(color);
            }
        }

        if (showBar) {
            setTitleText(title);
        }
        // Must run after every extra is read, because initViews uses url, title, jsData,
        // enableClose and showBar.
        initViews();
        // The hotline button sits in the title bar, so it needs both the hotline flag and a
        // visible bar.
        if (showHotline && showBar) {
            addServiceButton();
        }
    }

    @Override
    protected void initViews() {
        if (!showBar) {
            // Inflates a new copy of the page layout that is not attached to this activity's
            // content and keeps only its web view, so the bridge and loading below still have an
            // object to work on.
            webView = (JkWebView) View.inflate(this, R.layout.activity_common_webpage, null).findViewById(R.id.wv_webpage);
        } else {
            webView = (JkWebView) findViewById(R.id.wv_webpage);
        }

        JavaScriptObject javaScriptObject = new JavaScriptObject(this);
        javaScriptObject.setExtraData(jsData);
        // Registered before the first load so page scripts can reach it as myObj from the first
        // page.
        webView.addJavascriptInterface(javaScriptObject, "myObj");
        if (showBar) {
            webView.bindProgressBar(getProgressBar());
        }
        webView.loadUrlWithTag(url, title);
        // With enableClose the web view's own back-as-goBack handling is switched off, because
        // onBackPressed then walks the history itself and adds the close action.
        if (enableClose) {
            webView.setBackKeyAsGobackEnabled(false);
        } else {
            webView.setBackKeyAsGobackEnabled(true);
        }
        webView.setOnTitleReceiveRun(new Runnable() {
            @Override
            public void run() {
                String title = webView.getTitle();
                // A page-supplied title is used only when the caller passed none; an explicit
                // title extra always wins.
                if (WebviewActivity.this.title == null) {
                    setTitleText(title);
                }
            }
        });
        setResult(202);
    }

    private void addServiceButton() {
        TextView tv = new TextView(this);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.main_text_size));
        int padding = getResources().getDimensionPixelSize(R.dimen.main_tiny_margin);
        tv.setPadding(0, padding, 0, padding);
        tv.setText(R.string.c_service);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });
        getTitleBar().setRightView(tv);
    }

    @Override
    public void onBackPressed() {
        if (twoClickExit) {
            long currentTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit: a press at t=0 shows the hint and records 0, a
            // press at t=1500 finishes, but a press at t=2500 only shows the hint again and
            // restarts the window.
            if (currentTime - lastBackTime > 2000L) {
                showToast(R.string.presstoexit);
                lastBackTime = currentTime;
            } else {
                TextToast.create(this).cancel();
                finish();
                logout();
            }
        } else if (enableClose && webView.canGoBack()) {
            webView.goBack();
            getTitleBar().setBackBtnStr("返回");
            getTitleBar().setAdditionalText("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView = null;
    }

    private void showServiceDialog() {
        // The dialog is built on the first tap and reused for later taps.
        if (serviceDialog == null) {
            serviceDialog = new HotlineDialog(this, 0.8f);
        }
        serviceDialog.show();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // The reload is deferred: the flag makes the next onRestart reload the original URL and
        // title, then clears itself so later restarts do not reload.
        reloadOnRestart = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (reloadOnRestart) {
            webView.loadUrlWithTag(url, title);
            reloadOnRestart = false;
        }
    }

}
