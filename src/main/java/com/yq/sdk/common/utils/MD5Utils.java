/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hexadecimal characters, or
 * null if anything in the process throws.
 */
package com.yq.sdk.common.utils;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * MD5 加密
     * @param str
     * @return
     */
    public static final String getMD5(String str) {
        // 16进制
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // getBytes() uses the platform default charset, so non-ASCII text can hash differently
            // where defaults differ; a null str throws here and ends up returning null.
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();

            int j = md.length;
            // Each digest byte becomes two hex characters, so the 16-byte MD5 digest yields 32
            // characters.
            char hexChars[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, so the mask is required: for
                // 0xA3, >>> 4 gives 0x0FFFFFFA, and & 0xf leaves 0xA, which is 'a'.
                hexChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                hexChars[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(hexChars);
        } catch (Exception e) {
            // Callers must handle null.
            return null;
        }
    }
}
