/*
 * Unpacks a zip file into an output directory on a background thread. doInBackground clears the
 * directory's top-level entries, then walks every zip entry. It creates directory entries and
 * streams file entries to paths built by getRealFileName, skipping any path that isInsideDir
 * places outside the output directory. On success it deletes the zip and returns true.
 */
package com.yq.sdk.common.utils;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 继承AsyncTask开子线程解压zip文件
 *
 */
public class AsyncUnzipUtils extends AsyncTask<Void, Void, Boolean> {
    protected File zipFile;
    protected File outputDir;

    public AsyncUnzipUtils(File zipFile, File outputDir) {
        this.zipFile = zipFile;
        this.outputDir = outputDir;
    }

    /**
     * Splits the entry path on "/" and re-decodes each segment's ISO-8859-1 bytes as GB2312 before
     * joining. Example: outPutDir "/x" with "a/b/c.txt" creates /x/a/b if it is inside /x and
     * returns /x/a/b/c.txt; "c.txt" returns /x/c.txt.
     */
    public static File getRealFileName(String outPutDir, String entryPath) {
        File file = null;
        String[] segments = entryPath.split("/");

        file = new File(outPutDir + "/");
        File baseDir = file;

        if (segments.length > 1) {
            for (int i = 0; i < segments.length - 1; i++)

            {
                String s = segments[i];
                try {
                    s = new String(s.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                file = new File(file, s);
            }
            // Parent folders are created only when they resolve inside the base directory; the
            // returned file is checked again by the caller.
            if (!file.exists() && isInsideDir(baseDir, file)) {

                file.mkdirs();
            }

            String s = segments[segments.length - 1];
            try {
                s = new String(s.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            file = new File(file, s);

        } else {
            // 位于压缩包根目录的文件
            String s = entryPath;
            try {
                s = new String(s.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            file = new File(file, s);
        }
        return file;
    }

    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            String path = target.getCanonicalPath();
            // Appending the separator keeps a sibling such as "/data/out2" from matching base
            // "/data/out". Canonical paths resolve ".." and symbolic links first, and a failure to
            // resolve counts as outside.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            if (zipFile != null && zipFile.exists() && zipFile.isFile()) {
                // Create the output directory if it doesn't exist
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                // File.delete removes files and empty directories only, so non-empty
                // subdirectories stay.
                if (outputDir.list().length > 0) {
                    for (String s : outputDir.list()) {
                        File file = new File(outputDir, s);
                        file.delete();
                    }
                }

                ZipFile zip = new ZipFile(zipFile);

                // Enumerate each entry
                for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements(); ) {
                    // Get the entry
                    ZipEntry entry = (ZipEntry)entries.nextElement();

                    if (entry.isDirectory()) {
                        // Directory entries are re-decoded as a whole path and made with mkdir,
                        // one level only; their parents come from earlier entries or from mkdirs
                        // in getRealFileName.
                        String dirPath = outputDir.getAbsolutePath() + File.separator + entry.getName();
                        dirPath = new String(dirPath.getBytes("8859_1"), "GB2312");
                        File file = new File(dirPath);
                        if (isInsideDir(outputDir, file)) {
                            file.mkdir();
                        }
                        continue;
                    }

                    String zipEntryName = entry.getName();
                    File outFile = getRealFileName(outputDir.getAbsolutePath(), zipEntryName);
                    // Entries such as "../f" that resolve outside outputDir are skipped silently.
                    if (!isInsideDir(outputDir, outFile)) {
                        continue;
                    }
                    // Open the output file
                    OutputStream out = new BufferedOutputStream(
                            new FileOutputStream(outFile));
                    // Get the InputStream
                    InputStream in = new BufferedInputStream(zip.getInputStream(entry));
                    // Extract
                    int b;
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks; b holds the count actually read.
                    while ((b = in.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, b);
                    }

                    in.close();
                    out.close();
                }
                // Close the ZIP file
                zip.close();

                // Reached only when every entry was handled; an IOException anywhere returns false
                // and leaves the zip file in place.
                zipFile.delete();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }
}
