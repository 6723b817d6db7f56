/*
 * Shows long or short toasts from any thread by posting each request to a handler on the main
 * looper, where the Toast is created and shown. Both durations share oldMsg and time, so a repeat
 * of the last text, whichever method showed it, is shown again only once the clock has moved past
 * the last show time. The resource-id overloads resolve the string and hand it to the text
 * overloads. Every entry point does nothing while SDKUtils.getApp() is null.
 */
package com.yq.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
*描述:弹出toast
*/

public class ToastUtils {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * caller is on.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());


    public static void showLongToast(int resId) {
        if (SDKUtils.getApp() != null) {
            final String msg = SDKUtils.getApp().getResources().getString(resId);
            showLongToast(msg);
        }
    }

    /**
     * Holds the last text passed to either show method. It is read and written only inside posted
     * runnables, so only on the main thread.
     */
    private static String oldMsg;
    /**
     * Holds the millisecond time of the last toast actually shown.
     */
    private static long time;

    public static void showLongToast(final String msg) {
        if (SDKUtils.getApp() != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    // msg must be non-null, because equals is called on it.
                    if (!msg.equals(oldMsg)) {
                        Toast.makeText(SDKUtils.getApp(), msg, Toast.LENGTH_LONG).show();
                        time = System.currentTimeMillis();
                    } else {
                        // For the same text as last time, the toast shows only if more than 1 ms
                        // has passed: if it was last shown at 1000, a call at 1001 is skipped and
                        // a call at 1002 shows.
                        if (System.currentTimeMillis() - time > 1) {
                            Toast.makeText(SDKUtils.getApp(), msg, Toast.LENGTH_LONG).show();
                            time = System.currentTimeMillis();
                        }
                    }
                    oldMsg = msg;
                }
            });
        }
    }

    public static void showShortToast(int resId) {
        if (SDKUtils.getApp() != null) {
            final String msg = SDKUtils.getApp().getResources().getString(resId);
            showShortToast(msg);
        }
    }

    public static void showShortToast(final String msg) {
        if (SDKUtils.getApp() != null) {
            sHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (!msg.equals(oldMsg)) {
                        Toast.makeText(SDKUtils.getApp(), msg, Toast.LENGTH_SHORT).show();
                        time = System.currentTimeMillis();
                    } else {
                        // For short toasts, any later millisecond is enough: if it was last shown
                        // at 1000, a call at 1001 shows.
                        if (System.currentTimeMillis() - time > 0) {
                            Toast.makeText(SDKUtils.getApp(), msg, Toast.LENGTH_SHORT).show();
                            time = System.currentTimeMillis();
                        }
                    }
                    oldMsg = msg;
                }
            });
        }
    }

}
