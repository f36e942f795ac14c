package com.melrinia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * One system location listener at a time; the caller must hold the location permission.
 */
@SuppressLint("MissingPermission")
public class LocationUtils {

    public interface ILocationListener {
        void onSuccessLocation(Location location);
    }

    private static LocationListener listener;

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Replaces any listener added before; each fix from provider goes to locationListener.
     */
    public static void addLocationListener(Context context, String provider, final ILocationListener locationListener) {
        unRegisterListener(context);
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (locationListener != null) {
                    locationListener.onSuccessLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        manager(context).requestLocationUpdates(provider, 1000, 0, listener);
    }

    public static void unRegisterListener(Context context) {
        if (listener != null) {
            manager(context).removeUpdates(listener);
            listener = null;
        }
    }

    /**
     * The last known location of the best enabled provider for criteria, or else the newest last
     * known location of any provider; null when there is none.
     */
    public static Location getBestLocation(Context context, Criteria criteria) {
        LocationManager lm = manager(context);
        String provider = lm.getBestProvider(criteria, true);
        Location location = provider == null ? null : lm.getLastKnownLocation(provider);
        if (location != null) {
            return location;
        }
        for (String p : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(p);
            if (l != null && (location == null || l.getTime() > location.getTime())) {
                location = l;
            }
        }
        return location;
    }
}
