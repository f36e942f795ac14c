/*
 * Stand-in for the Daxi SDK's DXIntegratedLocationManager: only a type here; indoor location is
 * unavailable in this build. Written for this app's calls; not the original library.
 */
package com.locationmanager;

public class DXIntegratedLocationManager {
}
