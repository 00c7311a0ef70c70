/*
 * Shows one web page inside a fragment. The url and desc come from the fragment arguments, and the
 * page loads when the base class calls showPage. Each loadUrl that passes the check registers a
 * new JavaScript bridge from createJsBridge under the name "myObj", binds the progress bar to the
 * web view and loads the page with desc as its tag. The pendingLoad flag makes the first call
 * always load; after that, a call loads only when the url changes.
 */
package com.jk.eastlending.fra;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jk.eastlending.JavaScriptObject;
import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.base.JkWebView;

/**简单的webview
 */
public class WebViewFragment extends BaseFragment {
    private JkWebView webView;
    private ProgressBar progressBar;

    private String url;
    /**网页的描述或标题*/
    private String desc;

    /**
     * Stays true until the first successful pass through loadUrl, so the first call loads even
     * when its url equals the one read from the arguments.
     */
    private boolean pendingLoad=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not tied to the
        // container.
        rootView= inflater.inflate(R.layout.fragment_webview, null);

        if (getArguments()!=null){
            url=getArguments().getString("url");
            desc=getArguments().getString("desc");
        }

        initView(rootView);
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        webView= (JkWebView) rootView.findViewById(R.id.wv_webpage);
        progressBar= (ProgressBar) rootView.findViewById(R.id.pb_progress);
    }

    @Override
    protected void showPage() {
        super.showPage();
        // With no "url" argument nothing loads here, and the page stays blank until loadUrl is
        // called directly.
        if (url!=null)
            loadUrl(url);
    }

    /**Hook用，可供子类为jswebview进行定制*/
    protected JavaScriptObject createJsBridge(){
        // Subclasses may return their own bridge, and loadUrl registers whatever this returns
        // before every load.
        return new JavaScriptObject(host);
    }
    public void loadUrl(@NonNull String url){
        // Example: arguments give "a", so showPage calls loadUrl("a") and it loads because
        // pendingLoad is true; a second loadUrl("a") is skipped; loadUrl("b") loads. webView must
        // already be set by initView.
        if (pendingLoad || !url.equals(this.url)) {
            this.url = url;

            webView.addJavascriptInterface(createJsBridge(),"myObj");
            webView.bindProgressBar(progressBar);

            webView.loadUrlWithTag(url,desc);
            pendingLoad=false;
        }
    }
}
