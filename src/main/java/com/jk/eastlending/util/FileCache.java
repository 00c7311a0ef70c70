/*
 * Keeps a process-wide map from keys to files behind one static reentrant lock. Trimming and
 * clearing are handed to FileCacheHelper, which the static initializer sets up when the class
 * loads.
 */
package com.jk.eastlending.util;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class FileCache {

	private static String cacheName = "AbFileCache";
	public static int maxSize = 10485760;
	public static int currentSize = 0;
	private static final HashMap<String, File> files = new HashMap<>();
	public static final ReentrantLock lock = new ReentrantLock();

	static {
		FileCacheHelper.init();
	}

	public static File get(String key) {
		lock.lock();
		try {
			return files.get(key);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 存入缓存
	 */
	public static void put(String key, File file) {
		try {
			lock.lock();
			if (StringUtils.isEmptyOrNull(key)) {
				return;
			}
			// This runs with the lock held. get locks again, which the reentrant lock allows. An
			// existing entry is never replaced, and a null file is ignored.
			if (get(key) == null && file != null) {
				files.put(key, file);
			}
			// Trimming runs only when currentSize exceeds maxSize, which defaults to 10485760 (10
			// × 1024 × 1024).
			if (currentSize > maxSize) {
				FileCacheHelper.trimCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	public static void remove(String key) {
		try {
			lock.lock();
			if (get(key) != null) {
				files.remove(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}

	public static void clear() {
		// The helper clears before the lock is taken; only the map clear is guarded.
		FileCacheHelper.clearCache();
		lock.lock();
		try {
			files.clear();
		} finally {
			lock.unlock();
		}
	}

	public static void setMaxSize(int maxSize) {
		FileCache.maxSize = maxSize;
	}

	public static int getCurrentSize() {
		return currentSize;
	}

}
