/*
 * Downloads one file over HTTP into "<path>/dist.zip" on a new thread and relays its progress to a
 * DownloadCallBack through a Handler. Because the Handler is bound to the looper of the thread
 * that created the instance, the callbacks run on that thread. The worker thread and handler agree
 * on message codes: 0 begin with the content length, 1 progress with bytes so far, 2 finish, 3
 * error. getDistDir resolves the storage directory that UrlManager.existHtml also checks.
 */
package com.yq.sdk.common.http;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yq.sdk.common.constant.YQConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载zip文件
 */
public class DownloadDist {

    /**
     * Handler(Callback) binds to the Looper of the constructing thread. Android throws if that
     * thread has no Looper, so instances must be created on a looper thread such as the main
     * thread.
     */
    private Handler handler = new Handler(new MyHandler());
    /**
     * Written by download() and read by handleMessage when the finish message arrives. Each
     * download call replaces this field and downloadCallBack, so overlapping calls on one instance
     * share them.
     */
    private File sdFile; // 下载的文件
    private String fileUrl;
    DownloadCallBack downloadCallBack;

    /**
     * 获取文件夹
     * @param context
     */
    public static  File getDistDir(Context context,String dirName) {
        String cachePath = "";
        // Uses external app storage when it is mounted or not removable, otherwise the internal
        // cache. For example, dirName "dists" gives "<externalFiles>/yqCacheDir/dists".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalFilesDir(YQConstant.DIST_DOWNLOAD_FOLDER).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
       // Only builds the File path; the directory itself is not created here.
       return new File(cachePath + File.separator+dirName);
    }
    public DownloadDist(Context context){

    }

    public void download(final String fileUrl, String path, DownloadCallBack downloadCallBack) {
        this.downloadCallBack = downloadCallBack;
        // Empty input is reported directly on the calling thread, not through the handler, and no
        // thread is started.
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(path)) {
            downloadCallBack.error("地址为空");
            return;
        }
        this.fileUrl = fileUrl;

        File file = new File(path);
        // 判断文件夹是否存在,如果不存在就创建一个
        if (!file.exists()) {
            // The mkdirs result is not checked. If the folder still cannot be created,
            // FileOutputStream throws later and the error surfaces as message 3.
            file.mkdirs();
        }


        // FileOutputStream truncates an existing file, so a previous dist.zip is overwritten.
        sdFile = new File(file, YQConstant.ZIP_NAME);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(fileUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // The 30-second limit covers establishing the connection only.
                    conn.setConnectTimeout(30000);
                    conn.connect();
                    // 获取到文件的大小
                    int length = conn.getContentLength();
                    // arg1 and arg2 both carry the length; handleMessage only reads arg1.
                    Message begin = handler.obtainMessage(0, length, length);
                    handler.sendMessage(begin);//开始下载
                    InputStream is = conn.getInputStream();

                    OutputStream os = new FileOutputStream(sdFile);
                    int count = 0;
                    byte[] bs = new byte[1024];
                    while (true) {
                        int len = is.read(bs);
                        if (len == -1) {
                            break;
                        }
                        count += len;
                        os.write(bs, 0, len);
                        // One message is sent per chunk of up to 1024 bytes, so a 1 MB file posts
                        // about 1024 progress messages, each carrying the running total.
                        Message progress = handler.obtainMessage(1, count, count);
                        handler.sendMessage(progress);//发送进度
                    }
                    is.close();
                    os.close();
                    // Sent only after both streams are closed, so the file is fully written when
                    // finish() runs.
                    handler.sendEmptyMessage(2);//下载完了

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a malformed URL or an I/O failure, is reported the
                    // same way as message 3.
                    handler.sendEmptyMessage(3);//出错
                }
            }
        });
        thread.start();
    }

    private class MyHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0://开始下载
                    if (downloadCallBack != null) {
                        downloadCallBack.begin(msg.arg1);
                    }
                    break;
                case 1://下载进度
                    if (downloadCallBack != null) {
                        downloadCallBack.progress(msg.arg1);
                    }
                    break;
                case 2://下载完毕
                    if (downloadCallBack != null) {
                        // Reports the same file for both arguments: its absolute path and the File
                        // object.
                        downloadCallBack.finish(sdFile.getAbsolutePath(), sdFile);
                    }
                    break;
                case 3://出错
                    if (downloadCallBack != null) {
                        downloadCallBack.error("下载错误");
                    }
                    break;

            }
            // Returning false lets the Handler also run its own handleMessage afterwards.
            return false;
        }
    }


    public interface DownloadCallBack {
        void begin(int length);

        void progress(int progress);

        void finish(String path, File localSaveFile);

        void error(String message);
    }
}
