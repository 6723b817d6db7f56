/*
 * Reads the whole XML file once, at construction, into a map of encrypted values. getString
 * decrypts one entry, and SecurityEditor.commit builds a new map from the current snapshot plus
 * its batch, then rewrites the whole file. The instance and its editors share mValues: a commit
 * replaces it, so later reads and later commits see the new contents. Changes that others make to
 * the file after construction are not seen until a new instance is made.
 */
package com.gz.account.share.helper;

import android.content.Context;
import android.util.Base64;

import com.gz.account.share.utils.ASLUtil;
import com.yq.sdk.common.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key/value store in the XML file <dir>/<name>.xml (java.util.Properties XML). Keys are kept as
 * they are; each value is stored AES-encrypted (random IV in front, Base64), so that the shared
 * account files hold no plain passwords.
 */
public class XmlSecuritySharedPreference {

    /**
     * Every value is encrypted with a key derived from this seed, so changing it makes all
     * existing stored values fail to decrypt, and getString then returns its default.
     */
    private static final String KEY_SEED = "com.gz.account.share";

    private final File mFile;
    /** Stored (encrypted) values; null when the file is absent or unreadable. */
    private Map<String, String> mValues;

    /**
     * 文件在共享路径（ASLUtil.getShareFilePath）下
     */
    public XmlSecuritySharedPreference(Context context, String name, int mode) {
        this(context, ASLUtil.getShareFilePath(context), name, mode);
    }

    public XmlSecuritySharedPreference(Context context, String dirPath, String name, int mode) {
        mFile = new File(dirPath, name + ".xml");
        mValues = load();
    }

    /**
     * Copies the Properties into a plain String map; a missing file and a malformed or unreadable
     * one both give null, not an empty map.
     */
    private Map<String, String> load() {
        if (!mFile.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(mFile);
            Properties properties = new Properties();
            properties.loadFromXML(in);
            Map<String, String> values = new HashMap<>();
            for (String key : properties.stringPropertyNames()) {
                values.put(key, properties.getProperty(key));
            }
            return values;
        } catch (Exception e) {
            LogUtils.e("XmlSecuritySharedPreference", mFile, e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * @return 文件中的键值（值为加密后的），文件不存在或不可读时为null
     */
    public Map<String, String> getXmlSharedPreferences() {
        // Returns the very map this instance reads from, not a copy; after a commit the instance
        // holds a new map, so a map fetched earlier keeps the old entries.
        return mValues;
    }

    public String getString(String key, String defValue) {
        String stored = mValues == null ? null : mValues.get(key);
        if (stored == null) {
            return defValue;
        }
        // The stored text is Base64 of the IV followed by the ciphertext; a value shorter than 16
        // bytes, a wrong key or bad padding all throw here and end in defValue.
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, data);
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("XmlSecuritySharedPreference", "getString " + key, e);
            return defValue;
        }
    }

    public SecurityEditor edit() {
        return new SecurityEditor();
    }

    /**
     * @param data for decryption the stored bytes, whose first 16 are the IV; null to encrypt
     */
    private static Cipher cipher(int mode, byte[] data) throws Exception {
        byte[] iv = new byte[16];
        // Decryption reuses the IV stored in front of the data, while encryption draws a fresh
        // random one, so the same value encrypts to different text each time.
        if (data == null) {
            new SecureRandom().nextBytes(iv);
        } else {
            System.arraycopy(data, 0, iv, 0, 16);
        }
        // MD5 yields 16 bytes, so the AES key here is 128 bits.
        byte[] key = MessageDigest.getInstance("MD5").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String encrypt(String value) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, null);
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] data = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
        // Example: "abc" is 3 bytes, padded to one 16-byte block; with the 16-byte IV that makes
        // 32 bytes, which Base64 without line breaks writes as 44 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects changes; commit() writes them to the file. Each commit starts a new batch.
     */
    public class SecurityEditor {

        private final Map<String, String> mModified = new HashMap<>();
        private boolean mClear;

        public SecurityEditor putString(String key, String value) {
            mModified.put(key, value);
            return this;
        }

        public SecurityEditor clear() {
            mClear = true;
            return this;
        }

        public boolean commit() {
            // Starts from the values already stored in encrypted form, so untouched keys are
            // written back unchanged and not re-encrypted; clear() skips them, so only this batch
            // remains.
            Map<String, String> values = new HashMap<>();
            if (!mClear && mValues != null) {
                values.putAll(mValues);
            }
            OutputStream out = null;
            try {
                for (Map.Entry<String, String> entry : mModified.entrySet()) {
                    // A null value removes the key instead of storing it, which also keeps nulls
                    // out of Properties.
                    if (entry.getValue() == null) {
                        values.remove(entry.getKey());
                    } else {
                        values.put(entry.getKey(), encrypt(entry.getValue()));
                    }
                }
                Properties properties = new Properties();
                properties.putAll(values);
                mFile.getParentFile().mkdirs();
                out = new FileOutputStream(mFile);
                properties.storeToXML(out, null, "UTF-8");
                // The snapshot is replaced only after storeToXML returned, so after a failed write
                // getString still answers from the previous values.
                mValues = values;
                return true;
            } catch (Exception e) {
                LogUtils.e("XmlSecuritySharedPreference", "commit " + mFile, e);
                return false;
            } finally {
                close(out);
                // The batch and the clear flag are reset whether or not the write worked, so a
                // failed commit's changes are dropped, not carried into the next commit.
                mModified.clear();
                mClear = false;
            }
        }
    }
}
