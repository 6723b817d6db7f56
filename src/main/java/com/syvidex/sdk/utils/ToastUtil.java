/*
 * Shows a short toast through the application context, so the toast keeps no reference to the
 * calling activity.
 */
package com.syvidex.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private ToastUtil() {
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
