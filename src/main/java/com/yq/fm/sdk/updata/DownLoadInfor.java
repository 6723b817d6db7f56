/*
 * Plain record of an APK download (URL, path, version, progress) stored as JSON; same() checks
 * whether a stored download matches the current upgrade.
 */
package com.yq.fm.sdk.updata;

/**
 * 记录下载信息的类，下载主要是查看是否100即可
 */
public class DownLoadInfor {
    public String downloadUrl;
    public String path;
    public String versionCode;
    public int value;
    public DownLoadInfor(){

    }

    /**
     * 判断对象是否含有相同的版本号，下载地址和下载的进度，防止重复进行平台检测带来的本地下载文档增多
     */
    public boolean same(String version,String url,int progress){
        return version.equals(versionCode)&&url.equals(downloadUrl)&&value==progress;
    }
}
