/*
 * Reads the device's own phone number through TelephonyManager, only while READ_PHONE_STATE is
 * granted.
 */
package com.yq.sdk.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息
 */
public class SIMCardInfoUtils {

    private final Context mContext;

    public SIMCardInfoUtils(Context context) {
        mContext = context;
    }

    /**
     * 本机号码；无权限、无SIM卡或读取失败时为null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getNativePhoneNumber() {
        // The check uses SDKUtils.getApp(), not mContext, so SDKUtils.init must have run.
        if (!PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Any exception from the lookup is logged and turned into null.
        try {
            return manager == null ? null : manager.getLine1Number();
        } catch (Exception e) {
            LogUtils.e("getNativePhoneNumber", e);
            return null;
        }
    }
}
