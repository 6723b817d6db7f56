/*
 * Scores the device against nine emulator signs and calls it an emulator when more than three of
 * them match. readSysProperty reads system properties through CommandUtil, checks two
 * PackageManager features and counts third-party packages. Each matching sign is appended to one
 * semicolon-separated string, which is logged and, for an emulator, handed to the optional
 * callback. Instances come only from the lazily built holder singleton, and no state is kept
 * between calls.
 */
package com.yq.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 模拟器检测：读取系统属性和设备特征，可疑项多于3个视为模拟器
 */
public class EmulatorCheckUtil {

    private EmulatorCheckUtil() {
    }

    public static EmulatorCheckUtil getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param callback 发现模拟器时收到检测到的特征，可为null
     * @return 是否模拟器
     */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        // Each match adds one to suspectCount and a "name=value;" or fixed note to found, e.g.
        // "hardware=ranchu;no flash;".
        StringBuilder found = new StringBuilder();
        int suspectCount = 0;
        CommandUtil command = CommandUtil.getSingleInstance();

        String hardware = command.getProperty("ro.hardware");
        if (contains(hardware, "goldfish", "ranchu", "vbox", "nox", "ttvm")) {
            suspectCount++;
            found.append("hardware=").append(hardware).append(';');
        }
        String flavor = command.getProperty("ro.build.flavor");
        if (contains(flavor, "vbox", "sdk_gphone", "sdk_x86")) {
            suspectCount++;
            found.append("flavor=").append(flavor).append(';');
        }
        String model = command.getProperty("ro.product.model");
        if (contains(model, "google_sdk", "emulator", "android sdk built for")) {
            suspectCount++;
            found.append("model=").append(model).append(';');
        }
        String manufacturer = command.getProperty("ro.product.manufacturer");
        if (contains(manufacturer, "genymotion", "netease")) {
            suspectCount++;
            found.append("manufacturer=").append(manufacturer).append(';');
        }
        String platform = command.getProperty("ro.board.platform");
        if (contains(platform, "android")) {
            suspectCount++;
            found.append("platform=").append(platform).append(';');
        }
        // Unlike the marks above, an empty or missing baseband value is itself the sign.
        if (TextUtils.isEmpty(command.getProperty("gsm.version.baseband"))) {
            suspectCount++;
            found.append("baseband empty;");
        }
        PackageManager pm = context.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            suspectCount++;
            found.append("no flash;");
        }
        if (!pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            suspectCount++;
            found.append("no bluetooth;");
        }
        // split keeps the leading empty piece, so pieces minus one is the number of "package:"
        // entries: "package:a\npackage:b" gives three pieces, counts 2 and is under 5; a null
        // result skips this sign.
        String packages = command.exec("pm list package -3");
        if (packages != null && packages.split("package:").length - 1 < 5) {
            suspectCount++;
            found.append("few user apps;");
        }

        // At least four of the nine signs are needed: 3 matches return false, 4 return true.
        boolean isEmulator = suspectCount > 3;
        LogUtils.d("EmulatorCheck", "suspectCount:" + suspectCount, found);
        if (isEmulator && callback != null) {
            callback.findEmulator(found.toString());
        }
        return isEmulator;
    }

    /**
     * Case-insensitive substring test against any mark; a null or empty value never matches, so an
     * unreadable property adds nothing.
     */
    private static boolean contains(String value, String... marks) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String lower = value.toLowerCase();
        for (String mark : marks) {
            if (lower.contains(mark)) {
                return true;
            }
        }
        return false;
    }

    public interface EmulatorCheckCallback {
        void findEmulator(String emulatorInfo);
    }

    private static class SingletonHolder {
        private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();
    }
}
