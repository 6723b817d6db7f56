/*
 * Collects device facts for the SDK: brand, model, screen size, IMSI, a MAC address and a device
 * id. Most getters try several sources in a fixed order and move to the next when one gives an
 * empty value or the fixed fallback address. Each source catches its own exceptions, so failures
 * show up as empty or fallback values rather than thrown errors. Permission checks go through
 * checkPermission or PermissionUtils. System services come from either the passed Context or
 * SDKUtils.getApp, so that app must be set before the context-free getters run.
 */
package com.yq.fm.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.fm.sdk.permission.PermissionUtils;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class PhoneUtils {
    /**
     * From API 23, Context.checkSelfPermission is called by reflection, and any Throwable leaves
     * the answer false. Below 23, the package manager checks the grant for this app's own package.
     * A null ctx gives false.
     */
    public static boolean checkPermission(Context ctx, String permission) {
        boolean isPermissionOk = false;
        if (ctx == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> contextCompat = Class.forName("android.content.Context");
                Method checkSelfPermission = contextCompat.getMethod("checkSelfPermission", String.class);
                int result = (Integer) checkSelfPermission.invoke(ctx, permission);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    isPermissionOk = true;
                }
            } catch (Throwable e) {

            }
        } else {
            PackageManager pm = ctx.getPackageManager();
            if (pm.checkPermission(permission, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                isPermissionOk = true;
            }
        }
        return isPermissionOk;
    }

    /**
     * Walks a fallback chain that depends on the API level, and each step runs only while devId is
     * null or empty. Below 23 the order is IMEI, WifiManager MAC, ANDROID_ID, serial. At exactly
     * 23 it is IMEI, NetworkInterface MAC, sysfs MAC file, WifiManager MAC, ANDROID_ID, serial.
     * Above 23 it is IMEI, serial, ANDROID_ID, NetworkInterface MAC, WifiManager MAC. If every
     * source fails, the last source's value is returned as it is.
     */
    private static String getDeviceIdForGeneral(Context ctx) {

        String devId = "";
        if (ctx == null) return devId;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            devId = getIMEI(ctx);
            if (TextUtils.isEmpty(devId)) {
                devId = getMacBySystemInterface(ctx);
                if (TextUtils.isEmpty(devId)) {
                    devId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(devId)) {
                        devId = getSerialNo();
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            devId = getIMEI(ctx);
            if (TextUtils.isEmpty(devId)) {

                devId = getMacByJavaAPI();
                if (TextUtils.isEmpty(devId)) {
                    devId = getMacShell();
                }
                if (TextUtils.isEmpty(devId)) {
                    devId = getMacBySystemInterface(ctx);
                    if (TextUtils.isEmpty(devId)) {
                        devId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (TextUtils.isEmpty(devId)) {
                            devId = getSerialNo();
                        }
                    }
                }
            }
        } else {

            devId = getIMEI(ctx);

            if (TextUtils.isEmpty(devId)) {
                devId = getSerialNo();
                if (TextUtils.isEmpty(devId)) {
                    devId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(devId)) {
                        devId = getMacByJavaAPI();
                        if (TextUtils.isEmpty(devId)) {
                            devId = getMacBySystemInterface(ctx);
                        }
                    }
                }
            }
        }

        return devId;
    }

    @SuppressLint("MissingPermission")
    private static String getIMEI(Context ctx) {
        // Stays empty when ctx is null, there is no telephony service, READ_PHONE_STATE is not
        // granted, or getDeviceId throws.
        String devId = "";
        if (ctx == null) return devId;
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return devId;

        try {
            if (checkPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
                devId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return devId;
    }

    /**
     * Returns the first address on an interface that is up, is not loopback, and has no ':' in its
     * text form, which skips IPv6 addresses. Null means none was found or listing the interfaces
     * failed.
     */
    private static InetAddress getInetAddress() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                if (!ni.isUp()) continue;
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        if (hostAddress.indexOf(':') < 0) return inetAddress;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries four sources in order and returns the first one that passes isAddressNotInExcepts, or
     * "" if none does. With no excepts, the only value rejected is the fallback address that each
     * source returns on failure.
     */
    private static String getMacAddress(final String... excepts) {
        String macAddress;
        macAddress = getMacAddressByNetworkInterface();
        if (isAddressNotInExcepts(macAddress, excepts)) {
            return macAddress;
        }
        macAddress = getMacAddressByInetAddress();
        if (isAddressNotInExcepts(macAddress, excepts)) {
            return macAddress;
        }
        macAddress = getMacAddressByWifiInfo();
        if (isAddressNotInExcepts(macAddress, excepts)) {
            return macAddress;
        }
        macAddress = getMacAddressByFile();
        if (isAddressNotInExcepts(macAddress, excepts)) {
            return macAddress;
        }
        return "";
    }

    private static String getMacAddressByFile() {
        // The first command should print the wifi interface name, and a result code of 0 is taken
        // as success. Its output goes into a sysfs path whose contents are read by the second
        // command.
        ShellUtils.CommandResult result = ShellUtils.execCmd("getprop wifi.interface", false);
        if (result.result == 0) {
            String name = result.successMsg;
            if (name != null) {
                result = ShellUtils.execCmd("cat /sys/class/net/" + name + "/address", false);
                if (result.result == 0) {
                    if (result.successMsg != null && result.successMsg.length() > 0) {
                        return result.successMsg;
                    }
                }
            }
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Finds the interface that owns the IPv4 address from getInetAddress and formats its hardware
     * address. Any failure gives the fallback address.
     */
    private static String getMacAddressByInetAddress() {
        try {
            InetAddress inetAddress = getInetAddress();
            if (inetAddress != null) {
                NetworkInterface ni = NetworkInterface.getByInetAddress(inetAddress);
                if (ni != null) {
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02x prints a negative byte as its unsigned value, so -1 becomes
                            // "ff". Bytes {0x0a, -1} build "0a:ff:", and the substring drops the
                            // trailing colon to give "0a:ff".
                            res.append(String.format("%02x:", b));
                        }
                        return res.substring(0, res.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * @return MAC address
     */
    private static String getMacAddressByNetworkInterface() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                if (ni != null && ni.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = ni.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res = new StringBuilder();
                        for (byte b : macBytes) {
                            res.append(String.format("%02x:", b));
                        }
                        return res.substring(0, res.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    @SuppressLint("MissingPermission")
    private static String getMacAddressByWifiInfo() {
        try {
            final WifiManager wifi = (WifiManager) SDKUtils.getApp().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                final WifiInfo info = wifi.getConnectionInfo();
                // Returns WifiInfo's MAC only when it is non-null. A null manager or info, or an
                // exception such as a permission error, gives the fallback address.
                if (info != null && info.getMacAddress() != null) return info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Returns null, not the fallback address, when nothing matches, so callers test it with
     * TextUtils.isEmpty.
     */
    private static String getMacByJavaAPI() {
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> nts = NetworkInterface.getNetworkInterfaces();
            while (nts.hasMoreElements()) {
                NetworkInterface nif = nts.nextElement();
                // Names are matched exactly and case-sensitive, unlike the wlan0 check above. The
                // loop stops at the first wlan0 or eth0 found, even if that interface has no
                // hardware address.
                if ("wlan0".equals(nif.getName()) || "eth0".equals(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null || macBytes.length == 0) {
                        break;
                    }
                    StringBuilder macSb = new StringBuilder();
                    for (byte b : macBytes) {
                        macSb.append(String.format("%02X:", b));
                    }
                    if (macSb.length() > 0) {
                        macSb.deleteCharAt(macSb.length() - 1);
                    }
                    // Bytes are written in uppercase hex and then lowercased, so the result has
                    // the same form as the %02x helpers, such as "0a:ff".
                    macSerial = macSb.toString().toLowerCase(Locale.getDefault());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    @SuppressLint("MissingPermission")
    private static String getMacBySystemInterface(Context ctx) {
        String devId = "";
        if (ctx == null) return devId;

        try {

            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

            // Without ACCESS_WIFI_STATE the result is "". Any exception, including one from the
            // connection info call, also leaves "".
            if (checkPermission(ctx, Manifest.permission.ACCESS_WIFI_STATE)) {
                devId = (wifiManager != null) ? wifiManager.getConnectionInfo().getMacAddress() : "";
            } else {
                LogUtils.e("Could not get mac address.[no permission " +
                        "android.permission.ACCESS_WIFI_STATE");
                devId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return devId;
    }

    private static String getMacShell() {
        try {
            // The three sysfs paths are read in order, and the first one that yields a line wins.
            // readFirstLine already returns null on any read error, so a missing file simply moves
            // on to the next path. The result is null if all three fail.
            String[] macAddrSource = {"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address",
                    "/sys/devices/virtual/net/wlan0/address"};
            for (String addr : macAddrSource) {
                try {
                    String mac = readFirstLine(addr);
                    if (mac != null) {
                        return mac;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("open file  Failed", e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取手机品牌
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机IMEI号，取不到时回退到其他设备标识
     */
    public static String getPhoneIMEI(Context context) {
        // Returns whatever getDeviceIdForGeneral's chain produces, which may be a MAC, ANDROID_ID
        // or serial rather than an IMEI.
        return getDeviceIdForGeneral(context);
    }

    /**
     * 获取手机IMSI号
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneIMSI(Context context) {
        try {
            // READ_PHONE_STATE is checked through PermissionUtils here, not checkPermission. The
            // TelephonyManager comes from SDKUtils.getApp, not from context. Without the
            // permission, or on any exception, the result is "".
            if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                return getTelephonyManager().getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 获取手机MAC地址
     */
    public static String getPhoneMAC(Context context) {
        String macAddress = getMacAddress();
        // Wifi is toggled only when every source failed and wifi is off. It is turned on and then
        // straight off, and the lookup is retried once, so wifi ends off as it started. If wifi
        // was already on, no toggle happens.
        if (macAddress.equals("") && !getWifiEnabled()) {
            setWifiEnabled(true);
            setWifiEnabled(false);
            macAddress = getMacAddress();
        }
        return macAddress;
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModelType() {
        return Build.MODEL;
    }

    /**
     * 获取手机分辨率
     */
    public static String getPhoneResolution() {
        Application app = YQFMSDK.getInstance().getApplication();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // Height comes before width and follows the current rotation, so a portrait 1080x1920
        // display gives "1920 * 1080".
        return point.y + " * " + point.x;
    }

    private static String getSerialNo() {
        String serial = "";
        // Below API 9 the result stays "". From API 26, Build.getSerial is called by reflection;
        // it is static, so the receiver passed to invoke is ignored, and any Throwable leaves "".
        // Between those levels, Build.SERIAL is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Class clz = Class.forName("android.os.Build");
                    Method myMethod = clz.getMethod("getSerial");
                    serial = (String) myMethod.invoke(clz);

                } catch (Throwable e) {
                }
            } else {
                serial = Build.SERIAL;
            }
        }

        // The serial is logged on every call.
        LogUtils.e("getDeviceId, serial no: " + serial);
        return serial;
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) SDKUtils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean getWifiEnabled() {
        WifiManager wm = (WifiManager) SDKUtils.getApp().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) return false;
        return wm.isWifiEnabled();
    }

    /**
     * With no excepts, any address other than the fallback passes. With excepts given, only the
     * listed strings are rejected, so the fallback passes unless it is listed too. For example,
     * getMacAddress("aa:bb") would accept the fallback address.
     */
    private static boolean isAddressNotInExcepts(final String address, final String... excepts) {
        if (excepts == null || excepts.length == 0) {
            return !"02:00:00:00:00:00".equals(address);
        }
        for (String filter : excepts) {
            if (address.equals(filter)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first line of the file, or null when the file is missing, unreadable or empty.
     * All errors are swallowed, and both readers are closed in the finally block.
     */
    private static String readFirstLine(String fileAddr) {
        String macSerial = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(fileAddr);
            if (fr != null) {
                br = new BufferedReader(fr, 1024);
                macSerial = br.readLine();
            }
            if (macSerial != null) {
                return macSerial;
            }
        } catch (Throwable e) {

        } finally {
            try {
                if (fr != null)
                    fr.close();
            } catch (Throwable e) {

            }
            try {
                if (br != null)
                    br.close();
            } catch (Throwable e) {

            }

        }

        return macSerial;
    }

    @SuppressLint("MissingPermission")
    private static void setWifiEnabled(final boolean enabled) {
        WifiManager wm = (WifiManager) SDKUtils.getApp().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) return;
        // Does nothing when wifi is already on. Switching off always goes ahead: wifi that was just
        // switched on may not report on yet.
        if (enabled && wm.isWifiEnabled()) return;
        wm.setWifiEnabled(enabled);
    }
}
