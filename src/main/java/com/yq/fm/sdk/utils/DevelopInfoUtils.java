/*
 * Loads the developer properties through initDevelopInfo and keeps them in a lazily created
 * singleton, which serves typed getters over them. Before that call, or when the asset can't be
 * read, the map is empty, so the numeric getters give 0 and the string getters give their default
 * or null. initDevelopInfo also returns an SDKParams built from the same properties.
 */
package com.yq.fm.sdk.utils;

import android.content.Context;

import com.yq.fm.sdk.bean.SDKParams;
import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.sdk.common.utils.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The developer configuration, read from the asset yqfm_developer_config.properties.
 */
public class DevelopInfoUtils {

    private static DevelopInfoUtils instance;

    private Properties config = new Properties();

    private DevelopInfoUtils() {
    }

    public static DevelopInfoUtils getInstance() {
        if (instance == null) {
            instance = new DevelopInfoUtils();
        }
        return instance;
    }

    public SDKParams initDevelopInfo(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(YQFMConstants.KEY_DEVELOPER_CONFIG)) {
            // Reads the file as UTF-8 through a Reader; Properties.load on a bare stream would
            // decode it as ISO-8859-1 and garble non-Latin values.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtils.e("no developer config " + YQFMConstants.KEY_DEVELOPER_CONFIG, e);
        }
        // Replaces the whole map even after a failed read, so a later call with a missing asset
        // clears the earlier values.
        config = properties;
        return new SDKParams(properties);
    }

    private int getInt(String key) {
        try {
            // A missing key parses the default "0". Surrounding spaces are trimmed, so " 1001 "
            // gives 1001, while "abc" is logged and gives 0.
            return Integer.parseInt(config.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            LogUtils.e(key + " is not a number: " + config.getProperty(key));
            return 0;
        }
    }

    public int getAppID() {
        return getInt(YQFMConstants.KEY_APPID);
    }

    public String getAppKey() {
        return config.getProperty(YQFMConstants.KEY_APPKEY);
    }

    /** The configured auth URL, or null when the config names none. */
    public String getAuthURL() {
        return config.getProperty(YQFMConstants.KEY_AUTH_URL);
    }

    public int getCurrChannel() {
        return getInt(YQFMConstants.KEY_CHANNEL);
    }

    public int getLogcat() {
        return getInt(YQFMConstants.KEY_LOGCAT);
    }

    public String getOrientation() {
        return config.getProperty(YQFMConstants.key_ORIENTATION);
    }

    public String getPacketVersion() {
        return config.getProperty(YQFMConstants.KEY_PACKETVERSION, "0");
    }

    public int getReqPermission() {
        return getInt(YQFMConstants.KEY_REQ_PERMISSION);
    }

    public String getSDKVersion() {
        return config.getProperty(YQFMConstants.KEY_VERSION, YQFMConstants.YQFM_VERSION);
    }

    public String getSDKVersionCode() {
        return config.getProperty(YQFMConstants.key_SDK_VERSION_CODE);
    }

    public String getSDKVersionName() {
        return config.getProperty(YQFMConstants.key_SDK_VERSION_NAME);
    }

    public int getSdkCheck() {
        return getInt(YQFMConstants.KEY_CHECK);
    }

    public boolean isHasSplash() {
        // parseBoolean ignores case: "TRUE" gives true, while "yes" or a missing key gives false.
        return Boolean.parseBoolean(config.getProperty(YQFMConstants.KEY_SPLASH, "false").trim());
    }
}
