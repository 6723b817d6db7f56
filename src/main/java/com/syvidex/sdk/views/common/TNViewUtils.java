/*
 * Static helpers that show a short toast or build a tips or confirm dialog. Each dialog gets the
 * same zoom-in entry animation, zoom-out exit animation and dimmed background before show() is
 * called. When the context, message or callback is missing, every dialog helper silently does
 * nothing.
 */
package com.syvidex.sdk.views.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.syvidex.sdk.utils.ToastUtil;
import com.syvidex.sdk.views.dialog.ZoomEnter.ZoomInEnter;
import com.syvidex.sdk.views.dialog.ZoomExit.ZoomOutExit;

public class TNViewUtils {
    /**
     * 快捷显示toast
     * @param context
     * @param msg
     */
    public static void sdkShowTips(Context context,String msg){
        // Passes context and msg straight through without the null or empty checks the dialog
        // helpers use.
        ToastUtil.showShort(context,msg);
    }

    /**
     * 统一提示用户弹窗
     * @param context
     * @param callback
     */
    public static void showTipsDialog(Context context,boolean isShowCancel,final String msg,TNTipsDialog.TipsCallback callback){
        // TextUtils.isEmpty rejects both null and "", so a blank tips dialog is never shown. A
        // null callback also drops the dialog instead of showing it.
        if (context != null && !TextUtils.isEmpty(msg) && callback != null){
            new TNTipsDialog(context,isShowCancel,msg,callback)
                    .showAnim(new ZoomInEnter())
                    .dismissAnim(new ZoomOutExit())
                    .dimEnabled(true)
                    .show();
        }
    }

    public static void showTipsConfirm(Context context,final String msg,TNTipsDialog.TipsConfirmCallback callback){
        if (context != null && !TextUtils.isEmpty(msg) && callback != null){
            // This constructor takes no isShowCancel flag, so whether a cancel choice appears is
            // left to TNTipsDialog.
            new TNTipsDialog(context,msg,callback)
                    .showAnim(new ZoomInEnter())
                    .dismissAnim(new ZoomOutExit())
                    .dimEnabled(true)
                    .show();
        }
    }


    /**
     * 提示用户确认信息弹窗
     * @param msg
     * @param context
     * @param callback
     */
    public static void showConfirmDialog(Context context,final String msg,boolean isShowCancel, TNConfirmDialog.ConfirmCallback callback){
        // Same three checks as the tips helpers, in a different order. The result is the same
        // because all three must pass.
        if (!TextUtils.isEmpty(msg) && context != null && callback != null){
            new TNConfirmDialog(context,msg,isShowCancel,callback)
                    .showAnim(new ZoomInEnter())
                    .dismissAnim(new ZoomOutExit())
                    .dimEnabled(true)
                    .show();
        }
    }

    /**
     * 提示用户确认信息弹窗
     * @param msg
     * @param context
     * @param callback
     */
    public static void showConfirmDialog(Context context,final SpannableStringBuilder msg,boolean isShowCancel, TNConfirmDialog.ConfirmCallback callback){
        // Only null is rejected here, so an empty SpannableStringBuilder still shows a dialog,
        // unlike the String overload.
        if (msg != null && context != null && callback != null){
            new TNConfirmDialog(context,msg,isShowCancel,callback)
                    .showAnim(new ZoomInEnter())
                    .dismissAnim(new ZoomOutExit())
                    .dimEnabled(true)
                    .show();
        }
    }
}
