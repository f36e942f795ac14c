package com.melrinia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lanvoro.ads.library.ads.AdsManager;

/**
 * Started by the splash screen: prefetches the splash and banner ads into the local cache, then
 * stops.
 */
public class AdsService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("AdsService", "prefetch ads");
        AdsManager.init(getApplicationContext());
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
