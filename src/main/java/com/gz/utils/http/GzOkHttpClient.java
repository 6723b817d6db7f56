/*
 * Builds one OkHttpClient with 15-second connect, read and write timeouts and installs it as the
 * shared client of OkHttpUtils.
 */
package com.gz.utils.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 配置共用的OkHttpClient并交给OkHttpUtils
 */
public class GzOkHttpClient {

    private static final long TIMEOUT_SECONDS = 15;

    private static final GzOkHttpClient INSTANCE = new GzOkHttpClient();

    private GzOkHttpClient() {
    }

    public static GzOkHttpClient getInstance() {
        return INSTANCE;
    }

    public void initOkHttpUtils() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        // initClient keeps only the first client it is given, so this must run before any
        // OkHttpUtils.getInstance call, or these timeouts never take effect.
        OkHttpUtils.initClient(okHttpClient);
    }
}
