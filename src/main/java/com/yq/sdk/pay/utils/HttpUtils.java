/*
 * Reads one type argument out of a parameterized type, for code that needs to know at run time
 * what a generic declaration was filled in with.
 */
package com.yq.sdk.pay.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * 泛型类型工具
 */
public class HttpUtils {

    /**
     * 第 index 个类型参数；通配符取其上界，例如 List&lt;? extends Number&gt; 的 0 号为 Number
     */
    public static Type getParameterUpperBound(int index, ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        if (index < 0 || index >= types.length) {
            throw new IllegalArgumentException("Index " + index + " not in range [0," + types.length + ") for " + type);
        }
        Type paramType = types[index];
        // By Java reflection a wildcard always has at least one upper bound, and that bound is
        // Object when none is written, so a bare ? yields Object.
        if (paramType instanceof WildcardType) {
            return ((WildcardType) paramType).getUpperBounds()[0];
        }
        return paramType;
    }
}
