/*
 * Base for the request classes here: a subclass supplies the URL, a JSON body and a log title, and
 * this class sends the body, parses the reply and reports to a ResultCallback. execute or
 * executeAlt calls doRequest, which cancels any earlier call, builds and optionally encrypts the
 * body, and hands it to RequestHandle with this object as listener. readCache decrypts and parses
 * the raw reply and records the outcome in parseState and response. onResult reads those to choose
 * onSuccess or onFailure. isActive gates every call made on the callback, and doRequest resets the
 * flags so one instance can run again.
 */
package com.jk.eastlending.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.base.BaseFragment;
import com.jk.eastlending.data.AppState;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.download.callback.Header;
import com.jk.eastlending.download.callback.RequestHandle;
import com.jk.eastlending.download.callback.RequestListener;
import com.jk.eastlending.model.BaseResponse;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.StringUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class ApiRequest<T> implements RequestListener<T> {

    /**
     * Each execute overload sets one of these. onResult checks the response state against
     * whichever is non-null, and postOnMain uses the activity or else the fragment's host.
     */
    BaseActivity activity = null;
    BaseFragment fragment = null;
    /**
     * When true, doRequest passes the body through Url.encryptRequest and readCache passes the
     * reply through Url.decryptResponse; VersionUpdateRequest clears it in its constructor.
     */
    boolean encrypted = true;
    /**
     * 是否使用BaseResponse包装、默认true
     */
    boolean wrapped = true;
    /**
     * When false, failures skip MaintainCheckTask and go straight to callback.onFailure.
     */
    boolean showErrorToast = true;
    private String tag = getClass().getSimpleName();
    /**
     * One RequestHandle per request object; onStart cancels it and onFinish releases it.
     */
    private RequestHandle httpClient = new RequestHandle();
    private boolean cancelled = false;
    private ResultCallback<T> callback = null;
    /**
     * The envelope that readCache parses when wrapped is true; onResult takes the status and
     * message from it.
     */
    private BaseResponse response = null;

    /**
     * @see #readCache(String, boolean)
     */
    private int parseState = -1;// 0表示解析成功；1表示解析失败

    /**
     * Binds an activity, which also serves as the Context for buildRequest, and sends through
     * enqueueWithContext (mode 0).
     */
    public void execute(BaseActivity activity, ResultCallback<T> callback) {
        this.activity = activity;
        doRequest(callback, activity, 0);
    }

    /**
     * Binds a fragment. Its host supplies the Context and is also the object handed to
     * MaintainCheckTask on failure when no activity is set.
     */
    public void execute(BaseFragment fragment, ResultCallback<T> callback) {
        this.fragment = fragment;
        doRequest(callback, fragment.host, 0);
    }

    /**
     * Same as the activity overload, but it takes the plain enqueue path (mode 1) on
     * RequestHandle.
     */
    public void executeAlt(BaseActivity activity, ResultCallback<T> callback) {
        this.activity = activity;
        doRequest(callback, activity, 1);
    }

    /**
     * onStart first cancels any call still in flight on the shared handle, then the flag is
     * cleared and the new callback stored. Storing the callback before sending keeps isActive true
     * for the callbacks that follow.
     */
    private void doRequest(ResultCallback<T> callback, Context context, int state) {
        this.onStart();
        this.cancelled = false;
        // parseState is reset to -1 so that onResult can tell "not parsed yet" apart from an
        // earlier run's result.
        parseState = -1;
        this.callback = callback;

        // The body is built and logged before encryption, so the log shows the plain JSON.
        String params = buildRequest(context);
        LogUtils.logDebug(tag, "==========" + getTitle() + "================================================");
        LogUtils.logDebug(tag, "请求参数:" + params);
        String url = getUrl();
        LogUtils.logDebug(tag, "url==" + url);
        HashMap<String, String> paramsMap = new HashMap<>();
        if (encrypted) {
            params = Url.encryptRequest(params);
        }
        // Encrypted or not, the body travels as a single form field named plaintext.
        paramsMap.put("plaintext", params);
        if (state == 0) {
            httpClient.enqueueWithContext(context, url, paramsMap, this);
        } else {
            httpClient.enqueue(context, getUrl(), paramsMap, this);
        }
    }
    /**
     * 获取请求Url
     *
     * @return
     */
    public String getRequestUrl() {
        // Public access to the protected getUrl for code outside the hierarchy.
        String url = getUrl();
        return url;
    }
    /**
     * 获取请求Url
     *
     * @return
     */
    protected abstract String getUrl();

    /**
     * 构建请求数据
     *
     * @param context
     * @return
     */
    protected abstract String buildRequest(Context context);

    /**
     * Label printed in the debug banner that opens each request's log.
     */
    protected abstract String getTitle();

    /**
     * Hook for subclasses. It runs on success, only when the parsed result is non-null, and before
     * callback.onSuccess.
     */
    protected void onData(T result) {
    }

    @Override
    public boolean isActive() {
        // True while the run is live: a callback is set and the cancelled flag is clear. Every
        // callback path checks it.
        return callback != null && !cancelled;
    }

    @Override
    public void onStart() {
        // Sets cancelled, which makes isActive false, and cancels the handle. doRequest calls it
        // before each send, and cancel delegates to it.
        cancelled = true;
        if (httpClient != null) {
            httpClient.cancel();
        }
    }

    public void cancel() {
        onStart();
    }

    @Override
    public void onResult(boolean hasError, final int statusCode, final String content, Header[] headers, T data, final Throwable error, boolean cancelled) {

        // This path runs when parsing succeeded, or when the call failed before readCache set
        // parseState. A parse failure (1) takes the failure path, and so does a cancelled call:
        // parseState is shared with the run that replaced it, so it may already read 0.
        if (!cancelled && (parseState == 0 || (parseState == -1 && hasError))) {
            // 网络错误或解析成功
            if (!isActive()) {
                return;
            }
            // Unwrapped replies have no envelope, so success is reported with the fixed status
            // "00" and an empty message, even when data is null.
            if (!wrapped) {
                if (data != null) {
                    onData(data);
                }
                callback.onSuccess("00", "", data);
                return;
            }

            BaseResponse result = response;
            // A wrapped reply reaches the callback only when an envelope exists and checkState
            // accepts it for the bound activity or fragment. If either check fails, onResult
            // reports neither success nor failure.
            if (result != null && (activity == null || result.checkState(activity)) && (fragment == null || result.checkState(fragment))) {
                if (data != null) {
                    onData(data);
                }
                callback.onSuccess(result.getStatus(), result.getMessage(), data);
            }
        } else {
            if (!isActive()) {
                return;
            }

            // This cancelled is the argument passed in, not the field; a cancelled call is only
            // logged.
            if (cancelled) {
                LogUtils.logDebug(tag, "request canceled");
                return;
            }

            // When toasts are off or AppState.isDebug, the failure goes straight to the
            // callback. Otherwise it runs through MaintainCheckTask first.
            if (!showErrorToast || AppState.isDebug) {
                // Carriage returns and newlines are escaped so the log entry stays on one line.
                LogUtils.logDebug(tag, "StatusCode:" + statusCode + ";Content:" + (content == null ? "null" : content.replace("\r", "\\r").replace("\n", "\\n")));
                callback.onFailure(statusCode, content, error);
                return;
            }

            // The failure is wrapped in a Runnable given to MaintainCheckTask, and
            // callback.onFailure runs inside that Runnable.
            postOnMain(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logDebug(tag, "StatusCode:" + statusCode + ";Content:" + (content == null ? "null" : content.replace("\r", "\\r").replace("\n", "\\n")));
                    callback.onFailure(statusCode, content, error);
                }
            });
        }
    }

    private void postOnMain(Runnable runnable) {
        new MaintainCheckTask(runnable).checkMaintain(activity == null ? fragment.host : activity);
    }

    @Override
    public void onProgress(long current, long count) {
        if (isActive()) {
            callback.onProgress(current, count);
        }
    }

    /**
     * 解析网络请求的结果 <br/>
     * 1.rawJsonData为null 或 "" 或网络未连接--表示解析失败 <br/>
     * 2.rawJsonData解析失败--表示解析失败 <br/>
     * @param rawJsonData 网络请求返回的源数据
     * @return
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object readCache( String rawJsonData, boolean hasError) {
        // parseState is set first so that every early return below leaves a definite value: 1 for
        // a transport error, otherwise 0 unless a later check sets 1.
        parseState = hasError ? 1 : 0;
        if (hasError) {
            return null;
        }

        LogUtils.logDebug(tag, "parseResponse rawJsonData=" + rawJsonData);
        // An empty reply counts as a parse failure.
        if (rawJsonData == null || StringUtils.isEmptyOrNull(rawJsonData)) {
            // 表示服务器返回空
            parseState = 1;
            return null;
        }

        String content = null;
        if (encrypted) {
            content = Url.decryptResponse(rawJsonData);
        } else {
            content = rawJsonData;
        }
        LogUtils.logDebug(tag, "parseResponse content=" + content);


        if (content == null || StringUtils.isEmptyOrNull(content)) {
            parseState = 1;
            return null;
        }

        Object result = null;
        if (wrapped) {
            try {
                response = JSON.parseObject(content, BaseResponse.class);
            } catch (JSONException ex) {
                ex.printStackTrace();
                parseState = 1;
                return null;
            }
            // An envelope without data keeps parseState 0, so onResult still reports success with
            // the envelope's status and a null result.
            if (response == null || response.getData() == null) {
                return null;
            }
            // The data field is turned back into text with toString and parsed again below against
            // T.
            content = response.getData().toString();
            result = content;
        } else {
            result = content;
        }

        // T is read from the direct generic superclass, so a subclass must extend ApiRequest with
        // a concrete type argument. For example, BindInviterRequest yields
        // BindInviterResult.class, and DebentureRecordRequest yields a ParameterizedType. A class
        // whose direct superclass is not parameterized fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type instanceof Class) {
            // For String the text is returned unchanged, which for wrapped requests is the data
            // field's toString.
            if (type != String.class) {
                result = JSON.parseObject(content, (Class<T>) type);
            }
        } else {
            // Generic results such as CommonListResult<X> are parsed with the captured type.
            result = JSON.parseObject(content, type);
        }
        return result;
    }

    @Override
    public void onCleanup() {
        // Forwards this listener event to callback.onStart while the run is active.
        if (isActive()) {
            callback.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (isActive()) {
            LogUtils.logDebug(tag, "=======================================================================");
            callback.onFinish();
        }
        // release runs whatever isActive returns.
        httpClient.release();
    }

}
