/*
 * Both methods are empty, so a caller overrides only the outcome it cares about.
 */
package com.syvidex.afinal.http;

/**
 * The outcome of a FinalHttp request, delivered on the main thread.
 */
public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
