/*
 * Describes one file to fetch, answering the Download interface with its URL, target directory,
 * base file name and suffix; every field except the URL can be set.
 */
package com.yq.fm.sdk.download;

import com.yq.sdk.common.utils.MD5Utils;

public class FileDownload implements Download {

    private String dir;
    private String fileName;
    private String suffix;
    private String url;

    private static final long serialVersionUID = 1L;

    /**
     * 文件下载
     *
     * @param url 下载地址
     */
    public FileDownload(String url) {
        super();
        this.url = url;
        // The default name comes from MD5Utils.getMD5 of the URL. Directory and suffix stay null
        // until set, and the manager joins them into the path as text.
        fileName = MD5Utils.getMD5(url);
    }

    @Override
    public String getDownloadDir() {
        return dir;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setDownloadDir(String dir) {
        this.dir = dir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
