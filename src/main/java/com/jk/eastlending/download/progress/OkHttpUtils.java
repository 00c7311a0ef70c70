package com.jk.eastlending.download.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import b.ab;
import b.ac;
import b.ad;
import b.r;
import b.t;
import b.w;
import b.x;
import b.y;

import com.alibaba.fastjson.JSON;
import com.jk.eastlending.data.RequestParams;
import com.jk.eastlending.download.callback.Header;
import com.jk.eastlending.download.callback.RequestListener;
import com.jk.eastlending.download.callback.ResponseHandler;
import com.jk.eastlending.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP请求工具类
 */
public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";
	
	// 1 连接，2 读， 3 写 超时时间
	public static final long DEFAULT_TIMEOUT = 30000;

	private static OkHttpUtils INSTANCE;
	
	private static y client;

	private static Handler delivery;

	// 获取Id
	private static AtomicInteger requestCounter = new AtomicInteger(
			Integer.MIN_VALUE + 1);

	private static final w JSON_TYPE = w.a("application/json; charset=utf-8");
	private static final w FORM_TYPE = w
			.a("application/x-www-form-urlencoded; charset=UTF-8");
	private static w TEXT_TYPE = w.a("text/plain; charset=utf-8");
	private static w STREAM_TYPE = w.a("application/octet-stream");

	// 请求队列
	private static SparseArray<b.e> calls = new SparseArray<b.e>();

	private static String deviceId = null;
	
	/**
	 * Creates the shared client, the main-thread handler and the device id together. post, get,
	 * uploadFile, downloadFile and getFile read these static fields directly, so this has to run
	 * before any of them.
	 */
	public static y getClient() {
		if (client == null) {
			synchronized (OkHttpUtils.class) {
				y.a_2 newBuilder = new y.a_2();
				// 设置超时时间
				newBuilder.a(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
				newBuilder.c(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
				newBuilder.c(false);
				
				newBuilder.b(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);

				client = newBuilder.c();
				
				// Every listener and handler callback is posted through this handler, so callers
				// always receive results on the main thread.
				delivery = new Handler(Looper.getMainLooper());
				
				getDeviceId();
			}
		}
		return client;
	}

	private static String getDeviceId() {
		if (deviceId == null) {
			deviceId = RequestParams.buildJsonBody();
		}
		return deviceId;
	}

	/**
	 * Parameters are appended as they are, with no encoding. The last character is then dropped,
	 * which removes the trailing "&", or the lone "?" when there are no parameters. For example,
	 * {"a":"1"} gives "base?a=1", and empty params give "base".
	 */
	private String buildQueryUrl(String baseUrl, Map<String, String> params) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(baseUrl).append("?");
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				urlBuilder.append(key).append("=").append(params.get(key))
						.append("&");
			}
		}
		// Removes the trailing "&", or the "?" when no parameters were added.
		return urlBuilder.deleteCharAt(urlBuilder.length() - 1).toString();
	}
	
	/**
	 * @Description：追加其他请求参数
	 */
	private void addEncodedParams(x.a_2 builder, Map<String, String> param) {
		// Does nothing for a null builder or null or empty parameters.
		if (param != null && !param.isEmpty() && builder != null) {
			for (String key : param.keySet()) {
				builder.a(key, param.get(key));
			}
		}
	}
	
	/**
	 * Returns null rather than an empty array when there are no headers, so callbacks must accept
	 * null.
	 */
	private Header[] parseHeaders(t headers) {
		int len = headers.a();
		if (len <= 0) {
			return null;
		}

		Header[] ret = new Header[len];
		for (int i = 0; i < len; i++) {
			String key = headers.a(i);
			String value = headers.a(key);
			ret[i] = new Header(key, value);
		}
		return ret;
	}
    
	/**
	 * Each value is URL-encoded as UTF-8. If encoding fails, that key is left out and the rest are
	 * still added. A null map adds nothing.
	 */
	private void addEncodedParams(r.a_2 builder, Map<String, String> param) {
		if (param != null) {
			for (String key : param.keySet()) {
				try {
					builder.b(key, URLEncoder.encode(param.get(key), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 异步Post请求，json为true时提交JSON，否则提交表单
	 * 
	 * @return cancelId
	 */
	public int post(final Context ctx, final String url,
			final Map<String, String> params, boolean json,
			final RequestListener listener) {
		ac body = null;

		if (json) {
			String jsonBody = JSON.toJSONString(params, false);
			body = ac.a(JSON_TYPE, jsonBody);
		} else {
			b.r.a_2 builder = new b.r.a_2();
			addEncodedParams(builder, params);
			body = builder.a();
		}
		
		ab.a_2 requestBuilder = new ab.a_2();
		// Every request carries the device id in the "dfh" header. It is null if getClient has not
		// run yet.
		ab request = requestBuilder.a(url).a("dfh", deviceId).a(body).d();
		final b.e call = client.a(request);
		call.a(new b.f() {
			@Override
			public void a(b.e call, IOException e) {
				// isCanceled is read before posting, so the listener can tell a cancelled call
				// from a network failure.
				final boolean isCanceled = call.e();
				delivery.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onResult(false, -1, e.getMessage(), null, null, e, isCanceled);
							listener.onFinish();
						}
					}
				});
			}
			
			@Override
			public void a(b.e call, final ad response) throws IOException {
				// The result and status values are read here, on the callback thread. Only final
				// copies are handed to the main-thread runnable.
				final String result = response.h().g();
				final boolean isSuc = response.d();
				final int code = response.c();
				final t headers = response.g();
				delivery.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							// The cache lookup is told whether the request failed, so it can
							// supply fallback data for an error result.
							Object cache = listener.readCache(result, !isSuc);
							listener.onResult(isSuc, code, result, parseHeaders(headers), cache, null, false);
							listener.onFinish();
						}
					}
				});
			}
		});
		
		int id = requestCounter.getAndIncrement();
		putCall(id, call);
		
		if (listener != null) {
			listener.onCleanup();
		}
		
		return id;
	}
	
	/**
	 * Returns null for a null or empty list. If the same file appears twice, only the last id is
	 * kept in the map, although both uploads are started.
	 */
	public HashMap<File, Integer> uploadFiles(final Context ctx, final String url,
			final Map<String,String> params, final ArrayList<File> files, final ResponseHandler handler) {
		HashMap<File, Integer> ret = null;
		if (files != null && files.size() > 0) {
			final int len = files.size();
			ret = new HashMap<File, Integer>();
			for (int i = 0; i < len; i++) {
				File f = files.get(i);
				ret.put(f, uploadFile(ctx, url, params, f, handler));
			}
		}
		return ret;
	}
	
	/**
	 * 上传文件，进度与结果通过handler回调
	 */
	public int uploadFile(final Context ctx, final String url, final Map<String, String> params,
			final File file, final ResponseHandler handler) {
		y client = OkHttpUtils.client.y().c();
		
		x.a_2 builder = new x.a_2()
				.a(x.e)
				.a(x.b_2.a("file", file.getName(), ac.a(w.a("application/octet-stream"), file)));
		
		addEncodedParams(builder, params);

		x requestBody = builder.a();

		// Each progress update is posted separately to the main thread.
		ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, new ProgressListener() {

			@Override
			public void onProgress(final long bytesWritten, final long contentLength, boolean done) {
				delivery.post(new Runnable() {
					@Override
					public void run() {
						if (handler != null) {
							handler.onProgress(bytesWritten, contentLength);
						}
					}
				});
			}
		});

		ab.a_2 requestBuilder = new ab.a_2();
		ab request = requestBuilder.a("dfh", deviceId).a(url).a(progressRequestBody).d();
		final b.e call = client.a(request);
		call.a(new b.f() {
			@Override
			public void a(b.e call, final IOException e) {
				final boolean isCanceled = call.e();
				delivery.post(new Runnable() {

					@Override
					public void run() {
						if (handler != null) {
							handler.onResult(-1, null, e, file, isCanceled);
							handler.onFinish();
						}
					}
				});
			}

			@Override
			public void a(b.e call, final ad response) throws IOException {
				LogUtils.logError(TAG, "onResponse");
				final boolean isSuc = response.d();
				final t headers = response.g();
				final int code = response.c();
				delivery.post(new Runnable() {
					@Override
					public void run() {
						LogUtils.logError(TAG, "mDelivery onResponse");
						if (handler != null) {
							if (isSuc) {
								handler.onResult(code, parseHeaders(headers), file);
							} else {
								handler.onResult(code, parseHeaders(headers), null, file, false);
							}
							handler.onFinish();
						}
					}
				});

			}
		});

		int id = requestCounter.getAndIncrement();
		putCall(id, call);
		
		if (handler != null) {
			handler.onStart();
		}
		return id;
	}
	
	private String buildGetUrl(String baseUrl, Map<String, String> params) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(baseUrl).append("?");
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				urlBuilder.append(key).append("=").append(params.get(key))
						.append("&");
			}
		}
		return urlBuilder.deleteCharAt(urlBuilder.length() - 1).toString();
	}
	
	
	/**
	 * 异步GET请求
	 */
	public int get(final Context ctx, String url, Map<String, String> params,
			final RequestListener listener) {
		url = buildGetUrl(url, params);
		ab.a_2 builder = new ab.a_2();
		builder.a();
		ab request = builder.a(url).a("dfh", deviceId).d();
		final b.e call = client.a(request);
		call.a(new b.f() {
			@Override
			public void a(b.e call, IOException e) {
				final boolean isCanceled = call.e();
				delivery.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onResult(false, -1, e.getMessage(),null, null, e, isCanceled);
							listener.onFinish();
						}
					}
				});
			}
			
			@Override
			public void a(b.e call, final ad response) throws IOException {
				final String result = response.h().g();
				final boolean isSuc = response.d();
				final int code = response.c();
				final t headers = response.g();
				delivery.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							Object cache = listener.readCache(result, !isSuc);
							listener.onResult(isSuc, code, result, parseHeaders(headers), cache, null, false);
							listener.onFinish();
						}
					}
				});
			}
		});
		
		int id = requestCounter.getAndIncrement();
		putCall(id, call);
		
		if (listener != null) {
			listener.onCleanup();
		}
		
		return id;
	}
	
	/**
	 * 下载文件，isResume为true时从已有文件末尾续传
	 * 
	 * @return id
	 */
	public int downloadFile(final Context ctx, final String url,
			final Map<String, String> params, final File file, final ResponseHandler handler, boolean isResume) {
		// When resuming, the request starts at the current file length. For example, with 1000
		// bytes on disk it asks for "bytes=1000-" and writes from position 1000.
		final long offset = isResume?file.length():0;
		final ProgressListener progressListener = new ProgressListener() {

			@Override
			public void onProgress(final long currentbytes, final long contentLength,
					boolean done) {
				if (done) {
					LogUtils.logError(TAG, "onProgress done=" + done);
					LogUtils.logError(TAG, "onProgress currentbytes=" + currentbytes + ";contentLength=" + contentLength);
				}

				delivery.post(new Runnable() {
					@Override
					public void run() {
						if (handler != null) {
							// Progress counts only the bytes of this response, so the resume
							// offset is added to both values. With offset 1000, 500 of 3000 bytes
							// is reported as 1500 of 4000.
							handler.onProgress(currentbytes + offset, contentLength + offset);
						}
					}
				});
			}
		};
		// The download uses a client wrapped with the progress listener, so reading the body
		// drives onProgress.
		y client = ProgressHelper.wrapClient(OkHttpUtils.client, progressListener);
		ab.a_2 builder = new ab.a_2().a("dfh", deviceId);
		
		if (params != null) {
			String buildQueryUrl = buildQueryUrl(url, params);
			builder.a(buildQueryUrl);
		} else {
			builder.a(url);
		}
		LogUtils.logDebug(TAG, "get length=" + offset);
		// With offset 0 this asks for the whole file from byte 0, so a fresh download and a resume
		// use the same request shape.
		builder.a("Range", "bytes=" + offset + "-");
		
		final b.e call = client.a(builder.d());
		call.a(new b.f() {
			@Override
			public void a(b.e call, final IOException e) {
				LogUtils.logError(TAG, "onFailure");
				final boolean isCanceled = call.e();
				delivery.post(new Runnable() {

					@Override
					public void run() {
						LogUtils.logError(TAG, "onFailure mDelivery");
						if (handler != null) {
							handler.onResult(-1, null, e, file, isCanceled);
							handler.onFinish();
						}
					}
				});
			}

			@Override
			public void a(b.e call, final ad response) throws IOException {
				InputStream is = null;
				RandomAccessFile fos = null;
				byte[] buf = new byte[2048];
				int len = 0;
				boolean isSuc = false;
				int totllen = 0;
				Exception ex = null;

				try {
					LogUtils.logError(TAG, "onResponse");
					is = response.h().d();

					fos = new RandomAccessFile(file, "rw");// 在已存在的文件中写入数据
					// The "rw" mode keeps existing content, and the seek places new bytes right
					// after the part already downloaded.
					fos.seek(offset);
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						totllen += len;
					}

					isSuc = true;
				} catch (Exception e) {
					ex = e;
					LogUtils.logError(TAG, "onResponse e=" + e.toString());
				} finally {
					// Errors while closing are only logged. They do not change isSuc, which was
					// already set after the copy loop ended.
					try {
						if (fos != null)
							fos.close();
						if (is != null)
							is.close();
					} catch (IOException e) {
						LogUtils.logError(TAG, "onResponse e=" + e.toString());
					}
				}
				LogUtils.logError(TAG, "onResponse end totllen=" + totllen);
				
				// A write error keeps finalSuc false even when the response itself reports
				// success, and that error is passed on as fex.
				final boolean finalSuc = isSuc && response.d();  //写文件与响应需同时成功
				final t headers = response.g();
				final Exception fex = ex;
				final int code = response.c();

				delivery.post(new Runnable() {

					@Override
					public void run() {
						LogUtils.logError(TAG, "onResponse mDelivery");
						if (handler != null) {
							if (finalSuc) {
								handler.onResult(code, parseHeaders(headers), file);
							} else {
								handler.onResult(code, parseHeaders(headers), fex, file, false);
							}
							handler.onFinish();
						}
					}
				});
			}
		});

		int id = requestCounter.getAndIncrement();
		putCall(id, call);
		
		if (handler != null) {
			handler.onStart();
		}
		return id;
	}
	
	/**
	 * 请求文件地址，只回调结果，不写入文件
	 */
	public int getFile(final Context ctx, final String url,
			final Map<String, String> params, final File file, final ResponseHandler handler) {
		y client = OkHttpUtils.client.y().c();
		
		ab.a_2 requestBuilder = new ab.a_2();
		requestBuilder.a(url).a("dfh", deviceId);
		if (params != null) {
			String buildQueryUrl = buildQueryUrl(url, params);
			requestBuilder.a(buildQueryUrl);
		} else {
			requestBuilder.a(url);
		}
		requestBuilder.b();
		ab request = requestBuilder.d();
		final b.e call = client.a(request);
		call.a(new b.f() {
			@Override
			public void a(b.e call, final IOException e) {
				final boolean isCanceled = call.e();
				delivery.post(new Runnable() {

					@Override
					public void run() {
						if (handler != null) {
							handler.onResult(-1, null, e, file, isCanceled);
							handler.onFinish();
						}
					}
				});
			}

			@Override
			public void a(b.e call, final ad response) throws IOException {
				final boolean isSuc = response.d();
				final t headers = response.g();
				final int code = response.c();
				delivery.post(new Runnable() {

					@Override
					public void run() {
						if (handler != null) {
							if (isSuc) {
								handler.onResult(code, parseHeaders(headers), file);
							} else {
								handler.onResult(code, parseHeaders(headers), null, file, false);
							}
							handler.onFinish();
						}
					}
				});
			}
		});

		int id = requestCounter.getAndIncrement();
		putCall(id, call);
		
		if (handler != null) {
			handler.onStart();
		}
		return id;
	}
	
	private void putCall(int id, b.e call) {
		calls.put(id, call);
	}
	
	public void removeCall(int id) {
		calls.remove(id);
	}

	private b.e getCall(int id) {
		return calls.get(id);
	}

	/**
	 * Returns true whenever the id is still registered, even if the call had already been
	 * cancelled, and the id is always unregistered then. It returns false for an unknown id or
	 * before the client exists.
	 */
	public boolean cancelRequest(int id) {
		boolean suc = false;
		if (client != null && calls.size() > 0) {
			b.e call = getCall(id);
			if (call != null) {
				if (!call.e()) {
					call.c();
				}
				
				removeCall(id);
				suc = true;
			}
		}
		return suc;
	}
}
