/*
 * Downloads a URL into a file in two steps: a first request through getFile reads Content-Length,
 * a fileSize header and Accept-Ranges, and its onFinish then picks a resumable range download or a
 * full one. Progress is turned into a percent for one DownloadListener2, but every listener call
 * except onCancel is dropped once the task is cancelled or destroyed. requestId holds the current
 * engine call, and the task removes its key from TaskRegistry when a download finishes or is
 * cancelled or destroyed.
 */
package com.jk.eastlending.download.task;

import com.jk.eastlending.download.DownloadEngine;
import com.jk.eastlending.download.callback.Header;
import com.jk.eastlending.download.callback.ResponseHandler;
import com.jk.eastlending.util.LogUtils;

import java.io.File;

public class DownloadTask {
    public interface DownloadListener2 {
        void onStart();
        void onProgress(int progress);
        void onSuccess(int statusCode, File file);
        void onFailure(int statusCode, String responseString, Throwable throwable);
        void onFinish();
        void onCancel();
    }

    private DownloadListener2 listener;
    private File file;
    private String url;
    private String key;
    private boolean downloading = false;
    private boolean supportsRange = false;
    /**
     * Total size from the first response; -1 until known and overwritten only while it is 0 or
     * less, so a size found by an earlier start stays.
     */
    private long fileSize = -1;
    private int requestId = Integer.MIN_VALUE;
    /**
     * Together with finished this drives isActive; start clears cancelled again, while finished is
     * set only by destroy and never cleared.
     */
    private boolean cancelled = false;
    private boolean finished = false;
    private static final String FILE_SIZE_KEY = "fileSize";
    private static final String CONTENT_LENGTH_HEADER = "Content-Length";
    private static final String ACCEPT_RANGES_HEADER = "Accept-Ranges";

    public DownloadTask(String key) {
        this.key = key;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return this.downloading;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Tears the task down once: cancels any call, drops the listener and registry entry, and sets
     * finished so isActive stays false afterward.
     */
    public void destroy() {
        if (!finished) {
            cancelRequest();
            clearListener();
            TaskRegistry.getInstance().remove(key);
            finished = true;
        }
    }

    public void start(String url, File output) {
        // The earlier call is cancelled before cancelled is reset, because cancelRequest does
        // nothing while cancelled is already true.
        cancelRequest();
        cancelled = false;
        this.url = url;
        this.file = output;
        downloading = true;
        if (listener != null && isActive()) {
            listener.onStart();
        }
        requestHead();
    }

    /**
     * Range mode needs both an Accept-Ranges header and a positive size; otherwise the whole file
     * is fetched.
     */
    private void dispatch() {
        if (supportsRange && fileSize > 0) {
            downloadRange();
        } else {
            downloadFull();
        }
    }


    private void requestHead() {
        requestId = DownloadEngine.getInstance().getFile(null , url, null, file, new ResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                // The finished call is released before dispatch so requestId is clear for the
                // download call that dispatch stores.
                releaseRequest();
                dispatch();
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, File responseFile) {
                // Range support is re-read from each response and any Accept-Ranges header sets
                // it, whatever its value; a non-numeric length makes Long.parseLong throw
                // NumberFormatException here.
                supportsRange = false;
                Header[] headArr = headers;
                for (Header header : headArr) {
                    String key = header.getName();
                    if (CONTENT_LENGTH_HEADER.equals(key)) {
                        if (fileSize <= 0) {
                            fileSize = Long.parseLong(header.getValue());
                        }
                    } else if (ACCEPT_RANGES_HEADER.equals(key)) {
                        supportsRange = true;
                    } else if (FILE_SIZE_KEY.equals(key)) {
                        if (fileSize <= 0) {
                            fileSize = Long.parseLong(header.getValue());
                        }
                    }
                }
                LogUtils.logDebug("test","FileDownloader head onSuccess soFile.length()="+file.length()+";fileSize="+fileSize+";supportsRange="+supportsRange);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorFile, boolean cached) {
                LogUtils.logDebug("test","head onFailure statusCode="+statusCode);
            }
        });
    }

    private void downloadRange() {
        ResponseHandler myDownloadHandler = new ResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Reports the share already on disk, so 300 of 1200 bytes gives 25; the float
                // division keeps the fraction before the int cast.
                int temProgress = (int) (file.length() / (float) fileSize * 100f);
                if (listener != null && isActive()) {
                    listener.onProgress(temProgress);
                }
            }

            @Override
            public void onProgress(long progress,long total) {
                super.onProgress(progress,total);
                // With no usable total from the response, fileSize stands in; if that is unknown
                // too, nothing is reported. For example 250 of 1000 bytes gives 25.
                if (total <= 0) {
                    if (fileSize <= 0) {
                        return;
                    }
                    total = fileSize;
                }
                int temProgress = (int) (progress / (float) total * 100f);
                if (listener != null && isActive()) {
                    listener.onProgress(temProgress);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File responseFile) {
                if (listener != null && isActive()) {
                    listener.onSuccess(statusCode, responseFile);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorFile, boolean cached) {
                if (listener != null && isActive()) {
                    if(!cached){
                        listener.onFailure(statusCode, "", throwable);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                releaseRequest();
                // State and the registry entry are cleared even when the listener is muted, so a
                // later getOrCreate for this key builds a new task.
                downloading = false;
                if (listener != null && isActive()) {
                    listener.onFinish();
                }
                TaskRegistry.getInstance().remove(key);
            }

            @Override
            public Header[] getHeaders() {
                // Resumes from the bytes already written: a 500-byte file sends Range: bytes=500-,
                // while an empty, missing or unwritable file adds no header.
                if (file.exists() && file.canWrite()) {
                    long soFile = file.length();
                    if (soFile > 0) {
                        Header[] headers = new Header[1];
                        headers[0] = new Header("Range", "bytes=" + soFile + "-");
                        return headers;
                    }
                }
                return null;
            }
        };
        
        // A file already at least fileSize bytes long skips the network and runs the handler's
        // start, success with 200, and finish directly.
        if(file.length()>=fileSize){
        	myDownloadHandler.onStart();
        	myDownloadHandler.onSuccess(200, null, file);
        	myDownloadHandler.onFinish();
        }else{
        	requestId = DownloadEngine.getInstance().downloadFile(null, url, null, file, myDownloadHandler, true);
        }
    }

    private void downloadFull() {
        // This handler keeps the default null getHeaders, unlike the range handler, and uses the
        // same fileSize fallback for progress.
        requestId = DownloadEngine.getInstance().downloadFile(null, url, null, file, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File responseFile) {
                if (listener != null && isActive()) {
                    listener.onSuccess(statusCode, responseFile);
                }
            }

            @Override
            public void onProgress(long progress,long total) {
                super.onProgress(progress,total);
                if (total <= 0) {
                    if (fileSize <= 0) {
                        return;
                    }
                    total = fileSize;
                }
                int temProgress = (int) (progress / (float) total * 100f);
                if (listener != null && isActive()) {
                    listener.onProgress(temProgress);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorFile, boolean cached) {
                if (listener != null && isActive()) {
                    if(!cached){
                        listener.onFailure(statusCode, "", throwable);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                releaseRequest();
                downloading = false;
                if (listener != null && isActive()) {
                    listener.onFinish();
                }
                TaskRegistry.getInstance().remove(key);
            }
        }, false);
    }

    /**
     * Acts once per start and only with a call in flight; cancelled is set first so later
     * callbacks are muted, yet onCancel still reaches the listener because it skips isActive.
     */
    public void cancelRequest(){
    	if(!cancelled){
            if (requestId != Integer.MIN_VALUE) {
            	LogUtils.logInfo("test", "cancelRequest:::baseIndex=="+requestId);
            	cancelled = true;
            	DownloadEngine.getInstance().cancelRequest(requestId);
                downloading = false;
                if (listener != null) {
                    listener.onCancel();
                }
                releaseRequest();
                TaskRegistry.getInstance().remove(key);
            }
    	}
    }


    /**
     * True until destroy or cancelRequest; every listener callback except onCancel checks it.
     */
    public boolean isActive() {
        return !finished && !cancelled;
    }


    /**
     * Drops the engine's record of the call and resets requestId, so a second call does nothing.
     */
    public void releaseRequest() {
        if (requestId != Integer.MIN_VALUE) {
            DownloadEngine.getInstance().removeCall(requestId);
            requestId = Integer.MIN_VALUE;
        }
    }
}
