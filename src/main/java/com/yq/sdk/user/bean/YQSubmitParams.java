/*
 * Wraps a HashMap of named values together with a separate function name. put and putAll add
 * entries and return this for chaining, get reads an entry back with a fallback, and
 * getSdkFunction returns the name.
 */
package com.yq.sdk.user.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serialization works only when every stored value is itself Serializable; otherwise writing
 * throws NotSerializableException.
 */
public class YQSubmitParams implements Serializable {

    private String function;

    public Map<String, Object> mContainer = new HashMap<String, Object>();

    public YQSubmitParams() {
        this.function = "";
    }

    public YQSubmitParams put(String key, Object value) {
        mContainer.put(key, value);
        return this;
    }


    /**
     * Copies the entries shallowly, so both objects share the same value instances. function is
     * not copied and stays null, as in the key-value constructor.
     */
    public YQSubmitParams(YQSubmitParams parameter) {
        if (parameter != null && !parameter.isEmpty()) {
            mContainer.putAll(parameter.mContainer);
        }
    }

    public void remove(String key) {
        mContainer.remove(key);
    }

    /**
     * @param function 参数则调用何种接口
     */
    public YQSubmitParams(String function) {
        this.function = function;
    }

    /**
     * 根据参数初始化
     */
    public YQSubmitParams(String key, Object value) {
        mContainer.put(key, value);
    }

    public boolean isEmpty() {
        return mContainer.isEmpty();
    }


    public boolean contains(String key) {
        return mContainer.containsKey(key);
    }

    /**
     * The cast is unchecked, so a wrong type fails at the caller: after put("n", 5), String s =
     * get("n", "") throws ClassCastException. A stored null returns defaultValue, the same as a
     * missing key.
     */
    public <T> T get(String key, T defaultValue) {
        Object o = mContainer.get(key);
        return o == null ? defaultValue : (T) o;
    }

    public static <T> T get(YQSubmitParams params, String key, T defaultValue) {
        return params == null ? defaultValue : params.get(key, defaultValue);
    }

    public Iterator<Map.Entry<String, Object>> iterator() {
        return mContainer == null ? null : mContainer.entrySet().iterator();
    }


    public void setFunction(String function) {
        this.function = function;
    }


    public String getSdkFunction() {
        return this.function;
    }


    public YQSubmitParams putAll(Map<String, Object> params) {
        mContainer.putAll(params);
        return this;
    }

    @Override
    public String toString() {
        return mContainer.toString();

    }
}
