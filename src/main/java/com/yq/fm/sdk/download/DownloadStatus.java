/*
 * A mutable record of one download's state: a status code, percent progress, the saved file path,
 * total size in bytes and the Download it belongs to. Fields start at 0 or null until set.
 */
package com.yq.fm.sdk.download;

public class DownloadStatus {
    /**
     * The codes rise from PREPARE to ERROR. The manager treats any status at or below ING as still
     * running, so FINISH and ERROR must stay above ING.
     */
    public static final int PREPARE = 10;
    public static final int ING = 11;
    public static final int FINISH = 12;
    public static final int ERROR = 13;

    private int status;
    private int progress;
    private String savePath;
    private int fileSize;
    private Download download;

    public Download getDownload() {
        return download;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getProgress() {
        return progress;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getStatus() {
        return status;
    }

    public void setDownload(Download download) {
        this.download = download;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
