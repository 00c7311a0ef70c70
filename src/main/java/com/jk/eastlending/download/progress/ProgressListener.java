/*
 * Receives bytes so far, total length, and whether the transfer ended.
 */
package com.jk.eastlending.download.progress;

public interface ProgressListener {
  void onProgress(long progress, long total, boolean done);
}
