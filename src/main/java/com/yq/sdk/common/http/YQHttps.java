/*
 * Blocking HTTP over HttpURLConnection. postDownloadJson and getJsonByInternet both go through
 * request, where a non-null body means a form POST and null means a GET. Only HTTP 200 yields the
 * body, read whole and decoded as UTF-8. Any other code or any exception is logged and gives null,
 * and the connection is always disconnected.
 */
package com.yq.sdk.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yq.sdk.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步网络请求，在子线程调用；失败返回null
 */
public class YQHttps {

    /**
     * 15000 ms, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15 * 1000;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 表单POST
     *
     * @param body 已编码的 k=v&k2=v2
     * @return 返回内容，失败为null
     */
    public static String postDownloadJson(String url, String body) {
        return request(url, body);
    }

    /**
     * GET
     *
     * @return 返回内容，失败为null
     */
    public static String getJsonByInternet(String url) {
        return request(url, null);
    }

    private static String request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            // A call from the main thread makes Android throw NetworkOnMainThreadException, which
            // the catch below turns into null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // With no body the default method, GET, is kept and nothing is written.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // A 404 or 500, for example, returns null with the code logged, and the body is never
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e("YQHttps", url, "code:" + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int len;
            while ((len = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e("YQHttps", url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
