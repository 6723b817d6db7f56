/*
 * Lazily made singleton around one OkHttpClient. PostFormBuilder builds tagged form POSTs,
 * RequestCall runs them on this client, and cancelTag stops them by tag.
 */
package com.gz.utils.http;

import com.gz.utils.http.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * OkHttp 请求入口，持有共用的OkHttpClient
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
    }

    /**
     * 第一次调用时用给出的client（null为默认client）建立实例，之后返回同一个实例
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        // Whichever of initClient and getInstance runs first fixes the client; a client passed to
        // any later call is dropped.
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return sInstance;
    }

    public static OkHttpUtils getInstance() {
        // If initClient has not run before, this creates the instance with a default OkHttpClient.
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * 取消带这个tag的排队中和进行中的请求
     */
    public void cancelTag(Object tag) {
        // Queued calls are checked before running ones; matching uses equals on the given tag,
        // which must not be null.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
