/*
 * Detects the soft keyboard by measuring how much of the window's root view the visible frame
 * leaves uncovered at the bottom. getSoftInputHeight does the measuring. isSoftInputVisible and
 * the layout listener both use it, and the listener reports only changes.
 */
package com.yq.sdk.user.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘高度监听：软键盘占去的高度 = 窗口根视图底部 - 可见区域底部
 */
public class KeyboardUtils {
    /**
     * 小于这个高度（导航栏等）不算软键盘
     */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    public static boolean isSoftInputVisible(Activity activity) {
        return getSoftInputHeight(activity) > 0;
    }

    /**
     * 每当软键盘高度变化时回调新高度，隐藏时为 0
     */
    public static void registerSoftInputChangedListener(final Activity activity, final OnSoftInputChangedListener listener) {
        // The array is seeded with the height at registration time, so the first callback comes
        // only when the height later differs. A one-element array is used so the inner listener
        // can update it. The listener is never removed.
        final int[] last = {getSoftInputHeight(activity)};
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getSoftInputHeight(activity);
                if (height != last[0]) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        });
    }

    private static int getSoftInputHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getBottom() - visible.bottom;
        float density = activity.getResources().getDisplayMetrics().density;
        // At density 3 the cutoff is 300 px. An 800 px gap is returned as it is, while a 126 px
        // navigation bar gap reads as 0.
        return height > MIN_KEYBOARD_HEIGHT_DP * density ? height : 0;
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
