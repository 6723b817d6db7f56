/*
 * Shows the CommonDialog prompts used by the permission flow. One explains why a permission is
 * needed and resumes the pending request, one tells the user to grant permissions in settings, and
 * one closes every activity and exits. The two Activity-based methods first check
 * ActivityUtils.isActivityAlive and only log and return when the activity is null or finished.
 * showRationaleDialog has no such check. DialogListener lets callers react to the settings prompt.
 */
package com.yq.fm.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yq.fm.sdk.permission.PermissionUtils;
import com.yq.sdk.common.utils.ActivityUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.fm.sdk.utils.ResourcesUtils;
import com.yq.fm.sdk.view.CommonDialog;

public class PermissionDialogHelper {

    /**
     * 功能描述：自定义弹窗监听接口
     */
    public interface DialogListener {
        /**
         * Called from the confirm button of showOpenAppSettingDialog, after the dialog starts
         * dismissing.
         */
        void onConfirmListener();

        /**
         * No method in this class calls this, since none of its dialogs sets a cancel button.
         */
        void onCancelListener();
    }

    /**
     * 权限获取失败弹框，并退出游戏
     */
    public static void showCloseDialogRefusePermission(Activity activity){
        Log.w("yqfm sdk ==> ","showCloseDialogRefusePermission");
        // Showing a dialog on a dead activity is avoided. The log message tells a null activity
        // apart from a finished one.
        if (!ActivityUtils.isActivityAlive(activity)) {
            LogUtils.w(activity == null
                    ? "activity can't be null"
                    : "activity(" + activity.getClass().getSimpleName() + ") is finish or destory");
            return;
        }
        Log.w("yqfm sdk ==> ","activity:"+activity.getClass().getName() );
        new CommonDialog(activity)
                .setTitleText("温馨提示")
                .setContentText("由于游戏缺少相关权限的授权，将无法正常运行！用户可以重启游戏或手动到设置界面进行授权。点击确定后，将会退出游戏！")
                .setConfirmText("确定")
                .setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        dialog.dismissWithAnimation();
                        // The activity stack is finished before System.exit ends the process.
                        ActivityUtils.finishAllActivities();
                        System.exit(0);
                    }
                })
                .show();
    }

    /**
     * 弹窗展示被拒绝了权限，并需要手动到设置里打开权限
     */
    public static void showOpenAppSettingDialog(Activity activity, final DialogListener listener) {
        // Passing a null description makes the overload fall back to the default string resource
        // message.
        showOpenAppSettingDialog(activity,null, listener);
    }

    /**
     * 弹窗展示被拒绝了权限，并需要手动到设置里打开权限
     */
    public static void showOpenAppSettingDialog(Activity activity, String desc,final DialogListener dialogListener) {
        Log.d("yqfm sdk ==> ","showOpenAppSettingDialog");
        if (!ActivityUtils.isActivityAlive(activity)) {
            Log.e("yqfm sdk ==> ","showOpenAppSettingDialog -> activity is null or finish");
            LogUtils.w("activity is null or finish");
            return;
        }

        // A null or empty desc falls back to the string resource looked up by name through
        // ResourcesUtils.stringId.
        String message = TextUtils.isEmpty(desc) ? activity.getString(ResourcesUtils.stringId("yqfm_permission_denied_forever_message")):desc;

        CommonDialog dialog = new CommonDialog(activity)
                .setTitleText("温馨提示")
                .setContentText(message)
                .setConfirmText("确定")
                .setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog1) {
                        dialog1.dismissWithAnimation();
                        // The listener is optional; when it is null, confirm only dismisses the
                        // dialog.
                        if (dialogListener != null) {
                            dialogListener.onConfirmListener();
                        }
                    }
                });

        // Non-cancelable, so the user has to press confirm to leave the prompt.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 弹窗展示需要权限的提示
     */
    public static void showRationaleDialog(final Context context, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        // context must be non-null, because getClass is called on it at once.
        Log.w("yqfm sdk ==> ","showRationaleDialog，"+"activity:"+context.getClass().getName());
        LogUtils.w("showRationaleDialog", context);

        new CommonDialog(context)
                .setTitleText("温馨提示")
                .setContentText(context.getString(ResourcesUtils.stringId("yqfm_permission_rationale_message")))
                .setConfirmText("确定")
                .setConfirmClickListener(new CommonDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog) {
                        // again(true) tells the pending PermissionUtils request to go ahead. The
                        // dialog offers no decline button, so confirming always resumes the
                        // request.
                        shouldRequest.again(true);
                        dialog.dismissWithAnimation();
                    }
                })
                .show();
    }

}
