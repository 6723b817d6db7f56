/*
 * Shows two modal prompts built with MessageTipAlertDialog. One tells the user to open the app
 * settings after a permission was refused. The other explains why a permission is needed before it
 * is asked for again. Each first checks that its activity is still alive; if not, it logs and
 * returns without showing anything or calling back. Results go out through DialogListener for the
 * settings prompt and through ShouldRequest.again(true) for the rationale prompt.
 */
package com.yq.sdk.common.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.utils.ActivityUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.PermissionUtils;
import com.yq.sdk.common.utils.ResourcesUtils;
import com.yq.sdk.common.view.MessageTipAlertDialog;

public class DialogHelper {

    /**
     * 显示打开应用设置的提示弹框
     * @param activity
     */
    public static void showOpenAppSettingDialog(Activity activity,DialogListener dialogListener) {
        // Passing a null message makes the three-argument overload fall back to the default string
        // resource.
        showOpenAppSettingDialog(activity,null, dialogListener);
    }

    /**
     * 显示打开应用设置的提示弹框
     * @param activity
     */
    public static void showOpenAppSettingDialog(final Activity activity, final String message, final DialogListener dialogListener) {
        Log.d(YQConstant.LOG_TAG,"showOpenAppSettingDialog");
                // When the activity is null or finishing, nothing is shown and dialogListener is
                // never called, so callers get no signal in that case.
                if (!ActivityUtils.isActivityAlive(activity)) {
                    Log.e(YQConstant.LOG_TAG,"showOpenAppSettingDialog -> activity is null or finish");
                    LogUtils.w("activity is null or finish");
                    return;
                }
                // A null or empty message is replaced by the string resource
                // "yq_permission_denied_forever_message", looked up by name through
                // ResourcesUtils.
                String finalMessage = TextUtils.isEmpty(message) ? activity.getString(ResourcesUtils.stringId("yq_permission_denied_forever_message")) : message;
                MessageTipAlertDialog messageTipAlertDialog = new MessageTipAlertDialog(activity)
                        .setTitleText("温馨提示")
                        .setContentText(finalMessage)
                        .setConfirmText("确定")
                        .setConfirmClickListener(new MessageTipAlertDialog.OnMessageTipClickListener() {
                            @Override
                            public void onClick(MessageTipAlertDialog dialog) {
                                // The dialog is dismissed first, then the listener is notified; a
                                // null listener is tolerated. Only onConfirmListener is called
                                // from this helper.
                                dialog.dismissWithAnimation();
                                if(dialogListener!=null){
                                    dialogListener.onConfirmListener();
                                }
                            }
                        });
                // Back key and outside taps cannot close this dialog, so confirming is the only
                // way out. For that reason onCancelListener is never reached from here.
                messageTipAlertDialog.setCancelable(false);
                messageTipAlertDialog.show();
    }

    /**
     * 显示用户获取该权限的理由弹框
     *
     * @param shouldRequest 从新请求
     */
    public static void showRationaleDialog(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        // Uses whatever activity is currently on top rather than one passed in by the caller.
        final Activity topActivity = ActivityUtils.getTopActivity();
        if(!ActivityUtils.isActivityAlive(topActivity)){
            Log.e(YQConstant.LOG_TAG,"showRationaleDialog -> topActivity is null or finish");
            LogUtils.e("activity can`t be null or finish");
            return;
        }

        new MessageTipAlertDialog(topActivity)
                .setTitleText("温馨提示")
                .setContentText(topActivity.getString(ResourcesUtils.stringId("yq_permission_rationale_message")))
                .setConfirmText("确定")
                .setConfirmClickListener(new MessageTipAlertDialog.OnMessageTipClickListener() {
                    @Override
                    public void onClick(MessageTipAlertDialog dialog) {
                        // Always passes true, so confirming always asks for the request to be
                        // repeated. No path in this method passes false.
                        shouldRequest.again(true);
                        dialog.dismissWithAnimation();
                    }
                })
                .show();

    }

    /**
     * Callback for showOpenAppSettingDialog.
     */
    public interface DialogListener{

        void onCancelListener();
        void onConfirmListener();
    }

}
