/*
 * Two file helpers: a size that treats a missing file as 0 bytes, and a concatenation that copies
 * the parts into one target file in array order.
 */
package com.yq.fm.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** The file's length in bytes, 0 when it doesn't exist. */
    public static long getFileSizes(File file) {
        return file.exists() ? file.length() : 0;
    }

    /** Writes the parts, in order, into target; parts that don't exist are skipped. */
    public static void combine(File target, File[] parts) throws IOException {
        // Opening the target creates or truncates it first. If every part is missing or null, the
        // result is therefore an empty file, not the old content.
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (File part : parts) {
                if (part == null || !part.exists()) {
                    continue;
                }
                try (InputStream in = new FileInputStream(part)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
