/*
 * Builds the log folder paths once, at class load, from the external storage root; the last path
 * ends in a slash, so file names can be appended directly.
 */
package com.zennora.reader.utils;

import android.os.Environment;

    public class ConsUtil {
        public static String appdirname = "wifi12306";
        public static String dir_appname = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appdirname;
        public static String dir_applog = dir_appname + "/log";
        public static String SX_STRING_USERACTION_FOLDER = dir_applog + "/useractions/";
    }
