/*
 * Runs a runtime-permission request inside a dedicated host activity and reports the outcome once
 * to a FullCallback. request() splits the permissions into already granted and still needed,
 * reporting at once when nothing is needed. Otherwise it publishes itself in the static sInstance
 * and starts the host, whose onCreate and onRequestPermissionsResult call back into onHostCreate
 * and onHostResult. onHostCreate may first pass a rationale to the listener; onHostResult sorts
 * every requested permission by its state at that moment, clears sInstance, finishes the host and
 * reports. All grant checks use the Application from SDKUtils, so SDKUtils.init must have run.
 */
package com.yq.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.yq.sdk.common.constant.YQConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 动态权限申请：permission(..).rationale(..).callback(..).request()。
 * 申请在自己的透明Activity（PermissionActivity，或子类给的宿主）中进行。
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 1;

    /** The request whose host activity is running; its host reads it. */
    private static PermissionUtils sInstance;

    private final Class<? extends PermissionActivity> mHostClass;
    /**
     * A LinkedHashSet drops repeats and keeps order: permission(A, B, A) requests A then B.
     */
    private final Set<String> mPermissions = new LinkedHashSet<>();
    private OnRationaleListener mOnRationaleListener;
    private FullCallback mFullCallback;

    /**
     * Rebuilt by each request(): the permissions still to ask for and the three result lists that
     * onHostResult fills; the granted list also keeps those granted before the request.
     */
    private List<String> mPermissionsRequest;
    private List<String> mPermissionsGranted;
    private List<String> mPermissionsDenied;
    private List<String> mPermissionsDeniedForever;

    /**
     * @param hostClass   the activity the request runs in
     * @param permissions 要申请的权限
     */
    protected PermissionUtils(Class<? extends PermissionActivity> hostClass, String... permissions) {
        mHostClass = hostClass;
        // With null the set stays empty, and request() then reports onGranted with an empty list
        // straight away.
        if (permissions != null) {
            mPermissions.addAll(Arrays.asList(permissions));
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(PermissionActivity.class, permissions);
    }

    /**
     * 是否全部已授权
     */
    public static boolean isGranted(String... permissions) {
        // True when no permissions are given; stops at the first one not granted.
        for (String permission : permissions) {
            if (!isGranted(SDKUtils.getApp(), permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        // Below Android 6.0 permissions are granted at install, so every check passes there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 未授权的SDK必需权限（YQConstant.PERMISSIONS）
     */
    public static List<String> getYQSDKDeniedPermissions() {
        return getDenied(YQConstant.PERMISSIONS);
    }

    /**
     * AndroidManifest中声明但未授权的权限，除去受保护的和OAID的
     */
    public static List<String> getDeniedPermissions() {
        // If the package lookup fails the list stays empty and so does the result.
        List<String> requested = new ArrayList<>();
        try {
            Context context = SDKUtils.getApp();
            String[] permissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                requested.addAll(Arrays.asList(permissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requested.removeAll(Arrays.asList(YQConstant.PERMISSIONS_PROTECTED));
        requested.removeAll(Arrays.asList(YQConstant.PERMISSION_OAID));
        return getDenied(requested.toArray(new String[0]));
    }

    /**
     * 给出的权限中未授权的
     */
    protected static List<String> getDenied(String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(SDKUtils.getApp(), permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        mOnRationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    /**
     * 已授权的直接回调，否则打开宿主Activity申请
     */
    public void request() {
        // Fresh lists on every call so results of an earlier request don't carry over.
        mPermissionsGranted = new ArrayList<>();
        mPermissionsRequest = new ArrayList<>();
        mPermissionsDenied = new ArrayList<>();
        mPermissionsDeniedForever = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(SDKUtils.getApp(), permission)) {
                mPermissionsGranted.add(permission);
            } else {
                mPermissionsRequest.add(permission);
            }
        }
        // Everything already granted: report now without opening the host.
        if (mPermissionsRequest.isEmpty()) {
            requestCallback();
            return;
        }
        // The host finds its request only through sInstance, so it must be set before the start; a
        // later request() overwrites it, so one request runs at a time.
        sInstance = this;
        Intent intent = new Intent(SDKUtils.getApp(), mHostClass);
        // NEW_TASK is needed because the activity is started from the Application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SDKUtils.getApp().startActivity(intent);
    }

    /**
     * Shows the reason for the request, which answers through shouldRequest; false when there is
     * no rationale listener, so the request goes on at once. Subclasses with another listener form
     * override it.
     */
    protected boolean onRationale(Activity activity, OnRationaleListener.ShouldRequest shouldRequest) {
        if (mOnRationaleListener == null) {
            return false;
        }
        mOnRationaleListener.rationale(shouldRequest);
        return true;
    }

    private void onHostCreate(final Activity activity) {
        // Only the first permission that wants a rationale matters: if the listener shows it, the
        // method returns and waits for again(); with no listener the loop stops and all are
        // requested at once.
        for (String permission : mPermissionsRequest) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                boolean shown = onRationale(activity, new OnRationaleListener.ShouldRequest() {
                    @Override
                    public void again(boolean again) {
                        // again(true) asks for every pending permission, not only the one that
                        // wanted a rationale; again(false) skips the system dialog and sorts them
                        // as they stand.
                        if (again) {
                            activity.requestPermissions(mPermissionsRequest.toArray(new String[0]), REQUEST_CODE);
                        } else {
                            onHostResult(activity);
                        }
                    }
                });
                if (shown) {
                    return;
                }
                break;
            }
        }
        activity.requestPermissions(mPermissionsRequest.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Sorts the requested permissions by their state now, then closes the host and reports.
     */
    private void onHostResult(Activity activity) {
        // Grant results are not read; each permission is re-checked instead: granted now, refused
        // but still wanting a rationale, or refused without one, which goes to the forever list.
        for (String permission : mPermissionsRequest) {
            if (isGranted(activity, permission)) {
                mPermissionsGranted.add(permission);
            } else if (activity.shouldShowRequestPermissionRationale(permission)) {
                mPermissionsDenied.add(permission);
            } else {
                mPermissionsDeniedForever.add(permission);
            }
        }
        // Cleared before finishing so a host created later closes at once instead of reusing this
        // request.
        sInstance = null;
        activity.finish();
        requestCallback();
    }

    private void requestCallback() {
        if (mFullCallback == null) {
            return;
        }
        // onGranted only when nothing was refused; otherwise onDenied gets the forever list first,
        // then the plain denied list, and the granted list is not passed.
        if (mPermissionsDenied.isEmpty() && mPermissionsDeniedForever.isEmpty()) {
            mFullCallback.onGranted(mPermissionsGranted);
        } else {
            mFullCallback.onDenied(mPermissionsDeniedForever, mPermissionsDenied);
        }
        // Dropping the callback makes each request report at most once.
        mFullCallback = null;
    }

    public interface OnRationaleListener {

        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {

        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * 透明的权限申请页面
     */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No request is waiting, as when the process was restarted and the static was lost, so
            // close at once.
            if (sInstance == null) {
                finish();
                return;
            }
            // A host recreated from saved state does not send the request a second time.
            if (savedInstanceState == null) {
                sInstance.onHostCreate(this);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (sInstance != null) {
                sInstance.onHostResult(this);
            } else {
                finish();
            }
        }
    }
}
