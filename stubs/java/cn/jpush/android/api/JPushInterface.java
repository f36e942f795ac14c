/*
 * Stand-in for JPush's JPushInterface: there is no push service in this build; the calls only log.
 * The ACTION_ and EXTRA_ constants are the intent actions and extra keys a JPush receiver reads.
 * Written for this app's calls; not the original library.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode(" + debug + "): no push service in this build");
    }

    public static void init(Context context) {
        Log.i(TAG, "init: no push service in this build");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias(" + sequence + ", " + alias + "): not sent, no push service");
    }

    public static void deleteAlias(Context context, int sequence) {
        Log.i(TAG, "deleteAlias(" + sequence + "): not sent, no push service");
    }
}
