/*
 * Wraps an OkHttp response body so each read through source() reports cumulative bytes to a
 * ProgressListener; type and length pass straight through from the wrapped body.
 */
package com.jk.eastlending.download.progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wrapping the response body for Progress
 */
public class ProgressResponseBody extends ResponseBody {

  private final ResponseBody upstream;
  private final ProgressListener listener;
  private BufferedSource source;

  public ProgressResponseBody(ResponseBody upstream, ProgressListener listener) {
    this.upstream = upstream;
    this.listener = listener;
  }

  // content type of the wrapped body
  @Override public MediaType contentType() {
    return upstream.contentType();
  }
  // content length of the wrapped body
  @Override public long contentLength() {
    return upstream.contentLength();
  }
  // source of the wrapped body, read through the counting source
  @Override public BufferedSource source() {
    // The counting source is built once and cached, so repeated source() calls share one byte
    // count.
    if (source == null) {
      source = Okio.buffer(wrapSource(upstream.source()));
    }
    return source;
  }

  private Source wrapSource(Source source) {
    return new ForwardingSource(source) {
      long bytesRead = 0L;
      long contentLength = 0L;
      @Override public long read(Buffer sink, long byteCount) throws IOException {
        long bytesJustRead = super.read(sink, byteCount);
        // The length is fetched on the first read and kept; a reported 0 is asked again on later
        // reads, while -1 for unknown stays.
        if (contentLength == 0) {
          contentLength = contentLength();
        }
        // End of stream returns -1, which adds nothing but sets done; reads of 600 and 400 on a
        // 1000-byte body report 600, 1000, then 1000 with done true.
        bytesRead += (bytesJustRead != -1 ? bytesJustRead : 0);
        if(listener!=null)
          listener.onProgress(bytesRead, contentLength, bytesJustRead == -1);
        return bytesJustRead;
      }
    };
  }
}
