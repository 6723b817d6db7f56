/*
 * Runs file downloads in background threads and reports their progress through one Handler to a
 * single registered listener. start puts a Download and its status in a concurrent map and
 * launches a DownloadThread. That thread builds a FileDownloader, which first asks the server for
 * the size and then fetches the file with two threads. The downloader's callbacks update the
 * shared DownloadStatus and post messages, which the Handler turns into listener calls on its own
 * thread. A Download leaves the map when it finishes or fails, so it can be started again.
 */
package com.yq.fm.sdk.download;

import android.os.Handler;
import android.os.Message;

import com.yq.sdk.common.utils.LogUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloadManager {
    //错误码
    /**
     * 响应错误
     */
    public static final int RESPONSE_ERROR   = 90;
    /**
     * 连接错误
     */
    public static final int CONNECT_ERROR    = 93;
    /**
     * 下载错误
     */
    public static final int DOWNLOAD_ERROR   = 91;
    /**
     * 文件长度错误
     */
    public static final int FILE_LENGTH_ERROR = 92;

    private DownloadListener                downloadListener;
    /**
     * Keys are compared with the Download's equals and hashCode. FileDownload declares neither, so
     * two FileDownload objects with the same URL are separate entries.
     */
    private ConcurrentHashMap<Download, DownloadStatus> downloadMap = new ConcurrentHashMap<>();

    private static FileDownloadManager instance;

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance. That thread must have a Looper, and listener calls run on it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            switch (what) {
                // Every case calls downloadListener directly, so registerListener must be called
                // before a download starts, or the first message throws a NullPointerException.
                case  DownloadStatus.PREPARE : downloadListener.onPrepare();
                    break;
                case  DownloadStatus.ING : downloadListener.onProgress((DownloadStatus) obj);
                    break;
                case  DownloadStatus.FINISH : downloadListener.onFinish((DownloadStatus) obj);
                    break;
                case  DownloadStatus.ERROR : downloadListener.onFail((String) obj);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private FileDownloadManager() {
    }

    public static FileDownloadManager getInstance() {
        if (instance == null) {
            instance = new FileDownloadManager();
        }
        return instance;
    }

    public DownloadStatus getDownloadStatus(Download d) {
        return downloadMap.get(d);
    }

    public void registerListener(DownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * A Download already in the map is ignored, so a repeated start does not launch a second
     * thread.
     */
    public void start(Download d) {
        DownloadStatus status = downloadMap.get(d);
        if (status == null) {
            DownloadThread thread = new DownloadThread(d);
            // The entry is added here, before the thread runs, so a second start finds it.
            downloadMap.put(d, thread.status);
            thread.start();
        }
    }

    private class DownloadThread extends Thread implements FileDownloader.FileDownloadListener {
        private Download info;
        private int fileLength;
        private DownloadStatus status;
        private String filePath;

        public DownloadThread(Download info) {
            this.info = info;
            this.status = new DownloadStatus();
        }

        @Override
        public void onDownloadFail(int errorCode) {
            String responseText = "";
            switch (errorCode) {
                case RESPONSE_ERROR:
                    responseText = "资源错误";
                    break;
                case FILE_LENGTH_ERROR:
                    responseText =  "资源错误";
                    break;
                case DOWNLOAD_ERROR:
                    responseText =  "连接超时，请重试下载";
                    break;
                case CONNECT_ERROR:
                    responseText =  "连接超时，请重试下载";
                    break;
                default:
                    break;
            }

            // Marking ERROR makes run skip download() and makes onDownloadSize ignore later sizes.
            // Removing the entry lets start be called again. An unknown code sends empty text.
            status.setStatus(DownloadStatus.ERROR);
            downloadMap.remove(info);

            Message msg = new Message();
            msg.obj = responseText;
            msg.what = DownloadStatus.ERROR;
            LogUtils.e("YQFMSDK","FileDownLoadManager: 下载失败");
            handler.sendMessage(msg);

        }

        @Override
        public void onDownloadSize(int size) {
            if (status.getStatus() <= DownloadStatus.ING) {
                status.setStatus(DownloadStatus.ING);
                // Percent of bytes so far, truncated: 512 of 2048 gives 25.
                int progress = (int) ((float) size / fileLength * 100f);
                status.setProgress(progress);
                status.setDownload(info);
                status.setFileSize(fileLength);
                status.setSavePath(filePath);

                Message msg = new Message();
                // The same status object goes into every message while this thread keeps changing
                // it, so a listener reads the values current when the message is handled.
                msg.obj = status;
                if (size == fileLength) {
                    downloadMap.remove(info);
                    status.setStatus(DownloadStatus.FINISH);
                    msg.what = DownloadStatus.FINISH;
                    handler.sendMessage(msg);
                } else {
                    msg.what = DownloadStatus.ING;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onPrepare() {
            Message msg = new Message();
            msg.what = DownloadStatus.PREPARE;
            handler.sendMessage(msg);
        }

        @Override
        public void run() {
            this.status.setStatus(DownloadStatus.PREPARE);
            String suffix = this.info.getSuffix();

            String fileName = this.info.getFileName();
            String downloadDir = this.info.getDownloadDir() + File.separator;
            this.filePath = new File(downloadDir, this.info.getFileName() + suffix).getAbsolutePath();

            File dir = new File(downloadDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The constructor runs on this thread: it calls onPrepare and then blocks on the size
            // request. Any failure it reports has already set ERROR by the next check.
            FileDownloader downloader = new FileDownloader(downloadDir, this.info.getUrl(), fileName, 2, suffix, this);
            this.fileLength = downloader.getFileSize();
            // A failure the constructor reported ends the download here.
            if (this.status.getStatus() != DownloadStatus.ERROR) {
                downloader.download();
            }
        }
    }
}
