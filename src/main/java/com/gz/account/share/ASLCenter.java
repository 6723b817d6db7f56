/*
 * Facade over two stored lists, one of accounts (UserBean) and one of number accounts
 * (UserNumberBean), each held by its own file manager singleton. initASSDK resolves the shared
 * path from the application context and hands it to both managers. Every other method is a
 * one-line pass-through to the matching manager, for the last-login lookup, save, delete by
 * account, or the whole list as JSON text. The class keeps no state of its own beyond the lazily
 * made singleton.
 */
package com.gz.account.share;

import android.content.Context;

import com.gz.account.share.bean.UserBean;
import com.gz.account.share.bean.UserNumberBean;
import com.gz.account.share.manager.UserFileManager;
import com.gz.account.share.manager.UserNumberFileManager;
import com.gz.account.share.utils.ASLUtil;
import com.yq.sdk.common.utils.LogUtils;

/**
 * 账号共享库入口：账号和数字账号存在共享路径下的两个文件中
 */
public class ASLCenter {

    private static final String META_DATA_FILE_PREFIX = "yq";   //分包渠道文件前缀

    private static ASLCenter sInstance;

    private ASLCenter() {
    }

    public static ASLCenter getInstance() {
        if (sInstance == null) {
            synchronized (ASLCenter.class) {
                if (sInstance == null) {
                    sInstance = new ASLCenter();
                }
            }
        }
        return sInstance;
    }

    public String getMetaDataFilePrefix() {
        return META_DATA_FILE_PREFIX;
    }

    /**
     * 在共享路径上初始化两个文件管理，读出已存的账号
     */
    public void initASSDK(Context context, boolean isDebug) {
        // The application context is used for the path and for both managers, so neither of them
        // keeps an activity alive.
        Context appContext = context.getApplicationContext();
        String shareFilePath = ASLUtil.getShareFilePath(appContext);
        // isDebug is only written to the log here; nothing else in this method depends on it.
        LogUtils.i("initASSDK", "isDebug:" + isDebug, "shareFilePath:" + shareFilePath);
        UserFileManager.getInstance().init(appContext, shareFilePath);
        UserNumberFileManager.getInstance().initUserNumberFileManager(appContext, shareFilePath);
    }

    /**
     * @return 最近登录的账号，没有时为null
     */
    public UserBean getLastUserBean() {
        // Reads from the manager that initASSDK set up, so call initASSDK before this and before
        // the other pass-throughs.
        return UserFileManager.getInstance().getUserForLastLogin();
    }

    /**
     * @return 最近登录的数字账号，没有时为null
     */
    public UserNumberBean getLastUserNumberBean() {
        return UserNumberFileManager.getInstance().getUserForLastLogin();
    }

    public void saveUserBean(UserBean bean) {
        UserFileManager.getInstance().saveUserBean(bean);
    }

    public void saveUserNumberBean(UserNumberBean bean) {
        UserNumberFileManager.getInstance().saveUserNumberBean(bean);
    }

    public void deleteUserBeanByAccount(String account) {
        UserFileManager.getInstance().deleteUser(account);
    }

    public void deleteUserNumberBeanByAccount(String account) {
        UserNumberFileManager.getInstance().deleteUser(account);
    }

    /**
     * @return 账号列表的JSON数组
     */
    public String getUserBeanCache() {
        return UserFileManager.getInstance().getCache();
    }

    /**
     * @return 数字账号列表的JSON数组
     */
    public String getUserNumberBeanCache() {
        return UserNumberFileManager.getInstance().getCache();
    }
}
