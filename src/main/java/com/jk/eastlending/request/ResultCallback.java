/*
 * Callback for request results. onStart, onProgress and onFinish are empty hooks that subclasses
 * may override, while onSuccess and onFailure must be implemented.
 */
package com.jk.eastlending.request;

public abstract class ResultCallback<T> {

	public void onStart() {
		
	};

	public void onProgress(long total, long current) {

	};

	public void onFinish() {

	};

	public abstract void onSuccess(String code, String message, T data);

	public abstract void onFailure(int errorno, String message, Throwable cause);

}
