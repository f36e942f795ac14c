/*
 * Builds storage paths under the app's external files directory, falling back to internal files
 * when external storage is unavailable, with separate image and video subfolders. hasImage and
 * hasVideo only check that the mapped path is a regular file. Different URLs with the same last
 * segment map to one file.
 */
package com.lanvoro.ads.library.utils;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded splash ad images and videos are kept. A URL maps to a file named after its
 * last path segment.
 */
public class FilePath {

    public static String getImageDir(Context context) {
        return getRoot(context) + "/AdsLibrary/image/";
    }

    public static String getVideoDir(Context context) {
        return getRoot(context) + "/AdsLibrary/video/";
    }

    /**
     * "http://host/a/b.jpg?x=1" gives "b.jpg".
     */
    public static String getFileName(String url) {
        // The query is cut first, so a '/' inside it cannot move the split point.
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        // With no '/', lastIndexOf gives -1 and the whole string is kept. A URL ending in '/'
        // gives an empty name, so the path is the directory itself and hasImage returns false.
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static String getImagePath(Context context, String url) {
        return getImageDir(context) + getFileName(url);
    }

    public static String getVideoPath(Context context, String url) {
        return getVideoDir(context) + getFileName(url);
    }

    public static boolean hasImage(Context context, String url) {
        return new File(getImagePath(context, url)).isFile();
    }

    public static boolean hasVideo(Context context, String url) {
        return new File(getVideoPath(context, url)).isFile();
    }

    private static String getRoot(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            // external storage not mounted
            root = context.getFilesDir();
        }
        return root.getAbsolutePath();
    }
}
