/*
 * Source URL plus target folder, file name and suffix of one download; Serializable.
 */
package com.yq.fm.sdk.download;

import java.io.Serializable;

/**
 * A file to download: where from, and the folder, name and suffix to save it under.
 */
public interface Download extends Serializable {

    String getDownloadDir();

    String getFileName();

    String getSuffix();

    String getUrl();
}
