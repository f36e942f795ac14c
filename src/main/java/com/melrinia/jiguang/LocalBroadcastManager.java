/*
 * Wraps the support library's local broadcast manager behind a process-wide singleton, with only
 * register and send exposed. Broadcasts sent through it stay inside the app's process.
 */
package com.melrinia.jiguang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * In-process broadcasts between MyReceiver and App, passed through the support library's
 * LocalBroadcastManager.
 */
public class LocalBroadcastManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LocalBroadcastManager instance;
    private final android.support.v4.content.LocalBroadcastManager manager;

    private LocalBroadcastManager(Context context) {
        manager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton never holds on to an activity.
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
