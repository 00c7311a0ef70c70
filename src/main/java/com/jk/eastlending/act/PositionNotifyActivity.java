/*
 * Shows the subscription notice: RegistNotificationRequest fetches a notice URL, which is loaded
 * into a JkWebView tied to a progress bar and given a JavaScript bridge named "myObj". onCreate
 * shows a loading indicator and calls onRetry for the first fetch. onFinish hides the indicator
 * after both success and failure. A failure leaves the page empty and shows a disconnect toast.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.widget.ProgressBar;

import com.jk.eastlending.JavaScriptObject;
import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.JkWebView;
import com.jk.eastlending.request.RegistNotificationRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.model.resultdata.RegistResult;

/**
 * 认购须知页面
 */
public class PositionNotifyActivity extends BaseActivity {

    private JkWebView webView;
    private ProgressBar progressBar;
    private RegistNotificationRequest positionNotifyPresenter;
    private String noticeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_webview);
        setTitleText(R.string.position_notify);

        positionNotifyPresenter = new RegistNotificationRequest();
        initViews();
        showLoading();
        onRetry();
    }

    @Override
    protected void initViews() {
        webView = (JkWebView) findViewById(R.id.wv_webpage);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // The bridge is registered before any page loads, so scripts on the notice page can reach
        // it as "myObj".
        webView.addJavascriptInterface(createJavaScriptObject(), "myObj");
        webView.bindProgressBar(progressBar);
    }

    @Override
    public void onRetry() {
        positionNotifyPresenter.execute(this, new ResultCallback<RegistResult>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String code, String msg, RegistResult result) {
                // The URL from the result is loaded directly and also kept in noticeUrl.
                noticeUrl = result.getNoticeUrl();
                webView.loadUrl(noticeUrl);
            }

            @Override
            public void onFailure(int statusCode, String reason, Throwable throwable) {
                showToast(R.string.error_disconnect);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Protected so a subclass can supply a different bridge object for the same "myObj" name.
     */
    protected JavaScriptObject createJavaScriptObject() {
        return new JavaScriptObject(this);
    }

}
