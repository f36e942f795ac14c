package com.melrinia.util;

import org.apache.cordova.CordovaPlugin;

/**
 * Runtime permissions for a Cordova plugin, asked through its host; the answer goes to the
 * plugin's onRequestPermissionResult.
 */
public class PermissionHelper {

    public static void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        plugin.cordova.requestPermissions(plugin, requestCode, permissions);
    }

    public static boolean hasPermission(CordovaPlugin plugin, String permission) {
        return plugin.cordova.hasPermission(permission);
    }
}
