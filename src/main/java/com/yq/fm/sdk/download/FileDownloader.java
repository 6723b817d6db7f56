/*
 * Downloads one URL in parallel byte blocks, each written to its own part file by a
 * FileDownloadThread, then joins the parts into the target file. The constructor requests the file
 * size, sizes the blocks, and reads existing part files so an earlier partial download resumes.
 * download() then starts threads for unfinished blocks and polls them every second, restarting
 * failed ones. Progress, completion and failure all go to the FileDownloadListener, which the
 * constructor calls first with onPrepare.
 */
package com.yq.fm.sdk.download;

import com.yq.fm.sdk.utils.FileUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileDownloader {
    private String downDir;
    private String downloadUrl;
    private String extension;
    private String lastVersion;

    private FileDownloadThread[] threads;
    private FileDownloadListener downloadListener;
    private int downloadSize = 0;
    private int fileSize = 0;

    /**
     * Maps each thread index to the byte count already in its part file; a restarted thread is
     * given this value as its starting point.
     */
    private Map<Integer, Integer> data = new LinkedHashMap<>();
    /**
     * Bytes assigned to each thread: the file size divided by the thread count, rounded up.
     */
    private int block;
    private String targetFileName;
    private int startCount = 0;

    public FileDownloader(String savePath, String downloadUrl, String fileName, int threadSize, String extension, FileDownloadListener listener) {

        try {
            this.downDir = savePath;
            this.extension = extension;
            this.downloadUrl = downloadUrl;
            this.targetFileName = fileName;
            this.downloadListener = listener;
            this.downloadListener.onPrepare();

            URL url = new URL(this.downloadUrl);


            this.threads = new FileDownloadThread[threadSize];

            HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
            httpCon.setConnectTimeout(5000);
            httpCon.setRequestMethod("GET");
            httpCon.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            httpCon.setRequestProperty("Accept-Language", "zh-CN");
            httpCon.setRequestProperty("Referer", this.downloadUrl);
            httpCon.setRequestProperty("Charset", "UTF-8");
            httpCon.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");

            httpCon.setRequestProperty("Connection", "Keep-Alive");

            httpCon.connect();
            if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength gives -1 when the server sends no length, which falls under the
                // check below.
                this.fileSize = httpCon.getContentLength();
                if (this.fileSize <= 0)
                    this.downloadListener.onDownloadFail(FileDownloadManager.FILE_LENGTH_ERROR);
                // 读取已下载的分块大小，用于断点续传
                for (int i = 0; i < this.threads.length; i++) {
                    // A part file's name is the base name with the thread index appended, such as
                    // name0 and name1. It sits in downDir, which the manager ends with a
                    // separator.
                    String filePart = downDir + fileName + i;
                    File part = new File(filePart);
                    if (part.exists()) {
                        long downloadedSize = FileUtil.getFileSizes(part);
                        this.data.put(i, (int) downloadedSize);
                    } else {
                        this.data.put(i, 0);
                    }
                }

                // Rounds up so the blocks cover every byte: 1001 bytes over 2 threads gives 501,
                // while 1000 gives 500.
                this.block = (this.fileSize % this.threads.length == 0 ? this.fileSize / this.threads.length : this.fileSize / this.threads.length + 1);
                // The loop above has put one entry per thread, so this always runs and
                // downloadSize starts at the bytes already on disk.
                if (data.size() == this.threads.length) {
                    for (int i = 0; i < this.threads.length; i++) {
                        this.downloadSize += this.data.get(i);
                    }
                }
            } else {
                this.downloadListener.onDownloadFail(FileDownloadManager.RESPONSE_ERROR);
            }
            httpCon.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            this.downloadListener.onDownloadFail(FileDownloadManager.CONNECT_ERROR);
        }
    }

    /**
     * synchronized so that several threads can add bytes at once. downloadSize is the running
     * total that the poll loop compares with fileSize.
     */
    protected synchronized void append(int size) {
        this.downloadSize += size;
    }

    /**
     * Blocks the caller until one of these happens: the file is joined, the restart limit is
     * passed, an exception occurs, or, with no listener, all threads finish. Returns downloadSize,
     * or 0 on failure.
     */
    public int download() {
        try {
            URL url = new URL(this.downloadUrl);
            // If the constructor failed before filling data, every block is treated as starting
            // from zero.
            if (this.data.size() != this.threads.length) {
                this.data.clear();
                for (int i = 0; i < this.threads.length; i++) {
                    this.data.put(i, 0);
                }
            }

            for (int i = 0; i < this.threads.length; i++) {
                int downloadedSize = this.data.get(i);
                // A thread starts only for a block whose part is short of block, and only while
                // the total is below fileSize. Other slots stay null and the poll loop skips them.
                if ((downloadedSize < this.block) && (this.downloadSize < this.fileSize)) {
                    this.threads[i] = new FileDownloadThread(this, url, new File(downDir, targetFileName + i), this.block, this.data.get(i), i);

                    this.threads[i].setPriority(7);
                    this.threads[i].start();
                } else {
                    this.threads[i] = null;
                }
            }
            boolean notFinished = true;
            while (notFinished) {
                Thread.sleep(1000);
                notFinished = false;
                for (int i = 0; i < this.threads.length; i++) {
                    if ((this.threads[i] != null) && (!this.threads[i].isFinish())) {
                        notFinished = true;
                        // 线程下载失败时重新启动
                        if (this.threads[i].getDownLength() == -1) {
                            this.threads[i] = new FileDownloadThread(this, url, new File(downDir + targetFileName + i), this.block, this.data.get(i), i);

                            this.threads[i].setPriority(7);
                            this.threads[i].start();
                            this.startCount += 1;
                        }
                    }
                }
                if (this.downloadListener != null)
                    if (this.downloadSize >= this.fileSize) {
                        // 合并分块文件并删除分块
                        File targetFile = new File(downDir + this.targetFileName + this.extension);
                        // The parts are listed in index order, so combine receives them in that
                        // order.
                        File[] files = new File[this.threads.length];
                        for (int i = 0; i < this.threads.length; i++) {
                            files[i] = new File(downDir + this.targetFileName + i);
                        }
                        FileUtil.combine(targetFile, files);
                        for (File file : files) {
                            if (file == null || !file.exists()) {
                                continue;
                            }
                            file.delete();
                        }
                        this.downloadListener.onDownloadSize(this.downloadSize);
                        break;
                    } else if (this.startCount > 20) {
                        this.startCount = 0;
                        this.downloadListener.onDownloadFail(FileDownloadManager.DOWNLOAD_ERROR);
                        return 0;
                    } else if (this.downloadSize > 0) {
                        // Progress goes out once a second while any bytes exist, including bytes
                        // found on disk at the start.
                        this.downloadListener.onDownloadSize(this.downloadSize);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.downloadListener.onDownloadFail(FileDownloadManager.DOWNLOAD_ERROR);

            return 0;
        }
        return this.downloadSize;
    }

    public int getFileSize() {
        return this.fileSize;
    }

    public String getLastVersion() {
        return this.lastVersion;
    }

    public int getThreadSize() {
        return this.threads.length;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    /**
     * Stores the position reported for a thread, so a restarted thread for that index starts from
     * it.
     */
    protected void update(int threadId, int pos) {
        this.data.put(threadId, pos);
    }

    public interface FileDownloadListener {
        void onDownloadFail(int errorCode);

        void onDownloadSize(int size);

        void onPrepare();
    }
}
