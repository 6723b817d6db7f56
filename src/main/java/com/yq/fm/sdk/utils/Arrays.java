/*
 * A null-tolerant membership test for a string array, using equals.
 */
package com.yq.fm.sdk.utils;

public class Arrays {

    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String s : array) {
            // A null element matches only a null value, so contain({null}, null) is true.
            if (s == null ? value == null : s.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
