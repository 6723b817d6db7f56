/*
 * Builds and creates the folder <base>/YQFM/PHONE_INFO under one of three bases: the app's
 * internal files directory, the app's external files directory, or the root of external storage.
 * Each getter returns the path only if the folder exists or mkdirs created it, and null otherwise.
 * The two external getters also return null unless storage is in the MEDIA_MOUNTED state. The
 * methods are instance methods, so callers need a PathUtils object.
 */
package com.yq.fm.sdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtils {

    /**
     * Resolves to "YQFM", the first folder level under each base.
     */
    private  static final String FILE_NAME = "yqfm".toUpperCase();
    /**
     * 手机信息存放路径
     */
    private static final String PHONE_INFO_NAME = "PHONE_INFO";

    /**
     * Returns true whenever anything already exists at dirPath, even a plain file. Otherwise it
     * returns the result of mkdirs, which also creates any missing parent folders.
     */
    private boolean createDirs(String dirPath){
        File file = new File(dirPath);
        if( !file.exists() )
            return file.mkdirs();
        else
            return true;
    }
    /**
     * 存储手机信息路径，内部空间，每个app各自安装目录根路径
     */
    public String getPhoneInfoPathInInternalSpace(Context ctx){
        // For example, a files directory of /data/x/files gives /data/x/files/YQFM/PHONE_INFO.
        String filePhonePath = ctx.getFilesDir().getAbsolutePath() + File.separator + FILE_NAME + File.separator + PHONE_INFO_NAME;

        if( !createDirs(filePhonePath) )
            return null;

        return filePhonePath;
    }

    /**
     * 存储手机信息路径，外部空间，每个app各自在SDCard的根路径
     */
    public String getPhoneInfoPathInSDCardAppSpace(Context ctx){

        String sdcardState = Environment.getExternalStorageState();
        if( !Environment.MEDIA_MOUNTED.equals(sdcardState) )
            return null;

        File externalFilesDir = ctx.getExternalFilesDir("");

        String filePhonePath = externalFilesDir.getAbsolutePath() + File.separator + FILE_NAME + File.separator + PHONE_INFO_NAME;

        if( !createDirs(filePhonePath) )
            return null;

        return filePhonePath;
    }

    /**
     * 存储手机信息路径，外部空间，SDCard根路径
     */
    public String getPhoneInfoPathInSDCardRootDir(){

        String sdcardState = Environment.getExternalStorageState();
        if( !Environment.MEDIA_MOUNTED.equals(sdcardState) )
            return null;

        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        String filePhonePath = sdcardPath + File.separator +  FILE_NAME + File.separator + PHONE_INFO_NAME;

        if( !createDirs(filePhonePath) )
            return null;

        return filePhonePath;
    }

}
