package com.melrinia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.melrinia.event.NetErrorEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by App for connectivity and Wi-Fi changes. Each connectivity change posts a
 * NetErrorEvent, on which WifiService re-checks the train Wi-Fi state and data allowance.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onReceive " + action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            EventBus.getDefault().post(new NetErrorEvent());
        }
    }
}
