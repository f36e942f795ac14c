/*
 * Writes log lines under one tag, but only while the public isDebug flag is true. verbose and info
 * use Log.v; debug, warn and error all use Log.w.
 */
package com.tallara.traingames.sdk;

import android.util.Log;

public class DBTLogger {
    public static final String TAG = "DBTWebview";
    public static boolean isDebug = true;
    public static void verbose(String s){
        if (isDebug){
            Log.v(TAG, s);
        }
    }
    public static void debug(String s){
        if (isDebug){
            Log.w(TAG, s);
        }
    }
    public static void info(String s){
        if (isDebug){
            Log.v(TAG, s);
        }
    }
    public static void warn(String s){
        if (isDebug){
            Log.w(TAG, s);
        }
    }
    public static void error(String s){
        if (isDebug){
            Log.w(TAG, s);
        }
    }
}
