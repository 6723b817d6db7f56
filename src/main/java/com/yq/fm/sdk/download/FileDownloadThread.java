/*
 * One worker per chunk, which resumes after the bytes already saved. After every buffer it reports
 * the byte count through downloader.append and its chunk length through downloader.update. Other
 * threads poll isFinish and getDownLength.
 */
package com.yq.fm.sdk.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one chunk of a file (bytes threadId*block .. (threadId+1)*block-1) with a ranged GET,
 * appending to the chunk file after the bytes it already holds.
 */
public class FileDownloadThread extends Thread {

    private final FileDownloader downloader;
    private final URL url;
    private final File chunkFile;
    private final int block;
    private final int threadId;
    private volatile int downLength;
    private volatile boolean finish = false;

    public FileDownloadThread(FileDownloader downloader, URL url, File chunkFile, int block, int downLength, int threadId) {
        this.downloader = downloader;
        this.url = url;
        this.chunkFile = chunkFile;
        this.block = block;
        this.downLength = downLength;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        // Resume point and inclusive end, e.g. block 1000, threadId 2 and downLength 300 give
        // start 2300 and end 2999, so 700 bytes remain.
        int start = block * threadId + downLength;
        int end = block * (threadId + 1) - 1;
        try {
            HttpURLConnection http = (HttpURLConnection) url.openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(10000);
            http.setRequestMethod("GET");
            http.setRequestProperty("Referer", url.toString());
            http.setRequestProperty("Range", "bytes=" + start + "-" + end);
            int code = http.getResponseCode();
            // Only 206 Partial Content is accepted; a server that ignores Range and answers 200
            // with the whole file counts as a failure.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IllegalStateException("response " + code + " for range " + start + "-" + end);
            }
            // Opened in append mode so the resumed bytes follow those already in the chunk file.
            try (InputStream in = http.getInputStream(); FileOutputStream out = new FileOutputStream(chunkFile, true)) {
                byte[] buffer = new byte[8192];
                int remaining = end - start + 1;
                // Reads at most the remaining bytes, so the chunk never takes bytes beyond its
                // end; a stream that ends early also stops the loop.
                for (int n; remaining > 0 && (n = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1; ) {
                    out.write(buffer, 0, n);
                    remaining -= n;
                    downLength += n;
                    downloader.append(n);
                    downloader.update(threadId, downLength);
                }
            }
            finish = true;
        } catch (Exception e) {
            e.printStackTrace();
            // -1 marks a failure for readers of getDownLength; any bytes already written stay in
            // the chunk file.
            downLength = -1;
        }
    }

    /** The bytes of this chunk on disk, or -1 after a failure. */
    public int getDownLength() {
        return downLength;
    }

    public boolean isFinish() {
        return finish;
    }
}
