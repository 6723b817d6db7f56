package com.yq.sdk.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 获取WebView加载的H5界面路径工具类
 */
public abstract class HtmlUtils {
    /**
     * H5界面为登录界面
     */
    public static final int TYPE_LOGIN = 0;
    /**
     * H5界面为退出页面
     */
    public static final int TYPE_EXIT = 1;
    /**
     * H5界面为用户中心页面
     */
    public static final int TYPE_USER_CENTER = 2;
    /**
     * H5界面为充值页面
     */
    public static final int TYPE_PAY = 3;
    /**
     * H5界面为社区页面
     */
    public static final int TYPE_COMMUNITY = 4;
    /**
     * H5界面为客服界面
     */
    public static final int TYPE_CUSTOMER = 5;
    /**
     * H5界面为球点
     */
    public static final int TYPE_BALLCARD = 7;

    /**
     * 获取界面加载路径
     *
     * @param activity     Activity
     * @param type         页面标记符
     * @param intent       跳页Intent
     * @param sPreferences SharedPreferences
     * @return 界面加载路径
     */
    public abstract String getH5Path(Activity activity, int type, Intent intent, SharedPreferences sPreferences);

}
