/*
 * Four callbacks a download reports to; progress and finish carry a DownloadStatus, and failure
 * carries a message.
 */
package com.yq.fm.sdk.download;

/**
 * What FileDownloadManager reports of a download.
 */
public interface DownloadListener {

    void onPrepare();

    void onProgress(DownloadStatus status);

    void onFinish(DownloadStatus status);

    void onFail(String errorInfo);
}
