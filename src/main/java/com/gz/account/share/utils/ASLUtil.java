/*
 * Static helpers that pick a storage directory for shared files, check the storage permissions,
 * set a reflective flag on the current ActivityThread, and read values encoded in the names of
 * entries under META-INF inside the app's own APK. The class holds no state, so its methods can be
 * called in any order. getShareFilePath relies on checkWriteOrReadPermission and isSDCardExists to
 * decide whether to use the shared external root. getADId and getSubPackageNum both delegate to
 * getDataFromMetaInf with different entry-name prefixes.
 */
package com.gz.account.share.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.gz.account.share.ASLCenter;
import com.gz.account.share.constants.ASLConstant;
import com.yq.sdk.common.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ASLUtil {

    /**
     * Only the exact MEDIA_MOUNTED state counts as available; read-only mounts and every other
     * state give false.
     */
    public static boolean isSDCardExists() {
        boolean ret = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        Log.w("account share sdk ==> ","ASLUtil->isSDCardExists() >> " + (ret ? "sdcard 可用" : "sdcard 不可用"));
        return ret;
    }


    /**
     * The shared external storage root is used only below API 29, and only with both storage
     * permissions and mounted media. Every other case falls back to the app's own external files
     * directory, or gives null when that is unavailable (storage not mounted).
     */
    public static String getShareFilePath(Context context){
        String filePath = null;
        Log.w("account share sdk ==> ","当前手机系统版本是：" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            // The permission check runs first, so isSDCardExists and its log line are reached only
            // when both permissions are granted.
            if (checkWriteOrReadPermission(context) && ASLUtil.isSDCardExists()) {
                Log.w("account share sdk ==> ","有读写权限，并有sd卡");
                filePath = Environment.getExternalStorageDirectory() + File.separator + ASLConstant.ASLConfig.SAVE_PATH;
            } else {
                Log.w("account share sdk ==> ","无读写权限，或无sd卡");
                File externalFilesDir = context.getExternalFilesDir(ASLConstant.ASLConfig.SAVE_PATH);
                filePath = externalFilesDir == null ? null : externalFilesDir.getPath();
            }
        }else {
            Log.w("account share sdk ==> ","由于当前手机系统大于29，无操作sd卡权限");
            File externalFilesDir = context.getExternalFilesDir(ASLConstant.ASLConfig.SAVE_PATH);
            filePath = externalFilesDir == null ? null : externalFilesDir.getPath();
        }
        return filePath;
    }


    /**
     * 检查是否有写或者读权限
     */
    public static boolean checkWriteOrReadPermission(@NonNull Context context) {
        boolean isEnable = true;
        String plog = "account share sdk ==> ";
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        int androidSdkVersion = Build.VERSION.SDK_INT;
        Log.d(plog, "checkWriteOrReadPermission >>> " + " \n当前手机的sdk 版本:" + androidSdkVersion + "\n当前app 的目标版本： " + targetSdkVersion);

        // Below API 23, or when the app targets below 23, storage permissions are granted at
        // install time, so true is returned without asking the package manager.
        if (androidSdkVersion >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            boolean hasPermissionWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasPermissionRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            // Both permissions are required; missing either one gives false, and the log states
            // which of the two is absent.
            if (!hasPermissionWrite || !hasPermissionRead) {
                Log.w(plog, "checkWriteOrReadPermission >>> " + (hasPermissionWrite ? "有写" : "没有写") + (hasPermissionRead ? "和有读" : "没有读") + " sd 卡的权限 ");
                isEnable = false;
            }
        } else {
            Log.w(plog, "ASLUtil->checkWriteOrReadPermission() >>> " + "不需要申请权限");
        }

        return isEnable;
    }


    /**
     * 此方法可以去掉隐藏api的提示弹框
     */
    public static void closeAndroidPDialog(){
        // This block only makes the PackageParser$Package String constructor accessible and
        // creates no instance. Its own try lets the second block run even if this class lookup
        // fails.
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver, giving the
            // process's ActivityThread instance.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting this field to true makes the platform treat the hidden-API warning as
            // already shown. Failures are only printed and are never thrown to the caller.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取投放渠道号
    public static final String getADId(Context context){
        return getDataFromMetaInf(context,ASLConstant.KEY_AD_ID_PREFIX);
    }

    /**
     * 从META-INF 中获取需要的数据
     *
     * @param context 上下文对象
     */
    public static String getDataFromMetaInf(Context context, String prefix) {
        LogUtils.w("getDataFromMetaInf","context:"+(context!=null ? context.getPackageName() : "context is null"),"prefix:"+prefix);
        ZipFile zipFile = null;
        try {
            //获取当前应用所在的源码路径
            String sourceDir = context.getApplicationInfo().sourceDir;
            // The prefix is matched from the archive root. For example, "cqlxchannel_" becomes
            // "META-INF/cqlxchannel_".
            prefix="META-INF/"+prefix;
            //创建zip文件对象
            zipFile= new ZipFile(sourceDir);

            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            String ret = null;
            // Entries are scanned in zip order, and the first name that starts with the prefix
            // wins; any later matches are ignored.
            while(entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entry_name = entry.getName();
                if (entry_name.startsWith(prefix) ) {
                    ret = entry_name;
                    System.out.println("ret值："+ret);
                    break;
                }
            }
            if (!TextUtils.isEmpty(ret)) {
                //取出
                String[] split = ret.split("/");
                String[] split1 = split[1].split("_");
                LogUtils.d("值为："+split[1]+"--"+split.toString()+"--"+split.length);

                if(split1!=null && split1.length>=2){
                    LogUtils.d("prefix","拆分的值："+split1[1]);
                    return split1[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //一定要关闭流
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // "0" is returned when no entry matches, when the name has no underscore, or when an
        // exception occurs, so callers never receive null.
        return "0";
    }


    /**
     * 从META-INF 中获取需要的数据
     *
     * @param context 上下文对象
     */
    public static String getSubPackageNum(Context context) {
        // The prefix defaults to "cqlx" and becomes "yqfm" only when ASLCenter reports the
        // metadata prefix "yq". Calling equals on the literal keeps a null prefix from throwing.
        String befor="cqlx";
        if("yq".equals(ASLCenter.getInstance().getMetaDataFilePrefix())){
            befor = "yqfm";
        }
        // "channel_" is appended to the chosen prefix, so the search targets entries such as
        // "META-INF/yqfmchannel_<value>".
        return getDataFromMetaInf(context, befor+"channel_");
    }

}
