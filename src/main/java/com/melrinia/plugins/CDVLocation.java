/*
 * Cordova plugin that answers the getLocation action with a single position fix. It checks the two
 * location permissions or asks for them, then registers a GPS listener and arms a 10-second
 * timeout in parallel. The status flag lets only the first of the GPS callback or the timeout
 * reply; the other is ignored. A timeout with no fix falls back to the best location chosen by
 * criteria. The result is sent as the text of a HashMap, or as an error when no location is
 * available.
 */
package com.melrinia.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.melrinia.App;
import com.melrinia.util.CordovaContest;
import com.melrinia.util.LocationUtils;
import com.melrinia.util.PermissionHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class CDVLocation extends BasePlugin implements LocationUtils.ILocationListener {
    private Activity activity;
    private CallbackContext callbackContext;
    private CordovaContest cordovaContest;
    String TAG = "CDVLocation";
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * 定位标识
     **/
    private int status = 0;
    private Runnable runnable;
    private Handler handler = new Handler();

    /**
     * Returns true only for getLocation. Any other action, including other names in PluginUntil's
     * list, returns false. The callback context is overwritten on each call, so an earlier pending
     * request never gets an answer.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
	throws JSONException {
	this.callbackContext = callbackContext;
	this.activity = cordova.getActivity();

	boolean isMatch = false;
	if (PluginUntil.getList().contains(action)) {
	    if (action.equals(PluginUntil.getLocation)) {
		if (hasPermisssion()) {
		    startLocation();
		} else {
		    PermissionHelper.requestPermissions(this, 0, permissions);
		}
		isMatch = true;
	    }
	}

	return isMatch;
    }

    /**
     * Any single denied result fails the request with ILLEGAL_ACCESS_EXCEPTION. Location starts
     * only if every result is granted.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
	    int[] grantResults) throws JSONException {
	if (callbackContext != null) {
	    for (int r : grantResults) {
		if (r == PackageManager.PERMISSION_DENIED) {
		    LOG.d(TAG, "Permission Denied!");
		    PluginResult result = new PluginResult(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION);
		    callbackContext.sendPluginResult(result);
		    return;
		}
	    }
	    startLocation();
	}
    }

    /**
     * The old listener is removed and any pending timeout is cancelled before re-arming, so
     * repeated calls keep at most one timeout and one listener. The runnable is created once and
     * reused, which lets removeCallbacks find it.
     */
    private void startLocation() {
	status = 0;
	LocationUtils.unRegisterListener(App.get());
	if (runnable == null) {
	    runnable = new Runnable() {
		@Override
		public void run() {
		    preSendLocation(null);
		}
	    };
	} else {
	    handler.removeCallbacks(runnable);
	}
	handler.postDelayed(runnable, 10000);
	LocationUtils.addLocationListener(App.get(), LocationManager.GPS_PROVIDER, this);
    }

    /**
     * Runs for both the GPS callback and the timeout. The status check makes the second of these a
     * no-op, and the listener and timeout are cleared before replying. A null location means the
     * timeout fired, so the criteria-based lookup is tried.
     */
    private void preSendLocation(Location location) {
	if (status == 0) {
	    status = 1;
	    LocationUtils.unRegisterListener(App.get());
	    handler.removeCallbacks(runnable);
	    if (location == null) {
		location = getBestLocation();
	    }
	    sendLocation(location);
	}
    }

    /**
     * Criteria ask for low power, an altitude value, coarse bearing accuracy and low horizontal
     * accuracy. The lookup itself is delegated to LocationUtils.
     */
    private Location getBestLocation() {
	Criteria criteria = new Criteria();//资源匹配的标准
	criteria.setPowerRequirement(Criteria.POWER_LOW);//设置低耗电
	criteria.setAltitudeRequired(true);//设置需要海拔
	criteria.setBearingAccuracy(Criteria.ACCURACY_COARSE);//设置COARSE精度标准
	criteria.setAccuracy(Criteria.ACCURACY_LOW);
	return LocationUtils.getBestLocation(activity, criteria);
    }

    /**
     * The payload is HashMap.toString, so it reads like {latitude=..., longitude=...} in an
     * unfixed key order rather than JSON. Heading, velocity and altitudeAccuracy are always null.
     */
    private void sendLocation(Location location) {
	if (location != null) {
	    Map<String, Object> map = new HashMap<>();
	    map.put("latitude", location.getLatitude());//double          纬度
	    map.put("longitude", location.getLongitude());//double          经度
	    map.put("altitude", location.getAltitude());//double          海拔
	    map.put("accuracy", location.getAccuracy());//float          位置的精准度
	    map.put("heading", null);//double          航向
	    map.put("velocity", null);//double          速度
	    map.put("altitudeAccuracy", null);//海拔的精准度
	    map.put("timestamp", location.getTime());//位置的时间戳
	    sendPluginSucces(activity, callbackContext, map.toString());
	} else {
	    sendPluginError(activity, callbackContext, "获取位置失败,请检查是否开启定位");
	}
    }

    @Override
    public boolean hasPermisssion() {
	boolean result = true;
	for (String permission : permissions) {
	    if (!PermissionHelper.hasPermission(this, permission)) {
		result = false;
		break;
	    }
	}
	return result;
    }

    @Override
    public void requestPermissions(int requestCode) {
	PermissionHelper.requestPermissions(this, requestCode, permissions);
    }

    @Override
    public void onSuccessLocation(Location location) {
	preSendLocation(location);
    }

    /**
     * Unregisters the listener and cancels the timeout so that neither can reply after the plugin
     * is gone.
     */
    @Override
    public void onDestroy() {
	LocationUtils.unRegisterListener(App.get());
	if (runnable != null) {
	    handler.removeCallbacks(runnable);
	}
	super.onDestroy();
    }
}
