/*
 * Base callback for file requests: subclasses must handle success and failure, while start,
 * finish, progress and getHeaders default to no-ops or null.
 */
package com.jk.eastlending.download.callback;

import java.io.File;

/**
 * HTTP请求回调处理
 */
public abstract class ResponseHandler {
    public void onStart() {
    }
    public abstract void onSuccess(int i, Header[] headers, File responseFile);
    public abstract void onFailure(int i, Header[] headers, Throwable throwable, File errorFile, boolean cached);

    public void onFinish() {
    }

    public void onProgress(long i,long j) {
    }
    public Header[] getHeaders() {
        return null;
    }
}
