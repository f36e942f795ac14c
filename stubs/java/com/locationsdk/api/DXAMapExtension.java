/*
 * Stand-in for the Daxi SDK's DXAMapExtension: there is no indoor location manager or map
 * controller to attach AMap to, so both calls do nothing. Written for this app's calls; not the
 * original library.
 */
package com.locationsdk.api;

import com.indoor.map.factory.DXFactoryManager;
import com.locationmanager.DXIntegratedLocationManager;

public class DXAMapExtension {
    private static final DXAMapExtension INSTANCE = new DXAMapExtension();

    public static DXAMapExtension getInstance() {
        return INSTANCE;
    }

    public void createAMapLocation(DXIntegratedLocationManager locationManager) {
    }

    public void createAMapController(DXFactoryManager factoryManager) {
    }
}
