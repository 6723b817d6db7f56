/*
 * Stand-in (not the publisher's code): the publisher's ZipString turns the packed platform key into
 * the JSON that YXSDK.init takes. Its packing is the publisher's own and is not decoded here: this
 * stand-in hands its input back, so the setting CX_KEY holds the JSON itself.
 */
package com.syvidex.msdk.utils;

public class ZipString {

    private ZipString() {
    }

    public static String zipString2Json(String packed) {
        return packed;
    }
}
