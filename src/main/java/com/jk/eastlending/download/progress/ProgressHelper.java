/*
 * Attaches ProgressListener reporting to OkHttp traffic. wrapClient returns a new client whose
 * interceptor swaps every response body for a counting ProgressResponseBody, leaving the passed
 * client unchanged, so one listener sees all responses of that client. wrapRequestBody wraps an
 * upload body in the same way.
 */
package com.jk.eastlending.download.progress;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

/**
 * 进度工具类
 */
public class ProgressHelper {

  // for Downloading progress
  public static OkHttpClient wrapClient(OkHttpClient client, final ProgressListener listener) {
    Interceptor interceptor = new Interceptor() {
      @Override
      public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener)).build();
      }
    };
    return client.newBuilder().addInterceptor(interceptor).build();
  }

  // for Uploading progress
  public static ProgressRequestBody wrapRequestBody(RequestBody requestBody, final ProgressListener listener) {
    return new ProgressRequestBody(requestBody, listener); 
  }
}
