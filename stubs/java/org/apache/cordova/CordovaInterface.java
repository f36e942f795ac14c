/*
 * Stand-in for Apache Cordova's CordovaInterface: what a plugin may ask of its host activity.
 * Written for this app's calls; not the original library.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();

    /** Asks the user; the answer goes to plugin.onRequestPermissionResult(requestCode, ...). */
    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);
}
