package com.jk.eastlending.download.callback;

/**
 * 请求回调监听器
 */
public interface RequestListener<T> {


	/*
	 * 网络请求结束时调用
	 */
	void onFinish();

	/*
	 * 网络请求开始时调用
	 */
	void onStart();

	/*
	 * 清理回调时调用
	 */
	void onCleanup();


	/*
	 * 网络请求是否仍在进行（未被取消）
	 */
	boolean isActive();

	/*
	 * 网络请求返回结果时调用
	 * 
	 * @param isCache 结果是否从缓存中获得
	 */

	void onResult(boolean success, int code, String errDetail,
			Header[] returnHeaders, T result, Throwable error, boolean isCache);

	/*
	 * 网络请求进度变化时调用
	 */
	void onProgress(long bytesWritten,long totleLength);

	/**
	 * 读取缓存
	 */
	Object readCache(String url, boolean decrypt);

}
