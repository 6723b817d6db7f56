/*
 * Subclasses the common permission helper so that requests run in TransActivity, and adapts its
 * rationale hook to this package's OnRationaleListener. Callers chain permission(...) and then
 * rationale(...). When the base class asks for a rationale, onRationale gives the listener the
 * asking activity and a ShouldRequest that forwards the listener's answer to the base class's
 * callback.
 */
package com.yq.fm.sdk.permission;

import android.app.Activity;
import android.content.Context;

import com.yq.fm.sdk.activity.TransActivity;
import com.yq.fm.sdk.constant.YQFMConstants;

import java.util.List;

/**
 * The YQFM SDK's runtime-permission requests: the common PermissionUtils, run in TransActivity,
 * with a rationale listener that is also given the asking activity.
 */
public class PermissionUtils extends com.yq.sdk.common.utils.PermissionUtils {

    private OnRationaleListener mOnRationaleListener;

    protected PermissionUtils(String... permissions) {
        super(TransActivity.class, permissions);
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        mOnRationaleListener = listener;
        return this;
    }

    @Override
    protected boolean onRationale(Activity activity,
                                  final com.yq.sdk.common.utils.PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        if (mOnRationaleListener == null) {
            // With no listener there is nothing to show, so false is returned; true is returned
            // only once the listener has been handed the ShouldRequest.
            return false;
        }
        mOnRationaleListener.rationale(activity, new OnRationaleListener.ShouldRequest() {
            @Override
            public void again(boolean again) {
                // Passes the answer on unchanged, so again(false) reaches the base callback as
                // again(false).
                shouldRequest.again(again);
            }
        });
        return true;
    }

    /**
     * Those of the SDK's own permissions (YQFMConstants.SDK_PERMISSIONS) not granted yet.
     */
    public static List<String> getYQFMDeniedPermissions() {
        // Uses the inherited getDenied to filter the SDK's list.
        return getDenied(YQFMConstants.SDK_PERMISSIONS);
    }

    public interface OnRationaleListener {

        void rationale(Context context, ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }
}
