/*
 * Stores and reads strings as files in a per-app cache folder: get makes the folder if needed and
 * wraps it, put writes the file for a key, and getAsString reads it back whole. I/O errors are
 * logged rather than thrown, and a failed read answers null, the same as a missing key.
 */
package com.melrinia.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Small string cache: one UTF-8 file per key in the app's cache folder "ACache".
 */
public class ACache {
    private static final String TAG = "ACache";
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    public void put(String key, String value) {
        BufferedWriter out = null;
        try {
            // FileOutputStream truncates an existing file, so a second put for the same key
            // replaces the first value rather than appending to it.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileOf(key)), "UTF-8"));
            out.write(value);
        } catch (IOException e) {
            Log.e(TAG, "put " + key, e);
        } finally {
            close(out);
        }
    }

    /**
     * null when nothing is stored under key.
     */
    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            // Reads in 4096-char chunks until read returns -1, so a value of any length comes back
            // whole.
            while ((n = in.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "get " + key, e);
            return null;
        } finally {
            close(in);
        }
    }

    private File fileOf(String key) {
        // The file name is the decimal hashCode of the key, e.g. key "a" is stored in file "97"; a
        // null key throws here.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
