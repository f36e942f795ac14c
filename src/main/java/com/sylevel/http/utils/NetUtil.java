/*
 * Answers connectivity questions from the currently active network. When there is no
 * ConnectivityManager or no active network, both checks return false.
 */
package com.sylevel.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * 是否有可用网络
     */
    public static boolean checkNet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络是否为Wi-Fi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A connected mobile or other non-Wi-Fi network returns false here, while checkNet returns
        // true for it.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
