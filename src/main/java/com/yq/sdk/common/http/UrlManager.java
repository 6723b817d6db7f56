package com.yq.sdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.yq.sdk.common.constant.YQConstant;
import com.yq.sdk.common.constant.YQUrlConstant;
import com.yq.sdk.common.utils.LogUtils;

import java.io.File;

/**
 * activity页面请求地址
 */

public class UrlManager {

    /**
     * 获取基础地址
     */
    public static String getBaseUrl() {
        // A non-empty base URL from initParams wins. Otherwise a built-in address is chosen
        // through isOnline.
        return (YQConstant.initParams != null && !TextUtils.isEmpty(YQConstant.initParams.getBaseUrl())) ? YQConstant.initParams.getBaseUrl() : (YQConstant.isOnline ? "http://uc.test.platform.example/" : "http://uc.test.platform.example/");
    }

    /**
     * 获取H5更新的接口
     */
    public static String getCheckH5UpdateUrl() {
        return getBaseUrl() + "Operation/config";
    }


    /**
     * 获取进入应用的接口
     */
    public static String getEnterAppUrl() {
        return getBaseUrl() + "Operation/enterApp";
    }

    /**
     * 获取功能开关的接口
     */
    public static String getFunctionSwitchUrl() {
        return getBaseUrl() + "Operation/sdkSwitch";
    }


    /***
     * 判断本地的H5文件是否存在
     */
    public static boolean existHtml(Context context) {
        boolean result = false;
        if (context != null) {
            // Looks in the "dists" folder under the same directory DownloadDist.getDistDir
            // resolves.
            File dirFile = DownloadDist.getDistDir(context, YQConstant.DIST_DIST_FOLDER_NAME);
            if (dirFile.exists() && dirFile.isDirectory() && dirFile.listFiles() != null && dirFile.listFiles().length > 0) {
                // Only the first entry returned by listFiles is inspected, and java.io.File does
                // not guarantee listing order. If several bundle folders exist, any one of them
                // may be checked.
                File zipDirFile = dirFile.listFiles()[0];
                if (zipDirFile.exists() && zipDirFile.listFiles() != null && zipDirFile.listFiles().length > 0) {

                    String zipDirPath=zipDirFile.getAbsolutePath();
                    String loginUrl = zipDirPath + File.separator + YQUrlConstant.INDEX;
                    String loginUrl2 = zipDirPath + File.separator + YQUrlConstant.INDEX2;
                    String firstLoginUrl = zipDirPath + File.separator + "html" + File.separator +YQUrlConstant.first_login;
                    File indexFile = new File(loginUrl);
                    File indexFile2 = new File(loginUrl2);
                    File firstLoginFile = new File(firstLoginUrl);
                    // Checks run in order: INDEX and INDEX2 at the bundle root, then first_login
                    // under "html". The first missing file is logged and result stays false.
                    if (!indexFile.exists()) {
                        LogUtils.i("检查到本地的登录html文件不存在：" + loginUrl);
                    } else if (!indexFile2.exists()) {
                        LogUtils.i("检查到本地的登录html文件不存在：" + loginUrl2);
                    } else if (!firstLoginFile.exists()) {
                        LogUtils.i("检查到本地的登录html文件不存在：" + firstLoginUrl);
                    } else {
                        String bigUserUrl = zipDirPath + File.separator + "html" + File.separator +YQUrlConstant.BIG_USERCENTER;
                        File bigUserFile = new File(bigUserUrl);

                        if (!bigUserFile.exists()) {
                            LogUtils.i("检查到本地的个人中心html文件不存在：" + bigUserUrl);
                        } else {
                            LogUtils.i("检查到本地的html文件（登录、个人中心、客服）存在");
                            // This is the only path that sets true: all four pages must exist.
                            result = true;
                        }

                    }

                } else {
                    LogUtils.i("检查到本地的html文件夹不存在：" + zipDirFile.getAbsolutePath());
                }

            } else {
                LogUtils.i("检查到本地的html文件夹不存在：" + dirFile.getAbsolutePath());
            }
        }

        return result;
    }




    /**
     * 域下路径
     * @param htmlPath html路径
     * @return 结果
     */
    public static String getOnelevelUrl(String htmlPath){
        return "file:///"+YQConstant.DIST_PATH+File.separator+YQConstant.DIST_NAME+File.separator+htmlPath;
    }

    /**
     * 域下路径
     * @param htmlPath html路径
     * @return 结果
     */
    public static String getTwolevelUrl(String htmlPath){
        // Same as getOnelevelUrl, with an extra "html" folder between DIST_NAME and htmlPath.
        return "file:///"+YQConstant.DIST_PATH+File.separator+YQConstant.DIST_NAME+File.separator+"html"+File.separator+htmlPath;
    }



}
