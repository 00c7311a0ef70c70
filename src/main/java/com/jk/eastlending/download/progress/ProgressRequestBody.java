package com.jk.eastlending.download.progress;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wrapping the request body for Progress
 */
public class ProgressRequestBody extends RequestBody {

  private final RequestBody upstream;
  private final ProgressListener listener;
  protected BufferedSink sink;

  public ProgressRequestBody(RequestBody upstream, ProgressListener listener) {
    this.upstream = upstream;
    this.listener = listener;
  }

  // content type of the wrapped body
  @Override public MediaType contentType() {
    return upstream.contentType();
  }

  // content length of the wrapped body, -1 if it cannot be read
  @Override public long contentLength() {
    try {
      return upstream.contentLength();
    } catch (IOException e) {
      e.printStackTrace();
      return -1;
    }
  }

  // writes the wrapped body through the counting sink
  @Override public void writeTo(BufferedSink sink) throws IOException {
    // A counting sink over each sink written to, so a second write (a retry) reaches its own connection.
    this.sink = Okio.buffer(wrapSink(sink));
    upstream.writeTo(this.sink);
    // Flushes the buffered wrapper so every byte reaches the real sink before write returns.
    this.sink.flush();
  }

  private Sink wrapSink(Sink sink) {
    return new ForwardingSink(sink) {
      long bytesWritten = 0L;
      long contentLength = 0L;
      @Override public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The length is read lazily on the first write; if it is -1, done is never true.
        if (contentLength == 0) {
          contentLength = contentLength();
        }
        bytesWritten += byteCount;
        // E.g. length 1000 written as 600 then 400 reports (600,1000,false) then (1000,1000,true).
        if(listener!=null)
          listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
      }
    };
  }
}
