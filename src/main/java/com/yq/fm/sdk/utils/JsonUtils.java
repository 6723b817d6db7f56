/*
 * Static helpers for the JSON and signing side of server calls, with no shared state. reqDataMD5
 * signs a parameter map: it sorts the keys through sortMapByKey, joins the pairs and hashes them
 * with the app key. resultMessage checks a raw reply with isJson, reads its "code" and "data", and
 * returns the data object only on success. jsonObjectInsertToMap copies a JSONObject into a String
 * map.
 */
package com.yq.fm.sdk.utils;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.yq.fm.sdk.YQFMSDK;
import com.yq.sdk.common.utils.LogUtils;
import com.yq.sdk.common.utils.MD5Utils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {


    /**
     * Null and the exact text "{}" give false. Other text gives true only if it parses as a
     * JSONObject, so a top-level array also gives false.
     */
    public static boolean isJson(String content) {
        if (content == null || content.equals("{}")) {
            return false;
        }
        try {
            new JSONObject(content);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * jsonObject转Map
     *
     * @param map
     * @param jsonObject
     */
    public static void jsonObjectInsertToMap(Map<String, String> map, JSONObject jsonObject) {
        // Integer values are turned into decimal text through getInt, and every other value goes
        // through getString. Keys already in map are overwritten. Any exception, including a null
        // map, stops the copy silently and keeps the keys copied before it.
        if (jsonObject == null) return;
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (jsonObject.get(key) instanceof Integer) {
                    map.put(key, jsonObject.getInt(key) + "");
                } else {
                    map.put(key, jsonObject.getString(key));
                }
            }
        } catch (Exception e) {

        }
    }

    public static String reqDataMD5(Map<String, String> params) {

        if (params == null) {
            return "";
        }

        // Pairs are written in sorted key order as key=value, with & between pairs and none after
        // the last. The app key is then appended with no separator: {b=2, a=1} becomes "a=1&b=2"
        // followed by the app key. The lowercased MD5Utils digest of that text is the sign, and a
        // null value is written as the text "null".
        Map<String, String> sortedParams = sortMapByKey(params);
        Set<String> entrys = sortedParams.keySet();
        StringBuffer baseString = new StringBuffer();
        int index = 1;
        for (String key : entrys) {
            baseString.append(key + "=" + sortedParams.get(key) + (index == entrys.size() ? "" : "&"));
            index++;
        }
        //追加key拼接
        baseString.append(DevelopInfoUtils.getInstance().getAppKey());

        String sign = MD5Utils.getMD5(baseString.toString()).toLowerCase();
        LogUtils.w("加密后：" + sign);

        return sign;
    }

    /**
     * 解析服务器请求后的返回
     */
    public static JSONObject resultMessage(String result) {
        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(result)) {
            LogUtils.w("传入的参数为空");
            return null;
        }
        if (!isJson(result)) {
            return null;
        }
        // 解析服务器返回的json
        try {
            JSONObject resultJSON = new JSONObject(result);
            // A missing "code" or "data", a code that is not an integer, or an error reply whose
            // data has no "msg" throws. The catch below turns that into null.
            int state = resultJSON.getInt("code");
            // The data value is re-tokenized to find its type. An array is only logged and gives
            // null whatever the code, a plain value gives null, and only an object goes on to the
            // code check.
            Object obj = new JSONTokener(resultJSON.getString("data")).nextValue();
            if (obj instanceof JSONArray) {
                Log.v("yqfm sdk ==> ", "data type is JSONArray");
                JSONArray array = resultJSON.getJSONArray("data");
                String msg = (array == null ? "null" : array.toString());
                LogUtils.e("详情", "state：" + state + " >>> msg:" + msg);
                return null;
            } else if (obj instanceof JSONObject) {
                Log.v("yqfm sdk ==> ", "data type is JSONObject");
                jsonObject = resultJSON.getJSONObject("data");
            } else {
                return null;
            }
            // A non-zero code shows the data's msg in a Toast and returns null. Toast needs a
            // thread with a Looper; on other threads the exception is caught and the result is
            // null.
            if (state != 0) {
                Toast.makeText(YQFMSDK.getInstance().getContext(), "错误码：" + state + ", 错误信息：" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                return null;
            } else {
                if (jsonObject == null) {
                    Toast.makeText(YQFMSDK.getInstance().getContext(), "返回数据为空！", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * Null input returns null. Otherwise a new map in natural String order is returned, empty for
     * empty input, and the caller's map is left as it was.
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        // compareTo orders by char value, so "Z" comes before "a". A null key makes putAll throw.
        Map<String, String> sortMap = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        sortMap.putAll(map);
        return sortMap;
    }

}
