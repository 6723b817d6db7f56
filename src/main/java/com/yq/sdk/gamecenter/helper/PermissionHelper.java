/*
 * Requests Android runtime permissions through PermissionUtils, showing DialogHelper's rationale
 * dialog when the library asks for one, and turns the outcome into calls on the caller's listeners
 * or into SDK dialogs. request and requestAgain have the same body. On denial, the two private
 * helpers split out the permissions listed in YQConstant.PERMISSION_NEED_SEETING. Those lead only
 * to the SDK's system-dialog warning. Other temporarily denied permissions go to the denied
 * listener, and other permanently denied ones open an app-settings dialog that exits the SDK.
 */
package com.yq.sdk.gamecenter.helper;

import android.app.Activity;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.helper.DialogHelper;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.PermissionUtils;
import com.yq.sdk.gamecenter.YQSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionHelper {
  /**
   * The granted listener fires from onGranted, and also from onDenied when both denied lists are
   * empty. The denied listener receives only permissions outside the settings list.
   */
  public static void request(final Activity activity, final OnPermissionGrantedListener grantedListener,
                             final OnPermissionDeniedListener deniedListener, String... permission) {
    LogUtils.d("当前申请的权限", permission);
    PermissionUtils.permission(permission)
            .rationale(new PermissionUtils.OnRationaleListener() {
              @Override
              public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                DialogHelper.showRationaleDialog(shouldRequest);
              }
            })
            .callback(new PermissionUtils.FullCallback() {
              @Override
              public void onGranted(List<String> permissionsGranted) {
                LogUtils.i("onGranted:" + permissionsGranted);
                grantedListener.onPermissionGranted();
              }

              @Override
              public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                LogUtils.i("permissionsDeniedForever", permissionsDeniedForever);
                LogUtils.i("permissionsDenied:", permissionsDenied);
                // Temporarily denied permissions take priority: the permanently denied list is
                // examined only when this list is null or empty.
                if (permissionsDenied != null && permissionsDenied.size() > 0) {
                  //把需要手动设置的权限移除
                  List<String> permissions = removeSettingPermissions(permissionsDenied);
                  LogUtils.w("移除需要手动设置的权限后：", permissions);

                  if (permissions != null && permissions.size() > 0) {
                    deniedListener.onPermissionDenied(permissions);
                  } else {
                    YQSdk.getInstance().showWarningSystemDialogPermissionDialog(activity);
                  }

                } else {
                  if (!permissionsDeniedForever.isEmpty()) {
                    // This must run before removeSettingPermissions on the next line, because that
                    // call deletes the settings-list entries from permissionsDeniedForever itself,
                    // and this copy would then always be empty.
                    List<String> systemDialogPermission = getSettingPermissionsInApp(permissionsDeniedForever);
                    List<String> permissions = removeSettingPermissions(permissionsDeniedForever);
                    // Reached when every permanently denied permission is in the settings list, so
                    // the system-dialog warning covers them.
                    if (permissions.size() <= 0) {
                      LogUtils.d("yq sdk ==>", "permissionsDeniedForever: " + permissions.size(), "systemDialogPermission:" + systemDialogPermission.size());
                      if (systemDialogPermission.size() > 0) {
                        YQSdk.getInstance().showWarningSystemDialogPermissionDialog(activity);
                      } else {
                        deniedListener.onPermissionDenied(permissionsDenied);
                      }
                    } else {
                      // At least one permanently denied permission lies outside the settings list.
                      // Both buttons of the app-settings dialog only log and call YQSdk exit, and
                      // neither listener is notified.
                      DialogHelper.showOpenAppSettingDialog(activity, new DialogHelper.DialogListener() {
                        @Override
                        public void onCancelListener() {
                          LogUtils.d("手动到设置界面设置权限");
                          YQSdk.getInstance().exit();
                        }

                        @Override
                        public void onConfirmListener() {
                          LogUtils.d("手动到设置界面设置权限");
                          YQSdk.getInstance().exit();
                        }
                      });
                    }

                  } else {
                    // Both denied lists are empty, so the denial report is treated as a grant.
                    grantedListener.onPermissionGranted();
                  }

                }

              }
            })
            .request();
  }

  /**
   * Same flow as request, including the settings-list filtering and the exit when another
   * permission is permanently denied.
   */
  public static void requestAgain(final Activity activity, final OnPermissionGrantedListener grantedListener,
                             final OnPermissionDeniedListener deniedListener, String... permission) {
    LogUtils.d("当前申请的权限", permission);
    PermissionUtils.permission(permission)
            .rationale(new PermissionUtils.OnRationaleListener() {
              @Override
              public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                DialogHelper.showRationaleDialog(shouldRequest);
              }
            })
            .callback(new PermissionUtils.FullCallback() {
              @Override
              public void onGranted(List<String> permissionsGranted) {
                LogUtils.i("onGranted:" + permissionsGranted);
                grantedListener.onPermissionGranted();
              }

              @Override
              public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                LogUtils.i("permissionsDeniedForever", permissionsDeniedForever);
                LogUtils.i("permissionsDenied:", permissionsDenied);
                if (permissionsDenied != null && permissionsDenied.size() > 0) {
                  //把需要手动设置的权限移除
                  List<String> permissions = removeSettingPermissions(permissionsDenied);
                  LogUtils.w("移除需要手动设置的权限后：", permissions);

                  if (permissions != null && permissions.size() > 0) {
                    deniedListener.onPermissionDenied(permissions);
                  } else {
                    YQSdk.getInstance().showWarningSystemDialogPermissionDialog(activity);
                  }

                } else {
                  if (!permissionsDeniedForever.isEmpty()) {
                    List<String> systemDialogPermission = getSettingPermissionsInApp(permissionsDeniedForever);
                    List<String> permissions = removeSettingPermissions(permissionsDeniedForever);
                    if (permissions.size() <= 0) {
                      LogUtils.d("yq sdk ==>", "permissionsDeniedForever: " + permissions.size(), "systemDialogPermission:" + systemDialogPermission.size());
                      if (systemDialogPermission.size() > 0) {
                        YQSdk.getInstance().showWarningSystemDialogPermissionDialog(activity);
                      } else {
                        deniedListener.onPermissionDenied(permissionsDenied);
                      }
                    } else {
                      DialogHelper.showOpenAppSettingDialog(activity, new DialogHelper.DialogListener() {
                        @Override
                        public void onCancelListener() {
                          LogUtils.d("手动到设置界面设置权限");
                          YQSdk.getInstance().exit();
                        }

                        @Override
                        public void onConfirmListener() {
                          LogUtils.d("手动到设置界面设置权限");
                          YQSdk.getInstance().exit();
                        }
                      });
                    }

                  } else {
                    grantedListener.onPermissionGranted();
                  }

                }

              }
            })
            .request();
  }

  /**
   * 获取需要在设置界面进行操作的权限
   */
  private static List<String> getSettingPermissionsInApp(List<String> permissions) {
    // Returns a new list holding, in input order, the entries found in
    // YQConstant.PERMISSION_NEED_SEETING. Null or empty input yields a new empty list, never null,
    // and the input is left unchanged.
    List<String> permissionList;
    if (permissions != null && permissions.size() > 0) {
      permissionList = new ArrayList<>();
      for (String per : permissions) {
        // Arrays.asList wraps the constant array on each pass, and contains does a linear equals
        // scan, so matching is exact string equality.
        if (Arrays.asList(YQConstant.PERMISSION_NEED_SEETING).contains(per)) {
          permissionList.add(per);
        }
      }
    } else {
      permissionList = new ArrayList<>();
    }

    return permissionList;

  }

  /**
   * 移除需要在设置界面进行操作的权限
   */
  private static List<String> removeSettingPermissions(List<String> permissions) {
    // Unlike the helper above, this mutates and returns the caller's own list, so that list must
    // support removal. Null or empty input returns a fresh empty ArrayList instead.
    if (permissions != null && permissions.size() > 0) {

      Iterator<String> it = permissions.iterator();
      // Removal goes through the iterator, so deleting during traversal does not throw
      // ConcurrentModificationException.
      while (it.hasNext()) {
        String per = it.next();
        if (Arrays.asList(YQConstant.PERMISSION_NEED_SEETING).contains(per)) {
          it.remove();
        }
      }

    } else {
      permissions = new ArrayList<>();
    }

    return permissions;

  }

  /**
   * Invoked with no arguments once permissions count as granted under the rules in request.
   */
  public interface OnPermissionGrantedListener {
    public void onPermissionGranted();
  }

  /**
   * Receives the denied permissions that remain after settings-list entries are filtered out.
   */
  public interface OnPermissionDeniedListener {
    public void onPermissionDenied(List<String> permissionsDenied);
  }
}
