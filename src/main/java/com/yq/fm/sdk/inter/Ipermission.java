/*
 * Lists the permissions a channel needs; plugin type is 8.
 */
package com.yq.fm.sdk.inter;

import java.util.List;

/**
 * Base interface class
 *
 */
public interface Ipermission {
    int PLUGIN_TYPE = 8;

    List<String> chanelNeedPermission();

}
