/*
 * Holds the SDK's fixed keys, resource names and permission lists, and also mutable static state
 * that the rest of the SDK shares: isOnline, sdkH5ConfigBean, appData, DIST_PATH, DIST_NAME,
 * initParams and IS_SWISTH. Many keys are built from SDK_NAME when the class loads. UrlManager
 * reads initParams and isOnline to pick the base URL, and reads DIST_PATH and DIST_NAME to build
 * local page URLs. Those fields must therefore be assigned before the URL builders are called.
 */
package com.yq.sdk.common.constant;

import android.os.Bundle;

import com.yq.sdk.common.bean.SdkH5ConfigBean;
import com.yq.sdk.common.bean.SdkParam;

import java.io.File;

public class YQConstant {


    /**
     * Several keys below are built from this prefix. SDK_NAME.toUpperCase() gives "YQ", so
     * changing the prefix renames DEBUG, the cache file name and the other derived keys together.
     */
    public static final String SDK_NAME = "yq";                 //sdk名称前缀

    public final static int LANDSCAPE = 0;                      //横屏
    public final static int PORTRAIT = 1;                       //竖屏



    public static final String GLOBALTAG = SDK_NAME;                                        //全局打印的TAG标示
    /**
     * Evaluates to "YQDEBUG", the same string as KEY_DDEBUG, so either constant refers to the same
     * stored entry.
     */
    public static final String DEBUG = SDK_NAME.toUpperCase() + "DEBUG";                    //调试模式键
    public static final String LOG_TAG = GLOBALTAG + " sdk ==>";                          //SDK log 标签
    public static final String DIST_DIST_FOLDER_NAME = "dists";                             //h5文件解压之后的目的文件夹的文件夹
    public static final String ZIP_DIST_FOLDER_NAME = "zip";                                //h5文件zip文件的文件夹
    public static final String ZIP_NAME = "dist.zip";                                       //h5文件zip包名
    public static final String USER_KEY = "user";                                                          //用户Key
    public static final String PAY_KEY = "pay";                                                             //支付Key


    public static final String KEY_DDEBUG = SDK_NAME.toUpperCase() + "DEBUG";               //调试模式键
    public static final String KEY_SDK_VERSIONNAME = SDK_NAME.toUpperCase() + "_VersionName"; //SDK版本名键
    public static final String MODULE_USER = "MODULE_USER";                       //用户模块
    public static final String MODULE_PAY = "MODULE_PAY";                         //支付模块

 /******************************************************Manifest********************************************************/
    public static final String KEY_BASEURL = "Url";
    public static final String KEY_GAMEID = "GameID";
    public static final String KEY_CPID = "CPID";
    public static final String KEY_APPKEY = "AppKey";
    public static final String KEY_ONLINE = "OnLine";
    public static final String KEY_ChannelID = "ChannelID";
    /**
     * Defaults to false. UrlManager.getBaseUrl reads it only when initParams has no non-empty base
     * URL.
     */
    public static  boolean isOnline;
    public static SdkH5ConfigBean sdkH5ConfigBean;   //返回配置
    public static Bundle appData = null;    //manifest data
    /**
     * Both fields start empty. UrlManager.getOnelevelUrl and getTwolevelUrl concatenate them
     * directly, so page URLs are only meaningful after both have been assigned.
     */
    public static String DIST_PATH = "";                    //整个解压后的h5项目的路径 例：xxx/dists/资源id文件夹
    public static String DIST_NAME = "";                    //h5页面资源文件名
    /**
     * Null until assigned. UrlManager.getBaseUrl checks for null and falls back to a built-in
     * address in that case.
     */
    public static SdkParam initParams;    //初始化数据
    /**
     * These two prefixes are not final and can be reassigned at runtime. KEY_ADCHANNELID holds the
     * same "yqad_" text but is final, so the two can diverge.
     */
    public static  String LOGIN_ADCHANNEL_PREFIX = "yqad_";
    public static String LOGIN_CHANNEL_PREFIX = "yqfmchannel_";
    public static boolean IS_SWISTH = false;

    /******************************************************Activity  id********************************************************/
    public static final String STYLE_FULL_SCREEN_DIALOG = "yq_full_screen_dialog";

    public static final String HAS_REQUEST_SYSTEM_DIALOG = "HAS_REQUEST_SYSTEM_DIALOG";

    /******************************************************Preference********************************************************/
    public static final String LOGIN_KEY = "fristlogin";
    public static final String CUSTOM_IMEI_KEY = "imei_";
    /**
     * Evaluates to "YQCache".
     */
    public final static String SHAREDPREFERENCES_CACHE_NAME = SDK_NAME.toUpperCase() + "Cache";   //sharedPerferences 存储的文件名
    public static final String SP_PERMISSION_ISFIRST_REQUEST = "isFirst_request_permission";//是否首次申请权限


    /******************************************************HttpRequestCache********************************************************/
    public static final String SP_FILE_WBCACHE = "WBCache";
    public static final String SP_FILE_WBCACHE_KEY_ADV_UP = "adv_up";

    /******************************************************进入游戏********************************************************/
    public static final String YQ_ISFIRSTLOGIN = SDK_NAME.toUpperCase() + "_isFirstLogin";    //是否执行初始化过SDK数据的键
    public static final String KEY_ADCHANNELID = "yqad_";                                        //渠道ID键


    /******************************************************截屏********************************************************/
    public final static String IMG_PATH = File.separator + "yq_pwd_";   //裁剪保存的图片路径

    /**
     * Evaluates to "YQ_REQUEST_PERMISSION".
     */
    public static final String REQUEST_PERMISSION = SDK_NAME.toUpperCase() + "_REQUEST_PERMISSION"; //请求权限key

    public static final String LAYOUT_LOADING_LAYOUT = "yq_loading_layout";                            //加载等待布局
    public static final String ID_TV_LOADING = "yq_tv_loading";                                         //加载中

    public static final String ID_TV_MESSAGE_POPUPWINDOW_TITLE = "yq_tv_message_popupwindow_title";    //提示标题
    public static final String ID_TV_MESSAGE_POPUPWINDOW_INFO = "yq_tv_message_popupwindow_info";      //提示内容
    public static final String ID_TV_MESSAGE_POPUPWINDOW_OK = "yq_tv_message_popupwindow_ok";          //提示中的"确定"
    public static final String LAYOUT_LAYOUT_MESSAGE_POPUPWINDOW = "yq_layout_message_popupwindow";    //自定义提示弹框

    /**
     * DownloadDist.getDistDir uses this as the folder name passed to getExternalFilesDir, so the
     * H5 bundle and the downloaded zip live under it.
     */
    public static final String DIST_DOWNLOAD_FOLDER = "yqCacheDir";   //文件下载到的文件夹

    public static  final String ID_TITLE_CLOSE="title_close";
    public static  final String ID_TITLE_GOBACK="title_goback";
    public static final String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.INTERNET",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.ACCESS_NETWORK_STATE"
    };

    /**
     * Both entries are also listed in other arrays: SYSTEM_ALERT_WINDOW appears in PERMISSIONS and
     * WRITE_SETTINGS in PERMISSIONS_PROTECTED.
     */
    public static final String[] PERMISSION_NEED_SEETING = {
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.WRITE_SETTINGS"
    };

    public static final String[] PERMISSIONS_PROTECTED = {
            "android.permission.WRITE_SETTINGS",
            "android.permission.BATTERY_STATS",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
            "android.permission.READ_LOGS",
            "android.permission.RECEIVE_USER_PRESENT",
            "android.permission.READ_SETTINGS",
            "android.permission.ACCESS_BACKGROUND_LOCATION"
    };

    public static final  String[] PERMISSION_OAID={"com.asus.msa.SupplementaryDID.ACCESS"};
}
