/*
 * Reads device identifiers and descriptive strings from Android system services and Build fields,
 * substituting empty or fixed text when a value is missing. getIMEI chooses its source by API
 * level and permission state. From Android Q it uses SDKDataUtils.getCustomIMEI with
 * YQConstant.CUSTOM_IMEI_KEY. From M it uses the telephony ID only if READ_PHONE_STATE is granted,
 * and below M it reads that ID directly. The Android ID, brand and release getters log the value
 * under the "phoneData" tag.
 */
package com.yq.sdk.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.yq.sdk.common.constant.YQConstant;

public class PhoneUtils {

    /**
     * 获取Androidid
     * @return
     */
    public static String getAndroidId(Context context) {
        //获取Androidid
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        //获取设备的Androidid
        if (androidId != null && !TextUtils.isEmpty(androidId)) {
            Log.d("phoneData", "Androidid是" + androidId);
        } else {
            // TextUtils.isEmpty already covers null, so null or empty both become "" and the
            // method never returns null.
            androidId = "";
        }
        return androidId;
    }

    /**
     * 获取IMEI
     * @return
     */
    public static String getIMEI(Context context) {
        String phoneDeviceID = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the telephony ID is not requested at all; the value comes entirely
            // from the custom store.
            phoneDeviceID = SDKDataUtils.getCustomIMEI(context, YQConstant.CUSTOM_IMEI_KEY);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 动态权限 被允许 获取
            if (ContextCompat.checkSelfPermission(
                    SDKUtils.getApp(),
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // 已授权，可通过系统获取
                phoneDeviceID = getIMEIInOldVersion(context);
            } else {
                // 未授权 走 自定义逻辑
                phoneDeviceID = SDKDataUtils.getCustomIMEI(context, YQConstant.CUSTOM_IMEI_KEY);
            }
        } else {
            // Below M there are no runtime permissions, so the permission declared at install time
            // applies and no check is made.
            phoneDeviceID = getIMEIInOldVersion(context);
        }
        return phoneDeviceID;
    }

    /**
     * 早版本 通过系统获取
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    private static String getIMEIInOldVersion(Context context) {
        String phoneDeviceID = "";
        // The service can be absent, for example on devices without telephony; that case returns
        // "" rather than "0".
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            phoneDeviceID = "";
        } else {
            try {
                // Without permission this call can throw; the exception is logged and
                // phoneDeviceID stays "".
                phoneDeviceID = manager.getDeviceId();
            }catch (Exception e){
                LogUtils.e("获取IMEI失败:"+e);
            }
            if (TextUtils.isEmpty(phoneDeviceID)) {
                // A null or empty system result becomes "0", so callers see "0" when the system
                // gave nothing and "" only when the service is missing.
                phoneDeviceID = "0";
            }
        }
        return phoneDeviceID;
    }


    /**
     * 获取MacAddress
     * @return
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String phoneMacAddress = "";
        if (wifi == null) {
            phoneMacAddress = "";
        } else {
            try{
                // A null connection info makes this throw; the exception is caught, logged and
                // leaves the empty default.
                phoneMacAddress = wifi.getConnectionInfo().getMacAddress();
            }catch (Exception e){
                LogUtils.e("获取Mac失败:"+e);
            }
            if (null ==phoneMacAddress) {
                // Normalised so the method never returns null.
                phoneMacAddress = "";
            }
        }
        return phoneMacAddress;
    }

    /**
     * 获取设备品牌
     * @return
     */
    public static String getManufacturer(Context context) {
        String phoneBrand = Build.BRAND;
        //获取设备的品牌
        if (phoneBrand != null && !TextUtils.isEmpty(phoneBrand)) {
            Log.d("phoneData", "设备品牌是" + phoneBrand);
        } else {
            // The fallback is a fixed descriptive message, not "", so the result is never empty
            // and callers cannot test emptiness to detect failure.
            phoneBrand = "获取不到设备品牌";
        }
        return phoneBrand;
    }

    /**
     * 获取当前设备安卓系统的版本号
     * @return
     */
    public static String getVersion(Context context) {
        String phoneReleaseVersion = Build.VERSION.RELEASE;
        //获取设备的安卓版本
        if (phoneReleaseVersion != null && !TextUtils.isEmpty(phoneReleaseVersion)) {
            Log.d("phoneData", "设备系统版本号是" + phoneReleaseVersion);
        } else {
            // Same pattern as the brand: a readable placeholder is returned instead of an empty
            // value.
            phoneReleaseVersion = "获取不到当前设备系统版本号";
        }
        return phoneReleaseVersion;
    }
}
