/*
 * A thin layer over YQHttps. httpPost builds a URL-encoded form body from a map and posts it, and
 * httpGet fetches a URL. Both block the calling thread.
 */
package com.yq.fm.sdk.utils;

import com.yq.sdk.common.http.YQHttps;
import com.yq.sdk.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls over YQHttps; each returns the response body, or null when the request fails.
 */
public class HttpUtils {

    /** A form-encoded (UTF-8) POST of params; a null value is sent as "null". */
    public static String httpPost(String url, Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            // Null params give an empty body, which YQHttps still sends as a POST because the body
            // is not null.
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Pairs follow the map's iteration order, and each key and value is encoded,
                    // so a key "a b" with value "x&y" becomes a+b=x%26y.
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("httpPost " + url, e);
            return null;
        }
        return YQHttps.postDownloadJson(url, form.toString());
    }

    public static String httpGet(String url) {
        return YQHttps.getJsonByInternet(url);
    }
}
