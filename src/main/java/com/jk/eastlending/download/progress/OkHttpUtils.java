/*
 * Wraps one shared OkHttp client to run asynchronous GET, POST, multipart upload, ranged download
 * and HEAD requests, and posts every network outcome to listeners or handlers on the Android main
 * thread. getClient must run first, because it builds the client, creates the main-thread Handler
 * and caches the value sent as the "dfh" header on every request. Each request method enqueues its
 * Call, stores it in a SparseArray under an id from a shared counter, and returns that id so
 * cancelRequest can find and cancel the call later. Upload and download report byte progress,
 * which is also posted to the main thread.
 */
package com.jk.eastlending.download.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
	
	/**
	 * Built once by getClient; the request methods read this field directly, so getClient must
	 * have been called before any of them.
	 */
	private static OkHttpClient client;

	/**
	 * Handler on the main looper, created in getClient; callbacks from OkHttp's background threads
	 * are posted through it so listeners run on the UI thread.
	 */
	private static Handler delivery;

	// 获取Id
	private static AtomicInteger requestCounter = new AtomicInteger(
			Integer.MIN_VALUE + 1);

	/**
	 * Content type for POST bodies when json is true; form posts get their content type from
	 * FormBody instead.
	 */
	private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
	private static final MediaType FORM_TYPE = MediaType
			.parse("application/x-www-form-urlencoded; charset=UTF-8");
	private static MediaType TEXT_TYPE = MediaType.parse("text/plain; charset=utf-8");
	private static MediaType STREAM_TYPE = MediaType.parse("application/octet-stream");

	// 请求队列
	private static SparseArray<Call> calls = new SparseArray<Call>();

	/**
	 * Filled once from RequestParams.buildJsonBody and sent unchanged as the "dfh" header of every
	 * request.
	 */
	private static String deviceId = null;
	
	/**
	 * Lazily builds the client with 30-second connect, write and read timeouts, then creates the
	 * main-thread Handler and caches the device header value, so all three shared fields are ready
	 * together.
	 */
	public static OkHttpClient getClient() {
		if (client == null) {
			synchronized (OkHttpUtils.class) {
				OkHttpClient.Builder newBuilder = new OkHttpClient.Builder();
				// 设置超时时间
				newBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
				newBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
				// A failed connection is reported through onFailure instead of being retried by
				// OkHttp.
				newBuilder.retryOnConnectionFailure(false);
				
				newBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);

				client = newBuilder.build();
				
				delivery = new Handler(Looper.getMainLooper());
				
				getDeviceId();
			}
		}
		return client;
	}

	/**
	 * Computes the header value only on the first call; later calls return the cached string.
	 */
	private static String getDeviceId() {
		if (deviceId == null) {
			deviceId = RequestParams.buildJsonBody();
		}
		return deviceId;
	}

	/**
	 * Appends "?" and key=value& pairs, then deletes the last character, which removes the
	 * trailing "&" or, for null or empty params, the lone "?". Example: base "/p" with {a=1}
	 * becomes "/p?a=1&", then "/p?a=1". Values are appended as given, without URL encoding.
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
		return urlBuilder.deleteCharAt(urlBuilder.length() - 1).toString();
	}
	
	/**
	 * @Description：追加其他请求参数
	 */
	private void addEncodedParams(MultipartBody.Builder builder, Map<String, String> param) {
		// Each entry becomes a plain form-data part; a null builder, null map or empty map leaves
		// the multipart body as it was.
		if (param != null && !param.isEmpty() && builder != null) {
			for (String key : param.keySet()) {
				builder.addFormDataPart(key, param.get(key));
			}
		}
	}
	
	/**
	 * Copies OkHttp headers into Header pairs in the same order, keeping repeated names as
	 * separate entries; an empty header set yields null rather than an empty array, so handlers
	 * must accept null.
	 */
	private Header[] parseHeaders(Headers headers) {
		int len = headers.size();
		if (len <= 0) {
			return null;
		}

		Header[] ret = new Header[len];
		for (int i = 0; i < len; i++) {
			String key = headers.name(i);
			String value = headers.value(i);
			ret[i] = new Header(key, value);
		}
		return ret;
	}
    
	private void addEncodedParams(FormBody.Builder builder, Map<String, String> param) {
		if (param != null) {
			for (String key : param.keySet()) {
				try {
					// Values are URL-encoded as UTF-8 before addEncoded, which takes them as
					// already encoded; keys are added as given.
					builder.addEncoded(key, URLEncoder.encode(param.get(key), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java platform must support, so this branch is not
					// expected to run.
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
		RequestBody body = null;

		// JSON mode serializes the whole map as one object with fastjson; form mode sends
		// url-encoded name/value pairs.
		if (json) {
			String jsonBody = JSON.toJSONString(params, false);
			body = RequestBody.create(JSON_TYPE, jsonBody);
		} else {
			FormBody.Builder builder = new FormBody.Builder();
			addEncodedParams(builder, params);
			body = builder.build();
		}
		
		Request.Builder requestBuilder = new Request.Builder();
		Request request = requestBuilder.url(url).header("dfh", deviceId).post(body).build();
		final Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Cancellation is read on the OkHttp thread before posting, so the listener can
				// tell a cancelRequest call apart from a network error.
				final boolean isCanceled = call.isCanceled();
				delivery.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							// Network failures report code -1, the exception message as the result
							// text, and no headers or cache object.
							listener.onResult(false, -1, e.getMessage(), null, null, e, isCanceled);
							listener.onFinish();
						}
					}
				});
			}
			
			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				// string() reads the whole body on the background thread and closes it, so only
				// plain values cross to the main thread.
				final String result = response.body().string();
				final boolean isSuc = response.isSuccessful();
				final int code = response.code();
				final Headers headers = response.headers();
				delivery.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							// readCache receives the raw text and whether the request failed; its
							// return value is handed to onResult as the cache object.
							Object cache = listener.readCache(result, !isSuc);
							listener.onResult(isSuc, code, result, parseHeaders(headers), cache, null, false);
							listener.onFinish();
						}
					}
				});
			}
		});
		
		// Ids start at Integer.MIN_VALUE + 1 and rise by one per request across all request
		// methods; the returned id is the key for cancelRequest.
		int id = requestCounter.getAndIncrement();
		putCall(id, call);
		
		if (listener != null) {
			// onCleanup runs on the calling thread right after enqueue, not through the Handler.
			listener.onCleanup();
		}
		
		return id;
	}
	
	/**
	 * Starts one independent upload per file and maps each File to its request id; a null or empty
	 * list returns null rather than an empty map, and a File listed twice keeps only the last id.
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
		// newBuilder().build() gives a client with the shared client's settings and timeouts.
		OkHttpClient client = OkHttpUtils.client.newBuilder().build();
		
		// The file is sent as a part named "file" with octet-stream type and its own name as
		// filename; extra params follow as text parts.
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addPart(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)));
		
		addEncodedParams(builder, params);

		MultipartBody requestBody = builder.build();

		// Each progress report from the wrapping body is posted to the main thread with bytes
		// written so far and the total length.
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

		Request.Builder requestBuilder = new Request.Builder();
		Request request = requestBuilder.header("dfh", deviceId).url(url).post(progressRequestBody).build();
		final Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				final boolean isCanceled = call.isCanceled();
				delivery.post(new Runnable() {

					@Override
					public void run() {
						if (handler != null) {
							handler.onFailure(-1, null, e, file, isCanceled);
							handler.onFinish();
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				LogUtils.logError(TAG, "onResponse");
				final boolean isSuc = response.isSuccessful();
				final Headers headers = response.headers();
				final int code = response.code();
				// Only status and headers are used, so the body is closed unread to release the
				// connection.
				response.body().close();
				delivery.post(new Runnable() {
					@Override
					public void run() {
						LogUtils.logError(TAG, "mDelivery onResponse");
						if (handler != null) {
							// Non-2xx answers go to onFailure with the real status code and a null
							// exception, unlike network failures, which report -1 and the
							// exception.
							if (isSuc) {
								handler.onSuccess(code, parseHeaders(headers), file);
							} else {
								handler.onFailure(code, parseHeaders(headers), null, file, false);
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
	 * Same construction as buildQueryUrl: the last character, either the trailing "&" or the lone
	 * "?", is dropped.
	 */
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
		// Parameters are placed in the query string; the result and failure callbacks match those
		// of post.
		url = buildGetUrl(url, params);
		Request.Builder builder = new Request.Builder();
		builder.get();
		Request request = builder.url(url).header("dfh", deviceId).build();
		final Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				final boolean isCanceled = call.isCanceled();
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
			public void onResponse(Call call, final Response response) throws IOException {
				final String result = response.body().string();
				final boolean isSuc = response.isSuccessful();
				final int code = response.code();
				final Headers headers = response.headers();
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
		// Resuming starts at the current file length. Example: a 1000-byte partial file sends
		// "Range: bytes=1000-", while a fresh download sends "bytes=0-".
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
							// Progress counts only this response's bytes, so the offset is added
							// to report totals for the whole file; a 206 carrying 500 bytes after
							// 1000 reads up to 1500 of 1500.
							handler.onProgress(currentbytes + offset, contentLength + offset);
						}
					}
				});
			}
		};
		OkHttpClient client = ProgressHelper.wrapClient(OkHttpUtils.client, progressListener);
		Request.Builder builder = new Request.Builder().header("dfh", deviceId);
		
		if (params != null) {
			String buildQueryUrl = buildQueryUrl(url, params);
			builder.url(buildQueryUrl);
		} else {
			builder.url(url);
		}
		LogUtils.logDebug(TAG, "get length=" + offset);
		// The Range header is sent in both cases, including offset 0 for a fresh download.
		builder.header("Range", "bytes=" + offset + "-");
		
		final Call call = client.newCall(builder.build());
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				LogUtils.logError(TAG, "onFailure");
				final boolean isCanceled = call.isCanceled();
				delivery.post(new Runnable() {

					@Override
					public void run() {
						LogUtils.logError(TAG, "onFailure mDelivery");
						if (handler != null) {
							handler.onFailure(-1, null, e, file, isCanceled);
							handler.onFinish();
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				InputStream is = null;
				RandomAccessFile fos = null;
				// The stream is copied in 2048-byte chunks; totllen is used only for logging.
				byte[] buf = new byte[2048];
				int len = 0;
				boolean isSuc = false;
				int totllen = 0;
				Exception ex = null;

				try {
					LogUtils.logError(TAG, "onResponse");
					is = response.body().byteStream();

					if (response.isSuccessful()) {
						// A 206 answer continues after the part already downloaded; any other
						// answer carries the whole file and is written from the start.
						long start = response.code() == 206 ? offset : 0;
						fos = new RandomAccessFile(file, "rw");// 在已存在的文件中写入数据
						// The "rw" mode keeps existing content up to start, and the seek places new
						// bytes right after it.
						fos.setLength(start);
						fos.seek(start);
						while ((len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
							totllen += len;
						}
					}

					// Also reached for a non-2xx response, where nothing was written; the status
					// check is combined in afterwards.
					isSuc = true;
				} catch (Exception e) {
					ex = e;
					LogUtils.logError(TAG, "onResponse e=" + e.toString());
				} finally {
					// Both streams are closed whatever happened; a close failure is only logged
					// and does not change the reported outcome.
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
				
				final boolean finalSuc = isSuc && response.isSuccessful();  //写文件与响应需同时成功
				final Headers headers = response.headers();
				final Exception fex = ex;
				final int code = response.code();

				delivery.post(new Runnable() {

					@Override
					public void run() {
						LogUtils.logError(TAG, "onResponse mDelivery");
						if (handler != null) {
							if (finalSuc) {
								handler.onSuccess(code, parseHeaders(headers), file);
							} else {
								// A write error reaches onFailure with the HTTP code and its
								// exception; a non-2xx answer arrives with a null exception.
								handler.onFailure(code, parseHeaders(headers), fex, file, false);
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
		OkHttpClient client = OkHttpUtils.client.newBuilder().build();
		
		Request.Builder requestBuilder = new Request.Builder();
		// The URL set here is replaced just below, either by the query-built URL or by the same
		// URL again.
		requestBuilder.url(url).header("dfh", deviceId);
		if (params != null) {
			String buildQueryUrl = buildQueryUrl(url, params);
			requestBuilder.url(buildQueryUrl);
		} else {
			requestBuilder.url(url);
		}
		// HEAD asks only for status and headers, so nothing is written to the file; the File is
		// only passed back to the handler.
		requestBuilder.head();
		Request request = requestBuilder.build();
		final Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				final boolean isCanceled = call.isCanceled();
				delivery.post(new Runnable() {

					@Override
					public void run() {
						if (handler != null) {
							handler.onFailure(-1, null, e, file, isCanceled);
							handler.onFinish();
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				final boolean isSuc = response.isSuccessful();
				final Headers headers = response.headers();
				final int code = response.code();
				delivery.post(new Runnable() {

					@Override
					public void run() {
						if (handler != null) {
							if (isSuc) {
								handler.onSuccess(code, parseHeaders(headers), file);
							} else {
								handler.onFailure(code, parseHeaders(headers), null, file, false);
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
	 * Stored calls stay in the map until cancelRequest or removeCall takes them out; finishing a
	 * request does not remove its entry.
	 */
	private void putCall(int id, Call call) {
		calls.put(id, call);
	}
	
	public void removeCall(int id) {
		calls.remove(id);
	}

	private Call getCall(int id) {
		return calls.get(id);
	}

	/**
	 * Returns true whenever a call is stored under id, even if it was already cancelled or
	 * finished, and removes the entry either way; returns false for an unknown id or before
	 * getClient has built the client. A call cancelled here reaches its onFailure callback with
	 * isCanceled set to true.
	 */
	public boolean cancelRequest(int id) {
		boolean suc = false;
		if (client != null && calls.size() > 0) {
			Call call = getCall(id);
			if (call != null) {
				if (!call.isCanceled()) {
					call.cancel();
				}
				
				removeCall(id);
				suc = true;
			}
		}
		return suc;
	}
}
