/*
 * Shows modal CommonDialog prompts on the SDK's current context. apiError reports an API error and
 * ends the process when confirmed; exitDialog asks the user to confirm leaving the game. apiError
 * is gated by YQFMCheckUtils.showApiCheckDialog and hands its dialog work to runOnMainThread.
 * exitDialog builds and shows its dialog directly on the calling thread.
 */
package com.yq.fm.sdk.helper;

import android.text.TextUtils;
import android.util.Log;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.YQFMCheckUtils;
import com.yq.fm.sdk.view.CommonDialog;

public class AlertDialogHelper {

    public static void apiError(String title,String errorMsg){
        LogUtils.w("title:"+title , "errorMsg:"+errorMsg);
        // When the check returns false, the error goes only to the logs and the user sees nothing.
        if (!YQFMCheckUtils.showApiCheckDialog()) {
            Log.w("yqfm sdk ==> ","当前渠道不需要api错误的对话框提示");
        }else{
            // Building and showing the dialog is posted through runOnMainThread. Any exception
            // thrown while building or showing it is caught and only printed.
            YQFMSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new CommonDialog(YQFMSDK.getInstance().getContext())
                                .setTitleText((!TextUtils.isEmpty(title)?title:"温馨提示"))
                                .setContentText(errorMsg)
                                .setConfirmText("确定").setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog) {
                                dialog.dismissWithAnimation();
                                // Confirming is the only button on this dialog, and it terminates
                                // the whole process with status 0 right after starting the
                                // dismiss.
                                System.exit(0);
                            }
                        }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 退出确认弹框
     */
    public static void exitDialog(String title,CommonDialog.OnMessageTipClickListener listener){
        // A null listener gets the default confirm handler below. A non-null listener replaces it
        // entirely, so the caller must then dismiss the dialog and report the exit itself. Cancel
        // only dismisses.
        CommonDialog dialog = new CommonDialog(YQFMSDK.getInstance().getContext())
                .setTitleText((!TextUtils.isEmpty(title) ? title : "温馨提示"))
                .setContentText("是否退出游戏？")
                .setCancelText("取消")
                .setCancelClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        dialog.dismissWithAnimation();
                    }
                })
                .setConfirmText("确定")
                .setConfirmClickListener(listener == null ? new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        dialog.dismissWithAnimation();
                        // Result code 33 is reported before onExitResult, so result listeners see
                        // the exit before the exit callback runs.
                        YQFMSDK.getInstance().onResult(33, "exit success!");
                        YQFMSDK.getInstance().onExitResult();
                    }
                }:listener);
        dialog.setCancelable(true);
        dialog.show();
    }
}
