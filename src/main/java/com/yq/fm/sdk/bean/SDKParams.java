/*
 * Read-only view of a Properties object: contains tests for a key, and getString returns its value
 * or null when the key is absent.
 */
package com.yq.fm.sdk.bean;

import java.util.Properties;

/**
 * The developer parameters read from yqfm_developer_config.properties.
 */
public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    @Override
    public String toString() {
        return properties.toString();
    }
}
