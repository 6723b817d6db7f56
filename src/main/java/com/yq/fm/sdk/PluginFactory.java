/*
 * Lazily created singleton that maps plugin type numbers to class names read from a config asset,
 * then builds plugins by reflection. loadPluginInfo must run first: until it does, isSupportPlugin
 * is false and initPlugin gives null for every type.
 */
package com.yq.fm.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Xml;

import com.yq.fm.sdk.constant.YQFMConstants;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.SDKDataUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the channel plugins named in the asset yqfm_plugin_config.xml, e.g.
 * {@code <plugin type="1" name="com.yq.fm.sdk.yqmw.YQMWUser"/>}, one per plugin type.
 */
public class PluginFactory {

    private static PluginFactory instance;

    /**
     * Maps a type number to a fully qualified class name; a type listed twice keeps the last name
     * read.
     */
    private final Map<Integer, String> plugins = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context base) {
        // Cleared first, so a reload replaces the old list rather than adding to it.
        plugins.clear();
        try (InputStream in = base.getAssets().open(YQFMConstants.KEY_PLUGIN_CONFIG)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                    // A plugin without a numeric type attribute throws NumberFormatException,
                    // which ends the parse; entries read before it stay in the map.
                    plugins.put(Integer.parseInt(parser.getAttributeValue(null, "type")),
                            parser.getAttributeValue(null, "name"));
                }
            }
            LogUtils.w("yqfm plugins", plugins);
        } catch (Exception e) {
            LogUtils.e("no plugin config " + YQFMConstants.KEY_PLUGIN_CONFIG, e);
        }
    }

    /**
     * The application's manifest meta-data, empty when it has none.
     */
    public Bundle getMetaData(Context base) {
        return SDKDataUtils.getMetaData(base);
    }

    /**
     * True only for types found by the last loadPluginInfo.
     */
    public boolean isSupportPlugin(int type) {
        return plugins.containsKey(type);
    }

    /**
     * A new instance of the plugin configured for type, built with its (Activity) constructor and
     * the SDK's current activity; null when none is configured or it can't be built.
     */
    public Object initPlugin(int type) {
        String name = plugins.get(type);
        if (name == null) {
            return null;
        }
        try {
            // The class needs a public constructor taking an Activity. A missing class, a missing
            // constructor or a constructor that throws all end in the log and null.
            return Class.forName(name).getConstructor(Activity.class)
                    .newInstance(YQFMSDK.getInstance().getContext());
        } catch (Exception e) {
            LogUtils.e("plugin " + name + " can't be built", e);
            return null;
        }
    }
}
