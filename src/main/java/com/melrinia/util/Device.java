package com.melrinia.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Wi-Fi MAC and IP address of the device.
 */
public class Device {

    /**
     * The Wi-Fi MAC as "aa:bb:cc:dd:ee:ff", or null if unknown. Since Android 6 WifiInfo only
     * gives 02:00:00:00:00:00, so the wlan0 interface is asked first.
     */
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null && address.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        WifiInfo info = wifiInfo(context);
        return info == null ? null : info.getMacAddress();
    }

    /**
     * The IPv4 address on Wi-Fi as "a.b.c.d" ("0.0.0.0" when not connected), or null without Wi-Fi.
     */
    public static String getIp(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null) {
            return null;
        }
        int ip = info.getIpAddress();
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }
}
