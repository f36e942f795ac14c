/*
 * Stand-in for Apache Cordova's LOG: forwards to android.util.Log. Written for this app's calls;
 * not the original library.
 */
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
