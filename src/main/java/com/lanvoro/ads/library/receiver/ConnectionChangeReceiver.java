/*
 * Logs each broadcast it receives, then reads the active network from the system
 * ConnectivityManager and tests whether one is present and available.
 */
package com.lanvoro.ads.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 网络连接监听
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i("CChangeReceiver", "onReceive....");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why the test below
        // checks for null before calling isAvailable.
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
        }
    }
}
