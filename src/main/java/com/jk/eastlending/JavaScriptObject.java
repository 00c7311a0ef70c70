/*
 * Bridge object that a WebView exposes to page scripts. The page reports an operation result
 * through finishWithResult. That result is posted to the UI thread, stored as the activity result
 * with the invest id attached, and ends the activity unless the optional extra data asks to keep
 * it open.
 */
package com.jk.eastlending;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.jk.eastlending.model.bean.JsDataBean;

/**
 * 网页通过"myObj"调用的JS接口
 */
public class JavaScriptObject {

    private final Activity activity;
    private JsDataBean extraData;

    public JavaScriptObject(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param extraData 传给JS接口的数据，可为null
     */
    public void setExtraData(JsDataBean extraData) {
        this.extraData = extraData;
    }

    /**
     * 网页报告操作结果（212 成功，213 失败，214 成功并进入续投页）后关闭页面；
     * extraData要求不提前关闭时只报告结果，页面由用户关闭。
     *
     * @param investId 投资id，结果为214时使用
     */
    @JavascriptInterface
    public void finishWithResult(final int resultCode, final String investId) {
        // JavaScript interface methods run on a WebView background thread, so setResult and finish
        // are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("investId", investId);
                activity.setResult(resultCode, data);
                if (extraData == null || !extraData.isPreventEarlyFinish()) {
                    activity.finish();
                }
            }
        });
    }
}
