package com.jk.eastlending.download.progress;

import b.ac;
import b.ad;
import b.v;
import b.y;

import java.io.IOException;

/**
 * 进度工具类
 */
public class ProgressHelper {

  // for Downloading progress
  public static y wrapClient(y client, final ProgressListener listener) {
    v interceptor = new v() {
      @Override
      public ad a(v.a chain) throws IOException {
        ad originalResponse = chain.a(chain.a());
        // Each response is rebuilt with its body wrapped, so reading the body reports download
        // progress to listener.
        return originalResponse.i().a(new ProgressResponseBody(originalResponse.h(), listener)).a();
      }
    };
    return client.y().a(interceptor).c();
  }

  // for Uploading progress
  public static ProgressRequestBody wrapRequestBody(ac requestBody, final ProgressListener listener) {
    return new ProgressRequestBody(requestBody, listener); 
  }
}
