package com.jk.eastlending.download;

import com.jk.eastlending.download.progress.OkHttpUtils;

/**
 * 下载请求引擎，单例
 * 
 */
public class DownloadEngine extends OkHttpUtils {

	/**
	 * Only getInstance() constructs the engine, so there is one per process.
	 */
	private DownloadEngine() {
		super();
		getClient();
	}

	private static volatile DownloadEngine instance = null;

	/**
	 * 获取实例
	 * 
	 * @return 单例
	 */
	public static DownloadEngine getInstance() {
		// The unlocked check skips synchronization once the instance exists.
		if (instance == null) {
			synchronized (DownloadEngine.class) {
				// Rechecked under the lock so two threads that both saw null do not each create an
				// engine.
				if (instance == null) {
					instance = new DownloadEngine();
				}
			}
		}
		return instance;
	}

}
