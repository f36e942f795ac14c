package com.melrinia.util;

import android.content.Context;
import android.os.Environment;

import com.melrinia.base.BaseApplication;

/**
 * Folders of the app. Built once when the class is first used (after the application started).
 */
public class ConsUtil {
    public static String appdirname = "wifi12306";
    /**
     * The app's folder on external storage; the splash deletes it on a first or new-version start.
     */
    public static String dir_appname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appdirname;
    public static String dir_applog = dir_appname + "/log";
    /**
     * Usage logs; the same folder as ActionManager.SX_STRING_USERACTION_FOLDER, which FileUpload
     * uploads from. Ends in "/".
     */
    public static String SX_STRING_USERACTION_FOLDER = dir_applog + "/UserEventFile/";
    /**
     * H5 pages unpacked from the asset zips (cordova.zip, 13.zip ...) by the guide. Ends in "/".
     */
    public static String dir_data_h5_inspector = BaseApplication.get().getFilesDir().getAbsolutePath() + "/h5/";
    /**
     * H5 pages copied from assets/h5 by the splash. No trailing "/".
     */
    public static String dir_appcache_h5_inspector = BaseApplication.get().getDir("appcache", Context.MODE_PRIVATE).getAbsolutePath() + "/h5";

    static {
        // The guide makes only the last folder of its paths (copies/) under this one.
        new java.io.File(dir_data_h5_inspector).mkdirs();
    }
}
