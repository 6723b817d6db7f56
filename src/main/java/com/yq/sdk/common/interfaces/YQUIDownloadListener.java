/*
 * A single callback, complete(), taking nothing and returning nothing.
 */
package com.yq.sdk.common.interfaces;

/**
 * H5资源包下载解压完成监听
 */
public interface YQUIDownloadListener {

    void complete();
}
