/*
 * Sends AjaxParams as a URL-encoded form POST through a static OkHttpClient of its own, apart from
 * the client of OkHttpUtils. The outcome is posted to the AjaxCallBack through a main-looper
 * Handler.
 */
package com.syvidex.afinal;

import android.os.Handler;
import android.os.Looper;

import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous HTTP: a form POST on OkHttp's threads, its outcome delivered on the main thread.
 */
public class FinalHttp {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Uses OkHttp's default settings; the 15-second timeouts of GzOkHttpClient do not apply here.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * onSuccess gets the body of a 2xx reply; onFailure gets the HTTP status and body of any other
     * reply, or errorNo 0 and the exception when the request could not be made.
     */
    public void post(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
        // params must not be null, since its getParamString becomes the request body.
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(FORM, params.getParamString())).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // strMsg is String.valueOf(e), that is the exception's class name and
                        // message.
                        callBack.onFailure(e, 0, String.valueOf(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The code, body and success flag are read here on OkHttp's thread, because
                // reading the body is network I/O and must not run on the main thread.
                final int code = response.code();
                final String body = response.body().string();
                final boolean ok = response.isSuccessful();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // isSuccessful means a status from 200 to 299; a 404, for example, arrives
                        // as onFailure(null, 404, body).
                        if (ok) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(null, code, body);
                        }
                    }
                });
            }
        });
    }
}
