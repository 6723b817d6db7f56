/*
 * Provides a lazily created singleton that sends GET and POST requests through AsyncTask.
 * Parameters are URL-encoded into a query string or a form body. The blocking call to YQHttps runs
 * in doInBackground, and onPostExecute reports succeed with the response text, or fail("请求出错")
 * when YQHttps returns null. AsyncTask delivers onPostExecute on the main thread, so listener
 * callbacks run there.
 */
package com.yq.sdk.common.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.yq.sdk.common.interfaces.YQHttpListener;
import com.yq.sdk.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求处理类
 */

public class YQHttpManage {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static YQHttpManage mHttpManage;

    private YQHttpManage() {

    }

    /**
     * Produces UTF-8 "key=value" pairs joined by "&" in the map's iteration order. For example,
     * {a:"1 2", b:"x"} gives "a=1+2&b=x", because URLEncoder encodes a space as "+".
     */
    private String encodeParameters(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        String paramsEncoding = "UTF-8";
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            // Removes the trailing "&" added after the last pair; an empty map returns "".
            return encodedParams.length() == 0 ? "" : encodedParams.deleteCharAt(encodedParams.length() - 1).toString();
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            LogUtils.e("UnsupportedEncodingException "+uee.getMessage());
            return "";
        }
    }

    public static YQHttpManage getInstance() {
        if (mHttpManage == null) {
            mHttpManage = new YQHttpManage();
        }

        return mHttpManage;
    }

    /**
     * get请求
     *
     * @param urlString        请求url
     * @param params           请求数据
     * @param httpManageListen 结果监听
     */
    public void get(String urlString, Map<String, String> params, YQHttpListener httpManageListen) {

        if (urlString.contains("?") && params != null) {
            urlString = String.format("%s&%s", urlString, encodeParameters(params));
        } else if (params != null) {
            urlString = String.format("%s?%s", urlString, encodeParameters(params));
        }

        new GetAsyncTask(urlString, httpManageListen).execute();

    }


    /**
     * post请求
     *
     * @param urlString        请求url
     * @param jsonData         请求数据
     * @param httpManageListen 结果监听
     */
    public void post(String urlString, String jsonData,YQHttpListener httpManageListen) {

        // Null or empty data returns without starting a task, so the listener is never called.
        if (jsonData != null && !TextUtils.isEmpty(jsonData)) {
            new PostAsyncTask(urlString, jsonData, httpManageListen).execute();
        }
    }

    /**
     * post请求
     *
     * @param urlString        请求url
     * @param params           请求参数
     * @param httpManageListen 结果监听
     */
    public void post(String urlString, Map<String, String> params, YQHttpListener httpManageListen) {
        // A null or empty map returns silently, and the listener is never called.
        if (params == null || params.size() <= 0) {
            return;
        }

        String postData = encodeParameters(params);
        // The form-encoded string goes through the same PostAsyncTask and YQHttps.postDownloadJson
        // call as the JSON overload.
        new PostAsyncTask(urlString, postData, httpManageListen).execute();
    }


    private class PostAsyncTask extends AsyncTask<String, Integer, String> {
        String url;
        String postData;
        YQHttpListener listener;

        public PostAsyncTask(String url, String postData, YQHttpListener listener) {
            this.url = url;
            this.postData = postData;
            this.listener = listener;
        }


        @Override
        protected String doInBackground(String... params) {
            LogUtils.w("PostAsyncTask");
            // Runs on AsyncTask's background thread. A null result from YQHttps is treated as
            // failure in onPostExecute.
            return YQHttps.postDownloadJson(url, postData);
        }

        @Override
        protected void onPostExecute(String json) {
            // Any non-null response, including an empty string, counts as success. A missing
            // listener simply drops the result.
            if (json != null) {
                if (listener != null) {
                    listener.succeed(json);
                }
            } else {
                if (listener != null) {
                    listener.fail("请求出错");
                }
            }
        }

    }

    private class GetAsyncTask extends AsyncTask<String, Integer, String> {
        String url;
        YQHttpListener listener;

        public GetAsyncTask(String url, YQHttpListener listener) {
            this.url = url;
            this.listener = listener;
        }


        @Override
        protected String doInBackground(String... params) {
            // Runs on AsyncTask's background thread with the query string already built by get().
            return YQHttps.getJsonByInternet(url);
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null) {
                if (listener != null) {
                    listener.succeed(json);
                }
            } else {
                if (listener != null) {
                    listener.fail("请求出错");
                }
            }
        }

    }

}
