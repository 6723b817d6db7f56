/*
 * Collects the URL, tag and form fields, then build turns them into a RequestCall holding an
 * OkHttp POST request.
 */
package com.gz.utils.http.builder;

import com.gz.utils.http.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 表单POST请求
 */
public class PostFormBuilder {

    private String mUrl;
    private Object mTag;
    private Map<String, String> mParams;

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        // Only the map reference is kept, so entries added to the map before build are still sent.
        mParams = params;
        return this;
    }

    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        // Without params the request carries an empty form body.
        if (mParams != null) {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return new RequestCall(new Request.Builder().url(mUrl).tag(mTag).post(body.build()).build());
    }
}
