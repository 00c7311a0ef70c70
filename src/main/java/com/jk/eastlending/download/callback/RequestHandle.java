/*
 * Starts one request on the shared DownloadEngine and keeps its id so the same handle can later
 * cancel or release it. Each enqueue overload either reports an immediate failure to the listener
 * or stores the engine's id, with Integer.MIN_VALUE meaning no live request.
 */
package com.jk.eastlending.download.callback;

import android.content.Context;

import com.jk.eastlending.download.DownloadEngine;

import java.util.Map;

/**
 * 响应对象，添加进DownloadEngine，接收回调
 */
public class RequestHandle {

	/**
	 * Id of the latest enqueued request only; Integer.MIN_VALUE means none, which makes cancel and
	 * release do nothing.
	 */
	private int requestId = Integer.MIN_VALUE;

	public int enqueue(Context context,String url, Map<String, String> data, boolean writeCache,
			RequestListener savedCallback) {
		// A null URL never reaches the engine: the listener gets a failed result with code 0 and
		// then onFinish.
		if (url == null) {
			savedCallback.onResult(false, 0, null, null, null, null, false);
			savedCallback.onFinish();
			return Integer.MIN_VALUE;
		}else{
			requestId = DownloadEngine.getInstance().post(context,url, data, writeCache,
					savedCallback);
			// An id of Integer.MIN_VALUE from the engine counts as a failure to start and is
			// reported like a null URL.
			if (requestId == Integer.MIN_VALUE) {
				savedCallback.onResult(false, 0, null, null, null, null, false);
				savedCallback.onFinish();
			}
		}
		return requestId;
	}
	public int enqueue(Context context,String url, Map<String, String> data,
			RequestListener savedCallback) {
		if (url == null) {
			savedCallback.onResult(false, 0, null, null, null, null, false);
			savedCallback.onFinish();
			return Integer.MIN_VALUE;
		}else{
			// Unlike the writeCache overloads, which go through post, this one goes through the
			// engine's get.
			requestId = DownloadEngine.getInstance().get(context,url, data, savedCallback);
			if (requestId == Integer.MIN_VALUE) {
				savedCallback.onResult(false, 0, null, null, null, null, false);
				savedCallback.onFinish();
			}
		}
		return requestId;
	}
	public int enqueueWithContext(Context context,String url, Map<String, String> data,
			RequestListener savedCallback) {
		return enqueue(context,url, data,false, savedCallback);
		
	}
	public int enqueue(String url, Map<String, String> data,
			RequestListener savedCallback) {
		return enqueue(null,url, data,false, savedCallback);
		
	}
	
	public int enqueue(String url, Map<String, String> data, boolean writeCache,
			RequestListener savedCallback) {
		return enqueue(null,url, data, writeCache, savedCallback);
	}

	public void cancel() {
		if (requestId != Integer.MIN_VALUE) {
			DownloadEngine.getInstance().cancelRequest(requestId);
			release();
		}
	}

	public void release() {
		if (requestId != Integer.MIN_VALUE) {
			DownloadEngine.getInstance().removeCall(requestId);
			requestId = Integer.MIN_VALUE;
		}
	}
}
