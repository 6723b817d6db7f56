/*
 * Wraps PermissionUtils to request runtime permissions and route the outcome either to caller
 * listeners or to SDK dialogs. request and requestAgain build the same chain; only request logs
 * inside its rationale callback. The rationale step shows
 * PermissionDialogHelper.showRationaleDialog. The FullCallback sorts denied permissions against
 * YQFMConstants.PERMISSION_NEED_SEETING: those listed there lead to
 * YQFMSDK.showWarningSystemDialogPermissionDialog rather than the caller's denied listener.
 * Ordinary denials are examined before permanent ones, and a permanent denial outside that array
 * leads to a settings prompt whose buttons exit through YQFMGameCenter.exit.
 */
package com.yq.fm.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.yq.fm.sdk.YQFMGameCenter;
import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.fm.sdk.permission.PermissionUtils;
import com.yq.sdk.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state; every member is static.
 */
public class PermissionHelper {

    /**
     * 权限申请通过监听
     */
    public interface OnPermissionGrantedListener {
        /**
         * 通过
         */
        void onPermissionGranted();
    }

    /**
     * 权限申请拒绝监听
     */
    public interface OnPermissionDeniedListener {
        /**
         * 拒绝
         *
         * @param permissions 被拒绝的权限
         */
        void onPermissionDenied(List<String> permissions);
    }

    /**
     * Returns a new list of the permanently denied permissions that appear in
     * PERMISSION_NEED_SEETING, keeping input order, and leaves the input untouched. A null or
     * empty input gives an empty list. Example: input [A, B] with only B in the array returns [B].
     */
    private static List<String> getSettingPermissionsInApp(List<String> permissionsDeniedForever) {
        List<String> systemDialogPermission;
        if (permissionsDeniedForever != null && permissionsDeniedForever.size() > 0) {
            systemDialogPermission = new ArrayList<>();
            for (String permission : permissionsDeniedForever) {
                if (Arrays.asList(YQFMConstants.PERMISSION_NEED_SEETING).contains(permission)) {
                    systemDialogPermission.add(permission);
                }
            }
        } else {
            systemDialogPermission = new ArrayList<>();
        }
        return systemDialogPermission;
    }

    /**
     * Removes array members from the given list in place through its iterator and returns that
     * same instance, so the caller's list changes. The list must therefore support
     * Iterator.remove. A null or empty input returns a new empty list. Example: [A, B] with B in
     * the array leaves the list as [A].
     */
    private static List<String> removeSettingPermissions(List<String> permissionsDenied) {
        if (permissionsDenied != null && permissionsDenied.size() > 0) {
            Iterator<String> it = permissionsDenied.iterator();
            while (it.hasNext()) {
                String permission = it.next();
                if (Arrays.asList(YQFMConstants.PERMISSION_NEED_SEETING).contains(permission)) {
                    // it.remove is used because removing through the list while iterating it with
                    // for-each would throw ConcurrentModificationException.
                    it.remove();
                }
            }
        } else {
            permissionsDenied = new ArrayList<>();
        }
        return permissionsDenied;
    }


    /**
     * Both listeners are called without null checks in the callbacks, so both must be non-null.
     * The final request() call starts the flow.
     */
    public static void request(final Activity activity,
                               final OnPermissionGrantedListener grantedListener,
                               final OnPermissionDeniedListener deniedListener,
                               final String... permissions) {
        LogUtils.d("当前申请的权限", permissions);
        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(Context context, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        Log.w("yqfm sdk ==> ","PermissionHelper -> request OnRationaleListener.rationale");
                        PermissionDialogHelper.showRationaleDialog(context,shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {

                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        //授权通过
                        LogUtils.i("onGranted:"+permissionsGranted);
                        grantedListener.onPermissionGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        //端敏感权限的判断
                        LogUtils.i("permissionsDeniedForever",permissionsDeniedForever);
                        LogUtils.i("permissionsDenied:",permissionsDenied);
                        // Ordinary denials win: when any exist, permanent denials are ignored in
                        // this callback. When permissionsDenied is empty, permissionsDeniedForever
                        // is read without a null check. When both lists are empty, the callback
                        // treats the result as granted.
                        if (permissionsDenied != null && permissionsDenied.size()>0){
                            // This mutates the list handed over by PermissionUtils. Example:
                            // denied [CAMERA, X] with X in the array passes [CAMERA] to the
                            // caller; denied [X] alone shows the warning dialog instead.
                            List<String> shouldPermissionsDenied = removeSettingPermissions(permissionsDenied);
                            LogUtils.w("移除需要手动设置的权限后：",shouldPermissionsDenied);
                            if (shouldPermissionsDenied !=null && shouldPermissionsDenied.size()>0){
                                deniedListener.onPermissionDenied(shouldPermissionsDenied);
                            }else{
                                YQFMSDK.getInstance().showWarningSystemDialogPermissionDialog(activity);
                            }
                        }else if (!permissionsDeniedForever.isEmpty()){
                            //获取到需要到系统设置中设置权限的权限
                            List<String> systemDialogPermission = getSettingPermissionsInApp(permissionsDeniedForever);
                            //手动在应用的设置中，设置权限

                            List<String> permissionsDeniedForeverList = removeSettingPermissions(permissionsDeniedForever);

                            // systemDialogPermission is computed before removeSettingPermissions
                            // strips the same list in place; swapping those two calls would always
                            // leave it empty. What remains here are the permanently denied
                            // permissions outside the array.
                            if (permissionsDeniedForeverList.size() <= 0) {
                                LogUtils.d("yqfm sdk ==> ","permissionsDeniedForever: "+permissionsDeniedForeverList.size() , "systemDialogPermission:"+systemDialogPermission.size());
                                // Example: permanently denied [X] with X in the array gives
                                // systemDialogPermission [X] and an empty remainder, so the
                                // warning dialog appears.
                                if(systemDialogPermission.size() > 0) {
                                    YQFMSDK.getInstance().showWarningSystemDialogPermissionDialog(activity);
                                }else{
                                    deniedListener.onPermissionDenied(permissionsDenied);
                                }



                            } else {
                                // Any permanent denial outside the array reaches this prompt. Its
                                // default message comes from the string resource, and confirming
                                // exits the game instead of retrying.
                                PermissionDialogHelper.showOpenAppSettingDialog(activity, new PermissionDialogHelper.DialogListener() {
                                    @Override
                                    public void onConfirmListener() {
                                        LogUtils.d("手动到设置界面设置权限");
                                        YQFMGameCenter.exit();
                                    }

                                    @Override
                                    public void onCancelListener() {
                                        LogUtils.d("手动到设置界面设置权限");
                                        // Cancel handling mirrors confirm, so either path ends the
                                        // game.
                                        YQFMGameCenter.exit();
                                    }
                                });
                            }
                        }else{
                            //授权成功
                            grantedListener.onPermissionGranted();
                        }

                    }
                }).request();

    }

    /**
     * Same flow as request, with the same non-null requirements on both listeners; only the
     * logging in the rationale callback differs.
     */
    public static void requestAgain(final Activity activity,
                                    final OnPermissionGrantedListener grantedListener,
                                    final OnPermissionDeniedListener deniedListener,
                                    final String... permissions) {
        LogUtils.d("当前申请的权限", permissions);
        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(Context context, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        PermissionDialogHelper.showRationaleDialog(context,shouldRequest);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {

                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        //授权通过
                        LogUtils.i("onGranted:"+permissionsGranted);
                        grantedListener.onPermissionGranted();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        //端敏感权限的判断
                        LogUtils.i("permissionsDeniedForever",permissionsDeniedForever);
                        LogUtils.i("permissionsDenied:",permissionsDenied);
                        if (permissionsDenied != null && permissionsDenied.size()>0){
                            // As in request, this strips PERMISSION_NEED_SEETING entries from
                            // PermissionUtils' own list in place.
                            List<String> shouldPermissionsDenied = removeSettingPermissions(permissionsDenied);
                            LogUtils.w("移除需要手动设置的权限后：",shouldPermissionsDenied);
                            if (shouldPermissionsDenied !=null && shouldPermissionsDenied.size()>0){
                                deniedListener.onPermissionDenied(shouldPermissionsDenied);
                            }else{
                                YQFMSDK.getInstance().showWarningSystemDialogPermissionDialog(activity);
                            }
                        }else if (!permissionsDeniedForever.isEmpty()){
                            //获取到需要到系统设置中设置权限的权限
                            List<String> systemDialogPermission = getSettingPermissionsInApp(permissionsDeniedForever);
                            //手动在应用的设置中，设置权限

                            List<String> permissionsDeniedForeverList = removeSettingPermissions(permissionsDeniedForever);

                            // As in request, systemDialogPermission was taken before
                            // permissionsDeniedForever was stripped in place.
                            if (permissionsDeniedForeverList.size() <= 0) {
                                LogUtils.d("yqfm sdk ==> ","permissionsDeniedForever: "+permissionsDeniedForeverList.size() , "systemDialogPermission:"+systemDialogPermission.size());
                                if(systemDialogPermission.size() > 0) {
                                    YQFMSDK.getInstance().showWarningSystemDialogPermissionDialog(activity);
                                }else{
                                    deniedListener.onPermissionDenied(permissionsDenied);
                                }


                            } else {
                                // A permanent denial outside the array ends here, and both
                                // listener methods exit the game.
                                PermissionDialogHelper.showOpenAppSettingDialog(activity, new PermissionDialogHelper.DialogListener() {
                                    @Override
                                    public void onConfirmListener() {
                                        LogUtils.d("手动到设置界面设置权限");
                                        YQFMGameCenter.exit();
                                    }

                                    @Override
                                    public void onCancelListener() {
                                        LogUtils.d("手动到设置界面设置权限");
                                        YQFMGameCenter.exit();
                                    }
                                });
                            }
                        }else{
                            //授权成功
                            grantedListener.onPermissionGranted();
                        }

                    }
                }).request();

    }

}
