/*
 * Sets an activity window's status bar color to transparent.
 */
package com.yq.sdk.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class StatusBarUtils {

    /**
     * 状态栏透明，窗口自己绘制状态栏背景；可在onCreate之前调用
     */
    public static void setWindowStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        // The color set below takes effect only with the translucent flag cleared and the
        // system-bar-background flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
