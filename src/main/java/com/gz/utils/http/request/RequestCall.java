/*
 * Wraps a built Request and runs it on the shared client of OkHttpUtils.
 */
package com.gz.utils.http.request;

import com.gz.utils.http.OkHttpUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次请求
 */
public class RequestCall {

    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * 同步执行
     */
    public Response execute() throws IOException {
        // Blocks the calling thread, and the caller must close the returned Response.
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest).execute();
    }
}
