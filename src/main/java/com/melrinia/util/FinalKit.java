/*
 * Reads and writes the app's key-value settings in the SharedPreferences file named after the
 * package, always through the application context from BaseApplication. Small helpers sit beside
 * them: version info, stream and asset copying, dp conversion, text filling and a
 * forbidden-character check. Every put and remove commits synchronously before returning.
 */
package com.melrinia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.widget.TextView;

import com.melrinia.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Preferences and small app helpers. Values live in the preferences named after the package
 * (zennora UtilsUser reads key_user from there too).
 */
public class FinalKit {

    /**
     * Characters not allowed in names and comments: space " # < > \ ^ ` { } |
     */
    private static final String FORBIDDEN = " \"#<>\\^`{}|";

    private static Context context() {
        return BaseApplication.get();
    }

    private static SharedPreferences preferences() {
        // Each call looks the preferences up again; getSharedPreferences returns the same cached
        // instance for a name, so values written here are seen by fetch calls at once.
        return context().getSharedPreferences(context().getPackageName(), Context.MODE_PRIVATE);
    }

    public static String fetchString(String key) {
        return fetchString(key, null);
    }

    public static String fetchString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes to disk on the calling thread and returns whether it succeeded; the result
        // is ignored here.
        preferences().edit().putString(key, value).commit();
    }

    public static Float fetchFloat(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).commit();
    }

    public static boolean fetchBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    public static void remove(String key) {
        preferences().edit().remove(key).commit();
    }

    /**
     * The version name, e.g. "2.1.1", or "" if it cannot be read.
     */
    public static String getVersion() {
        PackageInfo info = packageInfo();
        // Answers an empty string rather than null, so callers can concatenate or compare the
        // result without a null check.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String inputStream2String(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two 4096-byte reads stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Copies an asset file, or an asset folder with everything in it, to targetPath.
     */
    public static void copyAssets(String assetPath, String targetPath) throws IOException {
        AssetManager assets = context().getAssets();
        String[] children = assets.list(assetPath);
        // AssetManager.list returns an empty array for a file, so a non-empty list means a folder
        // to recurse into; an empty asset folder is therefore opened as a file, which throws
        // IOException.
        if (children != null && children.length > 0) {
            new File(targetPath).mkdirs();
            for (String child : children) {
                copyAssets(assetPath + "/" + child, targetPath + "/" + child);
            }
            return;
        }
        File target = new File(targetPath);
        // Parent folders are made for a single-file copy too, so copyAssets works when the folder
        // of targetPath does not exist yet.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        InputStream in = assets.open(assetPath);
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * True while an activity of the app is in front of the user.
     */
    public static boolean isAppRunning() {
        return !BaseApplication.get().isHome();
    }

    public static int dip2px(float dp) {
        float density = context().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Shows text in the view; null shows nothing.
     */
    public static void fill(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    /**
     * True if the text contains a forbidden character (space " # < > \ ^ ` { } |).
     */
    public static boolean filter(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Each character is looked up in the forbidden set and the first hit returns true;
            // null or empty text returns false.
            if (FORBIDDEN.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }
}
