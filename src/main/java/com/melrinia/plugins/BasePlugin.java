/*
 * Gives the app's Cordova plugins helpers that answer the page with a success or error message
 * through its CallbackContext on the UI thread; a null context makes either call a no-op.
 */
package com.melrinia.plugins;

import android.app.Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;

/**
 * Base of the app's Cordova plugins: answers the page's call on the main thread.
 */
public class BasePlugin extends CordovaPlugin {

    protected void sendPluginSucces(Activity activity, final CallbackContext callbackContext, final String message) {
        if (callbackContext == null) {
            return;
        }
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it, so the answer may arrive after this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callbackContext.success(message);
            }
        });
    }

    protected void sendPluginError(Activity activity, final CallbackContext callbackContext, final String message) {
        if (callbackContext == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callbackContext.error(message);
            }
        });
    }
}
