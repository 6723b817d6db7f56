/*
 * Uploads one local file as a multipart/form-data POST on a background thread and reports back
 * through UploadFileCallBack. uploadFile checks the path and names, stores the callback in a field
 * and starts an UploadThread. The thread writes the multipart body, streams the file, reads the
 * response and sends numbered messages to a handler. MyHandler turns those messages into begin,
 * progress, finish and error calls on the thread whose looper the handler was bound to when this
 * object was built. Validation failures instead call error directly on the caller's thread.
 */
package com.yq.sdk.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传文件
 */


public class UploadFileUtils {
    /**
     * MyHandler reads this field as each message arrives, so messages go to whichever callback the
     * most recent uploadFile call stored. When it is null, the messages are ignored.
     */
    UploadFileCallBack callBack;

    public UploadFileUtils(Context context) {
    }

    /**
     * 上传文件
     *
     * @param fileName 文件保存名
     * @param filePath 文件地址
     * @param urlpath  上传地址
     * @param callBack 回调
     */
    public void uploadFile(String fileName, String filePath, String urlpath, UploadFileCallBack callBack) {
        this.callBack = callBack;
        // A missing file is reported before empty names or URL, and no thread starts when either
        // check fails.
        if (!new File(filePath).exists()) {
            if (callBack != null) {
                callBack.error("文件不存在");
            }
        } else if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(urlpath)) {
            if (callBack != null) {
                callBack.error("文件或地址为空");
            }
        } else {
            new UploadThread(fileName, filePath, urlpath).start();
        }

    }

    private class UploadThread extends Thread {
        String mfileName;
        String mfilePath;
        String murlpath;

        public UploadThread(String fileName, String filePath, String urlpath) {
            this.mfileName = fileName;
            this.mfilePath = filePath;
            this.murlpath = urlpath;
        }

        @Override
        public void run() {
            // The Content-Type header carries this separator bare, while every delimiter in the
            // body puts two dashes in front of it.
            String BOUNDARY = "7da2e536604c8"; //数据分隔线

            String MULTIPART_FORM_DATA = "multipart/form-data";
            String LINEND = "\r\n";
            String PREFIX = "--";

            HttpURLConnection conn = null;
            String BOUNDARYSTR = getBoundarySTR(BOUNDARY);
            String CHARSET = "utf-8"; // 设置编码
            try {
                URL url = new URL(murlpath);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setDoOutput(true);// 允许输出
                conn.setDoInput(true);
                conn.setUseCaches(false); // 不允许使用缓存
                conn.setRequestMethod("POST");

                conn.setRequestProperty("Charset", CHARSET);
                conn.setRequestProperty("Connection", "keep-alive");// 维持长连接
                conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
                        + "; boundary=" + BOUNDARY);
                // The body is laid out as the opening delimiter, the part headers, a blank line,
                // the raw file bytes, a CRLF, and then the closing delimiter with trailing dashes.
                OutputStream outputSteam = new DataOutputStream(conn.getOutputStream());
                File file = new File(mfilePath);
                StringBuffer sb = new StringBuffer();
                sb.append(BOUNDARYSTR);

                // The form field is named file, and the filename sent is fileName with .txt
                // appended, so log becomes log.txt.
                sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
                        + mfileName + ".txt" + "\"").append(LINEND);

                sb.append("Content-Type: text/plain").append(LINEND);
                sb.append(LINEND);
                // The headers are encoded with the platform default charset, not CHARSET.
                outputSteam.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                DataInputStream ds = new DataInputStream(is);
                float index = 0;
                // The stream's available() estimate is reported as the total size through message
                // 0 before any file bytes are sent.
                int len = is.available();
                Message msg = handler.obtainMessage(0, len, len);
                handler.sendMessage(msg);
                byte[] buffer = new byte[1024];
                int count;
                while ((count = ds.read(buffer)) != -1) {
                    outputSteam.write(buffer, 0, count);
                    index += count;
                    // Progress carries the cumulative byte count: a 2500-byte file read in full
                    // 1024-byte chunks reports 1024, then 2048, then 2500.
                    Message progressMsg = handler.obtainMessage(1, (int) index, (int) index);
                    handler.sendMessage(progressMsg);
                }
                outputSteam.write(LINEND.getBytes());
                byte[] endData = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
                outputSteam.write(endData);
                ds.close();
                outputSteam.flush();
                outputSteam.close();
                // 读取响应内容
                StringBuffer response = new StringBuffer();
                // Response lines are joined with \n, so a non-empty finish text ends with a
                // newline. HttpURLConnection throws here for error status codes, which lands in
                // the catch.
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = null;
                while ((line = in.readLine()) != null) {
                    response.append(line + "\n");
                }
                in.close();
                Message finishMsg = handler.obtainMessage(2, response.toString());
                handler.sendMessage(finishMsg);
            } catch (Exception e) {
                // Any failure, such as a malformed URL, a timeout or an I/O error, becomes message
                // 3. Its text is e.getMessage(), which can be null.
                Message errorMsg = handler.obtainMessage(3, e.getMessage());
                handler.sendMessage(errorMsg);
            } finally {
                // This runs after both success and failure, so the connection is always released.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Builds the opening delimiter: 7da2e536604c8 gives --7da2e536604c8 followed by CRLF.
     */
    private String getBoundarySTR(String BOUNDARY) {
        final StringBuffer buf = new StringBuffer();
        buf.append("--");
        buf.append(BOUNDARY);
        buf.append("\r\n");
        return buf.toString();
    }

    /**
     * Created without a Looper, so it binds to the looper of the thread constructing
     * UploadFileUtils. That thread must have a looper, and the callbacks run on it.
     */
    private Handler handler = new Handler(new MyHandler());

    private class MyHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // The codes are 0 for begin with the total size in arg1, 1 for progress with the
            // cumulative bytes in arg1, 2 for finish with the response text in obj, and 3 for
            // error with the message in obj.
            switch (msg.what) {
                case 0:
                    if (callBack != null) {
                        callBack.begin(msg.arg1);
                    }
                    break;
                case 1:
                    if (callBack != null) {
                        callBack.progress(msg.arg1);
                    }
                    break;
                case 2:
                    if (callBack != null) {
                        callBack.finish((String) msg.obj);
                    }
                    break;
                case 3:
                    if (callBack != null) {
                        callBack.error((String) msg.obj);
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback.
            return false;
        }
    }

    public interface UploadFileCallBack {
        void begin(int size);

        void progress(int size);

        void finish(String top);

        void error(String msg);
    }
}
