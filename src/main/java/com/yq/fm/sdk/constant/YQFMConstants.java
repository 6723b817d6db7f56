/*
 * Gathers the constants the SDK's code shares: a log tag, preference and asset file names,
 * configuration keys, the SDK version string, channel numbers, plugin type codes, and arrays of
 * activity class names and Android permission names. Most configuration keys are built at class
 * load by prefixing the upper-cased SDK_NAME, so changing SDK_NAME renames every such key at once.
 * No method is declared here. The only work done is that string building and the class-name
 * lookups for the activity list, which tie this class to the three imported activity classes.
 */
package com.yq.fm.sdk.constant;

import com.yq.fm.sdk.activity.TransActivity;
import com.yq.fm.sdk.identify.HWGameIDActivity;
import com.yq.fm.sdk.impl.HWGameActivity;

public class YQFMConstants {

    //TAG for LOG
    public static final String LOG_TAG = "yqfm sdk ==> ";

    //SHARE FROM PREFERENCE
    public static final String SP_SDK_CONFIG_NAME = "sp_yqfm_config";
    //插件配置文件
    public static final String KEY_PLUGIN_CONFIG = "yqfm_plugin_config.xml";
    //layout文件
    public static final String KEY_LAYOUT_SPLASH = "yqfm_splash";
    //开发商自定义配置
    public static final String KEY_DEVELOPER_CONFIG = "yqfm_developer_config.properties";
    //splash配置
    public static final String KEY_SPLASH_IMG = "yqfm_splash_img";

    //SDK_NAME
    public static final String SDK_NAME  = "yqfm";

    /**
     * Each key is SDK_NAME in upper case plus a suffix, so "yqfm" becomes "YQFM" and this key
     * reads YQFM_URL. The suffix keeps its case as written, so KEY_CHANNEL is YQFM_Channel, and
     * any exact-match lookup must use that same case.
     */
    public static final String    key_URL                   = SDK_NAME.toUpperCase() + "_URL";
    public static final String    KEY_CHANNEL               = SDK_NAME.toUpperCase() + "_Channel";
    public static final String    KEY_APPID                 = SDK_NAME.toUpperCase() + "_APPID";
    public static final String    KEY_APPKEY                = SDK_NAME.toUpperCase() + "_APPKEY";
    public static final String    KEY_REQ_PERMISSION        = SDK_NAME.toUpperCase() + "_Req_Permission";
    public static final String    KEY_LOGCAT                = SDK_NAME.toUpperCase() + "_LOGCAT";
    public static final String    KEY_CHECK                 = SDK_NAME.toUpperCase() + "_Check";
    public static final String    key_ORIENTATION           = SDK_NAME.toUpperCase() + "_ORIENTATION";
    public static final String    key_SDK_VERSION_CODE      = SDK_NAME.toUpperCase() + "_SDK_VERSION_CODE";
    public static final String    key_SDK_VERSION_NAME      = SDK_NAME.toUpperCase() + "_SDK_VERSION_NAME";
    public static final String    KEY_VERSION               = SDK_NAME.toUpperCase() + "_Version";
    public static final String    KEY_SPLASH                = SDK_NAME.toUpperCase() + "_Splash";
    /**
     * No underscore follows the prefix here, so the value is YQFMSDK_FUN_Invoked_Report rather
     * than YQFM_SDK_FUN_Invoked_Report.
     */
    public static final String    SP_FILE_REPORT_FUNINVOKED = SDK_NAME.toUpperCase() + "SDK_FUN_Invoked_Report";
    public static final String    KEY_UPDATE_URL            = SDK_NAME.toUpperCase() + "_UPDATE_URL";
    public static final String    KEY_AUTH_URL              = SDK_NAME.toUpperCase() + "_AUTH_URL";
    public static final String    KEY_ORDER_URL             = SDK_NAME.toUpperCase() + "_ORDER_URL";
    public static final String    KEY_SUBMIT_URL            = SDK_NAME.toUpperCase() + "_SUBMIT_URL";
    public static final String    KEY_GETRNINFO_URL         = SDK_NAME.toUpperCase() + "_GETRNINFO_URL";
    public static final String    KEY_READNAME_URL          = SDK_NAME.toUpperCase() + "_READNAME_URL";
    public static final String    KEY_NAMEAUTH_URL          = SDK_NAME.toUpperCase() + "_NAMEAUTH_URL";
    /**
     * Unlike the keys around it, this field and the next are not final, so code can reassign them
     * at run time. The two names differ in spelling and hold different values.
     */
    public static       String    KEY_ANTIADDTION_URL       = SDK_NAME.toUpperCase() + "_ANTIADDTION_URL";
    public static       String    KEY_ANTIADDICTION_URL     = SDK_NAME.toUpperCase() + "_ANTIADDICTION_URL";
    public static final String    KEY_ADV_URL               = SDK_NAME.toUpperCase() + "_ADV_URL";

    public static final String KEY_PACKETVERSION = "PacketVersion";
    //SDK版本号
    public static final String YQFM_VERSION = "1.1.9";

    //渠道
    public static final int CODE_VIRTUAL_CHANNEL_NUM = 1788;
    public static final int CODE_ANDROID_CHANNEL_NUM = 2;
    /**
     * A boxed Integer array holding only the virtual channel number 1788, so a check against this
     * list matches that channel alone.
     */
    public static final Integer[] IGNORE_CHANNELIDS  = {CODE_VIRTUAL_CHANNEL_NUM};

    //SHARE FROM PREFERENCE
    public static final String SP_FILE_USER_TIME       = "UserTime";
    public static final String SP_FILE_ALL_API_STATUS  = "AllApiStatus";

    // 上传设备信息
    public static final String URL_POST_DEVICEINFO = "http://allsdk.api.example/index.php/record/index";

    //插件化类型
    public static final int PLUGIN_TYPE_USER     = 1;
    /**
     * The plugin type codes take the consecutive values 1 for user through 8 for permission, and
     * no two share a value.
     */
    public static final int PLUGIN_TYPE_PAY      = 2;
    public static final int PLUGIN_TYPE_PUSH     = 3;
    public static final int PLUGIN_TYPE_SHARE    = 4;
    public static final int PLUGIN_TYPE_ANALYTICS= 5;
    public static final int PLUGIN_TYPE_DOWNLOAD = 6;
    public static final int PLUGIN_TYPE_IDENTIFY = 7;
    public static final int PLUGIN_TYPE_PERMISSION = 8;

    //SDK中需要的activitys
    public static String[] SDK_ACTIVITYS    = {
            HWGameActivity.class.getName(),
            HWGameIDActivity.class.getName(),
            TransActivity.class.getName()
    };

    /**
     * Like SDK_ACTIVITYS, this array is not final, so the reference can be replaced; its elements
     * can be changed, as with any Java array.
     */
    public static String[] SDK_PERMISSIONS = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * SYSTEM_ALERT_WINDOW and REQUEST_INSTALL_PACKAGES are special Android permissions that the
     * user grants on a system settings screen rather than through a runtime permission dialog.
     */
    public static final String[] PERMISSION_NEED_SEETING = {
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.REQUEST_INSTALL_PACKAGES"
    };

    //动态保护的权限
    public static final String[] PERMISSIONS_PROTECTED    = {
            "android.permission.WRITE_SETTINGS",
            "android.permission.BATTERY_STATS",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
            "android.permission.READ_LOGS",
            "android.permission.RECEIVE_USER_PRESENT",
            "android.permission.READ_SETTINGS",
            "android.permission.WRITE_APN_SETTINGS",
            "android.permission.ACCESS_BACKGROUND_LOCATION"
    };

    //OAID相关权限
    public static final String[] PERMISSION_OAID = {
            "com.asus.msa.SupplementaryDID.ACCESS"
    };


    public static final String HAS_REQUEST_SYSTEM_DIALOG = "HAS_REQUEST_SYSTEM_DIALOG";
}
