package com.yq.fm.sdk.inter;

/**
 * Base interface class
 *
 */
public interface IDownload extends IPlugin {

    /**
     * Plugin type 6, distinct from the other plugin interfaces.
     */
    int PLUGIN_TYPE = 6;

    /**
     * 下载
     *
     * @param versionURL versionURL
     */
    void download(String versionURL, boolean isUpdate, boolean mustUpdate);

}
