/*
 * Fixed names for the account-sharing library: a channel file prefix at the top, and in ASLConfig
 * a folder name and the two account file names.
 */
package com.gz.account.share.constants;

/**
 * 账号共享库常量
 */
public class ASLConstant {

    public static final String KEY_AD_ID_PREFIX = "ad_";    //META-INF中投放渠道文件前缀

    public static class ASLConfig {
        public static final String SAVE_PATH = "gzAccountShare";            //共享文件夹
        public static final String FILE_LOGIN = "gz_login_account";         //账号文件名
        public static final String FILE_LOGIN_NUMBER = "gz_login_number";   //数字账号文件名
    }
}
